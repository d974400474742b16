/*
 * Maps products between ProductDTO objects and the single SQLite table product. On write it
 * flattens the nested type, group, line, brand, tag and image data into plain columns; on read it
 * rebuilds nested objects from them. toContentValues feeds insertAll, which writes a whole list in
 * one transaction. readProduct turns the current row of the cursor field inherited from BaseDao
 * into a DTO, and is called by the loops in findById and findBySearchCriteria. Each query opens
 * the database, sets that shared cursor, reads it, and closes both in its finally block, so
 * readProduct only has a row to read while one of those loops runs.
 */
package com.dalveno.generic.dao.product;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dalveno.generic.database.BaseDao;
import com.dalveno.generic.dto.BaseEntityDTO;
import com.dalveno.generic.dto.ProductBrandDTO;
import com.dalveno.generic.dto.ProductDTO;
import com.dalveno.generic.dto.ProductGroupDTO;
import com.dalveno.generic.dto.ProductImageDTO;
import com.dalveno.generic.dto.ProductLineDTO;
import com.dalveno.generic.dto.ProductTagDTO;
import com.dalveno.generic.dto.ProductTypeDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.dto.TagDTO;
import com.dalveno.generic.model.detail.BrandHolder;
import com.dalveno.generic.util.DataUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Product dao class
 *
 */
public class ProductDao extends BaseDao {

    public ProductDao(Context context) {
        super(context);
    }

    /**
     * Convert DTO to ContentValues
     *
     * @param dto the DTO object
     * @return the content values
     */
    private ContentValues toContentValues(ProductDTO dto) {
        // A null DTO gives null, and insertAll skips the row when it gets null back.
        if (dto == null) return null;
        // Each key must match a column in ProductTable's create statement, because db.insert
        // cannot write a row that has an unknown column.
        ContentValues cv = new ContentValues();
        cv.put("id", dto.getId());
        cv.put("name", dto.getName());
        cv.put("code", dto.getCode());
        ProductTypeDTO productTypeDTO = dto.getProductType();
        // When the type is null, both product_type columns are left out of the values. The
        // inserted row then holds NULL there, since the product table declares no defaults.
        if (productTypeDTO != null) {
            cv.put("product_type", productTypeDTO.getId());
            cv.put("product_type_name", productTypeDTO.getProductTypeName());
        }
        cv.put("pack_size", dto.getPackSize());
        cv.put("trade_price", dto.getTradePrice());
        cv.put("vat", dto.getVat());
        cv.put("retailer_price", dto.getRetailerPrice());
        cv.put("rp_vat", dto.getRPVat());
        ProductGroupDTO productGroupDTO = dto.getProductGroup();
        // The group follows the same rule as the type: with no group, neither group column is
        // written.
        if (productGroupDTO != null) {
            cv.put("product_group", productGroupDTO.getId());
            cv.put("product_group_name", productGroupDTO.getName());
        }
        cv.put("max_retail_price", dto.getMaxRetailPrice());
        cv.put("discount_applicable", dto.getDiscountApplicable());
        cv.put("only_promotional", dto.getOnlyPromotional());
        // product tag list
        StringBuilder sb = new StringBuilder();
        // Tag values are joined into one text column with ", " between them, skipping null tags
        // and null values. For example, values "A", null, "B" give "A, B".
        List<TagDTO> tagDTOList = dto.getTagList();
        if (tagDTOList != null) {
            for (TagDTO tagDTO : tagDTOList) {
                if (tagDTO == null || tagDTO.getValue() == null) continue;
                if (sb.length() > 0) sb.append(", ");
                sb.append(tagDTO.getValue());
            }
        }
        // String.valueOf on the builder returns its contents, so a null or empty tag list stores
        // "" rather than NULL.
        cv.put("product_tag_list", String.valueOf(sb));
        // product line
        BaseEntityDTO baseEntityDTO;
        // Only the ids of line and brand are stored, so their other fields are not kept, and
        // readProduct rebuilds them holding just an id.
        baseEntityDTO = dto.getProductLine();
        if (baseEntityDTO != null) {
            cv.put("product_line", baseEntityDTO.getId());
        }
        // product brand
        baseEntityDTO = dto.getProductBrand();
        if (baseEntityDTO != null) {
            cv.put("product_brand", baseEntityDTO.getId());
        }
        cv.put("description", dto.getDescription());
        cv.put("min_discount", dto.getMinDiscount());
        cv.put("max_discount", dto.getMaxDiscount());
        cv.put("default_discount", dto.getDefaultDiscount());
        cv.put("min_discount_distributor", dto.getMinDiscountForDistributor());
        cv.put("max_discount_distributor", dto.getMaxDiscountForDistributor());
        cv.put("default_discount_distributor", dto.getDefaultDiscountForDistributor());
        cv.put("is_available_for_primary_order", dto.getAvailableForPrimaryOrder());
        cv.put("is_available_for_secondary_order", dto.getAvailableForSecondaryOrder());
        // image list
        List<ProductImageDTO> productImageDTOList = dto.getImageList();
        List<String> imageList = new ArrayList<>();
        // Each non-null image entry adds its image text in list order. joinList then turns the
        // list into the single image_list column; a null or empty list still passes an empty list
        // to joinList.
        if (DataUtils.isNotEmptyCollection(productImageDTOList)) {
            for (ProductImageDTO productImageDTO : productImageDTOList) {
                if (productImageDTO == null) continue;
                imageList.add(productImageDTO.getImage());
            }
        }
        cv.put("image_list", joinList(imageList));
        return cv;
    }

