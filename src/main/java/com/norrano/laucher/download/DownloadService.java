/*
 * Runs a bound service that downloads an APK through the system DownloadManager, reports progress
 * to one listener and starts the install when the download finishes. onBind reads the URL and name
 * from the intent and calls downloadApk, which creates the change observer and with it a
 * single-thread scheduler, registers the observer on the downloads content URI, enqueues the
 * request and registers the completion receiver. Change notifications start a two-second poll that
 * queries the download's byte counts and posts them to downLoadHandler, which turns them into a
 * fraction for the listener. On completion the receiver calls close, starts the install and sends
 * the listener UNBIND_SERVICE, and onDestroy unregisters the receiver and calls close again.
 */
package com.norrano.laucher.download;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Binder;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.norrano.laucher.utils.APPUtil;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class DownloadService extends Service {
    public static final int HANDLE_DOWNLOAD = 0x1;
    public static final String BUNDLE_KEY_DOWNLOAD_URL = "download_url";
    public static final String BUNDLE_KEY_DOWNLOAD_NAME = "apkname";
    /**
     * At 2.0 this lies outside the 0 to 1 range of normal progress fractions, so a listener can
     * tell the end signal apart from progress.
     */
    public static final float UNBIND_SERVICE = 2.0f;

    private String downloadUrl;
    private String apkName;
    private Activity activity;

    private long downloadId;//下载Apk 在下载管理器里的 Id
    private BroadcastReceiver downLoadBroadcast;
    private DownloadManager downloadManager;
    private DownloadChangeObserver downloadObserver;

    private ScheduledExecutorService scheduledExecutorService;

    private DownloadBinder binder;

    /**
     * Forwards only HANDLE_DOWNLOAD messages whose byte count is at least 0 and whose total is
     * above 0; for example 512000 of 2048000 bytes gives 0.25. The default -1 values from a query
     * that found no row are dropped.
     */
    public Handler downLoadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (null != onProgressListener) {
                if (HANDLE_DOWNLOAD == msg.what && msg.arg1 >= 0 && msg.arg2 > 0) {
                    onProgressListener.onProgress((float) msg.arg1 / msg.arg2);
                }
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        binder = new DownloadBinder();
        Log.v("downloadservice","service onCreate");
    }

    @Override
    public IBinder onBind(Intent intent) {
        downloadUrl = intent.getStringExtra(BUNDLE_KEY_DOWNLOAD_URL);
        Log.v("downloadservice","Apk下载路径传递成功："+downloadUrl);
        apkName = intent.getStringExtra(BUNDLE_KEY_DOWNLOAD_NAME);
        downloadApk(downloadUrl);
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.v("downloadservice","onStartCommand");
        // Uses the URL saved by the last onBind and enqueues one more download with a new id.
        downloadApk(downloadUrl);
        return super.onStartCommand(intent, flags, startId);
    }

    private void downloadApk(String url) {
        downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);

        // Must come before registerContentObserver, which does nothing while the observer is null;
        // creating the observer also creates the scheduler that onChange uses.
        downloadObserver = new DownloadChangeObserver();
        registerContentObserver();

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);//显示下载界面
        request.setAllowedOverRoaming(true);
        request.setVisibleInDownloadsUi(true);//在下载UI中显示下载
        // Saves the file as apkName plus ".apk" in the app's external Downloads folder, so "app"
        // becomes app.apk; the completion handler passes only apkName to the installer, not this
        // path.
        request.setDestinationInExternalFilesDir(getApplicationContext(), Environment.DIRECTORY_DOWNLOADS, apkName + ".apk");

        Log.v("downloadservice","开始下载异步任务");
        // This id is what progress queries, the completion check and cancleDownLoad all work from.
        downloadId = downloadManager.enqueue(request);
        registerBroadcast();
    }

    private void registerBroadcast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);//下载完成监听
        intentFilter.addAction(DownloadManager.ACTION_NOTIFICATION_CLICKED);//下载过程点击监听
        downLoadBroadcast = new DownLoadBroadcast();
        registerReceiver(downLoadBroadcast, intentFilter);
    }

    private void unregisterBroadcast() {
        if (null != downLoadBroadcast) {
            unregisterReceiver(downLoadBroadcast);
            downLoadBroadcast = null;
        }
    }

    private void registerContentObserver() {
        if (null != downloadObserver) {
            getContentResolver().registerContentObserver(Uri.parse("content://downloads/my_downloads"), false, downloadObserver);
        }
    }

    private void unregisterContentObserver() {
        if (null != downloadObserver) {
            getContentResolver().unregisterContentObserver(downloadObserver);
        }
    }

    /**
     * Stops the poll, drops any progress messages still queued, and removes the observer; the
     * isShutdown check keeps a second call after completion from shutting the scheduler down
     * again.
     */
    private void close() {
        if (scheduledExecutorService != null && !scheduledExecutorService.isShutdown()) {
            scheduledExecutorService.shutdown();
        }
        if (null != downLoadHandler) {
            downLoadHandler.removeCallbacksAndMessages(null);
        }
        // A later change of the download table must not schedule on the shut executor
        unregisterContentObserver();
    }

    private class DownloadChangeObserver extends ContentObserver {
        public DownloadChangeObserver() {
            // Change callbacks are delivered through downLoadHandler, and each new observer
            // replaces the scheduler field with a fresh executor.
            super(downLoadHandler);
            scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        }

        @Override
        public void onChange(boolean selfChange) {
            // The first run is immediate and the next ones follow every two seconds until close
            // shuts the executor down.
            scheduledExecutorService.scheduleAtFixedRate(progressRunnable, 0, 2, TimeUnit.SECONDS); //每隔两秒更新一次UI
        }
    }

    private Runnable progressRunnable = () -> {
        updateProgress();
    };

    /**
     * Runs on the scheduler thread; sending the message moves the result to the handler's thread,
     * and the status placed in obj is not read there.
     */
    private void updateProgress() {
        int[] bytesAndStatus = getBytesAndStatus(downloadId);
        downLoadHandler.sendMessage(downLoadHandler.obtainMessage(HANDLE_DOWNLOAD, bytesAndStatus[0], bytesAndStatus[1], bytesAndStatus[2]));
    }

    private int[] getBytesAndStatus(long downloadId) {
        // Order is bytes so far, total bytes, status; the defaults remain when the manager has no
        // row for this id.
        int[] bytesAndStatus = new int[]{-1, -1, 0};
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor c = null;
        try {
            c = downloadManager.query(query);
            if (null != c && c.moveToFirst()) {
                bytesAndStatus[0] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                bytesAndStatus[1] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                bytesAndStatus[2] = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            }
        } finally {
            if (null != c) {
                c.close();
            }
        }
        return bytesAndStatus;
    }

    private class DownLoadBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra yields -1, which the check below rejects, and completions of other
            // downloads are ignored because their ids differ.
            long completeDownLoadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            String action = intent.getAction();
            switch (action) {
                case DownloadManager.ACTION_DOWNLOAD_COMPLETE://下载完成
                    if (downloadId == completeDownLoadId && completeDownLoadId != -1 && null != downloadManager) {
                        Uri downFileUri = downloadManager.getUriForDownloadedFile(downloadId);
                        // Stops polling before installing, so no progress update arrives after the
                        // end signal.
                        close();
                        // getUriForDownloadedFile gives null when the download did not succeed, so
                        // the install is skipped, but the listener still gets UNBIND_SERVICE.
                        if (downFileUri != null) {
                            APPUtil.installApk(context, apkName);
                        }
                        if (onProgressListener != null) {
                            onProgressListener.onProgress(UNBIND_SERVICE);
                        }
                    }
                    break;
                case DownloadManager.ACTION_NOTIFICATION_CLICKED://下载过程中点击通知栏
                    break;
            }
        }
    }


    public void setTargetActivity(Activity activity) {
        this.activity = activity;
    }

    private OnProgressListener onProgressListener;

    public void setOnProgressListener(OnProgressListener onProgressListener) {
        this.onProgressListener = onProgressListener;
    }

    public interface OnProgressListener {
        void onProgress(float progress);
    }

    public class DownloadBinder extends Binder {
        public DownloadService getService() {
            return DownloadService.this;
        }

        /**
         * Removes the entry by downloadId, which stays 0 until downloadApk has enqueued a request.
         */
        public void cancleDownLoad() {
            downloadManager.remove(downloadId);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver is unregistered only here, so it keeps getting broadcasts after completion
        // until the service is destroyed.
        unregisterBroadcast();
        close();
        Log.v("downloadservice","下载任务服务销毁");
    }
}
