/*
 * Stores and lists product groups in the product_group table, one id and name per row. insertAll
 * converts each DTO with toContentValues and writes the list in one transaction. findAll opens the
 * database, walks the BaseDao cursor field through readProductGroup, and closes the cursor and the
 * database in finally. readProductGroup relies on findAll having moved that cursor onto a row.
 */
package com.dalveno.generic.dao.product;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dalveno.generic.database.BaseDao;
import com.dalveno.generic.dto.ProductGroupDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * Product group dao class
 *
 */
public class ProductGroupDao extends BaseDao {

    public ProductGroupDao(Context context) {
        super(context);
    }

    /**
     * Convert DTO to ContentValues
     *
     * @param dto the DTO object
     * @return the content values
     */
    private ContentValues toContentValues(ProductGroupDTO dto) {
        // A null DTO gives null, which insertAll skips.
        if (dto == null) return null;
        ContentValues cv = new ContentValues();
        cv.put("id", dto.getId());
        cv.put("name", dto.getName());
        return cv;
    }

    /**
     * Read product group from cursor
     *
     * @return the product group
     */
    private ProductGroupDTO readProductGroup() {
        ProductGroupDTO dto = new ProductGroupDTO();
        // Without a cursor, an empty group is returned instead of null.
        if (cursor == null) return dto;
        dto.setId(getLong("id"));
        dto.setName(getString("name"));
        return dto;
    }


    /**
     * Deletes all rows
     */
    public void clearTable() {
        super.deleteAllRows("product_group");
    }

    /**
     * Find all product groups
     */
    public List<ProductGroupDTO> findAll() {
        List<ProductGroupDTO> voList = new ArrayList<>();
        SQLiteDatabase db = super.openWritableDatabase();
        // Groups come back sorted by name in ascending order, and an empty table gives an empty
        // list.
        cursor = db.query("product_group", null, null, null, null, null, "name ASC");
        try {
            while (cursor.moveToNext()) {
                voList.add(readProductGroup());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
            db.close();
        }
        return voList;
    }

    /**
     * Insert all product groups
     */
    public long insertAll(List<ProductGroupDTO> productGroupDTOList) {
        if (productGroupDTOList == null || productGroupDTOList.size() == 0) return 0;
        long lastInsertId = 0;
        SQLiteDatabase db = super.openWritableDatabase();
        try {
            // One transaction covers the whole list, so an exception before
            // setTransactionSuccessful rolls back every insert. A failed db.insert, such as a
            // duplicate id, returns -1 for that row and the loop goes on.
            db.beginTransaction();
            for (ProductGroupDTO productGroupDTO : productGroupDTOList) {
                if (productGroupDTO == null) continue;
                ContentValues cv = toContentValues(productGroupDTO);
                if (cv != null) lastInsertId = db.insert("product_group", null, cv);
            }
            db.setTransactionSuccessful();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (db.inTransaction()) db.endTransaction();
            db.close();
        }
        // Returns the row id of the last insert, -1 if that final insert failed, or 0 for empty
        // input.
        return lastInsertId;
    }
}
