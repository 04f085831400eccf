package com.oppo.acs.st;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.heytap.statistics.NearMeStatistics;
import com.oppo.acs.st.utils.ErrorContants;

import org.json.JSONArray;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Statistics manager of the ad SDK. Ad events (show, expose, click ...) and request errors are
 * recorded through the app's statistics (NearMeStatistics, which stores and uploads them); the
 * third-party monitor links of an ad are filled with the macros the SDK knows and called, and the
 * links that could not be reached are kept and sent again on the next init or resume.
 */
public final class STManager {
    private static final String TAG = "STManager";

    /** Brand codes taken by init. */
    public static final String BRAND_OF_O = "O";
    public static final String BRAND_OF_R = "R";

    /** Biz type of the plain ad events; callers of the five-argument onEvent give their own. */
    public static final String BIZ_DEFAULT = "100";
    private static final String LOG_TAG_EVENT = "acs_event_";
    private static final String LOG_TAG_ERROR = "acs_request";
    private static final String EVENT_EXIT = "acs-exit";

    private static final String PREFS_NAME = "acs_st_prefs";
    private static final String PREF_PENDING_MONITOR = "pending_monitor_urls";
    private static final int MAX_PENDING_MONITOR = 100;
    private static final int TIMEOUT_MS = 10 * 1000;

    private static volatile STManager sInstance;

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /** Monitor links not reached yet, sent again by resendPendingMonitors. Guarded by itself. */
    private final List<String> pendingMonitorUrls = new ArrayList<String>();
    private Context appContext;
    private String brand;
    private String region;
    private volatile boolean debug;
    private volatile boolean paused;

    private STManager() {
    }

