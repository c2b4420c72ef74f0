// Stand-in for the analytics agent com.umeng.analytics.MobclickAgent (the served SDK fails the JVM
// verifier here): the calls the app makes, written to the platform log once UMConfigure.init has
// run and dropped before. Nothing is sent anywhere.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import com.umeng.commonsdk.UMConfigure;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    public static void onResume(Context context) {
        if (UMConfigure.isInit()) {
            Log.d(TAG, "resume " + context.getClass().getName());
        }
    }

    public static void onPause(Context context) {
        if (UMConfigure.isInit()) {
            Log.d(TAG, "pause " + context.getClass().getName());
        }
    }

    public static void onPageStart(String page) {
        if (UMConfigure.isInit()) {
            Log.d(TAG, "page start " + page);
        }
    }

    public static void onPageEnd(String page) {
        if (UMConfigure.isInit()) {
            Log.d(TAG, "page end " + page);
        }
    }

    public static void reportError(Context context, Throwable error) {
        if (UMConfigure.isInit()) {
            Log.e(TAG, "error in " + context.getClass().getName(), error);
        }
    }
}
