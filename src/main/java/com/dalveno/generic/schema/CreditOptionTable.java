/*
 * Defines the credit_option table, with id, name and day_count columns. It is created on a new
 * database and rebuilt through dropTableAndExecute when the database is upgraded.
 */
package com.dalveno.generic.schema;

import android.database.sqlite.SQLiteDatabase;

import com.dalveno.generic.database.DatabaseMigration;
import com.dalveno.generic.database.SqlExecutor;

public class CreditOptionTable extends SqlExecutor implements DatabaseMigration {

    /**
     * The version numbers are not read, so every upgrade takes the same drop-and-create path.
     */
    @Override
    public void upgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The table name given to dropTableAndExecute must match the one in the CREATE TABLE text below.
        super.dropTableAndExecute(db, "credit_option", getCreateTableSql());
    }

    @Override
    public void create(SQLiteDatabase db) {
        super.execute(db, getCreateTableSql());
    }

    public String getCreateTableSql() {
        StringBuilder sb = new StringBuilder("");
        sb.append("CREATE TABLE ").append("credit_option").append("(");
        // INTEGER PRIMARY KEY makes id the SQLite rowid alias, so an insert without an id gets one
        // assigned.
        sb.append("id").append(" INTEGER PRIMARY KEY, ");
        sb.append("name").append(" TEXT, ");
        sb.append("day_count").append(" INTEGER");
        sb.append(")");
        return sb.toString();
    }
}
