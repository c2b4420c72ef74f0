/*
 * Saves and loads UTF-8 text files in the app's private files directory by name. Errors are not
 * passed to the caller: saving only logs them, and reading returns an empty string.
 */
package com.selravan.drpd.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * 应用私有目录下的文本文件，UTF-8
 */
public class FileManager {

    public static void saveFileToPrivateDir(Context context, String name, String content) {
        FileOutputStream fos = null;
        try {
            // MODE_PRIVATE replaces any existing file of that name instead of appending to it.
            fos = context.openFileOutput(name, Context.MODE_PRIVATE);
            fos.write(content.getBytes("UTF-8"));
        } catch (Exception e) {
            // A null content also ends up here, as a NullPointerException, and nothing is written.
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * 文件不存在或读取失败时返回 ""
     */
    public static String readFileFromPrivateDir(Context context, String name) {
        FileInputStream fis = null;
        try {
            fis = context.openFileInput(name);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = fis.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
            // Decoding after all chunks are collected keeps a multi-byte UTF-8 character from
            // being split at a 4096-byte boundary.
            return new String(bos.toByteArray(), "UTF-8");
        } catch (Exception e) {
            // A missing file and a read error both give "", so callers cannot tell them apart from
            // an empty file.
            return "";
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception e) {
                }
            }
        }
    }
}
