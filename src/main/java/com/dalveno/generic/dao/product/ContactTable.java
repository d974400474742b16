package com.dalveno.generic.dao.product;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dalveno.generic.database.BaseDao;
import com.dalveno.generic.dto.CustomerDTO;
import com.dalveno.generic.dto.DistributorDTO;

import java.util.List;

/**
 * Writes the customer_distributor links. The id column is left to SQLite, since one distributor
 * can be linked to several customers.
 */
public class ContactTable extends BaseDao {

    public ContactTable(Context context) {
        super(context);
    }

    public void clear() {
        super.deleteAllRows("customer_distributor");
    }

    /**
     * Runs inside CustomerDao.insertAll's open transaction on the shared database, so it neither
     * starts a transaction nor closes the database.
     */
    public void insertCustomerDistributors(CustomerDTO customer, List<DistributorDTO> distributors) {
        if (customer == null || distributors == null) return;
        SQLiteDatabase db = openWritableDatabase();
        for (DistributorDTO d : distributors) {
            if (d == null) continue;
            ContentValues values = new ContentValues();
            values.put("customer_id", customer.getId());
            values.put("distributor_id", d.getId());
            values.put("name", d.getName());
            values.put("code", d.getCode());
            values.put("owner_name", d.getOwnerName());
            values.put("address", d.getAddress());
            values.put("phone", d.getPhone());
            values.put("mobile", d.getMobile());
            values.put("email", d.getEmail());
            values.put("active", d.getActive());
            values.put("deleted", d.getDeleted());
            values.put("latitude", d.getLatitude());
            values.put("longitude", d.getLongitude());
            if (d.getOrganization() != null)
                values.put("organization_id", d.getOrganization().getId());
            if (d.getDistributorType() != null)
                values.put("distributor_type_id", d.getDistributorType().getId());
            values.put("check_credit", d.getCheckCredit());
            values.put("balance", d.getBalance());
            values.put("credit_limit", d.getCreditLimit());
            db.insert("customer_distributor", null, values);
        }
    }
}
