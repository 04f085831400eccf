package com.ixtavio.cmn.third.oaps;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.ixtavio.cmn.base.log.Logger;
import com.oppo.oaps.SchemeParser;
import com.oppo.oaps.api.Oaps;

/**
 * Opens the app store's download page of an app through an oaps request (the ad's url), sent
 * with the package, the channel as enter id and the ad's extra data, unless the url holds them.
 */
public final class OApsTool {
    private static final String TAG = "OApsTool";

    private OApsTool() {
    }

    public static boolean launchMarketDownloadPage(Context context, String pkgName, String url, String channel, String extra) {
        Uri uri = Uri.parse(url);
        Uri.Builder builder = uri.buildUpon();
        appendIfAbsent(uri, builder, "pkg", pkgName);
        appendIfAbsent(uri, builder, "enterId", channel);
        appendIfAbsent(uri, builder, "extra", extra);
        String request = builder.build().toString();
        if (!Oaps.isSupported(context, SchemeParser.parse(request))) {
            Logger.debug(TAG, "launchMarketDownloadPage not supported, url=" + request);
            return false;
        }
        Oaps.newBuilder().setContext(context).setRequest(request).build().request();
        return true;
    }

    private static void appendIfAbsent(Uri uri, Uri.Builder builder, String key, String value) {
        if (!TextUtils.isEmpty(value) && uri.isHierarchical() && uri.getQueryParameter(key) == null) {
            builder.appendQueryParameter(key, value);
        }
    }
}
