/*
 * Wraps one writable SQLite database in helpers for SQL and ContentValues writes and for queries,
 * catching every exception so callers get a plain result: false from writes, and 0 or an empty or
 * partial list from queries. The constructor opens the database through the helper, stores it in
 * Databases under the helper's database name and keeps the handle read back from there. Every
 * operation locks that handle, so managers holding the same database object run one operation at a
 * time. Query rows come back as ContentValues of strings.
 */
package com.base.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class DatabaseManager {
    /**
     * Used as the lock in every method, on top of the method-level lock, which covers only this
     * manager.
     */
    private final SQLiteDatabase database;

    /**
     * 调用SqliteOpenHelper#getWritableDatabase打开数据库并加入到Databases
     */
    private DatabaseManager(SQLiteOpenHelper sqLiteOpenHelper) {
        // The put must come before the get below so the field picks up the entry for this helper's
        // database name.
        Databases.put(sqLiteOpenHelper.getDatabaseName(), sqLiteOpenHelper.getWritableDatabase());
        database = Databases.get(sqLiteOpenHelper.getDatabaseName());
    }

    public static synchronized DatabaseManager getInstance(SQLiteOpenHelper sqLiteOpenHelper) {
        return new DatabaseManager(sqLiteOpenHelper);
    }

    /**
     * Success means only that execSQL did not throw, so a constraint violation or a syntax error
     * yields false. This overload has no method-level lock and relies on the database lock alone.
     */
    public boolean insert(String sql, Object[] objects) {
        synchronized (database) {
            try {
                database.execSQL(sql, objects);
            } catch (Exception e) {
                return false;
            }
        }
        return true;
    }

    public synchronized boolean insert(String sql) {
        synchronized (database) {
            try {
                database.execSQL(sql);
            } catch (Exception e) {
                return false;
            }
        }
        return true;
    }

    /**
     * SQLiteDatabase.insert returns the new row id, or -1 on failure, hence the test against -1.
     * nullColumnHack names a column that is set to NULL when contentValues is empty.
     */
    public synchronized boolean insert(String tableName, String nullColumnHack, ContentValues contentValues) {
        long insert;
        synchronized (database) {
            try {
                insert = database.insert(tableName, nullColumnHack, contentValues);
            } catch (Exception e) {
                return false;
            }
        }
        return insert > -1;
    }

    /**
     * replace inserts the row after removing any row it conflicts with on a unique key, and it
     * reports -1 on failure just as insert does.
     */
    public synchronized boolean replace(String tableName, String nullColumnHack, ContentValues contentValues) {
        long insert;
        synchronized (database) {
            try {
                insert = database.replace(tableName, nullColumnHack, contentValues);
            } catch (Exception e) {
                return false;
            }
        }
        return insert > -1;
    }

    /**
     * tableName is spliced into the SQL text rather than bound, so it must be a plain table name.
     * Any exception leaves count at 0, so 0 means either an empty table or a failed query, such as
     * one on a missing table.
     */
    public synchronized int queryCount(String tableName) {
        int count = 0;
        synchronized (database) {
            Cursor cursor = null;
            try {
                String query = "select * from " + tableName;
                cursor = database.rawQuery(query, null);
                if (cursor != null) {
                    count = cursor.getCount();
                }
            } catch (Exception ignored) {
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return count;
    }

    /**
     * If reading fails partway, the rows already converted are still returned, so getting a list
     * back does not prove that the whole table was read.
     */
    public synchronized List<ContentValues> queryAll(String tableName) {
        synchronized (database) {
            List<ContentValues> contentValuesList = new ArrayList<>();
            Cursor cursor = null;
            try {
                String query = "select * from " + tableName;
                cursor = database.rawQuery(query, null);
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        contentValuesList.add(convert(cursor));
                    }
                }
            } catch (Exception ignored) {
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return contentValuesList;
        }
    }

    public synchronized List<ContentValues> query(String sql, String[] selectionArgs) {
        synchronized (database) {
            List<ContentValues> contentValuesList = new ArrayList<>();
            Cursor cursor = null;
            try {
                cursor = database.rawQuery(sql, selectionArgs);
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        contentValuesList.add(convert(cursor));
                    }
                }
            } catch (Exception ignored) {
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return contentValuesList;
        }
    }

    /**
     * Null parts are left out of the SELECT: a null selection reads all rows and null columns
     * reads all columns. limit is passed as text, such as "10".
     */
    public synchronized List<ContentValues> query(boolean distinct, String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
        synchronized (database) {
            List<ContentValues> contentValuesList = new ArrayList<>();
            Cursor cursor = null;
            try {
                cursor = database.query(distinct, table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        contentValuesList.add(convert(cursor));
                    }
                }
            } catch (Exception ignored) {
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return contentValuesList;
        }
    }

    /**
     * Every value is read with getString, so numbers arrive as text and SQL NULL arrives as null.
     * If two columns share a name, the later put overwrites the earlier one, so two columns both
     * named id keep only the second value.
     */
    private ContentValues convert(Cursor cursor) {
        ContentValues contentValues = new ContentValues();
        for (int i = 0; i < cursor.getColumnCount(); i++) {
            contentValues.put(cursor.getColumnName(i), cursor.getString(i));
        }
        return contentValues;
    }

    /**
     * Same execSQL path as the insert and delete overloads; the method name does not limit which
     * statement runs.
     */
    public synchronized boolean update(String sql, Object[] bindArgs) {
        synchronized (database) {
            try {
                database.execSQL(sql, bindArgs);
            } catch (Exception e) {
                return false;
            }
        }
        return true;
    }

    public synchronized boolean update(String sql) {
        synchronized (database) {
            try {
                database.execSQL(sql);
            } catch (Exception e) {
                return false;
            }
        }
        return true;
    }

    /**
     * update returns the count of changed rows, so a where clause that matches nothing gives 0 and
     * still counts as success. Only an exception gives false.
     */
    public synchronized boolean update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        int update;
        synchronized (database) {
            try {
                update = database.update(table, values, whereClause, whereArgs);
            } catch (Exception e) {
                return false;
            }
        }
        return update > -1;
    }

    /**
     * Zero deleted rows also counts as success, and a null whereClause deletes every row in the
     * table.
     */
    public synchronized boolean delete(String table, String whereClause, String[] whereArgs) {
        int delete;
        synchronized (database) {
            try {
                delete = database.delete(table, whereClause, whereArgs);
            } catch (Exception e) {
                return false;
            }
        }
        return delete > -1;
    }

    public synchronized boolean delete(String sql, Object[] bindArgs) {
        synchronized (database) {
            try {
                database.execSQL(sql, bindArgs);
            } catch (Exception e) {
                return false;
            }
        }
        return true;
    }

    public synchronized boolean delete(String sql) {
        synchronized (database) {
            try {
                database.execSQL(sql);
            } catch (Exception e) {
                return false;
            }
        }
        return true;
    }

}
