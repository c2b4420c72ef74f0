/*
 * Opens the system package installer for an APK file. From Android 7.0 it passes a content URI
 * with a one-time read grant instead of a file path. The authority must match a FileProvider
 * declared in the manifest, or getUriForFile throws.
 */
package com.selravan.drpd.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * 调起系统安装界面；7.0 及以上通过 FileProvider（authority 为 包名.fileprovider）授权读取
 */
public class InstallApkUtil {
    private Context context;

    public InstallApkUtil(Context context) {
        this.context = context;
    }

    public void installApk(File apkFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The new-task flag is needed because the stored context may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apkFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apkFile);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
