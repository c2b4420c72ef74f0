/*
 * Writes a bitmap as a PNG into a drpd folder under the shared Pictures directory, then makes it
 * visible to gallery apps in two ways: it inserts it into MediaStore and sends a media-scan
 * broadcast for the file.
 */
package com.selravan.drpd.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;

public class BitmapUtils {

    /**
     * 保存为 PNG 到公共图片目录下的 drpd 文件夹，并通知图库
     */
    public static void saveImageToGallery(Bitmap bitmap, Context context) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "drpd");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The millisecond timestamp gives each save its own name, so earlier images are not
        // overwritten.
        String fileName = System.currentTimeMillis() + ".png";
        File file = new File(dir, fileName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
            // A failed write ends the method here, so no gallery entry or scan request is made for
            // a partial file; the finally block still closes the stream.
            return;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                }
            }
        }
        try {
            MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), fileName, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }
}
