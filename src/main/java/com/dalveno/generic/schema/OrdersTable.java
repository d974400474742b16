/*
 * Defines the orders table, which holds one order per row with its distributor, customer, market,
 * product lists, discounts, totals, creator, location, payment and comment. create builds it on a
 * new database, and upgrade passes the same statement to dropTableAndExecute.
 */
package com.dalveno.generic.schema;

import android.database.sqlite.SQLiteDatabase;

import com.dalveno.generic.database.DatabaseMigration;
import com.dalveno.generic.database.SqlExecutor;

public class OrdersTable extends SqlExecutor implements DatabaseMigration {

    /**
     * The version numbers are not read, so every upgrade takes the same path.
     */
    @Override
    public void upgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The name passed to dropTableAndExecute must match the table name in getCreateTableSql.
        super.dropTableAndExecute(db, "orders", getCreateTableSql());
    }

    @Override
    public void create(SQLiteDatabase db) {
        super.execute(db, getCreateTableSql());
    }

    public String getCreateTableSql() {
        StringBuilder sb = new StringBuilder("");
        sb.append("CREATE TABLE ").append("orders").append("(");
        // INTEGER PRIMARY KEY makes id the rowid alias.
        sb.append("id").append(" INTEGER PRIMARY KEY, ");
        sb.append("distributor_id").append(" INTEGER, ");
        sb.append("customer_id").append(" INTEGER, ");
        sb.append("market_id").append(" INTEGER, ");
        sb.append("is_primary").append(" INTEGER, ");
        // The product id, quantity and discount lists are each one TEXT column with no per-line
        // rows. Any matching between the three lists is kept by the code that writes them.
        sb.append("product_id_list").append(" TEXT, ");
        sb.append("product_quantity_list").append(" TEXT, ");
        sb.append("product_discount_list").append(" TEXT, ");
        sb.append("campaign_list").append(" TEXT, ");
        sb.append("additional_discount").append(" DOUBLE, ");
        sb.append("adjustment").append(" DOUBLE, ");
        sb.append("total_amount").append(" DOUBLE, ");
        sb.append("created_by").append(" TEXT, ");
        // created_at is TEXT, so the table enforces no date format.
        sb.append("created_at").append(" TEXT, ");
        sb.append("latitude").append(" DOUBLE, ");
        sb.append("longitude").append(" DOUBLE, ");
        sb.append("payment_type").append(" TEXT, ");
        // credit_option is a plain INTEGER with no foreign key, so SQLite does not check it
        // against the credit_option table.
        sb.append("credit_option").append(" INTEGER, ");
        sb.append("comment").append(" TEXT");
        sb.append(")");
        return sb.toString();
    }
}
