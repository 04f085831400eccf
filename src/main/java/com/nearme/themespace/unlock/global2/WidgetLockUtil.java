/*
 * Asks the global theme content provider to delete its widget entries with no selection, ignoring
 * any Exception or Error so callers never see a failure from it.
 */
package com.nearme.themespace.unlock.global2;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

public final class WidgetLockUtil {

    public static void clearWidgetLock(Context context) {
        try {
            ContentResolver resolver = context.getContentResolver();
            resolver.delete(Uri.parse("content://com.oppo.globaltheme.provider/widget"), null, null);
        } catch (Exception e) {
        } catch (Error e) {

        }
    }

}
