/*
 * Measures and clears the app's local storage. getDirSize adds up file lengths by walking
 * directories recursively, and getFormatSize turns the byte count into a short label for display.
 * cleanApplicationDataNoSP empties the cache, external cache, databases and files directories but
 * keeps the directories themselves. Deletion goes through the same recursive walk.
 */
package com.selravan.drpd.util;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 缓存大小与清理
 */
public class CacheUtil {

    /**
     * 目录（含子目录）中文件的总字节数，不存在时为 0
     */
    public static long getDirSize(File dir) {
        if (dir == null || !dir.exists()) {
            return 0;
        }
        if (dir.isFile()) {
            return dir.length();
        }
        long size = 0;
        File[] files = dir.listFiles();
        // listFiles returns null when a directory cannot be read, and such a directory counts as 0
        // bytes.
        if (files != null) {
            for (File file : files) {
                size += getDirSize(file);
            }
        }
        return size;
    }

    /**
     * 格式化大小，不足 1K 为 "0K"，例如 1572864 得到 "1.5MB"
     */
    public static String getFormatSize(long size) {
        double kiloByte = size / 1024.0;
        if (kiloByte < 1) {
            return "0K";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            return format(kiloByte) + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return format(megaByte) + "MB";
        }
        double teraByte = gigaByte / 1024;
        if (teraByte < 1) {
            return format(gigaByte) + "GB";
        }
        return format(teraByte) + "TB";
    }

    private static String format(double value) {
        // Going through Double.toString avoids the long binary expansion of the double.
        // stripTrailingZeros turns 1.50 into 1.5, and toPlainString keeps 10.00 as "10" instead of
        // "1E+1".
        return new BigDecimal(Double.toString(value)).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    /**
     * 清除缓存目录、数据库和 files 目录，保留 SharedPreferences（登录信息）
     */
    public static void cleanApplicationDataNoSP(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
        deleteContents(new File(context.getApplicationInfo().dataDir, "databases"));
        deleteContents(context.getFilesDir());
    }

    private static void deleteContents(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Children are emptied first because File.delete fails on a non-empty directory;
            // delete failures are ignored, so some files may remain.
            if (file.isDirectory()) {
                deleteContents(file);
            }
            file.delete();
        }
    }
}
