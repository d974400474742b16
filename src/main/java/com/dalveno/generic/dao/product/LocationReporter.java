package com.dalveno.generic.dao.product;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dalveno.generic.database.BaseDao;
import com.dalveno.generic.dto.TrackingLocationDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores tracking fixes in the location table until LocationBroadcastReceiver sends them. The
 * time column holds epoch milliseconds as text.
 */
public class LocationReporter extends BaseDao {

    public LocationReporter(Context context) {
        super(context);
    }

    public void report(double latitude, double longitude) {
        SQLiteDatabase db = openWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put("time", String.valueOf(System.currentTimeMillis()));
            values.put("latitude", latitude);
            values.put("longitude", longitude);
            db.insert("location", null, values);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
    }

    public List<TrackingLocationDTO> getStoredLocations() {
        List<TrackingLocationDTO> list = new ArrayList<>();
        SQLiteDatabase db = openWritableDatabase();
        cursor = db.query("location", null, null, null, null, null, "id ASC");
        try {
            while (cursor.moveToNext()) {
                TrackingLocationDTO location = new TrackingLocationDTO();
                location.setLocationTime(getString("time"));
                location.setLatitude(getDouble("latitude"));
                location.setLongitude(getDouble("longitude"));
                list.add(location);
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

    /** Deletes the oldest count locations, those a send read, and keeps any stored since. */
    public void clearStoredLocations(int count) {
        SQLiteDatabase db = openWritableDatabase();
        try {
            db.execSQL("DELETE FROM location WHERE id IN (SELECT id FROM location ORDER BY id ASC LIMIT ?)",
                    new Object[]{count});
        } finally {
            db.close();
        }
    }
}
