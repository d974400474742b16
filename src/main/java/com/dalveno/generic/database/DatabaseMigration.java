/*
 * Schema hooks for one table, called by DatabaseOpenHelper when the database is created and when
 * its version is raised.
 */
package com.dalveno.generic.database;

import android.database.sqlite.SQLiteDatabase;

public interface DatabaseMigration {
    void upgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    void create(SQLiteDatabase db);
}
