package com.nearme.instant.router.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.Map;

public final class ContentQueryUtil {

    /**
     * The content at the uri as one map (see CursorUtil2); null when nothing answers.
     */
    public static Map<String, Object> query(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        try {
            Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
            return CursorUtil2.cursorToMap(cursor);
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }
}
