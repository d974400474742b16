package com.dalveno.generic.database;

import android.database.sqlite.SQLiteDatabase;

public class SqlExecutor {
    public void execute(SQLiteDatabase db, String s) {
        db.execSQL(s);
    }

    /**
     * Any existing table is dropped first, so its rows are gone before s runs.
     */
    public void dropTableAndExecute(SQLiteDatabase db, String tableName, String s) {
        db.execSQL("DROP TABLE IF EXISTS " + tableName);
        execute(db, s);
    }
}
