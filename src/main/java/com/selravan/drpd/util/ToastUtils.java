/*
 * Shows short toasts.
 */
package com.selravan.drpd.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void show(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * 显示数字本身（如地图接口的错误码），不是字符串资源
     */
    public static void show(Context context, int code) {
        // Converting to text first keeps the int from being read as a string resource id.
        show(context, String.valueOf(code));
    }
}
