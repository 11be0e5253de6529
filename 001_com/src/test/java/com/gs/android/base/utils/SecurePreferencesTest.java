/*
 * Writes a value through SecurePreferences, reopens the same "login" store and reads it back. It
 * checks that the raw SharedPreferences file never shows the value in plain text, that a different
 * secret reads null, and that putting null deletes the entry.
 */
package com.gs.android.base.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SecurePreferencesTest {

    @Test
    public void keepsValuesEncryptedAndANullPutRemovesThem() {
        Context context = RuntimeEnvironment.getApplication();
        new SecurePreferences(context, "login", "secret", false).put("user", "{\"uid\":\"7\"}");

        SecurePreferences reopened = new SecurePreferences(context, "login", "secret", false);
        assertEquals("{\"uid\":\"7\"}", reopened.getString("user"));
        // Reads the underlying store directly; if its dump has no "uid", the JSON value was not
        // stored as plain text.
        assertFalse(context.getSharedPreferences("login", Context.MODE_PRIVATE).getAll()
                .toString().contains("uid"));
        // The wrong secret must yield null for an existing entry, not an exception.
        assertNull(new SecurePreferences(context, "login", "other", false).getString("user"));

        reopened.put("user", null);
        assertNull(new SecurePreferences(context, "login", "secret", false).getString("user"));
    }
}
