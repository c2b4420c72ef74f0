// Part of the stand-in for the app's server (see stubs/BACKEND.md).
package backend;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * SMS codes. user/sendmsgcaptcha sends sign = Base64(DESede(key, "phone=<n>&time=<t>")), made by
 * the app's util.TripleDES with the shared secret below (the app's ToolsUtil.signKey); the code
 * for that phone is kept here and "sent" by a gateway that only prints it.
 */
class Sms {

    /** The secret shared with the app (ToolsUtil.signKey). */
    private static final String SIGN_KEY = "drpdVolunteerSignKey2024";
    /** How far the sign's time may be from the server's clock, in seconds. */
    private static final long MAX_AGE = 600;

    private final Map<String, String> codes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    /** Checks the sign, keeps a new code for its phone and sends it. */
    void send(String sign, String time) throws ApiError {
        String plain;
        try {
            Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
            byte[] key = Arrays.copyOf(SIGN_KEY.getBytes(StandardCharsets.UTF_8), 24);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "DESede"));
            plain = new String(cipher.doFinal(Base64.getDecoder().decode(sign)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new ApiError("签名错误");
        }
        String phone = null;
        String signedTime = null;
        for (String pair : plain.split("&")) {
            if (pair.startsWith("phone=")) {
                phone = pair.substring("phone=".length());
            } else if (pair.startsWith("time=")) {
                signedTime = pair.substring("time=".length());
            }
        }
        if (phone == null || phone.isEmpty() || signedTime == null || !signedTime.equals(time)) {
            throw new ApiError("签名错误");
        }
        try {
            if (Math.abs(System.currentTimeMillis() / 1000 - Long.parseLong(time)) > MAX_AGE) {
                throw new ApiError("请求已过期，请重试");
            }
        } catch (NumberFormatException e) {
            throw new ApiError("签名错误");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        gateway(phone, code);
    }

    /** The SMS gateway: a plain stand-in that writes the message to standard output. */
    private void gateway(String phone, String code) {
        System.out.println("SMS to " + phone + ": " + code);
    }

    /** Checks the code sent to the phone; a code is used once. */
    void check(String phone, String code) throws ApiError {
        String kept = codes.get(phone);
        if (kept == null || !kept.equals(code)) {
            throw new ApiError("短信验证码错误", "captcha");
        }
        codes.remove(phone);
    }

    String last(String phone) {
        return codes.get(phone);
    }
}
