// Stand-in for the analytics SDK's start-up class com.umeng.commonsdk.UMConfigure (the served SDK
// fails the JVM verifier here): it only marks the analytics stand-in as started, so that nothing is
// recorded before the user has accepted the privacy text. Nothing is sent anywhere.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
    private static boolean inited = false;

    public static void init(Context context) {
        inited = true;
        Log.i("UMConfigure", "analytics started for " + context.getPackageName());
    }

    public static boolean isInit() {
        return inited;
    }
}
