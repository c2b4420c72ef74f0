/*
 * Writes info logs under one fixed tag, only when AppUtils.isApkInDebug returns true and isDebug
 * is set.
 */
package com.selravan.drpd.util;

import android.content.Context;
import android.util.Log;

public class LogUtil {
    private static String TAG = "standopen_log";
    private static boolean isDebug = true;

    public static void info(Context context, String message) {
        if (AppUtils.isApkInDebug(context) && isDebug) {
            Log.i(TAG, message);
        }
    }
}
