/*
 * Defines the product table that ProductDao reads and writes. create builds it on a new database,
 * and upgrade passes the same statement to dropTableAndExecute. Each column name here must match a
 * key used by ProductDao's toContentValues and readProduct.
 */
package com.dalveno.generic.schema;

import android.database.sqlite.SQLiteDatabase;

import com.dalveno.generic.database.DatabaseMigration;
import com.dalveno.generic.database.SqlExecutor;

public class ProductTable extends SqlExecutor implements DatabaseMigration {

    /**
     * oldVersion and newVersion are ignored, so every upgrade runs the same drop-and-create.
     */
    @Override
    public void upgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The name passed to dropTableAndExecute must match the table name in getCreateTableSql.
        super.dropTableAndExecute(db, "product", getCreateTableSql());
    }

    @Override
    public void create(SQLiteDatabase db) {
        super.execute(db, getCreateTableSql());
    }

    public String getCreateTableSql() {
        StringBuilder sb = new StringBuilder("");
        sb.append("CREATE TABLE ").append("product").append("(");
        // INTEGER PRIMARY KEY makes id the rowid alias, which findById queries by.
        sb.append("id").append(" INTEGER PRIMARY KEY, ");
        sb.append("name").append(" TEXT, ");
        sb.append("code").append(" TEXT, ");
        // Product type and product group keep both an id and a copy of the name, so readProduct
        // can rebuild those objects without joining other tables.
        sb.append("product_type").append(" INTEGER, ");
        sb.append("product_type_name").append(" TEXT, ");
        sb.append("pack_size").append(" TEXT, ");
        sb.append("trade_price").append(" DOUBLE, ");
        sb.append("vat").append(" DOUBLE, ");
        sb.append("retailer_price").append(" DOUBLE, ");
        sb.append("rp_vat").append(" DOUBLE, ");
        sb.append("product_group").append(" INTEGER, ");
        sb.append("product_group_name").append(" TEXT, ");
        sb.append("max_retail_price").append(" DOUBLE, ");
        sb.append("discount_applicable").append(" INTEGER, ");
        sb.append("only_promotional").append(" INTEGER, ");
        // product_tag_list and image_list each hold a list flattened by ProductDao into one TEXT
        // value.
        sb.append("product_tag_list").append(" TEXT, ");
        sb.append("product_line").append(" INTEGER, ");
        sb.append("product_brand").append(" INTEGER, ");
        sb.append("description").append(" INTEGER, ");
        sb.append("min_discount").append(" DOUBLE, ");
        sb.append("max_discount").append(" DOUBLE, ");
        sb.append("default_discount").append(" DOUBLE, ");
        sb.append("min_discount_distributor").append(" DOUBLE, ");
        sb.append("max_discount_distributor").append(" DOUBLE, ");
        sb.append("default_discount_distributor").append(" DOUBLE, ");
        // Both availability columns are INTEGER; ProductDao reads them with getBoolean and filters
        // on them in findBySearchCriteria.
        sb.append("is_available_for_primary_order").append(" INTEGER, ");
        sb.append("is_available_for_secondary_order").append(" INTEGER, ");
        sb.append("image_list").append(" TEXT");
        sb.append(")");
        return sb.toString();
    }
}
