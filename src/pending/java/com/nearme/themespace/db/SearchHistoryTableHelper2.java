/*
 * Suggests earlier search keywords of one history type that start with the typed text, newest
 * first.
 */
package com.nearme.themespace.db;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;

import com.nearme.themespace.db.schema.PraiseSchema;
import com.nearme.themespace.download.HttpDownloadHelper2;

import java.util.ArrayList;
import java.util.List;

public final class SearchHistoryTableHelper2 {

	public static List<String> queryKeywords(Context context,
			String key, int type) {
		// The cleaned key is bound as a LIKE argument with "%" appended, so "th" matches stored
		// keywords such as "theme".
		key = HttpDownloadHelper2.trimSpecialChars(key);
		ContentResolver cr = context.getContentResolver();
		String where = "type='" + type + "' and "
				+ "key_words like ?";
		Cursor c = cr.query(PraiseSchema.PRAISE_HISTORY_URL, null, where,
				new String[] { key + "%" }, "time desc");
		List<String> keywords = null;
		try {
			if (c != null && c.moveToFirst()) {
				keywords = new ArrayList<String>();
				do {
					keywords.add(c.getString(c
							.getColumnIndex("key_words")));
				} while (c.moveToNext());
			}
		} catch (Exception e) {
			// Exceptions are printed and swallowed. The result is then null if the failure came
			// before the first row, or otherwise the keywords gathered so far.
			e.printStackTrace();
		} finally {
			if (c != null && !c.isClosed()) {
				c.close();
			}
		}
		return keywords;
	}

}
