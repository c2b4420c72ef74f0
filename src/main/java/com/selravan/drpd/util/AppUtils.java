/*
 * Tells whether the running app is built as debuggable, by reading the debuggable bit from the
 * application's own ApplicationInfo flags.
 */
package com.selravan.drpd.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class AppUtils {

    /**
     * 是否为 debug 包（debuggable）
     */
    public static boolean isApkInDebug(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            // Any failure while reading the flags is reported as a non-debug build.
            return false;
        }
    }
}
