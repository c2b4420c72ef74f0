// Stand-in for the player SDK's log class com.alivc.player.VcPlayerLog (no registry serves it):
// writes to the platform log. Debug lines are written only after enableLog().
package com.alivc.player;

import android.util.Log;

public class VcPlayerLog {
    private static boolean enabled = false;

    public static void enableLog() {
        enabled = true;
    }

    public static void d(String tag, String msg) {
        if (enabled) {
            Log.d(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
