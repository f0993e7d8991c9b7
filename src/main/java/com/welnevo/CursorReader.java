package com.welnevo;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * Maps one table of the SDK's cache database: its name, its create statement, and its rows to and
 * from the entry objects. Columns are read by name; a missing column reads as null or zero.
 */
public abstract class CursorReader {
    public abstract String getTableName();

    public abstract ContentValues toContentValues(Object item);

    public abstract Object fromCursor(Cursor cursor);

    public abstract String getCreateSql();

    protected static String getString(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 || cursor.isNull(index) ? null : cursor.getString(index);
    }

    protected static long getLong(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 ? 0L : cursor.getLong(index);
    }

    protected static int getInt(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 ? 0 : cursor.getInt(index);
    }

    protected static boolean getBoolean(Cursor cursor, String column) {
        return getInt(cursor, column) != 0;
    }
}
