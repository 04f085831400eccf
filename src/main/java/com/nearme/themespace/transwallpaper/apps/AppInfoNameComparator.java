/*
 * Orders apps by name using a Collator for the default locale, taken once when the comparator is
 * created.
 */
package com.nearme.themespace.transwallpaper.apps;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/**
 * 按应用名排序，使用当前语言的排序规则
 */
public class AppInfoNameComparator implements Comparator<AppInfo> {

    private final Collator collator = Collator.getInstance(Locale.getDefault());

    @Override
    public int compare(AppInfo left, AppInfo right) {
        // Null names compare as empty strings, so they sort among blank names instead of throwing.
        String leftName = left.appName == null ? "" : left.appName;
        String rightName = right.appName == null ? "" : right.appName;
        return collator.compare(leftName, rightName);
    }
}
