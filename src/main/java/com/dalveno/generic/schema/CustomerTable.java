/*
 * Defines the customer table, covering contact, location, balance, credit and market columns plus
 * monthly invoiced and payment totals. create builds it on a new database, and upgrade passes the
 * same statement to dropTableAndExecute.
 */
package com.dalveno.generic.schema;

import android.database.sqlite.SQLiteDatabase;

import com.dalveno.generic.database.DatabaseMigration;
import com.dalveno.generic.database.SqlExecutor;

public class CustomerTable extends SqlExecutor implements DatabaseMigration {

    /**
     * oldVersion and newVersion are not read, so every upgrade follows the same path.
     */
    @Override
    public void upgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The name passed to dropTableAndExecute must match the table name in getCreateTableSql.
        super.dropTableAndExecute(db, "customer", getCreateTableSql());
    }

    @Override
    public void create(SQLiteDatabase db) {
        super.execute(db, getCreateTableSql());
    }

    public String getCreateTableSql() {
        StringBuilder sb = new StringBuilder("");
        sb.append("CREATE TABLE ").append("customer").append("(");
        // INTEGER PRIMARY KEY makes id the rowid alias.
        sb.append("id").append(" INTEGER PRIMARY KEY, ");
        sb.append("name").append(" TEXT, ");
        sb.append("code").append(" TEXT, ");
        sb.append("image").append(" TEXT, ");
        sb.append("mobile").append(" TEXT, ");
        sb.append("owner_name").append(" TEXT, ");
        sb.append("owner_phone").append(" TEXT, ");
        sb.append("customer_phone").append(" TEXT, ");
        // DOUBLE columns get REAL affinity in SQLite.
        sb.append("latitude").append(" DOUBLE, ");
        sb.append("longitude").append(" DOUBLE, ");
        sb.append("balance").append(" DOUBLE, ");
        sb.append("address").append(" TEXT, ");
        sb.append("due").append(" DOUBLE, ");
        sb.append("credit_limit").append(" DOUBLE, ");
        sb.append("customer_type").append(" INTEGER, ");
        sb.append("organization_id").append(" INTEGER, ");
        // market_json and the market list columns are plain TEXT, so any structure inside them is
        // kept only by the code that writes them.
        sb.append("market_json").append(" TEXT, ");
        sb.append("market_id_list").append(" TEXT, ");
        sb.append("market_name_list").append(" TEXT, ");
        sb.append("market_level_name_list").append(" TEXT, ");
        sb.append("all_market_id_list").append(" TEXT, ");
        sb.append("current_month_invoiced_amount").append(" DOUBLE, ");
        // The last column has no trailing separator, so a new column after it must add ", " here.
        sb.append("current_month_payment_amount").append(" DOUBLE");
        sb.append(")");
        return sb.toString();
    }
}
