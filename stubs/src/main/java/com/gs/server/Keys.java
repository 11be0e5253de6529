// Part of the account-server stand-in (see GameServer): not the game maker's server.
package com.gs.server;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.Signature;
import java.util.Base64;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;

/**
 * The server's RSA key pair. The public key (Base64 of its X.509 encoding) and a fresh hash are
 * handed out at /gapi/client/rsa and rsa_public; the client sends
 * pwd = Base64(RSA-PKCS#1(public key, hash + password)), which decryptPwd turns back into the
 * password. sign() signs with SHA1withRSA, Base64.
 */
public class Keys {

    private final KeyPair pair;
    private final Set<String> hashes = ConcurrentHashMap.newKeySet();

    public Keys() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048, new SecureRandom());
            pair = generator.generateKeyPair();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public String publicKey() {
        return Base64.getEncoder().encodeToString(pair.getPublic().getEncoded());
    }

    public String issueHash() {
        String hash = UUID.randomUUID().toString().replace("-", "");
        hashes.add(hash);
        return hash;
    }

    /** The password inside an encrypted pwd, or null when it was not made with a hash issued here. */
    public String decryptPwd(String pwd) {
        if (pwd == null) {
            return null;
        }
        try {
            // A '+' sent unencoded in a form arrives as ' '; Android's Base64 may add line breaks.
            String base64 = pwd.replaceAll("[\\r\\n]", "").replace(' ', '+');
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, pair.getPrivate());
            String plain = new String(cipher.doFinal(Base64.getDecoder().decode(base64)), StandardCharsets.UTF_8);
            for (String hash : hashes) {
                if (plain.startsWith(hash)) {
                    return plain.substring(hash.length());
                }
            }
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            // not made with this key
        }
        return null;
    }

    public String sign(String content) {
        try {
            Signature signature = Signature.getInstance("SHA1withRSA");
            signature.initSign(pair.getPrivate());
            signature.update(content.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(signature.sign());
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
