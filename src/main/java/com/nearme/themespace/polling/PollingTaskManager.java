/*
 * Keeps one scheduler per short tag in a lazily created singleton and stores in preferences, per
 * tag, when its alarm was last set and when it is due. repairTaskIfExpired compares the current
 * time with that window and sets the alarm again when the time falls outside it. scheduleTask sets
 * the alarm and records both times. runAllTasks and runUnuseTask set alarms through
 * setAlarm(context, true) without recording times, so a later repair still sees the old window.
 */
package com.nearme.themespace.polling;

import android.content.Context;

import com.nearme.common.util.TimeUtil;
import com.nearme.themespace.util.PreferenceUtil;
import com.nearme.themespace.util.TSpaceLog;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class PollingTaskManager {
    /**
     * Read by PollingService's unpay check to bypass its once-a-day limit; resetRepairFlag sets it
     * back to false.
     */
    protected static boolean repairEnabled = false;
    private static PollingTaskManager instance;
    /**
     * Filled once in the constructor; removeTask shrinks it for the rest of the singleton's life.
     */
    private final Map<String, AlarmScheduler> tasks = new HashMap<String, AlarmScheduler>();

    private PollingTaskManager() {
        tasks.put("cu", new CheckUpgradeAlarm());
        tasks.put("cv", new CheckVipDaysAlarm());
        tasks.put("cvu", new CheckVersionUpgradeAlarm());
        tasks.put("cc", new CheckCouponAlarm());
        tasks.put("cup", new CheckUnpayAlarm());
        tasks.put("cuu", new CheckUnuseAlarm());
    }

    /**
     * The synchronized re-check stops two threads that both saw null from each creating a manager.
     */
    public static PollingTaskManager getInstance() {
        if (instance == null) {
            synchronized (PollingTaskManager.class) {
                if (instance == null) {
                    instance = new PollingTaskManager();
                }
            }
        }
        return instance;
    }

    public static void resetRepairFlag() {
        repairEnabled = false;
    }

    /**
     * Each scheduler is set with true, while scheduleTask passes false and records the returned
     * time.
     */
    public final void runAllTasks(Context context) {
        if (tasks != null && !tasks.isEmpty()) {
            Set<Map.Entry<String, AlarmScheduler>> entries = tasks.entrySet();
            for (Map.Entry<String, AlarmScheduler> entry : entries) {
                if(entry != null) {
                    entry.getValue().setAlarm(context, true);
                }
            }
        }
    }

    public final void runUnuseTask(Context context) {
        tasks.get("cuu").setAlarm(context, true);
    }

    /**
     * Repairs each registered tag, so tags taken out by removeTask are skipped.
     */
    public final void repairAllTasks(Context context) {
        if (tasks != null && !tasks.isEmpty()) {
            Set<String> tags = tasks.keySet();
            for (String tag : tags) {
                repairTaskIfExpired(context, tag);
            }
        }
    }

    public final void repairTaskIfExpired(Context context, String tag) {
        long currentTime = System.currentTimeMillis();
        long setTime = PreferenceUtil.getLongPref("p.polling.time.set." + String.valueOf(tag));
        long exeTime = PreferenceUtil.getLongPref("p.polling.time.exe." + String.valueOf(tag));
        // Repair is needed when the clock is before the set time or past the due time: with set
        // 1000 and due 5000, no repair at 3000, but repair at 6000 or at 500.
        boolean needRepair = (currentTime < setTime || currentTime > exeTime);

        TSpaceLog.logDebug("polling",
                tag + " repair: " + " currentTime: " + TimeUtil.parseDate(currentTime) + " repair: "
                        + " setTime: " + TimeUtil.parseDate(setTime)
                        + " exeTime: " + TimeUtil.parseDate(exeTime)
                        + " needRepair: " + needRepair);

        if (needRepair) {
            scheduleTask(context, tag);
        }
    }

    public final void rescheduleTask(Context context, String tag) {
        scheduleTask(context, tag);
    }

    private void scheduleTask(Context context, String tag) {
        AlarmScheduler scheduler = tasks.get(tag);
        if (scheduler != null) {
            long currentTime = System.currentTimeMillis();
            // setAlarm with false returns the due time, which is stored beside the set time for
            // the next repair check.
            long exeTime = scheduler.setAlarm(context, false);

            PreferenceUtil.putLongPref("p.polling.time.set." + String.valueOf(tag), currentTime);
            PreferenceUtil.putLongPref("p.polling.time.exe." + String.valueOf(tag), exeTime);

            TSpaceLog.logDebug("polling", "alarm: " + tag + // NON-NLS
                    " set:" + TimeUtil.parseDate(currentTime) + // NON-NLS
                    ", exe:" + TimeUtil.parseDate(exeTime)); // NON-NLS
        }
    }

    /**
     * Returns the removed scheduler, or null for an unknown tag; afterwards, repair and reschedule
     * for that tag do nothing.
     */
    public final AlarmScheduler removeTask(String tag) {
        if (tasks == null) {
            return null;
        }
        return tasks.remove(tag);
    }
}