    public static STManager getInstance() {
        if (sInstance == null) {
            synchronized (STManager.class) {
                if (sInstance == null) {
                    sInstance = new STManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Keeps the brand and region sent with every event, reloads the monitor links kept from the
     * last run and sends them again.
     */
    public void init(Context context, String brand, String region) {
        if (context == null) {
            return;
        }
        this.appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.brand = brand;
        this.region = region;
        loadPendingMonitors();
        resendPendingMonitors();
        debug("init brand=" + brand + ",region=" + region);
    }

    public void enableDebugLog() {
        debug = true;
    }

    public String onEvent(Context context, Map<String, String> eventMap) {
        return onEvent(context, null, eventMap);
    }

    public String onEvent(Context context, String transparent, Map<String, String> eventMap) {
        return onEvent(context, transparent, eventMap, BIZ_DEFAULT, null);
    }

    /**
     * Records one ad event: the event id is its dataType, the values are the caller's map plus the
     * transparent string of the ad, the biz type, the key, brand, region, time and a new trace id.
     *
     * @return the trace id of this event, or null when nothing was recorded
     */
    public String onEvent(Context context, String transparent, Map<String, String> eventMap, String bizType,
                          String key) {
        Context ctx = context(context);
        if (ctx == null || eventMap == null) {
            return null;
        }
        String traceId = UUID.randomUUID().toString().replace("-", "");
        Map<String, String> values = new HashMap<String, String>();
        for (Map.Entry<String, String> entry : eventMap.entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null) {
                values.put(entry.getKey(), entry.getValue());
            }
        }
        putIfPresent(values, "transparent", transparent);
        putIfPresent(values, "bizType", bizType);
        putIfPresent(values, "key", key);
        putIfPresent(values, "brand", brand);
        putIfPresent(values, "region", region);
        values.put("stTraceId", traceId);
        values.put("ts", String.valueOf(System.currentTimeMillis()));
        String eventId = eventMap.get("dataType");
        NearMeStatistics.onCommon(ctx, parseInt(eventMap.get("appId")),
                LOG_TAG_EVENT + (bizType == null ? BIZ_DEFAULT : bizType),
                eventId == null ? "" : eventId, values);
        debug("onEvent " + eventId + " traceId=" + traceId + " " + values);
        return traceId;
    }

    /**
     * Records a failed request (see ErrorContants.errorContantseMap): its event id is evtId, every
     * other value is sent as text.
     */
    public void reportError(Context context, Map<String, Object> errorMap) {
        Context ctx = context(context);
        if (ctx == null || errorMap == null) {
            return;
        }
        Map<String, String> values = new HashMap<String, String>();
        for (Map.Entry<String, Object> entry : errorMap.entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null) {
                values.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        putIfPresent(values, "brand", brand);
        putIfPresent(values, "region", region);
        String eventId = values.get(ErrorContants.KEY_EVENT_ID);
        NearMeStatistics.onCommon(ctx, 0, LOG_TAG_ERROR, eventId == null ? "" : eventId, values);
        debug("reportError " + values);
    }

    /**
     * Fills the macros of each monitor link and calls it; links that fail are kept and sent again
     * later.
     *
     * @param channel channel of the links ("1" for the ad SDK)
     */
    public void triggerMonitorLinkUrls(Context context, final String channel, List<String> urls) {
        final Context ctx = context(context);
        if (ctx == null || urls == null || urls.isEmpty()) {
            return;
        }
        final List<String> filled = new ArrayList<String>();
        for (String url : urls) {
            if (!TextUtils.isEmpty(url)) {
                filled.add(macroReplaceUrl(ctx, url));
            }
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                for (String url : filled) {
                    if (!callUrl(url)) {
                        keepPendingMonitor(url);
                    }
                    debug("triggerMonitorLinkUrl chn=" + channel + " " + url);
                }
                savePendingMonitors();
            }
        });
    }

    /**
     * Replaces the macros the SDK can fill: $t$ the current time in milliseconds, $nt$ the network
     * type and $ca$ the carrier. Click macros ($cp$, $cr$, $ci$) stay for the caller.
     */
    public String macroReplaceUrl(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        Context ctx = context(context);
        String result = url.replace("$t$", String.valueOf(System.currentTimeMillis()));
        if (result.contains("$nt$")) {
            result = result.replace("$nt$", ErrorContants.getNetType(ctx));
        }
        if (result.contains("$ca$")) {
            result = result.replace("$ca$", Uri.encode(getCarrier(ctx)));
        }
        return result;
    }

    /** The app left the front: keep the links not reached and let the stored records go out. */
    public void pause(Context context) {
        paused = true;
        Context ctx = context(context);
        flush(ctx);
        debug("pause");
    }

    /** The app came back: send again the monitor links not reached yet. */
    public void resume(Context context) {
        paused = false;
        context(context);
        resendPendingMonitors();
        debug("resume");
    }

    /**
     * The app ends: records the exit values when given, keeps the links not reached and uploads
     * what is stored.
     */
    public void onExit(Context context, Map<String, String> exitMap) {
        Context ctx = context(context);
        if (ctx == null) {
            return;
        }
        if (exitMap != null) {
            Map<String, String> values = new HashMap<String, String>(exitMap);
            if (!values.containsKey("dataType")) {
                values.put("dataType", EVENT_EXIT);
            }
            onEvent(ctx, values);
        }
        flush(ctx);
        debug("onExit");
    }

    public boolean isPaused() {
        return paused;
    }

    private void flush(final Context ctx) {
        if (ctx == null) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                savePendingMonitors();
                NearMeStatistics.startUpload(ctx);
            }
        });
    }

    private void resendPendingMonitors() {
        final List<String> urls;
        synchronized (pendingMonitorUrls) {
            if (pendingMonitorUrls.isEmpty()) {
                return;
            }
            urls = new ArrayList<String>(pendingMonitorUrls);
            pendingMonitorUrls.clear();
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                for (String url : urls) {
                    if (!callUrl(url)) {
                        keepPendingMonitor(url);
                    }
                }
                savePendingMonitors();
            }
        });
    }

    private void keepPendingMonitor(String url) {
        synchronized (pendingMonitorUrls) {
            if (pendingMonitorUrls.contains(url)) {
                return;
            }
            if (pendingMonitorUrls.size() >= MAX_PENDING_MONITOR) {
                pendingMonitorUrls.remove(0);
            }
            pendingMonitorUrls.add(url);
        }
    }

    private void loadPendingMonitors() {
        SharedPreferences prefs = prefs();
        if (prefs == null) {
            return;
        }
        try {
            JSONArray array = new JSONArray(prefs.getString(PREF_PENDING_MONITOR, "[]"));
            for (int i = 0; i < array.length(); i++) {
                keepPendingMonitor(array.getString(i));
            }
        } catch (Exception e) {
            Log.w(TAG, "loadPendingMonitors", e);
        }
    }

    private void savePendingMonitors() {
        SharedPreferences prefs = prefs();
        if (prefs == null) {
            return;
        }
        JSONArray array = new JSONArray();
        synchronized (pendingMonitorUrls) {
            for (String url : pendingMonitorUrls) {
                array.put(url);
            }
        }
        prefs.edit().putString(PREF_PENDING_MONITOR, array.toString()).apply();
    }

    /** GET on the link; true for a 2xx or 3xx answer. */
    private boolean callUrl(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod("GET");
            int code = connection.getResponseCode();
            debug("monitor " + url + " -> " + code);
            return code >= 200 && code < 400;
        } catch (Exception e) {
            debug("monitor " + url + " failed: " + e);
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private Context context(Context context) {
        if (appContext == null && context != null) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        return appContext != null ? appContext : context;
    }

    private SharedPreferences prefs() {
        return appContext == null ? null : appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static String getCarrier(Context context) {
        try {
            TelephonyManager tm = context == null ? null
                    : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String name = tm == null ? null : tm.getNetworkOperatorName();
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }

    private static int parseInt(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static void putIfPresent(Map<String, String> values, String key, String value) {
        if (value != null && !values.containsKey(key)) {
            values.put(key, value);
        }
    }

    private void debug(String msg) {
        if (debug) {
            Log.d(TAG, msg);
        }
    }
}
