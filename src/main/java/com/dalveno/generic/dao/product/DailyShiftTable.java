package com.dalveno.generic.dao.product;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dalveno.generic.database.BaseDao;
import com.dalveno.generic.dto.DailyShiftDTO;

import java.util.ArrayList;
import java.util.List;

public class DailyShiftTable extends BaseDao {

    public DailyShiftTable(Context context) {
        super(context);
    }

    private ContentValues toValues(DailyShiftDTO shift) {
        if (shift == null) return null;
        ContentValues values = new ContentValues();
        values.put("id", shift.getId());
        values.put("name", shift.getName());
        values.put("start_time", shift.getStartTime());
        values.put("end_time", shift.getEndTime());
        return values;
    }

    private DailyShiftDTO readRow() {
        DailyShiftDTO shift = new DailyShiftDTO();
        if (cursor != null) {
            shift.setId(getLong("id"));
            shift.setName(getString("name"));
            shift.setStartTime(getString("start_time"));
            shift.setEndTime(getString("end_time"));
        }
        return shift;
    }

    public void clear() {
        super.deleteAllRows("daily_shift");
    }

    public List<DailyShiftDTO> getAll() {
        List<DailyShiftDTO> list = new ArrayList<>();
        SQLiteDatabase db = openWritableDatabase();
        cursor = db.query("daily_shift", null, null, null, null, null, null);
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

    /**
     * Returns the row id of the last insert, or 0 for a null or empty list. Inserts run in one
     * transaction, and null entries are skipped.
     */
    public long insertAll(List<DailyShiftDTO> shifts) {
        long id = 0;
        if (shifts == null || shifts.size() == 0) {
            return id;
        }
        SQLiteDatabase db = openWritableDatabase();
        try {
            db.beginTransaction();
            for (DailyShiftDTO shift : shifts) {
                ContentValues values = toValues(shift);
                if (values != null) {
                    id = db.insert("daily_shift", null, values);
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
