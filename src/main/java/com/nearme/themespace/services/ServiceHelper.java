/*
 * Moves a service into the foreground when the app had to start it that way, and handles the
 * platform's refusal to start services from the background. When startService fails with that
 * error, handleStartServiceFailure sets the app-wide needForegroundService flag and retries with
 * startForegroundService for the app's own unprotected services. The started service then calls
 * startForegroundIfNeeded, which reads the flag and posts a silent notification on channel "10",
 * and stopForegroundIfNeeded undoes it. Failures are reported at most once a day overall and once
 * a day per service class, using timestamps kept in one shared preferences file.
 */
package com.nearme.themespace.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.text.TextUtils;

import com.nearme.common.util.AppUtil;
import com.nearme.mcs.service.MCSService;
import com.nearme.mcs.service.ProtectService;
import com.nearme.mcs.service.RemoteService;
import com.nearme.themespace.NotificationHelper2;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.util.PreferenceUtil;
import com.nearme.themespace.util.StatisticsUtil2;
import com.nearme.themespace.util.TSpaceLog;
import com.ixtavio.acs.service.AdService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Object to indicator whether use the foreground service
 *
 */
public class ServiceHelper {

    /**
     * Set just before startForeground is called; stopForegroundIfNeeded checks it so a service
     * that never went foreground is not asked to leave it.
     */
    private boolean foregroundStarted = false;

    /**
     * Copied from the app's needForegroundService flag when the service starts; together with the
     * platform version it decides whether this helper acts at all.
     */
    private boolean startedFromBackground;
    /**
     * Opened lazily by initPrefs and shared by all the static reporting methods.
     */
    private static SharedPreferences prefs;
    /**
     * Services matched by class name in isProtectedIntent; a refused start for one of these is
     * reported but never retried in the foreground.
     */
    private static final ArrayList<Class<?>> protectedServiceClasses = new ArrayList<>();
    /**
     * Intent actions matched exactly in isProtectedIntent, with the same effect as the classes
     * above.
     */
    private static final ArrayList<String> protectedServiceActions = new ArrayList<>();
    /**
     * Turns true on the first call to shouldUploadToday and stays true for the process, so the
     * daily event check runs at most once per process.
     */
    private static boolean errorReported = false;
    static {
        protectedServiceClasses.add(ProtectService.class);
        protectedServiceClasses.add(RemoteService.class);
        protectedServiceClasses.add(MCSService.class);
        protectedServiceClasses.add(AdService.class);

        protectedServiceActions.add("com.oppo.statistics.upload.action");
        protectedServiceActions.add("com.oppo.statistics.v2.upload.action");
        protectedServiceActions.add("com.nearme.mcs.action.MCS_MSG_SERVICE");
        protectedServiceActions.add("com.nearme.mcs.action.ACTIVATE_SERVICE");
        protectedServiceActions.add("com.coloros.mcs.action.RECEIVE_MCS_MESSAGE");
        protectedServiceActions.add("com.coloros.mcssdk.action.RECEIVE_SDK_MESSAGE");
    }

