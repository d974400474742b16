/*
 * Defines the distributor table, covering contact, status, location, credit, balance, due and
 * monthly invoiced and payment columns, plus market data as text. create builds it on a new
 * database, and upgrade passes the same statement to dropTableAndExecute.
 */
package com.dalveno.generic.schema;

import android.database.sqlite.SQLiteDatabase;

import com.dalveno.generic.database.DatabaseMigration;
import com.dalveno.generic.database.SqlExecutor;

public class DistributorTable extends SqlExecutor implements DatabaseMigration {

    /**
     * oldVersion and newVersion are not read, so every upgrade runs the same drop-and-create.
     */
    @Override
    public void upgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The name passed to dropTableAndExecute must match the table name in getCreateTableSql.
        super.dropTableAndExecute(db, "distributor", getCreateTableSql());
    }

    @Override
    public void create(SQLiteDatabase db) {
        super.execute(db, getCreateTableSql());
    }

    public String getCreateTableSql() {
        StringBuilder sb = new StringBuilder("");
        sb.append("CREATE TABLE ").append("distributor").append("(");
        // INTEGER PRIMARY KEY makes id the rowid alias, so SQLite assigns it when an insert leaves
        // it out.
        sb.append("id").append(" INTEGER PRIMARY KEY, ");
        sb.append("name").append(" TEXT, ");
        sb.append("code").append(" TEXT, ");
        sb.append("image").append(" TEXT, ");
        sb.append("owner_name").append(" TEXT, ");
        sb.append("address").append(" TEXT, ");
        sb.append("phone").append(" TEXT, ");
        sb.append("mobile").append(" TEXT, ");
        sb.append("email").append(" TEXT, ");
        sb.append("active").append(" INTEGER, ");
        sb.append("deleted").append(" INTEGER, ");
        // DOUBLE gets REAL affinity in SQLite; the same holds for balance, credit_limit, due and
        // the four monthly amount columns.
        sb.append("latitude").append(" DOUBLE, ");
        sb.append("longitude").append(" DOUBLE, ");
        sb.append("organization_id").append(" INTEGER, ");
        sb.append("distributor_type_id").append(" INTEGER, ");
        sb.append("check_credit").append(" INTEGER, ");
        sb.append("balance").append(" DOUBLE, ");
        sb.append("credit_limit").append(" DOUBLE, ");
        sb.append("due").append(" DOUBLE, ");
        sb.append("current_month_invoiced_amount").append(" DOUBLE, ");
        sb.append("current_month_payment_amount").append(" DOUBLE, ");
        sb.append("previous_month_invoiced_amount").append(" DOUBLE, ");
        sb.append("previous_month_payment_amount").append(" DOUBLE, ");
        // all_market_id_list and market_json are plain TEXT, and the table does not check their
        // contents.
        sb.append("all_market_id_list").append(" TEXT, ");
        // The last column has no trailing separator, so a column added after it must add ", "
        // here.
        sb.append("market_json").append(" TEXT");
        sb.append(")");
        return sb.toString();
    }
}
