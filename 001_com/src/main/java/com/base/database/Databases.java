package com.base.database;

import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.Map;

/**
 * Open database handles by database name; DatabaseManager stores its handle here and reads it back.
 */
public class Databases {
    /**
     * Guarded by the class lock of put and get, since a HashMap has no locking of its own.
     */
    private static final Map<String, SQLiteDatabase> databases = new HashMap<>();

    /**
     * A second put under the same name replaces the earlier handle.
     */
    public static synchronized void put(String name, SQLiteDatabase database) {
        databases.put(name, database);
    }

    public static synchronized SQLiteDatabase get(String name) {
        return databases.get(name);
    }
}
