/*
 * Stores credit options (id, name, day count) in the credit_option table and reads them back as
 * CreditOptionDTO objects. Reads use the cursor inherited from BaseDao: getAll opens the database
 * and runs the query into that cursor, then readRow converts the row it currently points at, so
 * readRow only works while a query is open. insertAll writes a whole list inside one transaction,
 * and clear empties the table.
 */
package com.dalveno.generic.dao.product;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dalveno.generic.database.BaseDao;
import com.dalveno.generic.dto.CreditOptionDTO;

import java.util.ArrayList;
import java.util.List;

public class CreditOptionDao extends BaseDao {

    public CreditOptionDao(Context context) {
        super(context);
    }

    /**
     * The keys must match the column names readRow reads back, so renaming a column means changing
     * both places.
     */
    private ContentValues toValues(CreditOptionDTO creditDTO) {
        if (creditDTO == null) return null;
        ContentValues values = new ContentValues();
        values.put("id", creditDTO.getId());
        values.put("name", creditDTO.getName());
        values.put("day_count", creditDTO.getDayCount());
        return values;
    }

    private CreditOptionDTO readRow() {
        CreditOptionDTO creditDTO = new CreditOptionDTO();
        if (cursor != null) {
            creditDTO.setId(getLong("id"));
            creditDTO.setName(getString("name"));
            creditDTO.setDayCount(getInt("day_count"));
        }
        return creditDTO;
    }

    public void clear() {
        super.deleteAllRows("credit_option");
    }

    public List<CreditOptionDTO> getAll() {
        List<CreditOptionDTO> list = new ArrayList<>();
        SQLiteDatabase db = openWritableDatabase();
        // Passing null for every selection argument returns all rows with all columns.
        cursor = db.query("credit_option", null, null, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                list.add(readRow());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }
        return list;
    }

    public long insertAll(List<CreditOptionDTO> creditDTOs) {
        // Holds the row id of the latest insert, so the return value reflects only the last
        // element written; a null or empty list returns 0 without opening the database.
        long id = 0;
        if (creditDTOs == null || creditDTOs.size() == 0) {
            return id;
        }
        SQLiteDatabase db = openWritableDatabase();
        try {
            db.beginTransaction();
            for (CreditOptionDTO creditDTO : creditDTOs) {
                if(creditDTO == null) continue;
                ContentValues values = toValues(creditDTO);
                if (values != null) {
                    id = db.insert("credit_option", null, values);
                }
            }
            // Marking success here is what makes endTransaction commit; an exception skips this
            // step and the batch is rolled back.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db.inTransaction()) db.endTransaction();
            db.close();
        }
        return id;
    }

}
