/*
 * Defines the product_group table that ProductGroupDao reads and writes, with an id and a name. It
 * is created on a new database and rebuilt through dropTableAndExecute on upgrade.
 */
package com.dalveno.generic.schema;

import android.database.sqlite.SQLiteDatabase;

import com.dalveno.generic.database.DatabaseMigration;
import com.dalveno.generic.database.SqlExecutor;

public class ProductGroupTable extends SqlExecutor implements DatabaseMigration {

    /**
     * The version numbers are not read, so every upgrade takes the same path.
     */
    @Override
    public void upgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The name passed to dropTableAndExecute must match the table name in getCreateTableSql.
        super.dropTableAndExecute(db, "product_group", getCreateTableSql());
    }

    @Override
    public void create(SQLiteDatabase db) {
        super.execute(db, getCreateTableSql());
    }

    public String getCreateTableSql() {
        StringBuilder sb = new StringBuilder("");
        sb.append("CREATE TABLE ").append("product_group").append("(");
        // id and name must match the keys used by ProductGroupDao's toContentValues and
        // readProductGroup.
        sb.append("id").append(" INTEGER PRIMARY KEY, ");
        sb.append("name").append(" TEXT");
        sb.append(")");
        return sb.toString();
    }
}
