/*
 * Checks the two RSA helpers against one generated key pair. encryptPwd must give text that the
 * matching private key opens with PKCS#1 padding. doCheck must accept a SHA1withRSA signature only
 * for the exact bytes that were signed. The public key reaches Rsa as Base64, without line breaks,
 * of the key's standard encoded form.
 */
package com.gs.android.base.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;

import javax.crypto.Cipher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RsaTest {
    /**
     * JUnit builds a new instance for each test method, so each test gets a fresh pair; publicKey
     * below reads keys, which works because fields initialise in declaration order.
     */
    private final KeyPair keys = newKeys();
    private final String publicKey = Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP);

    @Test
    public void encryptedPasswordOpensWithTheServersPrivateKey() throws Exception {
        String sent = Rsa.encryptPwd("h4sh", "p@ss+word", publicKey);

        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, keys.getPrivate());
        // The sent text is unwrapped in reverse order: URL-decode, then Base64-decode, then
        // RSA-decrypt. The expected plaintext shows the hash and password joined with no
        // separator.
        byte[] plain = cipher.doFinal(Base64.decode(URLDecoder.decode(sent, "UTF-8"), Base64.DEFAULT));
        assertEquals("h4shp@ss+word", new String(plain, StandardCharsets.UTF_8));
    }

    @Test
    public void doCheckAcceptsTheSignedTextAndRefusesAChangedOne() throws Exception {
        String orders = "[{\"order_no\":\"A1\",\"price\":\"4.99\"}]";
        Signature signer = Signature.getInstance("SHA1WithRSA");
        signer.initSign(keys.getPrivate());
        signer.update(orders.getBytes(StandardCharsets.UTF_8));
        String sign = Base64.encodeToString(signer.sign(), Base64.NO_WRAP);

        assertTrue(Rsa.doCheck(orders, sign, publicKey));
        // Changing one price in the signed JSON while keeping the old signature must make
        // verification fail.
        assertFalse(Rsa.doCheck(orders.replace("4.99", "0.01"), sign, publicKey));
    }

    private static KeyPair newKeys() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            return generator.generateKeyPair();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
