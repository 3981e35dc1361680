// Stand-in for the cocos2d-x engine's local storage: a small working key/value store in SQLite.
package org.cocos2dx.lib;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class Cocos2dxLocalStorage {

    public static Context context;
    private static SQLiteDatabase database;
    private static String table;

    /** Opens or creates the database and its key/value table. */
    public static void init(String dbName, String tableName) {
        table = tableName;
        database = context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
        database.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (key TEXT PRIMARY KEY, value TEXT)");
    }

    public static void setItem(String key, String value) {
        database.execSQL("REPLACE INTO " + table + " (key, value) VALUES (?, ?)", new Object[] {key, value});
    }

    public static void destory() {
        if (database != null) {
            database.close();
        }
    }
}