    /**
     * Read product from cursor
     *
     * @return the product
     */
    private ProductDTO readProduct() {
        // A fresh DTO is returned even when no cursor is set, so this never returns null.
        ProductDTO dto = new ProductDTO();
        if (cursor == null) return dto;
        // Columns are read by name from the current row of the inherited cursor, so the caller
        // must already have moved the cursor onto a row.
        dto.setId(getLong("id"));
        dto.setName(getString("name"));
        dto.setCode(getString("code"));
        // product type
        ProductTypeDTO productTypeDTO = new ProductTypeDTO();
        productTypeDTO.setId(getLong("product_type"));
        productTypeDTO.setProductTypeName(getString("product_type_name"));
        dto.setProductType(productTypeDTO);
        dto.setPackSize(getString("pack_size"));
        dto.setTradePrice(getDouble("trade_price"));
        dto.setVat(getDouble("vat"));
        dto.setRetailerPrice(getDouble("retailer_price"));
        dto.setRPVat(getDouble("rp_vat"));
        // product group
        ProductGroupDTO productGroupDTO = new ProductGroupDTO();
        productGroupDTO.setId(getLong("product_group"));
        productGroupDTO.setName(getString("product_group_name"));
        dto.setProductGroup(productGroupDTO);
        dto.setMaxRetailPrice(getDouble("max_retail_price"));
        dto.setDiscountApplicable(getBoolean("discount_applicable"));
        dto.setOnlyPromotional(getBoolean("only_promotional"));
        // product tag list
        String productTagListString = getString("product_tag_list");
        List<ProductTagDTO> productTagDTOList = new ArrayList<>();
        String[] productTagListStringArray = productTagListString.split(",");
        for (int i = 0; i < productTagListStringArray.length; i++) {
            if (productTagListStringArray[i] != null && productTagListStringArray[i].length() > 0) {
                ProductTagDTO productTagDTO = new ProductTagDTO();
                TagDTO tagDTO = new TagDTO();
                tagDTO.setName(productTagListStringArray[i]);
                productTagDTO.setTag(tagDTO);
                productTagDTOList.add(productTagDTO);
            }
        }
        dto.setProductTagList(productTagDTOList);
        // product line
        ProductLineDTO productLineDTO = new ProductLineDTO();
        productLineDTO.setId(getLong("product_line"));
        dto.setProductLine(productLineDTO);
        // product brand
        ProductBrandDTO productBrandDTO = new ProductBrandDTO();
        productBrandDTO.setId(getLong("product_brand"));
        dto.setProductBrand(productBrandDTO);
        dto.setDescription(getString("description"));
        dto.setMinDiscount(getDouble("min_discount"));
        dto.setMaxDiscount(getDouble("max_discount"));
        dto.setDefaultDiscount(getDouble("default_discount"));
        dto.setMinDiscountForDistributor(getDouble("min_discount_distributor"));
        dto.setMaxDiscountForDistributor(getDouble("max_discount_distributor"));
        dto.setDefaultDiscountForDistributor(getDouble("default_discount_distributor"));
        dto.setAvailableForPrimaryOrder(getBoolean("is_available_for_primary_order"));
        dto.setAvailableForSecondaryOrder(getBoolean("is_available_for_secondary_order"));
        // product image list
        List<ProductImageDTO> productImageDTOList = new ArrayList<>();
        // image_list is read back through getStringArray. Blank entries are dropped, and the rest
        // pass through DataUtils.normalizeText before becoming ProductImageDTO objects, in stored
        // order.
        String imageListArray[] = getStringArray("image_list");
        for (String singleValue : imageListArray) {
            if (DataUtils.isNotBlankText(singleValue)) {
                ProductImageDTO productImageDTO = new ProductImageDTO();
                productImageDTO.setImage(DataUtils.normalizeText(singleValue));
                productImageDTOList.add(productImageDTO);
            }
        }
        dto.setImageList(productImageDTOList);
        return dto;
    }


