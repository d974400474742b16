/*
 * Defines the daily_shift table, with an id, a name, and start and end times. It is created on a
 * new database and rebuilt through dropTableAndExecute on upgrade.
 */
package com.dalveno.generic.schema;

import android.database.sqlite.SQLiteDatabase;

import com.dalveno.generic.database.DatabaseMigration;
import com.dalveno.generic.database.SqlExecutor;

public class DailyShiftTable extends SqlExecutor implements DatabaseMigration {

    /**
     * The version numbers are ignored, so every upgrade takes the same path.
     */
    @Override
    public void upgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The name passed to dropTableAndExecute must match the table name in getCreateTableSql.
        super.dropTableAndExecute(db, "daily_shift", getCreateTableSql());
    }

    @Override
    public void create(SQLiteDatabase db) {
        super.execute(db, getCreateTableSql());
    }

    public String getCreateTableSql() {
        StringBuilder sb = new StringBuilder("");
        sb.append("CREATE TABLE ").append("daily_shift").append("(");
        sb.append("id").append(" INTEGER PRIMARY KEY, ");
        sb.append("name").append(" TEXT, ");
        // Both times are TEXT, so SQLite compares them as strings, and the table enforces no time
        // format.
        sb.append("start_time").append(" TEXT, ");
        sb.append("end_time").append(" TEXT");
        sb.append(")");
        return sb.toString();
    }
}
