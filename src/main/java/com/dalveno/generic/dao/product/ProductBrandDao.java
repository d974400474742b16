/*
 * Maps the product_brand table to a list of id and name pairs and back. toContentValues and
 * readBrand are the two halves of that mapping. readBrand reads whatever row the inherited cursor
 * is on, so it is called only inside the findBrands loop.
 */
package com.dalveno.generic.dao.product;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dalveno.generic.database.BaseDao;
import com.dalveno.generic.dto.ProductBrandDTO;

import java.util.ArrayList;
import java.util.List;

public class ProductBrandDao extends BaseDao {
	public ProductBrandDao(Context context) {
		super(context);
	}
	
	private ContentValues toContentValues(ProductBrandDTO brand) {
		if(brand == null) {
			return null;
		}
		ContentValues row = new ContentValues();
		row.put("id", brand.getId());
		row.put("name", brand.getName());
		return row;
	}
	
	/**
	 * With no cursor it returns an empty brand rather than null.
	 */
	private ProductBrandDTO readBrand() {
		ProductBrandDTO productBrand = new ProductBrandDTO();
		if(cursor != null) {
			productBrand.setId(getLong("id"));
			productBrand.setName(getString("name"));
		}
		return productBrand;
	}

	public void clearBrands() {
		super.deleteAllRows("product_brand");
	}

	public List<ProductBrandDTO> findBrands() {
		List<ProductBrandDTO> brandList = new ArrayList<>();
		SQLiteDatabase db = openWritableDatabase();
		cursor = db.query("product_brand", null, null, null, null, null, null);
		try {
			while (cursor.moveToNext()) {
				ProductBrandDTO brand = readBrand();
				brandList.add(brand);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			db.close();
		}
		return brandList;
	}

	/**
	 * Returns the row id of the last insert, or 0 for a null or empty list. Null entries are
	 * skipped, and all inserts commit together, or are rolled back after an exception.
	 */
	public long insertBrands(List<ProductBrandDTO> brandList) {
		long lastInsertId = 0;
		if (brandList == null || brandList.size() == 0) {
			return 0;
		}
		SQLiteDatabase db = openWritableDatabase();
		try {
			db.beginTransaction();
			for (ProductBrandDTO brand : brandList) {
				if (brand == null) {
					continue;
				}
				ContentValues row = toContentValues(brand);
				if(row != null) {
					lastInsertId = db.insert("product_brand", null, row);
				}
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db.inTransaction()) db.endTransaction();
			db.close();
		}
		return lastInsertId;
	}
}
