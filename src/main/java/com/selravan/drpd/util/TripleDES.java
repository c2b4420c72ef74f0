/*
 * Produces a signature for SMS code requests with one static method. The method derives the key
 * bytes, encrypts the timed plaintext with DESede, and returns the Base64 text as bytes, not a
 * String. Any encoding or cipher error is thrown to the caller.
 */
package com.selravan.drpd.util;

import android.util.Base64;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 短信验证码签名：DESede 加密后 Base64（NO_WRAP），结果为可打印字符
 */
public class TripleDES {

    /**
     * key 取 UTF-8 字节补足或截成 24 字节；time 绑定在明文中：加密的是 data + "&time=" + time
     */
    public static byte[] encrypt(String key, String data, String time) throws Exception {
        byte[] keyBytes = Arrays.copyOf(key.getBytes("UTF-8"), 24);
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "DESede"));
        byte[] encrypted = cipher.doFinal((data + "&time=" + time).getBytes("UTF-8"));
        return Base64.encode(encrypted, Base64.NO_WRAP);
    }
}
