package com.ixtavio.cmn.biz.monitor;

import android.content.Context;
import android.text.TextUtils;

import com.ixtavio.cmn.base.log.Logger;
import com.oppo.acs.st.STManager;

import java.util.Collections;

/**
 * 监测管理: fills the macros of an ad's monitor links and hands them to the statistics manager,
 * which calls them and keeps those not reached for later.
 */
public final class MonitorManager {
    private static final String TAG = "MonitorManager";
    /** Channel the links are reported under. */
    private static final String CHANNEL = "1";

    private static volatile MonitorManager sInstance;
    private static volatile Context sContext;

    private MonitorManager() {
    }

    public static MonitorManager getInstance() {
        if (sInstance == null) {
            synchronized (MonitorManager.class) {
                if (sInstance == null) {
                    sInstance = new MonitorManager();
                }
            }
        }
        return sInstance;
    }

    /** Makes the manager before the SDK has a context. */
    public static void preInit() {
        getInstance();
    }

    /** Keeps the application context the links are sent with. */
    public static void init(Context context) {
        preInit();
        if (context != null) {
            sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    /** The url with the macros the SDK can fill ($t$, $nt$, $ca$). */
    public String buildUrl(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        return STManager.getInstance().macroReplaceUrl(context(context), url);
    }

    /**
     * Sends one monitor link, with the click macros of event filled when one is given.
     */
    public void report(Context context, String url, MonitorEvent event) {
        Context ctx = context(context);
        if (ctx == null || TextUtils.isEmpty(url)) {
            Logger.debug(TAG, "report: no context or url");
            return;
        }
        String filled = event != null ? event.fill(url) : url;
        Logger.debug(TAG, "report url=" + filled + ",event=" + event);
        STManager.getInstance().triggerMonitorLinkUrls(ctx, CHANNEL, Collections.singletonList(filled));
    }

    private static Context context(Context context) {
        return context != null ? context : sContext;
    }
}