    /**
     * 需要时把服务置为前台服务
     */
    public final void startForegroundIfNeeded(Service service) {
        // Read from the app on every call, so a service created after handleStartServiceFailure
        // set the flag goes foreground, while one created earlier does not.
        startedFromBackground = ((ThemeApp) service.getApplicationContext()).needForegroundService;
        if (TSpaceLog.DEBUG) {
            TSpaceLog.logToFile("foreground_service", service.getClass().getName() + " on create");
        }
        if (isForegroundSupported()) {
            try {
                NotificationManager notificationManager =
                        (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
                if (notificationManager != null) {
                    NotificationChannel notificationChannel =
                            notificationManager.getNotificationChannel("10");
                    // The channel is created only when missing; with its sound set to null,
                    // notifications posted on it make no sound.
                    if (notificationChannel == null) {
                        String channelName = NotificationHelper2.getChannelName("10");
                        NotificationChannel channel = new NotificationChannel("10",
                                channelName, NotificationManager.IMPORTANCE_DEFAULT);
                        channel.setSound(null, null);
                        notificationManager.createNotificationChannel(channel);
                    }
                    Notification notification = new Notification.Builder(service.getApplicationContext(),
                            "10").build();
                    if (TSpaceLog.DEBUG) {
                        TSpaceLog.logToFile("foreground_service",
                                "now set the " + service.getClass().getName() + " foreground");
                    }
                    // Set before the call so a later stop is still attempted if startForeground
                    // throws; that exception is only logged.
                    foregroundStarted = true;
                    // On Android O and later a service launched with startForegroundService must
                    // call startForeground soon after starting, which is why this runs for
                    // services flagged as started that way; the notification id is fixed.
                    service.startForeground(20181129, notification);
                }
            } catch (Exception e) {
                TSpaceLog.logToFile("foreground_service", e.getMessage());
            }
        }
    }

    public final void stopForegroundIfNeeded(Service service) {
        if (TSpaceLog.DEBUG) {
            TSpaceLog.logToFile("foreground_service", service.getClass().getName() + " on destroy");
        }
        try {
            // Only services this helper moved into the foreground are stopped; passing true also
            // removes the notification.
            if (isForegroundSupported() && foregroundStarted) {
                service.stopForeground(true);
            }
        }  catch (Throwable e) {
            TSpaceLog.logToFile("foreground_service", e.getMessage());
        }
    }

    private boolean isForegroundSupported() {
        // True only on API 26 (O) or later and only when the app flagged the service;
        // startForegroundService and notification channels do not exist before O.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && startedFromBackground;
    }

    /**
     * Checks the explicit component's class name first, then the action; either match alone makes
     * the intent protected, and an intent with neither is not protected.
     */
    private static boolean isProtectedIntent(Intent intent) {
        ComponentName comp = intent.getComponent();
        if (comp != null) {
            if (protectedServiceClasses.size() > 0) {
                String className = comp.getClassName();
                for (Class<?> clz : protectedServiceClasses) {
                    if (clz.getName().equals(className)) {
                        return true;
                    }
                }
            }
        }
        String action = intent.getAction();
        if (action != null) {
            if (protectedServiceActions.size() > 0) {
                for (String systemAction : protectedServiceActions) {
                    if (systemAction.equals(action)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 后台启动服务失败时，本应用的服务改为前台启动，并上报失败信息
     */
    public static ComponentName handleStartServiceFailure(ThemeApp app, Intent intent,
                                                   IllegalStateException exception) throws IllegalStateException {
        // Only the background-start refusal is handled, recognised by both message fragments; any
        // other IllegalStateException, or one with an empty message, is rethrown unchanged.
        if (!TextUtils.isEmpty(exception.getMessage()) && exception.getMessage().contains("Not allowed to start service Intent")
                && exception.getMessage().contains("app is in background")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (TSpaceLog.DEBUG) {
                    TSpaceLog.logToFile("foreground_service", "startService fail = "
                            + exception.getMessage() + "intent = " + intent.toString());
                }
                // Set for every refused start on O and later, including protected ones that are
                // not retried, so services created afterwards see it in startForegroundIfNeeded.
                app.needForegroundService = true;
                PackageManager packageManager = app.getPackageManager();
                List<ResolveInfo> resolveInfos = packageManager.queryIntentServices(intent, PackageManager.GET_SERVICES);
                ServiceInfo serviceInfo = null;
                if (resolveInfos != null && resolveInfos.size() > 0) {
                    // Only the first resolved service decides ownership and names the report.
                    serviceInfo = resolveInfos.get(0).serviceInfo;
                    if (TSpaceLog.DEBUG) {
                        TSpaceLog.logToFile("foreground_service", "service info = " + serviceInfo);
                    }
                }
                // Retried in the foreground only when the intent is not protected and resolves to
                // a service in this app's own package; otherwise the failure is reported and a
                // ComponentName with an empty class name is returned without starting the service.
                if (!isProtectedIntent(intent) && (serviceInfo != null && app.getPackageName().equals(serviceInfo.packageName))) {
                    reportStartFailure(exception, intent, serviceInfo);
                } else {
                    if (TSpaceLog.DEBUG) {
                        TSpaceLog.logToFile("foreground_service", "throw to out, msg = "
                                + exception.getMessage());
                    }
                    reportStartFailure(exception, intent, serviceInfo);
                    return new ComponentName(app, "");
                }
                // The report is sent before this retry, so the retry's outcome is not part of it;
                // an exception from startForegroundService reaches the caller.
                return app.startForegroundService(intent);
            } else {
                // Below O nothing is retried or reported.
                return new ComponentName(app, "");
            }
        } else {
            if (TSpaceLog.DEBUG) {
                TSpaceLog.logToFile("foreground_service", "throw to out, msg = "
                        + exception.getMessage());
            }
            throw exception;
        }
    }

    private static void reportStartFailure(Exception e, Intent intent, ServiceInfo serviceInfo) {
        try {
            // Both uploads share one catch of Throwable, so reporting never fails the start path;
            // if the first throws, the detail upload is skipped.
            uploadStartFailureEvent();
            uploadStartFailureDetail(e, intent, serviceInfo);
        } catch (Throwable th) {
            TSpaceLog.logToFile("foreground_service", th.getMessage());
        }
    }

    private static void uploadStartFailureEvent() {
        // Short-circuit order matters: shouldUploadToday is evaluated, and writes today's
        // timestamp, whenever errorReported is false, even when DEBUG is off and nothing is
        // logged.
        if (!errorReported && shouldUploadToday() && TSpaceLog.DEBUG) {
            TSpaceLog.logDebug("foreground_service", "upload start service fail event");
        }
    }

    private static void uploadStartFailureDetail(Exception e, Intent intent, ServiceInfo serviceInfo) {
        if (serviceInfo == null || TextUtils.isEmpty(serviceInfo.name)) {
            return;
        }
        String className = serviceInfo.name;
        // Limits detail reports to one per service class per calendar day, using the class name
        // itself as the preference key.
        if (shouldUploadForComponent(className)) {
            Map<String, String> reportMap = new HashMap<>();
            reportMap.put("opt_obj", "call.start.service.fail.detail");
            String errorStr = buildFailureDetail(e, intent, className);
            if (TSpaceLog.DEBUG) {
                TSpaceLog.logToFile("foreground_service", errorStr);
            }
            if (!TextUtils.isEmpty(errorStr)) {
                reportMap.put("remark", errorStr);
            }
            StatisticsUtil2.sendStat(ThemeApp.appContext, "10007", "715",
                    reportMap, 2);
        }
    }

    private static String buildFailureDetail(Exception e, Intent intent, String className) {
        // Fields are joined with '#': class name, intent text, exception message, then one entry
        // per stack frame, e.g. "a.B#Intent { act=x }#Not allowed...#c.D.e(D.java:10)". A null
        // message or frame is written as "null", and 2048 is only the starting capacity.
        StringBuilder errorStr = new StringBuilder(2048);
        errorStr.append(className).append('#');
        if (intent != null) {
            errorStr.append(intent.toString());
            errorStr.append('#');
        }
        if (e != null) {
            String msg = e.getMessage();
            errorStr.append(msg);
            StackTraceElement[] elements = e.getStackTrace();
            if (elements != null && elements.length > 0) {
                for (StackTraceElement element : elements) {
                    errorStr.append('#').append(element != null ? element.toString() : "null");
                }
            }
        }
        return errorStr.toString();
    }

    private static boolean shouldUploadToday() {
        if (prefs == null) {
            initPrefs(AppUtil.getAppContext());
        }
        // -1 marks a day never uploaded, which isSameDay treats as a different day.
        long lastUploadTime = prefs.getLong("pref.start.service.error.day", -1);
        if (isSameDay(lastUploadTime)) {
            errorReported = true;
            return false;
        }
        // The current time is stored before returning true, so at most one upload passes per
        // calendar day; apply() writes in the background without blocking.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("pref.start.service.error.day", System.currentTimeMillis());
        editor.apply();
        errorReported = true;
        return true;
    }

    private static boolean shouldUploadForComponent(String key) {
        if (prefs == null) {
            initPrefs(AppUtil.getAppContext());
        }
        // Same daily rule as shouldUploadToday, but tracked separately under each key.
        long lastUploadTime = prefs.getLong(key, -1);
        if (isSameDay(lastUploadTime)) {
            return false;
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, System.currentTimeMillis());
        editor.apply();
        return true;
    }

    private static void initPrefs(Context context) {
        if (prefs == null) {
            // Opened once; later calls find it set and do nothing.
            prefs = PreferenceUtil.getSharedPreferencesCompat(context, "start.components.fail");
        }
    }

    /**
     * Compares year, month and day of month in the default time zone, so a time stored at 23:59
     * yesterday and a check at 00:01 today count as different days and allow another upload.
     */
    private static boolean isSameDay(long time) {
        if (-1 == time) {
            return false;
        } else {
            Calendar calendar1 = Calendar.getInstance();
            calendar1.setTime(new Date(time));
            Calendar calendar2 = Calendar.getInstance();
            calendar2.setTime(new Date());
            return calendar2.get(Calendar.YEAR) == calendar1.get(Calendar.YEAR)
                    && calendar2.get(Calendar.MONTH) == calendar1.get(Calendar.MONTH)
                    && calendar2.get(Calendar.DAY_OF_MONTH) == calendar1.get(Calendar.DAY_OF_MONTH);
        }
    }
}
