/*
 * Shows a web page in a WebView with JavaScript, DOM storage, file access and zoom turned on, and
 * exposes this activity to page scripts under the name android. After each page finishes loading
 * on the app's own mobile site, TokenWebViewClient calls a page script function with the current
 * login token. Tapping the title zooms the page out one step.
 */
package com.norrano.laucher;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

public class WebViewActivity  extends Activity{
    private WebView webView;
    private TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_activity);
        webView = findViewById(R.id.webview);
        tvTitle = findViewById(com.hd.umefit.R.id.tv_title);
        tvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // zoomOut lowers the scale by one fixed step and returns false when it cannot zoom
                // further; that result is ignored here.
                webView.zoomOut();
            }
        });
        WebSettings setting = webView.getSettings();
        setting.setJavaScriptEnabled(true);
        setting.setDomStorageEnabled(true);
        setting.setAllowFileAccess(true);
        setting.setSupportZoom(true);
        setting.setUseWideViewPort(true);
        setting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        setting.setBuiltInZoomControls(true);

        webView.addJavascriptInterface(this,"android");
        //入口url
        webView.loadUrl("https://m.app.example/#/webViewAllActivities");
        webView.setWebViewClient(new TokenWebViewClient());
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public boolean onJsAlert(WebView view, String message, String defaultValue, JsResult result) {
                // Returning the superclass result keeps the WebView's default alert handling.
                return super.onJsAlert(view, message, defaultValue, result);
            }
        });
    }

    private Handler handler =new Handler(){
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            webView.loadUrl("javaScript:setShare('${jo.toString()}')");
        }
    };


    private class TokenWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // Pass the login token to the page script, on the app's own site only: a page that a
            // link led to on another site gets none
            if (!url.startsWith("https://m.app.example/")) {
                return;
            }
            JSONObject jsonObject =new JSONObject();
            jsonObject.put("token", BaseApplication.instance.getToken());
            // The JSON is spliced in as a literal argument, giving a call like
            // jscallbynativewithparam({"token":"..."}), so the page must define that function;
            // fastjson leaves out null values by default, so a null token gives an empty object.
            webView.loadUrl("javascript:jscallbynativewithparam("+jsonObject.toJSONString()+")");

        }
    }
}
