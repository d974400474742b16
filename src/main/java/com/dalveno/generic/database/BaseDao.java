/*
 * Shared base for the table DAOs. It opens the database through the DatabaseOpenHelper singleton,
 * offers whole-table and by-id deletes, and converts between column values and Java types. The
 * protected cursor field links it to subclasses: a subclass assigns a query result to it, and each
 * column getter then reads the row that cursor points at. One DAO instance therefore reads only
 * one query at a time.
 */
package com.dalveno.generic.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalveno.generic.util.DataUtils;

import java.util.ArrayList;
import java.util.List;

public class BaseDao {

    private Context context;
    /**
     * Set by subclass query methods; the column getters use it without a null check.
     */
    protected Cursor cursor;

    protected BaseDao(Context context) {
        this.context = context;
    }

    /**
     * A null id deletes nothing, and the database is closed even if the delete fails.
     */
    protected void deleteById(String tableName, Long id) {
        if (id == null) return;
        SQLiteDatabase db = openWritableDatabase();
        try {
            db.delete(tableName, "id=?", new String[]{id + ""});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
    }

    protected void deleteAllRows(String tableName) {
        SQLiteDatabase db = openWritableDatabase();
        try {
            db.execSQL("DELETE FROM " + tableName);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
    }

    /**
     * Splits on ", ", the separator joinList writes. A NULL column throws here.
     */
    protected String[] getStringArray(String columnName) {
        String str = getString(columnName);
        return str.split(", ");
    }

    @Deprecated
    protected boolean readBoolean(Cursor cursor, String columnName) {
        return cursor.getInt(cursor.getColumnIndex(columnName)) == 1;
    }

    protected boolean getBoolean(String columnName) {
        return cursor.getInt(cursor.getColumnIndex(columnName)) == 1;
    }

    protected SQLiteDatabase openWritableDatabase() {
        return DatabaseOpenHelper.getInstance(context).getWritableDatabase();
    }

    protected Double getDouble(String columnName) {
        return cursor.getDouble(cursor.getColumnIndex(columnName));
    }

    protected Integer getInt(String columnName) {
        return cursor.getInt(cursor.getColumnIndex(columnName));
    }

    /**
     * Null elements are skipped and ", " separates the rest, so [3, null, 17] gives "3, 17"; an
     * empty or null list gives an empty string.
     */
    protected <T> String joinList(List<T> list) {
        StringBuilder builder = new StringBuilder();
        if (DataUtils.isNotEmptyCollection(list)) {
            for (T t : list) {
                if(t==null) continue;
                if (builder.length() > 0) {
                    builder.append(", ");
                }
                builder.append(t);
            }
        }
        return builder.toString();
    }

    /**
     * Reverses joinList for numbers: each piece is trimmed and parsed, blank pieces are skipped,
     * and a piece that fails to parse is logged and left out, so "3, x, 17" yields [3, 17].
     */
    protected List<Long> getLongList(String columnName) {
        String str = getString(columnName);
        String[] array = str.split(", ");
        List<Long> list = new ArrayList<>();
        for (String item : array) {
            try {
                if (DataUtils.isNotBlankText(item)) {
                    list.add(Long.valueOf(item.trim()));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * Checks isNull first, so a NULL column gives null rather than the value getLong would return
     * for NULL.
     */
    protected Long getLong(String columnName) {
        int index = cursor.getColumnIndex(columnName);
        if (!cursor.isNull(index)) {
            return cursor.getLong(index);
        }
        return null;
    }

    /**
     * Builds an AND-joined where clause: a blank condition with "id" gives "id=?", and "a=?" with
     * "b" gives "a=? AND b=?".
     */
    protected String appendColumnCondition(String condition, String columnName) {
        String s = condition;
        if (!DataUtils.isBlankText(s)) {
            s += " AND ";
        }
        s += columnName + "=?";
        return s;
    }

    protected String getString(String columnName) {
        return cursor.getString(cursor.getColumnIndex(columnName));
    }

    /**
     * Null maps to the empty string, true to "1" and false to "0", the value getBoolean treats as
     * true when it reads back 1.
     */
    protected String booleanToText(Boolean value) {
        String valueAsString = "";
        if (value == null) return valueAsString;
        if (value) {
            valueAsString = "1";
        } else {
            valueAsString = "0";
        }
        return valueAsString;
    }

    protected String integerToText(Integer integer) {
        String valueAsString = "";
        if (integer == null) return valueAsString;
        try {
            valueAsString = String.valueOf(integer);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return valueAsString;
    }

    protected String longToText(Long longValue) {
        String valueAsString = "";
        if (longValue == null) return valueAsString;
        try {
            valueAsString = String.valueOf(longValue);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return valueAsString;
    }

}
