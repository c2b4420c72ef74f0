/*
 * Checks a server for a newer app build and, after the user agrees, downloads and installs it.
 * checkUpdate compares the installed versionCode with the server's vercode and calls
 * showUpdateConfirm when the server is ahead. The dialog's confirm button starts DownLoadUtil with
 * a MyHandler. MyHandler installs the saved APK only if hasSameSignatureAsInstalledApp accepts it.
 */
package com.selravan.drpd.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.WindowManager;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.selravan.drpd.R;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.util.Arrays;

import org.json.JSONObject;

public class AppUpdateUtil {
    private Context context;

    public AppUpdateUtil(Context context) {
        this.context = context;
    }

    /**
     * isShowTip only controls the toast shown when no update exists. Network failures, a nonzero
     * errcode and malformed JSON are all ignored silently.
     */
    public void checkUpdate(final boolean isShowTip) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            final int versioncode = packageInfo.versionCode;
            RequestUtils.SharedInstance(context).checkUpdate(new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int i, Header[] headers, byte[] bytes) {
                    String res = new String(bytes);
                    try {
                        JSONObject resJson = new JSONObject(res);
                        if (resJson.getInt("errcode") == 0) {
                            JSONObject rJo = resJson.getJSONObject("data");
                            int vcode = rJo.getInt("vercode");
                            // Example: an installed versionCode of 12 and a vercode of 13 open the
                            // dialog; a vercode of 12 or lower shows the toast only when isShowTip
                            // is true.
                            if (vcode > versioncode) {
                                showUpdateConfirm(rJo.getString("desc"), rJo.getString("ver"), rJo.getString("url"));
                            } else if (isShowTip) {
                                ToastUtils.show(context,"已经是最新版本");
                            }
                        }
                    } catch (Exception ex) {
                    }
                }

                @Override
                public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showUpdateConfirm(String desc, String verName, final String downloadUrl) {
        AlertDialog.Builder aDialog = new AlertDialog.Builder(context);
        aDialog.setIcon(R.mipmap.app_logo);
        aDialog.setTitle("有新的版本需要更新");
        aDialog.setMessage(desc);
        aDialog.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                //下载
                ToastUtils.show(context, "已进入后台更新");
                // The same name "drpd.apk" is passed to DownLoadUtil and to MyHandler, which looks
                // for that file name at the external storage root.
                new DownLoadUtil(context, new MyHandler(context, "drpd.apk"), context.getString(R.string.app_name), "drpd.apk", R.mipmap.logo_small).download(downloadUrl);
            }
        });
        aDialog.setNegativeButton("暂不更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                //取消
            }
        });
        AlertDialog dia = aDialog.create();
        dia.show();
        try {
            WindowManager.LayoutParams dlp = dia.getWindow().getAttributes(); // 获取对话框当前的参数值
            // Width is the full screen width minus 10 pixels, so 1080 becomes 1070. Any failure
            // here is printed and leaves the dialog at its default size.
            dlp.width = context.getResources().getDisplayMetrics().widthPixels - 10;
            dlp.gravity = Gravity.CENTER;
            dia.getWindow().setAttributes(dlp); //设置生效
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static, so it holds no reference to the AppUpdateUtil instance. It runs on the thread whose
     * Looper it was created on, here the thread that handles the dialog button click.
     */
    private static class MyHandler extends Handler {
        private Context context;
        private String apkName;

        public MyHandler(Context context, String apkName) {
            this.context = context;
            this.apkName = apkName;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only a message whose what equals 0 triggers installation; other messages are
            // ignored.
            if (msg.what == 0) {
                //安装对话框
                File apkFile = new File(Environment.getExternalStorageDirectory(), apkName);
                // A file that fails the signature check is not installed, and the user gets a
                // toast instead.
                if (!hasSameSignatureAsInstalledApp(context, apkFile)) {
                    ToastUtils.show(context, "安装包校验失败");
                    return;
                }
                InstallApkUtil iau = new InstallApkUtil(context);
                iau.installApk(apkFile);
            }
        }
    }

    /**
     * Accepts the file only if it parses as a package with at least one signature and has the same
     * package name as this app. Its signature array must also equal the installed one element by
     * element, in the same order. Any exception counts as a mismatch.
     */
    private static boolean hasSameSignatureAsInstalledApp(Context context, File apkFile) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0
                    || !context.getPackageName().equals(archiveInfo.packageName)) {
                return false;
            }
            PackageInfo installedInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            return Arrays.equals(installedInfo.signatures, archiveInfo.signatures);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

}
