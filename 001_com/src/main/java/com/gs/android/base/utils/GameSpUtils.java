/*
 * Keeps one cached wrapper per SharedPreferences file name and exposes typed reads and writes on
 * that file. Each wrapper is built lazily from the SDK's application context the first time its
 * name is requested. A static map then hands back the same object for that name on every later
 * call. Each accessor first checks the preferences handle. Without it, writers do nothing and
 * readers return the caller's default, or null for getAll and false for contains. Every write is
 * committed with apply, so it returns before the data reaches disk.
 */
package com.gs.android.base.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.gs.android.base.SDKLoader;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * sharedPreference管理工具类
 */
public class GameSpUtils {
    /**
     * Keyed by the resolved file name, so the empty name and "GameSpUtils" share one entry.
     * Entries are never removed, so each wrapper lives as long as the class does.
     */
    static Map<String,GameSpUtils> sSPMap = new HashMap<>();

    private final SharedPreferences sp;

    /** 获得默认配置的操作管理类
     * SharePreference操作类
     */
    public static GameSpUtils getInstance() {
        return getInstance("");
    }

    /**
     * @param spName SharePreference文件名
     * @return SharePreference操作类
     */
    public static GameSpUtils getInstance(String spName) {
        // A null or empty name falls back to the default file, so getInstance() and
        // getInstance("") read and write the same preferences.
        if (TextUtils.isEmpty(spName)) {
            spName = "GameSpUtils";
        }
        GameSpUtils instance = sSPMap.get(spName);
        // Only the first request for a name creates a wrapper. Later calls with that name return
        // the cached one.
        if (instance == null) {
            instance = new GameSpUtils(spName);
            sSPMap.put(spName, instance);
        }
        return instance;
    }

    private GameSpUtils(String spName) {
        // SDKLoader.applicationContext must already be set when any name is first requested, or
        // this line fails.
        sp = SDKLoader.applicationContext.getSharedPreferences(spName, Context.MODE_PRIVATE);
    }


    public void putString(@NonNull String key, @NonNull String value) {
        if (sp == null) {
            return;
        }
        // apply updates the in-memory values at once and writes to disk in the background, so no
        // success or failure is reported to the caller.
        sp.edit().putString(key, value).apply();
    }


    public String getString(@NonNull String key) {
        return getString(key, "");
    }


    public String getString(@NonNull String key, @NonNull String defaultValue) {
        if (sp == null) {
            return defaultValue;
        }
        return sp.getString(key, defaultValue);
    }


    public void putInt(@NonNull String key, int value) {
        if (sp == null) {
            return;
        }
        sp.edit().putInt(key, value).apply();
    }


    public int getInt(@NonNull String key) {
        // With the -1 default, a stored -1 cannot be told apart from a missing key; use contains
        // when that matters.
        return getInt(key, -1);
    }


    public int getInt(@NonNull String key, int defaultValue) {
        if (sp == null) {
            return defaultValue;
        }
        return sp.getInt(key, defaultValue);
    }


    public void putLong(@NonNull String key, long value) {
        if (sp == null) {
            return;
        }
        sp.edit().putLong(key, value).apply();
    }


    public long getLong(@NonNull String key) {
        // As with getInt, -1 doubles as the "absent" value here.
        return getLong(key, -1);
    }


    public long getLong(@NonNull String key, long defaultValue) {
        if (sp == null) {
            return defaultValue;
        }
        return sp.getLong(key, defaultValue);
    }


    public void putFloat(@NonNull String key, float value) {
        if (sp == null) {
            return;
        }
        sp.edit().putFloat(key, value).apply();
    }


    public float getFloat(@NonNull String key) {
        // A stored -1.0f is likewise indistinguishable from a missing key.
        return getFloat(key, -1);
    }


    public float getFloat(@NonNull String key, float defaultValue) {
        if (sp == null) {
            return defaultValue;
        }
        return sp.getFloat(key, defaultValue);
    }


    public void putBoolean(@NonNull String key, boolean value) {
        if (sp == null) {
            return;
        }
        sp.edit().putBoolean(key, value).apply();
    }


    public boolean getBoolean(@NonNull String key) {
        return getBoolean(key, false);
    }


    public boolean getBoolean(@NonNull String key, boolean defaultValue) {
        if (sp == null) {
            return defaultValue;
        }
        return sp.getBoolean(key, defaultValue);
    }


    public void putStringSet(@NonNull String key, @NonNull Set<String> value) {
        if (sp == null) {
            return;
        }
        sp.edit().putStringSet(key, value).apply();
    }


    public Set<String> getStringSet(@NonNull String key) {
        return getStringSet(key, Collections.emptySet());
    }


    public Set<String> getStringSet(@NonNull String key, @NonNull Set<String> defaultValue) {
        if (sp == null) {
            return defaultValue;
        }
        // The returned set belongs to the preferences instance and should not be modified by
        // callers.
        return sp.getStringSet(key, defaultValue);
    }


    public Map<String, ?> getAll() {
        if (sp == null) {
            // Returns null rather than an empty map when there is no preferences handle, so
            // callers must check for null.
            return null;
        }
        return sp.getAll();
    }


    public void remove(@NonNull String key) {
        if (sp == null) {
            return;
        }
        sp.edit().remove(key).apply();
    }


    public boolean contains(@NonNull String key) {
        if (sp == null) {
            return false;
        }
        return sp.contains(key);
    }


    public void clear() {
        if (sp == null) {
            return;
        }
        // Removes every key in this wrapper's file only; other names cached in sSPMap are
        // untouched.
        sp.edit().clear().apply();
    }
}
