package com.nearme.themespace.util;

import com.nearme.themespace.ThemeApp;

/**
 * The state of the app that ad set-up depends on, and a record of how its steps went.
 */
final class AppStateUtils {

    private AppStateUtils() {
    }

    /** Ads start only in a running app whose network notice the user has accepted. */
    static boolean canInitAds() {
        return ThemeApp.appContext != null && !ThemePreferences.isShowNetDialog(ThemeApp.appContext);
    }

    /** Written to the log file, with the number of failures so far. */
    static void recordEvent(String tag, String event, int failures) {
        TSpaceLog.logToFile(tag, "event = " + event + ", failures = " + failures);
    }
}
