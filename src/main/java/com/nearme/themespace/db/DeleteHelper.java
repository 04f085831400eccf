/*
 * Deletes every row behind the theme category content URI through the context's content resolver.
 */
package com.nearme.themespace.db;

import android.content.Context;

import com.nearme.themespace.db.tables.ThemeCategoryTable;

public final class DeleteHelper {

    public static void deleteAll(Context context) {
        context.getContentResolver().delete(ThemeCategoryTable.CONTENT_URI, null, null);
    }
}
