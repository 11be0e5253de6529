/*
 * Stores strings in a private SharedPreferences file, with each key replaced by a Base64 SHA-256
 * hash of secureKey plus the key and each value AES-CBC encrypted under a key derived from
 * secureKey. Writes go to the preferences and, when a backup file is set, also into a Properties
 * file on external storage under the shared backupLock. Reads fall back to that file only when the
 * preferences hold nothing for the key. The instance methods lock the instance, while backupLock
 * is static, so separate instances over the same file cannot interleave their read-modify-write
 * cycles.
 */
package com.gs.android.base.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * SharedPreferences whose keys are hashed and whose values are AES-encrypted under secureKey.
 * With isNeedBackup every entry is also kept in a file on shared storage, read when the
 * preferences lack it (so that it outlives the app's own data).
 */
public class SecurePreferences {
    /**
     * Static so that every instance, including short-lived ones made per call, serialises its
     * access to the backup files.
     */
    private static final Object backupLock = new Object();
    private final SharedPreferences preferences;
    private final SecretKeySpec secretKey;
    private final String secureKey;
    private final File backup;

    public SecurePreferences(Context context, String name, String secureKey, boolean isNeedBackup) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        this.secureKey = secureKey;
        // SHA-256 yields 32 bytes, so the cipher uses a 256-bit AES key whatever the length of
        // secureKey.
        secretKey = new SecretKeySpec(sha256(secureKey), "AES");
        // The file is named after the preference name with a leading dot, at the root of external
        // storage; null turns off every backup step.
        backup = isNeedBackup ? new File(Environment.getExternalStorageDirectory(), "." + name) : null;
    }

    /** A null value removes the key. */
    public synchronized void put(String key, String value) {
        if (value == null) {
            removeValue(key);
            return;
        }
        String hashedKey = hashKey(key);
        String encrypted = encrypt(value);
        preferences.edit().putString(hashedKey, encrypted).apply();
        // Read-modify-write of the whole file: the entry is merged into what is on disk and the
        // file rewritten, so the lock must cover all three steps.
        if (backup != null) {
            synchronized (backupLock) {
                Properties properties = readBackup();
                properties.setProperty(hashedKey, encrypted);
                writeBackup(properties);
            }
        }
    }

    /** The value, or null when it is absent or cannot be decrypted. */
    public synchronized String getString(String key) {
        try {
            String hashedKey = hashKey(key);
            String encrypted = preferences.getString(hashedKey, null);
            // The backup is used only on a miss; a value found there is decrypted but not copied
            // back into the preferences.
            if (encrypted == null && backup != null) {
                synchronized (backupLock) {
                    encrypted = readBackup().getProperty(hashedKey);
                }
            }
            return encrypted == null ? null : decrypt(encrypted);
        } catch (Exception e) {
            // Any failure, such as bad Base64 or a ciphertext made under another key, is reported
            // as absent.
            return null;
        }
    }

    public synchronized void removeValue(String key) {
        String hashedKey = hashKey(key);
        preferences.edit().remove(hashedKey).apply();
        if (backup != null) {
            synchronized (backupLock) {
                Properties properties = readBackup();
                properties.remove(hashedKey);
                writeBackup(properties);
            }
        }
    }

    public synchronized void clear() {
        preferences.edit().clear().apply();
        if (backup != null) {
            synchronized (backupLock) {
                // Deleting the file drops every backed-up entry at once.
                backup.delete();
            }
        }
    }

    private String hashKey(String key) {
        // The same key always hashes to the same 44-character Base64 string (32 digest bytes), so
        // lookups work without the plain key being stored.
        return Base64.encodeToString(sha256(secureKey + key), Base64.NO_WRAP);
    }

    private String encrypt(String value) {
        try {
            // A fresh random 16-byte IV per call makes the same value encrypt differently each
            // time.
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, new IvParameterSpec(iv));
            byte[] body = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
            // Layout is 16 IV bytes followed by the ciphertext; a 5-byte value pads to one 16-byte
            // block, giving 32 bytes before Base64.
            byte[] out = new byte[iv.length + body.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(body, 0, out, iv.length, body.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private String decrypt(String text) throws Exception {
        byte[] in = Base64.decode(text, Base64.NO_WRAP);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // Splits the input as encrypt laid it out; input shorter than 16 bytes throws, which
        // getString turns into null.
        cipher.init(Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec(in, 0, 16));
        return new String(cipher.doFinal(in, 16, in.length - 16), StandardCharsets.UTF_8);
    }

    private Properties readBackup() {
        Properties properties = new Properties();
        try (FileInputStream in = new FileInputStream(backup)) {
            properties.load(in);
        } catch (Exception e) {
            // no backup yet, or shared storage is not readable
        }
        return properties;
    }

    private void writeBackup(Properties properties) {
        try (FileOutputStream out = new FileOutputStream(backup)) {
            properties.store(out, null);
        } catch (Exception e) {
            // shared storage is not writable: the preferences still hold the value
        }
    }

    private static byte[] sha256(String text) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
