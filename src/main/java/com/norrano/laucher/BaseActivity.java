/*
 * Checks for camera and external-storage write permission when created and asks for any that are
 * missing through EasyPermissions, then hands the system's answer back to that library. Subclasses
 * can call bindService(String) to bind DownloadService with a download URL. The connection then
 * logs each progress value the service reports. onDestroy releases the binding if one was made.
 */
package com.norrano.laucher;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.norrano.laucher.download.DownloadService;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public  class BaseActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks{
    protected Context mContext;
    /**
     * True only while a bind made by bindService(String) was accepted and onDestroy has not yet
     * undone it.
     */
    public  boolean isBindService;
    private DownloadService.DownloadBinder binder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext =this;
        methodRequiresTwoPermission();
    }

    public    void methodRequiresTwoPermission() {

        String[] perms = { Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE };
        // Passes only when both permissions are granted; if either is missing, both are requested
        // together under request code 8.
        if (EasyPermissions.hasPermissions(this, perms)) {

            Log.v("methodrequires", "已经有权限");

        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, "申请",
                    8, perms);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // EasyPermissions reports back through the two callbacks below, which are empty, so a
        // denial has no further effect.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }


    protected void  bindService(String url){

        Intent intent =new Intent(mContext, DownloadService.class);
        intent.putExtra("download_url", url);
        // This calls the framework's three-argument bindService, not this overload;
        // BIND_AUTO_CREATE creates the service if it is not running.
        isBindService=bindService(intent, conn,BIND_AUTO_CREATE);

        if (isBindService ) {
            Log.v("onservice99","正在下载安装包");

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The download service is bound for the activity's life only
        if (isBindService) {
            unbindService(conn);
            isBindService = false;
        }
    }

    private ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // The cast holds only if the service's binder is a DownloadBinder; each progress value
            // is then logged with a percent sign.
            binder = (DownloadService.DownloadBinder) iBinder;
            binder.getService().setOnProgressListener(progress ->
                    Log.v("onservice99",progress+"%")
            );
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {

        }
    };





}
