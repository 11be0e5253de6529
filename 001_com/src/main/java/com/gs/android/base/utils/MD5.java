/*
 * Computes the MD5 digest of text with key appended and returns it as 32 lower-case hex
 * characters.
 */
package com.gs.android.base.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class MD5 {

    /** Lower-case hex MD5 of text followed by key (UTF-8). */
    public static String sign(String text, String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5")
                    .digest((text + key).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff turns a negative byte such as -1 into 255, printed ff, and %02x pads 5
                // to 05, so each byte always gives two characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
