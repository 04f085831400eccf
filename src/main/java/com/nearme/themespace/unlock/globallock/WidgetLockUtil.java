/*
 * Deletes every row behind the global theme widget URI through the application context, swallowing
 * any Exception or Error so callers never see a failure.
 */
package com.nearme.themespace.unlock.globallock;

import android.content.ContentResolver;
import android.net.Uri;

import com.nearme.common.util.AppUtil;

public final class WidgetLockUtil {

    public static void clearWidgetProvider() {
        try {
            ContentResolver resolver = AppUtil.getAppContext().getContentResolver();
            resolver.delete(Uri.parse("content://com.oppo.globaltheme.provider/widget"), null, null);
        } catch (Error error) {
        } catch (Exception e) {
        }
    }
}