    /**
     * Deletes all rows
     */
    public void clearTable() {
        // The table name must match the one in ProductTable's create statement.
        super.deleteAllRows("product");
    }

    /**
     * Find product by id
     */
    public ProductDTO findById(Long id) {
        // A null id returns null without opening the database.
        if (id == null) return null;
        ProductDTO dto = null;
        SQLiteDatabase db = super.openWritableDatabase();
        // The id is passed as a bound selection argument. As id is the INTEGER PRIMARY KEY, at
        // most one row matches, and dto stays null when none does.
        cursor = db.query("product", null, "id=?", new String[]{id + ""}, null, null, null);
        try {
            while (cursor.moveToNext()) {
                dto = readProduct();
            }
        } catch (Exception e) {
            // Read errors are only printed, and whatever was read so far, possibly null, is
            // returned.
            e.printStackTrace();
        } finally {
            // Closing in finally releases the shared cursor and the database even when reading
            // throws.
            if (cursor != null) cursor.close();
            db.close();
        }
        return dto;
    }

    /**
     * Find all products by search criteria
     */
    public List<ProductDTO> findBySearchCriteria(SearchCriteriaDTO criteriaDTO, BrandHolder brandHolder) {
        // The list starts empty and is returned as is when nothing matches.
        List<ProductDTO> voList = new ArrayList<>();
        SQLiteDatabase db = super.openWritableDatabase();
        try {
            // Each filter adds one condition through appendColumnCondition and one argument to
            // values in the same order, so the arguments line up with the conditions. For example,
            // a set primary-order flag plus brand 7 gives two conditions, with the boolean text
            // first and then longToText(7).
            String whereClause = "";
            List<String> values = new ArrayList<>();
            if (criteriaDTO != null) {
                // A null flag leaves that column unfiltered; only a non-null Boolean, true or
                // false, adds a condition.
                if (criteriaDTO.getAvailableForPrimaryOrder() != null) {
                    whereClause = appendColumnCondition(whereClause, "is_available_for_primary_order");
                    values.add(booleanToText(criteriaDTO.getAvailableForPrimaryOrder()));
                }
                if (criteriaDTO.getAvailableForSecondaryOrder() != null) {
                    whereClause = appendColumnCondition(whereClause, "is_available_for_secondary_order");
                    values.add(booleanToText(criteriaDTO.getAvailableForSecondaryOrder()));
                }
            }
            // filter by brand
            if (brandHolder != null) {
                // The brand filter applies only when both a brand and its id are present.
                BaseEntityDTO brand = brandHolder.getBrand();
                if (brand != null  && brand.getId() != null) {
                    whereClause = appendColumnCondition(whereClause, "product_brand");
                    values.add(longToText(brand.getId()));
                }
            }
            // With no filter the clause stays empty, and the query returns every product row.
            cursor = db.query("product", null, whereClause, values.toArray(new String[0]), null, null, null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            // Rows are added in cursor order; the query sets no ORDER BY, so SQLite decides the
            // order.
            while (cursor.moveToNext()) {
                voList.add(readProduct());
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
     * Insert all products
     */
    public long insertAll(List<ProductDTO> productDTOList) {
        // Null or empty input returns 0 without opening the database.
        if (productDTOList == null || productDTOList.size() == 0) return 0;
        // Holds the row id from the last db.insert call. insert returns -1 for a row it could not
        // write, so a failed final row makes the result -1.
        long lastInsertId = 0;
        SQLiteDatabase db = super.openWritableDatabase();
        try {
            // All inserts run in one transaction. setTransactionSuccessful is reached only if the
            // loop finishes; otherwise endTransaction rolls back every row of this call.
            db.beginTransaction();
            for (ProductDTO productDTO : productDTOList) {
                if (productDTO == null) continue;
                ContentValues cv = toContentValues(productDTO);
                // db.insert returns -1 rather than throwing on a conflict such as a duplicate id,
                // so that row is skipped without rolling back the others.
                if (cv != null) lastInsertId = db.insert("product", null, cv);
            }
            db.setTransactionSuccessful();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // inTransaction guards endTransaction for the case where beginTransaction itself
            // threw.
            if (db.inTransaction()) db.endTransaction();
            db.close();
        }
        return lastInsertId;
    }
}
