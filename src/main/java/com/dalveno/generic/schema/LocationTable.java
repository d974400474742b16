/*
 * Defines the location table: an id, a time as text, and a latitude and longitude pair. It is
 * created on a new database and rebuilt through dropTableAndExecute on upgrade.
 */
package com.dalveno.generic.schema;

import android.database.sqlite.SQLiteDatabase;

import com.dalveno.generic.database.DatabaseMigration;
import com.dalveno.generic.database.SqlExecutor;

public class LocationTable extends SqlExecutor implements DatabaseMigration {

    /**
     * The version numbers are not read, so every upgrade takes the same path.
     */
    @Override
    public void upgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The name passed to dropTableAndExecute must match the table name in getCreateTableSql.
        super.dropTableAndExecute(db, "location", getCreateTableSql());
    }

    @Override
    public void create(SQLiteDatabase db) {
        super.execute(db, getCreateTableSql());
    }

    public String getCreateTableSql() {
        StringBuilder sb = new StringBuilder("");
        sb.append("CREATE TABLE ").append("location").append("(");
        sb.append("id").append(" INTEGER PRIMARY KEY, ");
        // time is TEXT with no format enforced by the table.
        sb.append("time").append(" TEXT, ");
        // DOUBLE gives REAL affinity to both coordinates.
        sb.append("latitude").append(" DOUBLE, ");
        sb.append("longitude").append(" DOUBLE");
        sb.append(")");
        return sb.toString();
    }
}
