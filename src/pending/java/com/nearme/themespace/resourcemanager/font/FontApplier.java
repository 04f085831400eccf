/*
 * Starts a FontApplyTask for a font package; empty package names are logged and ignored.
 */
package com.nearme.themespace.resourcemanager.font;

import android.content.Context;

import com.nearme.themespace.util.StringUtils2;
import com.nearme.themespace.util.ThemeLog;

import java.util.Map;

/**
 * 应用字体
 */

public final class FontApplier {

    public static void applyFont(Context context, String packageName, Map<String, String> extraParams, boolean isTrial) {
        ThemeLog.logDebug("ApplyFont", "packageName  : " + packageName);
        // Each call makes a new task, since an AsyncTask instance can run only once.
        if (!StringUtils2.isEmpty(packageName)) {
            FontApplyTask applyTask = new FontApplyTask(context, packageName, extraParams, isTrial);
            applyTask.execute();
        }
    }
}
