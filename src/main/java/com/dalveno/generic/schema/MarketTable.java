/*
 * Defines the market table, with code, rank, level and a parent market id. It is created on a new
 * database and rebuilt through dropTableAndExecute on upgrade.
 */
package com.dalveno.generic.schema;

import android.database.sqlite.SQLiteDatabase;

import com.dalveno.generic.database.DatabaseMigration;
import com.dalveno.generic.database.SqlExecutor;

public class MarketTable extends SqlExecutor implements DatabaseMigration {

    /**
     * oldVersion and newVersion are ignored, so every upgrade runs the same drop-and-create.
     */
    @Override
    public void upgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The name passed to dropTableAndExecute must match the table name in getCreateTableSql.
        super.dropTableAndExecute(db, "market", getCreateTableSql());
    }

    @Override
    public void create(SQLiteDatabase db) {
        super.execute(db, getCreateTableSql());
    }

    public String getCreateTableSql() {
        StringBuilder sb = new StringBuilder("");
        sb.append("CREATE TABLE ").append("market").append("(");
        sb.append("id").append(" INTEGER PRIMARY KEY, ");
        sb.append("name").append(" TEXT, ");
        sb.append("code").append(" TEXT, ");
        sb.append("rank").append(" INTEGER, ");
        // The level's name is stored next to its id, so a row can be shown without another lookup.
        sb.append("market_level_id").append(" INTEGER, ");
        sb.append("market_level_name").append(" TEXT, ");
        // parent_market_id holds another market's id, but no foreign key is declared, so SQLite
        // does not check that the parent exists.
        sb.append("parent_market_id").append(" INTEGER");
        sb.append(")");
        return sb.toString();
    }
}
