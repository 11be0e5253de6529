package com.gs.android.base.utils;

import android.util.Base64;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA with the public key the server hands out (Base64 of its X.509 encoding).
 */
public class Rsa {

    /**
     * Encrypts hash followed by the password (RSA/ECB/PKCS1Padding) and returns it as Base64,
     * URL-encoded for the form it is sent in.
     */
    public static String encryptPwd(String hash, String pwd, String rsaKey) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey(rsaKey));
            // PKCS#1 padding limits the input to the key size in bytes minus 11, for example 245
            // bytes with a 2048-bit key. Longer input makes doFinal throw, and "" is returned.
            byte[] encrypted = cipher.doFinal((hash + pwd).getBytes(StandardCharsets.UTF_8));
            return URLEncoder.encode(Base64.encodeToString(encrypted, Base64.NO_WRAP), "UTF-8");
        } catch (Exception e) {
            LogUtils.printExceptionStackTrace(e);
            // Callers get "" on any failure, including a malformed key.
            return "";
        }
    }

    /** Whether sign (Base64) is the server's SHA1withRSA signature of content. */
    public static boolean doCheck(String content, String sign, String publicKey) {
        try {
            Signature signature = Signature.getInstance("SHA1WithRSA");
            signature.initVerify(publicKey(publicKey));
            signature.update(content.getBytes(StandardCharsets.UTF_8));
            // A bad key or bad Base64 gives false here rather than an exception.
            return signature.verify(Base64.decode(sign, Base64.DEFAULT));
        } catch (Exception e) {
            LogUtils.printExceptionStackTrace(e);
            return false;
        }
    }

    /**
     * key is Base64 of the X.509 encoding, without PEM header lines.
     */
    private static PublicKey publicKey(String key) throws Exception {
        return KeyFactory.getInstance("RSA")
                .generatePublic(new X509EncodedKeySpec(Base64.decode(key, Base64.DEFAULT)));
    }
}
