package com.norrano.laucher.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import androidx.core.content.FileProvider;

import java.io.File;

public class APPUtil {

    /**
     * Opens the system installer for the apk that DownloadService saved as apkName + ".apk" in the
     * app's Downloads folder, shared through the manifest's FileProvider.
     */
    public static void installApk(Context context, String apkName) {
        File apk = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), apkName + ".apk");
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
