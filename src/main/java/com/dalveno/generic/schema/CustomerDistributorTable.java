/*
 * Defines the customer_distributor table, which holds customer_id and distributor_id columns
 * alongside contact, location, credit and balance columns. create builds it on a new database, and
 * upgrade hands the same statement to dropTableAndExecute.
 */
package com.dalveno.generic.schema;

import android.database.sqlite.SQLiteDatabase;

import com.dalveno.generic.database.DatabaseMigration;
import com.dalveno.generic.database.SqlExecutor;

public class CustomerDistributorTable extends SqlExecutor implements DatabaseMigration {

    /**
     * Both version numbers are ignored, so every upgrade runs the same drop-and-create.
     */
    @Override
    public void upgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The name passed to dropTableAndExecute must match the table name in getCreateTableSql.
        super.dropTableAndExecute(db, "customer_distributor", getCreateTableSql());
    }

    @Override
    public void create(SQLiteDatabase db) {
        super.execute(db, getCreateTableSql());
    }

    public String getCreateTableSql() {
        StringBuilder sb = new StringBuilder("");
        sb.append("CREATE TABLE ").append("customer_distributor").append("(");
        // id is INTEGER PRIMARY KEY, the rowid alias, so SQLite assigns it when an insert leaves
        // it out.
        sb.append("id").append(" INTEGER PRIMARY KEY, ");
        sb.append("customer_id").append(" INTEGER, ");
        sb.append("distributor_id").append(" INTEGER, ");
        sb.append("name").append(" TEXT, ");
        sb.append("code").append(" TEXT, ");
        sb.append("owner_name").append(" TEXT, ");
        sb.append("address").append(" TEXT, ");
        sb.append("phone").append(" TEXT, ");
        sb.append("mobile").append(" TEXT, ");
        sb.append("email").append(" TEXT, ");
        sb.append("active").append(" INTEGER, ");
        sb.append("deleted").append(" INTEGER, ");
        // DOUBLE is not a native SQLite type, but its name gives the column REAL affinity, as it
        // does for balance and credit_limit.
        sb.append("latitude").append(" DOUBLE, ");
        sb.append("longitude").append(" DOUBLE, ");
        sb.append("organization_id").append(" INTEGER, ");
        sb.append("distributor_type_id").append(" INTEGER, ");
        sb.append("check_credit").append(" INTEGER, ");
        sb.append("balance").append(" DOUBLE, ");
        // The last column has no trailing separator, so a column added after it must first add ",
        // " here.
        sb.append("credit_limit").append(" DOUBLE");
        sb.append(")");
        return sb.toString();
    }
}
