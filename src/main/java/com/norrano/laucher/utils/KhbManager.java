/*
 * Starts conferences through the KHBEngine singleton and puts a shared one-second click throttle
 * on the startConf entry points. The throttled path goes to start, which initialises the engine
 * with the application context and sets the in-meeting notification. It then shows a progress
 * dialog while enterConf stores a KHBConfConfig and asks the engine to start the conference.
 * startMeetConf skips the throttle and only initialises the engine and opens its meeting screen.
 */
package com.norrano.laucher.utils;

import android.content.Context;
import android.os.Build;

import androidx.fragment.app.FragmentActivity;

import com.cinlan.khbuilib.engine.KHBConfConfig;
import com.cinlan.khbuilib.engine.KHBEngine;
import com.cinlan.khbuilib.engine.KHBNotificationConfig;
import com.cinlan.khbuilib.ui.bean.ConfExtraData;
import com.cinlan.media.utils.Utils;
import com.norrano.laucher.BaseActivity;
import com.norrano.laucher.R;
import com.norrano.laucher.dialog.MProgressDialog;

public class KhbManager {
    /**
     * Holds the time of the last isFastClick call, whether accepted or not; it starts at 0, so the
     * first call always passes.
     */
    private static long lastClickTime;
    private static final int MIN_DELAY_TIME = 1000;  // 两次点击间隔不能少于1000ms
    private static MProgressDialog mProgressDialog;

    /**
     * saveConfId reads these when building the config, so changing them affects every later join.
     */
    public static boolean isOpenCamNew = true;
    public static boolean isOpenMicNew = false;
    /**
     * Returns true when under 1000 ms passed since the previous call. Taps at 0, 600 and 1200 ms
     * reject the last two, because each rejected tap still moves lastClickTime forward.
     */
    public static boolean isFastClick() {
        boolean flag = true;
        long currentClickTime = System.currentTimeMillis();
        if ((currentClickTime - lastClickTime) >= MIN_DELAY_TIME) {
            flag = false;
        }
        lastClickTime = currentClickTime;
        return flag;
    }

    public static void startMeetConf(FragmentActivity context){
        startMeet(context);
    }


    public static void startConf(FragmentActivity context, String confId, String nickname, String serverUrl) {
        // Passes isOpenCam true and isOpenMic false to the throttled overload.
        startConf( context,  confId,  nickname,  serverUrl,true, false);
    }


    public static void startConf(FragmentActivity context, String confId, String nickname, String serverUrl, boolean isOpenCam,  boolean isOpenMic) {
        // A rejected tap returns with no dialog and no engine call.
        if (isFastClick()) {
            return;
        }
        start(context, confId, nickname, serverUrl, isOpenCam, isOpenMic);

    }

    public static void startConf(FragmentActivity context, String confId, String nickname, String serverUrl, boolean isOpenCam,  boolean isOpenMic,boolean isVoice) {
        if (isFastClick()) {
            return;
        }
        // From Android 6.0 on, this branch asks the host activity for permissions instead of
        // starting, and the cast throws ClassCastException unless context is a BaseActivity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ((BaseActivity) context).methodRequiresTwoPermission();
        } else {
            start(context, confId, nickname, serverUrl, isOpenCam, isOpenMic,isVoice);
        }

    }




    private static void startMeet(FragmentActivity context){
        KHBEngine.Companion.getInstance().init(context.getApplicationContext(),true);
        KHBEngine.Companion.getInstance().startMeetConf(context);
    }

    private static void start(FragmentActivity context, String confId, String nickname, String serverUrl, boolean isOpenCam, boolean isOpenMic) {
        KHBEngine.Companion.getInstance().init(context.getApplicationContext(),true);
        // The notification shows the app name as its title, a fixed in-meeting text and the
        // launcher mipmap as its icon.
        KHBNotificationConfig khbNotificationConfig = new KHBNotificationConfig(context.getResources().getString(R.string.app_name),
                "会议进行中", R.mipmap.icon_laucher);
        KHBEngine.Companion.getInstance().setNotificationConfig(khbNotificationConfig);
        // Each call replaces the static dialog reference with a new dialog. It goes, with the
        // reference, once the engine has the conference, so the activity is not kept.
        mProgressDialog = new MProgressDialog.Builder(context).build();
        mProgressDialog.show();
        // nickname is passed as both nickname and displayName, and meetingId is the fixed string
        // "laucher".
        enterConf(context, confId, serverUrl, nickname, nickname, "laucher");
        mProgressDialog.dismiss();
        mProgressDialog = null;
    }


    private static void start(FragmentActivity context, String confId, String nickname, String serverUrl, boolean isOpenCam, boolean isOpenMic,boolean isVoice) {
        KHBEngine.Companion.getInstance().init(context.getApplicationContext(),true);
        KHBNotificationConfig khbNotificationConfig = new KHBNotificationConfig(context.getResources().getString(R.string.app_name),
                "会议进行中", R.mipmap.icon_laucher);
        KHBEngine.Companion.getInstance().setNotificationConfig(khbNotificationConfig);
    }

    public static void startconf() {


    }

    //1. 设置会议服务器地址，用户id， 用户账号， 用户昵称， 是否附带摄像头初始化
    //2. 设置会议id
    //3. 进入会议
    private static void enterConf(Context context, String confId, String server,
                                               String nickname, String displayName, String meetingId) {
        saveConfId(server,  nickname, displayName, confId, context,meetingId);
        KHBEngine.Companion.getInstance().startConf(context);
    }


    //保存的会议信息
    private static void saveConfId(String server, String nickname, String displayName, String confid, Context context, String meetingId) {
        ConfExtraData confExtraData = new ConfExtraData();
        // The conference mode is always the fixed value "freeCamera".
        confExtraData.setConfMode("freeCamera");
        // The id after nickname is displayName, then "-", then Utils.randomNumber(), so "Ann"
        // becomes "Ann-" plus that number. Camera and mic come from the static flags.
        KHBEngine.Companion.getInstance().setConfig(new KHBConfConfig(server, displayName, "lacher999", "token", "",
                "", nickname, displayName + "-" + Utils.INSTANCE.randomNumber(), confid, isOpenCamNew, isOpenMicNew, false, confExtraData, 6815872));
    }


}
