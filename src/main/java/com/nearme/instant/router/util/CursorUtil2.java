/*
 * Converts a cursor into one flat map from column name to value, and always closes the cursor
 * afterwards. Rows are read in order and merged with putAll, so when a column appears in several
 * rows, the last row's value wins. A null or already closed cursor, or any exception while
 * reading, gives null. A cursor with no rows gives an empty map.
 */
package com.nearme.instant.router.util;

import android.database.Cursor;

import java.util.HashMap;
import java.util.Map;

public final class CursorUtil2 {

    public static Map<String, Object> cursorToMap(Cursor cursor) {
        if (cursor == null || cursor.isClosed()) {
            return null;
        }
        try {
            Map<String, Object> map = new HashMap<>();
            // Rows are read only if moveToFirst succeeds; a zero-count cursor goes straight to
            // returning the empty map.
            if (null != cursor && cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    map.putAll(readRow(cursor));
                } while (cursor.moveToNext());
            }
            return map;
        } catch (Throwable th) {
            th.printStackTrace();
            return null;
        } finally {
            try {
                // Closing here covers the success, empty and failure paths alike, so callers must
                // not use the cursor after this call.
                cursor.close();
            } catch (Throwable th2) {
                th2.printStackTrace();
            }
        }
    }

    private static Map<String, Object> readRow(Cursor cursor) {
        Map<String, Object> map = new HashMap<>();
        for (String columnName : cursor.getColumnNames()) {
            int columnIndex = cursor.getColumnIndex(columnName);
            Object value;
            // Cursor field types: 1 integer, 2 float, 3 string, 4 blob; null columns are skipped.
            switch (cursor.getType(columnIndex)) {
                case 1:
                    // Integers are read as long and floats as double, so callers see Long and
                    // Double values, never Integer or Float.
                    value = cursor.getLong(columnIndex);
                    break;
                case 2:
                    value = cursor.getDouble(columnIndex);
                    break;
                case 3:
                    value = cursor.getString(columnIndex);
                    break;
                case 4:
                    value = cursor.getBlob(columnIndex);
                    break;
                default:
                    continue;
            }
            map.put(columnName, value);
        }
        return map;
    }
}
