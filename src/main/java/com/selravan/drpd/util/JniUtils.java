/*
 * Declares two native string calls, loaded with the class.
 */
package com.selravan.drpd.util;

public class JniUtils {
    public static native String doGet(String str);

    public static native String getStringFormC();

    static {
        System.loadLibrary("NdkJniDemo");
    }
}
