package com.heytap.statistics;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;

import com.heytap.statistics.config.SDKConfig;
import com.heytap.statistics.config.SdkFlags;
import com.heytap.statistics.dao.StatKeep;
import com.heytap.statistics.data.AppLogBean;
import com.heytap.statistics.data.BaseEventBean;
import com.heytap.statistics.data.CommonBean;
import com.heytap.statistics.data.ExceptionBean;
import com.heytap.statistics.data.PageVisitBean;
import com.heytap.statistics.event.BaseEvent;
import com.heytap.statistics.oid.UploadManager;
import com.heytap.statistics.storage.PreferenceHandler;
import com.heytap.statistics.storage.StatisticsDBHandler;
import com.heytap.statistics.thread.RecordThread;
import com.heytap.statistics.util.ApkInfoUtil;
import com.heytap.statistics.util.LogUtil;
import com.oppo.statistics.data.StatisticBean;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * What apps call to record statistics. Each call turns into a record that the record thread
 * stores (when the statistics are switched on and the server wants it) and the upload thread
 * sends later, or at once for realtime ones.
 */
@StatKeep
public final class NearMeStatistics {
    private static final String TAG = "NearMeStatistics";
    private static final String KEY_SWITCH_ON = "statistics_switch_on";
    private static final String KEY_CTA_PASS = "statistics_cta_pass";
    private static final String KEY_OUID = "open_id_ouid";
    private static final String KEY_VAID = "open_id_vaid";
    private static final String KEY_OAID = "open_id_oaid";

    /** RecordThread refuses the main thread, so records are handed over from here. */
    private static final ExecutorService DISPATCHER = Executors.newSingleThreadExecutor();
    private static final Map<Activity, Long> RESUME_TIMES = new WeakHashMap<Activity, Long>();

    private NearMeStatistics() {
    }

    public static void initStatistics(Context context, SDKConfig config) {
        LogUtil.setDebug(config.isDebug());
        setSwitchOn(context, config.isSwitchOn());
        setCtaCheckPass(context, config.isCtaCheckPass());
        if (config.isTraceError()) {
            onError(context);
        }
    }

    public static void onDebug(boolean debug) {
        LogUtil.setDebug(debug);
    }

    public static boolean isSwitchOn(Context context) {
        return PreferenceHandler.getBoolean(context, KEY_SWITCH_ON, true);
    }

    public static void setSwitchOn(Context context, boolean switchOn) {
        PreferenceHandler.putBoolean(context, KEY_SWITCH_ON, switchOn);
    }

    /** Without the user's consent to network use, nothing is requested from the server. */
    public static void setCtaCheckPass(Context context, boolean pass) {
        PreferenceHandler.putBoolean(context, KEY_CTA_PASS, pass);
        SdkFlags.remoteEnabled = pass;
        SdkFlags.registerEnabled = pass;
    }

    public static void setAppCode(Context context, int appCode) {
        ApkInfoUtil.setAppCode(context, appCode);
    }

    public static void setSsoID(Context context, String ssoid) {
        PreferenceHandler.setSsoID(context, ssoid);
    }

    public static void removeSsoID(Context context) {
        PreferenceHandler.remove(context, "ssoid");
    }

    public static void setOpenId(Context context, String ouid, String vaid, String oaid) {
        PreferenceHandler.putString(context, KEY_OUID, ouid);
        PreferenceHandler.putString(context, KEY_VAID, vaid);
        PreferenceHandler.putString(context, KEY_OAID, oaid);
    }

