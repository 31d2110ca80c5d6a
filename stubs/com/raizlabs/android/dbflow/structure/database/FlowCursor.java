// Replacement for DBFlow 4.x (com.raizlabs.android.dbflow, not served by any registry).
package com.raizlabs.android.dbflow.structure.database;

import android.database.Cursor;
import android.database.CursorWrapper;

/**
 * Cursor with lookups by column name that give a default (null, 0) when the column is missing
 * from the result or NULL.
 */
public class FlowCursor extends CursorWrapper {

    public FlowCursor(Cursor cursor) {
        super(cursor);
    }

    public String getStringOrDefault(String columnName) {
        int index = getColumnIndex(columnName);
        return index != -1 && !isNull(index) ? getString(index) : null;
    }

    public int getIntOrDefault(String columnName) {
        int index = getColumnIndex(columnName);
        return index != -1 && !isNull(index) ? getInt(index) : 0;
    }

    public long getLongOrDefault(String columnName) {
        int index = getColumnIndex(columnName);
        return index != -1 && !isNull(index) ? getLong(index) : 0L;
    }

    /**
     * Booleans are stored as INTEGER; any value but 0 is true.
     */
    public boolean getBoolean(int index) {
        return getInt(index) != 0;
    }
}
