package com.dalveno.generic.dao.product;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dalveno.generic.database.BaseDao;
import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.generic.dto.MarketDTO;
import com.dalveno.generic.security.MarketCopier;
import com.dalveno.generic.util.DataUtils;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Writes the distributor table. Markets are stored as in CustomerDao: a JSON copy and the
 * joined ids of each market and its parents.
 */
public class DistributorTable extends BaseDao {
    private ObjectMapper objectMapper = new ObjectMapper();

    public DistributorTable(Context context) {
        super(context);
    }

    private ContentValues toValues(DistributorDTO d) {
        if (d == null) return null;
        ContentValues values = new ContentValues();
        values.put("id", d.getId());
        values.put("name", d.getName());
        values.put("code", d.getCode());
        values.put("image", d.getImage());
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
        values.put("due", d.getDue());
        values.put("current_month_invoiced_amount", d.getCurrentMonthInvoicedAmount());
        values.put("current_month_payment_amount", d.getCurrentMonthPaymentAmount());
        values.put("previous_month_invoiced_amount", d.getPreviousMonthInvoicedAmount());
        values.put("previous_month_payment_amount", d.getPreviousMonthPaymentAmount());
        List<MarketDTO> marketList = d.getMarketList();
        if (DataUtils.isNotEmptyCollection(marketList)) {
            List<Long> allMarketIdList = new ArrayList<>();
            for (MarketDTO m : marketList) {
                if (m == null) continue;
                allMarketIdList.add(m.getId());
                if (DataUtils.isNotEmptyCollection(m.getParentMarketList())) {
                    for (MarketDTO pm : m.getParentMarketList()) {
                        if (pm != null) allMarketIdList.add(pm.getId());
                    }
                }
            }
            values.put("all_market_id_list", joinList(allMarketIdList));
            try {
                values.put("market_json", objectMapper.writeValueAsString(MarketCopier.copyMarkets(marketList)));
            } catch (JsonProcessingException e) {
                e.printStackTrace();
            }
        }
        return values;
    }

    /**
     * Reads the row the cursor is on. DistributorDTO has no setters, so the columns are put under
     * the DTO's JSON names and Gson fills it.
     */
    private DistributorDTO readRow() {
        JsonObject o = new JsonObject();
        o.addProperty("Id", getLong("id"));
        for (String[] c : new String[][]{{"Name", "name"}, {"Code", "code"}, {"Image", "image"},
                {"OwnerName", "owner_name"}, {"Address", "address"}, {"Phone", "phone"},
                {"Mobile", "mobile"}, {"Email", "email"}}) {
            o.addProperty(c[0], getString(c[1]));
        }
        for (String[] c : new String[][]{{"Latitude", "latitude"}, {"Longitude", "longitude"},
                {"Balance", "balance"}, {"CreditLimit", "credit_limit"}, {"Due", "due"},
                {"CurrentMonthInvoicedAmount", "current_month_invoiced_amount"},
                {"CurrentMonthPaymentAmount", "current_month_payment_amount"},
                {"PreviousMonthInvoicedAmount", "previous_month_invoiced_amount"},
                {"PreviousMonthPaymentAmount", "previous_month_payment_amount"}}) {
            if (!cursor.isNull(cursor.getColumnIndex(c[1]))) o.addProperty(c[0], getDouble(c[1]));
        }
        for (String[] c : new String[][]{{"Active", "active"}, {"Deleted", "deleted"}, {"CheckCredit", "check_credit"}}) {
            if (!cursor.isNull(cursor.getColumnIndex(c[1]))) o.addProperty(c[0], getBoolean(c[1]));
        }
        for (String[] c : new String[][]{{"Organization", "organization_id"}, {"DistributorType", "distributor_type_id"}}) {
            JsonObject ref = new JsonObject();
            ref.addProperty("Id", getLong(c[1]));
            o.add(c[0], ref);
        }
        String markets = getString("market_json");
        if (markets != null) o.add("MarketList", JsonParser.parseString(markets));
        return new Gson().fromJson(o, DistributorDTO.class);
    }

    /**
     * Every stored distributor, in the order they were stored.
     */
    public List<DistributorDTO> getAll() {
        List<DistributorDTO> list = new ArrayList<>();
        SQLiteDatabase db = openWritableDatabase();
        cursor = db.query("distributor", null, null, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                list.add(readRow());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
            db.close();
        }
        return list;
    }

    public void clear() {
        super.deleteAllRows("distributor");
    }

    /**
     * Returns the row id of the last insert, or 0 for a null or empty list. Inserts run in one
     * transaction, and null entries are skipped.
     */
    public long insertAll(List<DistributorDTO> distributors) {
        long id = 0;
        if (distributors == null || distributors.size() == 0) {
            return id;
        }
        SQLiteDatabase db = openWritableDatabase();
        try {
            db.beginTransaction();
            for (DistributorDTO dto : distributors) {
                ContentValues values = toValues(dto);
                if (values != null) {
                    id = db.insert("distributor", null, values);
                }
            }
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
