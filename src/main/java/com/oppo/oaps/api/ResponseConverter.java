package com.oppo.oaps.api;

import android.database.Cursor;
import android.database.MatrixCursor;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Converts between the params/result maps and the cursors an oaps provider answers with; keeps
 * the enter id and secret that requests carry by default.
 */
public final class ResponseConverter {
	private static volatile String enterId = "";
	private static volatile String secret = "";

	public static void init(String enterId, String secret) {
		ResponseConverter.enterId = enterId == null ? "" : enterId;
		ResponseConverter.secret = secret == null ? "" : secret;
	}

	public static String getEnterId() {
		return enterId;
	}

	public static String getSecret() {
		return secret;
	}

	/**
	 * the first row of the cursor as a map (blobs as byte[], integers as Long, reals as Double)
	 */
	public static Map<String, Object> toMap(Cursor cursor) {
		Map<String, Object> map = new HashMap<String, Object>();
		if (cursor == null) {
			return map;
		}
		try {
			readFirstRow(cursor, map);
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			try {
				cursor.close();
			} catch (Throwable e) {
			}
		}
		return map;
	}

	/**
	 * a one-row cursor holding the map
	 */
	public static Cursor toCursor(Map<String, Object> map) {
		if (map == null || map.isEmpty()) {
			return null;
		}
		String[] names = new String[map.size()];
		Object[] row = new Object[map.size()];
		Iterator<Map.Entry<String, Object>> iterator = map.entrySet().iterator();
		for (int i = 0; iterator.hasNext(); i++) {
			Map.Entry<String, Object> entry = iterator.next();
			names[i] = entry.getKey();
			row[i] = entry.getValue();
		}
		MatrixCursor cursor = new MatrixCursor(names, 1);
		cursor.addRow(row);
		return cursor;
	}

	public static Map<String, Object> copyMap(Map<String, Object> map) {
		Map<String, Object> copy = new HashMap<String, Object>();
		if (map != null) {
			copy.putAll(map);
		}
		return copy;
	}

	/**
	 * a copy of the cursor's first row that leaves the cursor itself open
	 */
	public static Cursor copyCursor(Cursor cursor) {
		if (cursor == null || cursor.isClosed()) {
			return null;
		}
		int position = cursor.getPosition();
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			readFirstRow(cursor, map);
			cursor.moveToPosition(position);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return toCursor(map);
	}

	private static void readFirstRow(Cursor cursor, Map<String, Object> map) {
		if (cursor.getCount() > 0 && cursor.moveToFirst()) {
			String[] names = cursor.getColumnNames();
			for (int i = 0; i < names.length; i++) {
				switch (cursor.getType(i)) {
					case Cursor.FIELD_TYPE_BLOB:
						map.put(names[i], cursor.getBlob(i));
						break;
					case Cursor.FIELD_TYPE_INTEGER:
						map.put(names[i], cursor.getLong(i));
						break;
					case Cursor.FIELD_TYPE_FLOAT:
						map.put(names[i], cursor.getDouble(i));
						break;
					case Cursor.FIELD_TYPE_STRING:
						map.put(names[i], cursor.getString(i));
						break;
					default:
						break;
				}
			}
		}
	}
}
