/*
 * Persists customers in the customer table and rebuilds CustomerDTO objects from it, storing each
 * customer's markets both as ", "-joined id and name columns and as a JSON copy. toValues builds
 * the row for insertAll and update. readRow turns the row under the inherited cursor back into a
 * DTO, and every query method sets that cursor before looping over it. getByMarket filters on the
 * all_market_id_list column, which also holds parent market ids. insertAll also hands each
 * customer's distributor list to ContactTable.
 */
package com.dalveno.generic.dao.product;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.dalveno.generic.database.BaseDao;
import com.dalveno.generic.dto.BaseEntityDTO;
import com.dalveno.generic.dto.CustomerDTO;
import com.dalveno.generic.dto.CustomerTypeDTO;
import com.dalveno.generic.dto.MarketDTO;
import com.dalveno.generic.dto.OrganizationDTO;
import com.dalveno.generic.model.detail.MarketHolder;
import com.dalveno.generic.security.MarketCopier;
import com.dalveno.generic.util.DataUtils;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CustomerDao extends BaseDao {
    /**
     * The same mapper serialises markets in toValues and parses them in readRow.
     */
    ObjectMapper objectMapper = new ObjectMapper();
    private ContactTable contactTable;

    public CustomerDao(Context context) {
        super(context);
        contactTable = new ContactTable(context);
    }

    /**
     * A null DTO gives null. Customer type and organization are stored by id only and are left out
     * when absent. Market columns are written only for a non-empty market list, so an update
     * without markets leaves those columns as they were.
     */
    private ContentValues toValues(CustomerDTO customerDTO) {
        if (customerDTO == null) return null;
        ContentValues values = new ContentValues();
        values.put("id", customerDTO.getId());
        values.put("name", customerDTO.getCustomerName());
        values.put("code", customerDTO.getCustomerCode());
        values.put("image", customerDTO.getImage());
        values.put("mobile", customerDTO.getMobile());
        values.put("owner_name", customerDTO.getOwnerName());
        values.put("owner_phone", customerDTO.getOwnerPhone());
        values.put("customer_phone", customerDTO.getCustomerPhone());
        values.put("latitude", customerDTO.getLatitude());
        values.put("longitude", customerDTO.getLongitude());
        values.put("balance", customerDTO.getBalance());
        values.put("address", customerDTO.getAddress());
        values.put("due", customerDTO.getDue());
        values.put("credit_limit", customerDTO.getCreditLimit());
        CustomerTypeDTO customerType = customerDTO.getCustomerType();
        if (customerType != null)
            values.put("customer_type", customerType.getId());
        OrganizationDTO organization = customerDTO.getOrganization();
        if (organization != null)
            values.put("organization_id", organization.getId());
        List<MarketDTO> marketList = customerDTO.getMarketList();
        if (DataUtils.isNotEmptyCollection(marketList)) {
            List<Long> marketIdList = new ArrayList<>();
            List<String> marketNameList = new ArrayList<>();
            List<String> marketLevelNameList = new ArrayList<>();
            // Collects each market's own id followed by its parents' ids. The same id can appear
            // more than once when markets share a parent, and getByMarket uses this column to
            // match a customer through any ancestor market.
            List<Long> allMarketIdList = new ArrayList<>();
            for (MarketDTO m : marketList) {
                if (m != null) {
                    marketIdList.add(m.getId());
                    marketNameList.add(m.getMarketName());
                    allMarketIdList.add(m.getId());
                    // Markets without a level add no name here, so this list can be shorter than
                    // marketIdList and its positions need not line up with it.
                    if (m.getMarketLevel() != null)
                        marketLevelNameList.add(m.getMarketLevel().getMarketLevelName());
                    List<MarketDTO> parentMarketList = m.getParentMarketList();
                    if (DataUtils.isNotEmptyCollection(parentMarketList)) {
                        for (MarketDTO pm : parentMarketList) {
                            if(pm!=null)
                                allMarketIdList.add(pm.getId());
                        }
                    }
                }
            }
            try {
                // A serialisation failure drops only market_json; the joined list columns below
                // are still written.
                String marketJson = this.objectMapper.writeValueAsString(MarketCopier.copyMarkets(marketList));
                values.put("market_json", marketJson);
                String json = this.objectMapper.writeValueAsString(MarketCopier.copyMarkets(marketList));
                Log.d("Customer market", json);
            } catch (JsonProcessingException e) {
                e.printStackTrace();
            }

            if (DataUtils.isNotEmptyCollection(marketIdList)) {
                // joinList separates ids with ", ", so [3, 17] becomes "3, 17", the form that
                // getByMarket's LIKE pattern expects.
                values.put("market_id_list", joinList(marketIdList));
            }
            if (DataUtils.isNotEmptyCollection(marketNameList)) {
                values.put("market_name_list", joinList(marketNameList));
            }
            if (DataUtils.isNotEmptyCollection(marketLevelNameList)) {
                values.put("market_level_name_list", joinList(marketLevelNameList));
            }
            if (DataUtils.isNotEmptyCollection(allMarketIdList)) {
                values.put("all_market_id_list", joinList(allMarketIdList));
            }
        }
        values.put("current_month_invoiced_amount", customerDTO.getCurrentMonthInvoicedAmount());
        values.put("current_month_payment_amount", customerDTO.getCurrentMonthPaymentAmount());
        return values;
    }

    /**
     * Reads the row the shared cursor points at, so callers must first position it with
     * moveToNext. Customer type and organization come back as DTOs holding only an id, and they
     * are created even when the column is NULL.
     */
    private CustomerDTO readRow() {
        CustomerDTO customerDTO = new CustomerDTO();
        if (cursor != null) {
            customerDTO.setId(getLong("id"));
            customerDTO.setCustomerName(getString("name"));
            customerDTO.setCustomerCode(getString("code"));
            customerDTO.setImage(getString("image"));
            customerDTO.setMobile(getString("mobile"));
            customerDTO.setOwnerName(getString("owner_name"));
            customerDTO.setOwnerPhone(getString("owner_phone"));
            customerDTO.setCustomerPhone(getString("customer_phone"));
            customerDTO.setLatitude(getDouble("latitude"));
            customerDTO.setLongitude(getDouble("longitude"));
            customerDTO.setBalance(getDouble("balance"));
            customerDTO.setAddress(getString("address"));
            customerDTO.setDue(getDouble("due"));
            customerDTO.setCreditLimit(getDouble("credit_limit"));
            CustomerTypeDTO customerType = new CustomerTypeDTO();
            customerType.setId(getLong("customer_type"));
            customerDTO.setCustomerType(customerType);
            OrganizationDTO organization = new OrganizationDTO();
            organization.setId(getLong("organization_id"));
            customerDTO.setOrganization(organization);
            try {
                // If market_json is NULL or fails to parse, the market list stays unset.
                MarketDTO[] markets = this.objectMapper.readValue(getString("market_json"), MarketDTO[].class);
                customerDTO.setMarketList(new ArrayList<>(Arrays.asList(markets)));
            } catch (Exception e) {
                e.printStackTrace();
            }
            customerDTO.setCurrentMonthInvoicedAmount(getDouble("current_month_invoiced_amount"));
            customerDTO.setCurrentMonthPaymentAmount(getDouble("current_month_payment_amount"));
        }
        return customerDTO;
    }

    public void clear() {
        super.deleteAllRows("customer");
    }

    public CustomerDTO getById(Long id) {
        if (id == null) return null;
        CustomerDTO customerDTO = null;
        SQLiteDatabase db = openWritableDatabase();
        // The id is bound as text through the selection argument. If several rows match, the loop
        // keeps the last one; if none match, null is returned.
        cursor = db.query("customer", null,
                "id=?", new String[]{"" + id}, null, null,
                null);
        try {
            while (cursor.moveToNext()) {
                customerDTO = readRow();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }
        return customerDTO;
    }

    public List<CustomerDTO> getAll() {
        List<CustomerDTO> list = new ArrayList<>();
        SQLiteDatabase db = openWritableDatabase();
        // Same query, loop and close steps as getById but with no filter; a failure while reading
        // returns the rows collected so far.
        cursor = db.query("customer", null, null, null, null, null, null);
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

    public List<CustomerDTO> getByMarket(MarketHolder marketHolder) {
        BaseEntityDTO market = null;
        if (marketHolder != null)
            market = marketHolder.getMarket();
        Long marketId = null;
        if (market != null) {
            marketId = market.getId();
        }
        // A missing holder, market or market id returns every customer rather than none.
        if (marketId == null) return getAll();
        List<CustomerDTO> list = new ArrayList<>();
        SQLiteDatabase db = openWritableDatabase();
        // Both the column and the pattern are wrapped in ", " so only whole ids match. A stored
        // "3, 17, 42" becomes ", 3, 17, 42, ", which matches "%, 17, %" but not "%, 7, %". A NULL
        // column makes the concatenation NULL, so such customers never match.
        cursor = db.query("customer", null, "(', ' || all_market_id_list || ', ') LIKE ?", new String[]{"%, " + marketId + ", %"}, null, null, null);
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

    public long insertAll(List<CustomerDTO> customerDTOs) {
        long id = 0;
        if (customerDTOs == null || customerDTOs.size() == 0) {
            return id;
        }
        SQLiteDatabase db = openWritableDatabase();
        try {
            db.beginTransaction();
            for (CustomerDTO dto : customerDTOs) {
                if (dto == null) continue;
                ContentValues values = toValues(dto);
                if (values != null) {
                    // Only the last insert's result is kept; insert returns -1 for a row it could
                    // not write.
                    id = db.insert("customer", null, values);
                }
                // Runs for every non-null customer, whether or not that customer's own insert
                // succeeded.
                contactTable.insertCustomerDistributors(dto, dto.getDistributorList());
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            // After an exception the transaction is never marked successful, so endTransaction
            // rolls back the whole batch and 0 reports the failure.
            id = 0;
        } finally {
            if (db.inTransaction()) db.endTransaction();
            db.close();
        }
        return id;
    }

    public int update(CustomerDTO dto) {
        int row = 0;
        if (dto == null) return row;
        SQLiteDatabase db = openWritableDatabase();
        try {
            db.beginTransaction();
            ContentValues values = toValues(dto);
            if (values != null) {
                // Returns the number of rows changed, which is 0 when no customer has this id.
                row = db.update("customer", values, "id=?", new String[]{dto.getId() + ""});
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db.inTransaction()) db.endTransaction();
            db.close();
        }
        return row;
    }

}
