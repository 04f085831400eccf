package com.nearme.themespace;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.nearme.themespace.stat.StatContext;

import java.util.HashMap;
import java.util.Map;

/**
 * Routes the action of a card, banner or menu item (an oap/oaps, http or hap link) through
 * {@link OapsJumper}, carrying the page's {@link StatContext} over to the next page.
 */
public final class ActionRouter {

    private ActionRouter() {
    }

    public static boolean jump(Context context, String actionParam, String title, StatContext statContext) {
        return jump(context, actionParam, title, statContext, null);
    }

    public static boolean jump(Context context, String actionParam, String title, StatContext statContext,
                               Bundle bundle) {
        return OapsJumper.jumpWithBundle(context, actionParam, title, statContext == null ? null : statContext.toStatParams(), bundle);
    }

    /**
     * The callback gets the item's stat values (those of {@code stat}, as strings) only when the
     * link was routed.
     */
    public static boolean jump(Context context, String actionParam, String title, String actionType,
                               Map<String, ?> stat, StatContext statContext, Bundle bundle,
                               StatCallback callback) {
        boolean routed = jump(context, actionParam, title, statContext, bundle);
        if (routed && callback != null) {
            Map<String, String> values = new HashMap<>();
            if (stat != null) {
                for (Map.Entry<String, ?> entry : stat.entrySet()) {
                    if (entry.getKey() != null && entry.getValue() != null) {
                        values.put(entry.getKey(), String.valueOf(entry.getValue()));
                    }
                }
            }
            callback.onResult(values);
        }
        return routed;
    }

    public static boolean openUri(Context context, Uri uri, StatContext statContext) {
        return uri != null && jump(context, uri.toString(), null, statContext);
    }
}