    private static void record(Context context, final StatisticBean bean) {
        if (context == null || !isSwitchOn(context)) {
            return;
        }
        final Context appContext = context.getApplicationContext();
        DISPATCHER.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    RecordThread.dispatchBean(appContext, bean);
                } catch (Exception e) {
                    LogUtil.e(TAG, e);
                }
            }
        });
    }

    private static String toJson(Map<String, String> map) {
        return map == null ? "{}" : new JSONObject(map).toString();
    }

    /** An event of the app (category, name, count, duration and its extra values). */
    public static void onBaseEvent(Context context, BaseEvent event) {
        if (event == null || !"true".equals(event.isValidData())) {
            LogUtil.w(TAG, "onBaseEvent: invalid event");
            return;
        }
        event.ensureAddDcsMsgId();
        JSONObject body = new JSONObject();
        try {
            body.put("category", event.getCategory());
            body.put("name", event.getName());
            body.put("count", event.getCount());
            body.put("duration", event.getDuration());
            if (event.extra != null) {
                body.put("extra", new JSONObject(event.extra));
            }
        } catch (JSONException e) {
            LogUtil.e(TAG, e);
            return;
        }
        BaseEventBean bean = new BaseEventBean(event.getName(), System.currentTimeMillis(), body.toString(), false);
        bean.setAppId(event.getAppId());
        record(context, bean);
    }

    /** A common statistic of the app with this code, under a log tag and an event id. */
    public static void onCommon(Context context, int appId, String logTag, String eventId, Map<String, String> values) {
        JSONObject body = values == null ? new JSONObject() : new JSONObject(values);
        try {
            body.put("eventID", eventId);
        } catch (JSONException e) {
            LogUtil.e(TAG, e);
        }
        CommonBean bean = new CommonBean(logTag, eventId, body.toString(), false);
        bean.setAppId(appId);
        record(context, bean);
    }

    /** An event with values (a key-value event, kept as an app log). */
    public static void onKVEvent(Context context, String eventId, Map<String, String> values) {
        record(context, new AppLogBean(eventId, System.currentTimeMillis(), toJson(values)));
    }

    public static void onEvent(Context context, String eventId) {
        onKVEvent(context, eventId, null);
    }

    public static void onResume(Activity activity) {
        synchronized (RESUME_TIMES) {
            RESUME_TIMES.put(activity, SystemClock.elapsedRealtime());
        }
    }

    /** Records how long the page was in front since onResume. */
    public static void onPause(Activity activity) {
        Long resumed;
        synchronized (RESUME_TIMES) {
            resumed = RESUME_TIMES.remove(activity);
        }
        if (resumed == null) {
            return;
        }
        long duration = SystemClock.elapsedRealtime() - resumed;
        JSONObject body = new JSONObject();
        try {
            body.put("page", activity.getClass().getName());
            body.put("duration", duration);
        } catch (JSONException e) {
            LogUtil.e(TAG, e);
            return;
        }
        record(activity, new PageVisitBean(activity.getClass().getName(),
                System.currentTimeMillis() - duration, body.toString()));
    }

    /** Records the app's crashes (each trace counted per app version), then lets them go on. */
    public static void onError(Context context) {
        if (context == null) {
            return;
        }
        final Context appContext = context.getApplicationContext();
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        if (previous instanceof CrashRecorder) {
            return;
        }
        Thread.setDefaultUncaughtExceptionHandler(new CrashRecorder(appContext, previous));
    }

    private static final class CrashRecorder implements Thread.UncaughtExceptionHandler {
        private final Context context;
        private final Thread.UncaughtExceptionHandler previous;

        CrashRecorder(Context context, Thread.UncaughtExceptionHandler previous) {
            this.context = context;
            this.previous = previous;
        }

        @Override
        public void uncaughtException(Thread thread, Throwable throwable) {
            try {
                if (isSwitchOn(context)) {
                    StringWriter trace = new StringWriter();
                    throwable.printStackTrace(new PrintWriter(trace));
                    StatisticsDBHandler.addException(context, new ExceptionBean(trace.toString(),
                            System.currentTimeMillis(), ApkInfoUtil.getVersionName(context)));
                }
            } catch (Throwable ignored) {
                // recording must not hide the crash
            }
            if (previous != null) {
                previous.uncaughtException(thread, throwable);
            }
        }
    }

    /** Uploads everything stored. */
    public static void startUpload(Context context) {
        UploadManager.uploadAll(context.getApplicationContext());
    }

    /** Uploads the realtime records now. */
    public static void startUploadCommonNow(Context context) {
        UploadManager.uploadRealTime(context.getApplicationContext());
    }
}
