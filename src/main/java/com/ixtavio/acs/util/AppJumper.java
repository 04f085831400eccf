package com.ixtavio.acs.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Opens the page of another app an ad points to (type code 23, "jump page between apps"): the
 * link goes to whichever app handles it.
 */
public final class AppJumper {
    private static final String TAG = "AppJumper";

    private AppJumper() {
    }

    /** @return true when an app was started for the link */
    public static boolean jump(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return false;
        }
        try {
            Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            if (intent.getData() == null && intent.getComponent() == null && intent.getPackage() == null) {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            }
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            AcsLogger.warn(TAG, "jump " + url, e);
            return false;
        }
    }
}
