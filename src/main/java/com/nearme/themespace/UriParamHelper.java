package com.nearme.themespace;

import android.net.Uri;

/** Query parameters of the action links the server gives (oap:// and http links). */
public final class UriParamHelper {

    private UriParamHelper() {
    }

    /** The parameter's text; null when the link has none or is not hierarchical. */
    public static String getQueryParam(Uri uri, String key) {
        if (uri == null || !uri.isHierarchical()) {
            return null;
        }
        return uri.getQueryParameter(key);
    }

    /** The parameter as a number; -1 when the link has none or it is no number. */
    public static long getLongParam(Uri uri, String key) {
        String value = getQueryParam(uri, key);
        if (value == null) {
            return -1;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
