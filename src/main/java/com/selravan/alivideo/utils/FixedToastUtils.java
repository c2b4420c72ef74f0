package com.selravan.alivideo.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * One toast for the player's messages: a new message replaces the one shown instead of queueing
 * behind it.
 */
public class FixedToastUtils {
    private static Toast toast;

    public static void show(Context context, int resId) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context.getApplicationContext(), resId, Toast.LENGTH_SHORT);
        toast.show();
    }
}
