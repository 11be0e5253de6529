/*
 * Keeps string key/value pairs in two SecurePreferences stores per instance. The first is named by
 * the action a subclass passes in and uses a shared key. The second is named SDK_ACCESS_TOKEN and
 * holds tourist backup data. put, get, remove and clear act on the first store; the TouristBackup
 * methods act on the second.
 */
package com.gs.android.base.model;

import android.content.Context;
import android.text.TextUtils;

import com.gs.android.base.utils.KeyUtils;
import com.gs.android.base.utils.SecurePreferences;

public abstract class Model {
    private SecurePreferences preferences;
    private SecurePreferences token_preferences;
    private String token_secure_key;
    public final static String SDK_ACCESS_TOKEN = "sdk_access_token";


    public Model(Context context, String action, boolean isNeedBackup) {
        Context applicationContext = context.getApplicationContext();
        // The field has not been set at this point, so it is always filled with this package's
        // name, which then serves as the token store's key.
        if (TextUtils.isEmpty(token_secure_key)) {
            token_secure_key = Model.class.getPackage().getName();
        }

        try {
            String key = GameModel.getKey();
            // GameModel caches the key statically, so KeyUtils is asked for it only while that
            // cache is empty.
            if (TextUtils.isEmpty(key)) {
                GameModel.setKey(KeyUtils.getsInstance(applicationContext).getKey());
                key = GameModel.getKey();
            }
            // Each action name gets its own store, so subclasses that pass different actions keep
            // separate data.
            preferences = new SecurePreferences(applicationContext, action, key, isNeedBackup);
            if (token_preferences == null) {
                token_preferences = new SecurePreferences(applicationContext, SDK_ACCESS_TOKEN, token_secure_key, true);
            }
        } catch (Exception e) {
        }
    }

    public void put(String key, String value) {
        preferences.put(key, value);
    }

    public String get(String key) {
        return preferences.getString(key);
    }

    public void remove(String key) {
        preferences.removeValue(key);
    }

    public void clear() {
        preferences.clear();
    }

    public void putTouristBackup(String key, String value) {
        token_preferences.put(key, value);
    }

    public String getTouristBackup(String key) {
        return token_preferences.getString(key);
    }

    public void clearTouristBackupData() {
        token_preferences.clear();
    }
}
