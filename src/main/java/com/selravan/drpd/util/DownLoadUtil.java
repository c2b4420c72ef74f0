/*
 * Downloads a URL to a named file in the root of external storage and shows the progress in a
 * notification. The notification is created before the request starts and is updated from the HTTP
 * response callbacks. All updates reuse one notification id, so each one replaces the previous
 * one. On success the saved file is handed to the caller's Handler as message what 0. On failure
 * the caller only sees a toast, and the handler gets no message.
 */
package com.selravan.drpd.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;

import com.loopj.android.http.FileAsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.File;

/**
 * 下载文件到外部存储根目录，通知栏显示进度；完成后向 handler 发送 what == 0，obj 为文件
 */
public class DownLoadUtil {
    private static final String CHANNEL_ID = "drpd_download";
    /**
     * A fixed id means a second download replaces the first one's notification instead of adding
     * another.
     */
    private static final int NOTIFY_ID = 1001;

    private Context context;
    private Handler handler;
    private String title;
    private String fileName;
    private int icon;

    public DownLoadUtil(Context context, Handler handler, String title, String fileName, int icon) {
        this.context = context;
        this.handler = handler;
        this.title = title;
        this.fileName = fileName;
        this.icon = icon;
    }

    public void download(String url) {
        final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android 8.0; creating an existing channel again leaves it as it
        // is, so calling this on every download is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "下载", NotificationManager.IMPORTANCE_LOW));
        }
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(icon)
                .setContentTitle(title)
                .setContentText("正在下载")
                .setOnlyAlertOnce(true)
                .setProgress(100, 0, false);
        manager.notify(NOTIFY_ID, builder.build());

        File file = new File(Environment.getExternalStorageDirectory(), fileName);
        SimpleHttpClient.get(url, null, new FileAsyncHttpResponseHandler(file) {
            private int lastPercent = 0;

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                // A missing or unknown length (0 or -1) would divide by zero or give a negative
                // percent, so such updates are skipped.
                if (totalSize <= 0) {
                    return;
                }
                // Multiplying before dividing keeps whole percents in long arithmetic: 512 of 2048
                // bytes gives 51200 / 2048 = 25.
                int percent = (int) (bytesWritten * 100 / totalSize);
                // Notifying only when the whole percent changes limits updates to about 100 per
                // download instead of one per chunk.
                if (percent != lastPercent) {
                    lastPercent = percent;
                    builder.setProgress(100, percent, false).setContentText("正在下载 " + percent + "%");
                    manager.notify(NOTIFY_ID, builder.build());
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, File response) {
                // A max of 0 removes the progress bar and leaves only the text.
                builder.setProgress(0, 0, false).setContentText("下载完成");
                manager.notify(NOTIFY_ID, builder.build());
                Message msg = handler.obtainMessage(0, response);
                handler.sendMessage(msg);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
                builder.setProgress(0, 0, false).setContentText("下载失败");
                manager.notify(NOTIFY_ID, builder.build());
                ToastUtils.show(context, "下载失败");
            }
        });
    }
}
