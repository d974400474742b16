/*
 * Owns the app's single SQLite database and hands schema work to one DatabaseMigration per table.
 * When the database is first created, each migration's create runs in array order. Raising
 * DATABASE_VERSION makes SQLiteOpenHelper call onUpgrade, which passes the old and new versions to
 * every migration so each one decides its own changes.
 */
package com.dalveno.generic.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dalveno.generic.schema.CreditOptionTable;
import com.dalveno.generic.schema.CustomerDistributorTable;
import com.dalveno.generic.schema.CustomerTable;
import com.dalveno.generic.schema.DailyShiftTable;
import com.dalveno.generic.schema.DistributorTable;
import com.dalveno.generic.schema.LocationTable;
import com.dalveno.generic.schema.MarketTable;
import com.dalveno.generic.schema.OrdersTable;
import com.dalveno.generic.schema.ProductBrandTable;
import com.dalveno.generic.schema.ProductGroupTable;
import com.dalveno.generic.schema.ProductTable;

public class DatabaseOpenHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "dalveno_db";
    private static final int DATABASE_VERSION = 31;
    private static DatabaseOpenHelper instance;
    /**
     * Array order sets the order in which tables are created and upgraded; a table needs an entry
     * here for its create or upgrade to run.
     */
    private DatabaseMigration[] migrations = new DatabaseMigration[]{
            new DistributorTable(),
            new CustomerTable(),
            new CustomerDistributorTable(),
            new ProductTable(),
            new ProductBrandTable(),
            new ProductGroupTable(),
            new OrdersTable(),
            new LocationTable(),
            new MarketTable(),
            new DailyShiftTable(),
            new CreditOptionTable(),
    };

    private DatabaseOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Built lazily on the first call; later calls return the same helper and ignore their context
     * argument.
     */
    public static DatabaseOpenHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseOpenHelper(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (DatabaseMigration m : migrations) {
            m.create(db);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (DatabaseMigration m : migrations) {
            m.upgrade(db, oldVersion, newVersion);
        }
    }
}
