/*
 * Sets a one-shot alarm that delivers a product to VipRecordReceiver ten minutes later, choosing
 * the theme or font action from the type. Each call first cancels the pending alarm with the same
 * action. Applying several products of one type therefore keeps only the latest one, and the timer
 * restarts from the last call.
 */
package com.nearme.themespace.vip.record;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;

import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.util.TSpaceLog;

public class VipRecordScheduler {
    /**
     * Double-checked singleton. The volatile field makes the fully built instance visible to other
     * threads.
     */
    private static volatile VipRecordScheduler instance = null;
    public static final String RECORD_THEME_USE_ACTION = "com.nearme.themespace.action.VIP_RECORD_THEME";
    public static final String RECORD_FONT_USE_ACTION = "com.nearme.themespace.action.VIP_RECORD_FONT";

    public static VipRecordScheduler getInstance() {
        if (instance == null) {
            synchronized (VipRecordScheduler.class) {
                if (instance == null) {
                    instance = new VipRecordScheduler();
                }
            }
        }
        return instance;
    }

    private VipRecordScheduler() {
    }

    /**
     * Static, so it works without getInstance. Type 0 selects the theme action and 4 the font
     * action. Any other value leaves both intents without an action, so the receiver ignores the
     * broadcast. Any exception is caught and printed, so a scheduling failure never reaches the
     * caller.
     */
    public static void scheduleVipRecord(Context context, LocalProductInfo info, int type) {

        try {

            AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent cancelIntent = new Intent(context, VipRecordReceiver.class);
            // type 0 is a theme, type 4 is a font
            if (type == 0) {
                cancelIntent.setAction(RECORD_THEME_USE_ACTION);
            } else if (4 == type) {
                cancelIntent.setAction(RECORD_FONT_USE_ACTION);
            }
            // Request code 0, the component and the action match the intent built below, so this
            // PendingIntent refers to the same alarm and cancelling it drops the earlier one.
            // Extras play no part in that match.
            PendingIntent pendingcancelIntent = PendingIntent.getBroadcast(context, 0, cancelIntent, PendingIntent.FLAG_CANCEL_CURRENT);

            if (alarmMgr != null) {
                alarmMgr.cancel(pendingcancelIntent);
            }


            // 600000 ms is 10 minutes.
            int delayTime = 600000;

            if (info != null) {
                TSpaceLog.logDebug("VipRecordManager", "startVipRecord, localProductInfo.getName()=" + info.name + ",localProductInfo.getMasterId()" + info.masterId + ",delayTime = " + delayTime);
            }

            AlarmManager alarmMgr1 = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent(context, VipRecordReceiver.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("product_info", info);
            intent.putExtra("extra_bundle", bundle);
            if (type == 0) {
                intent.setAction(RECORD_THEME_USE_ACTION);
            } else if (4 == type) {
                intent.setAction(RECORD_FONT_USE_ACTION);
            }
            // FLAG_UPDATE_CURRENT replaces the extras of any matching PendingIntent with the new
            // product.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            long triggerTime = SystemClock.elapsedRealtime() + delayTime;
            if (alarmMgr1 != null) {
                // ELAPSED_REALTIME counts time since boot, including sleep, but does not wake the
                // device. If the device is asleep at the trigger time, the broadcast arrives once
                // it wakes.
                alarmMgr1.set(AlarmManager.ELAPSED_REALTIME, triggerTime, pendingIntent);
            }

        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
}
