package com.dalveno.generic.database;

import android.database.sqlite.SQLiteDatabase;

public class SqlExecutor {
    public void execute(SQLiteDatabase db, String sql) {
        db.execSQL(sql);
    }

    /**
     * Any existing table is dropped first, so its rows are gone before sql runs.
     */
    public void dropTableAndExecute(SQLiteDatabase db, String tableName, String sql) {
        db.execSQL("DROP TABLE IF EXISTS " + tableName);
        execute(db, sql);
    }
}
