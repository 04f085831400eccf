/*
 * Handles the boot broadcast in one of two ways. When isEuropeHidden or ServerConfig.isDisabled
 * holds, it turns off the app's own components through PackageManager so they stop receiving
 * intents or launching. Otherwise it starts polling tasks. The disable path covers the theme
 * activity and this receiver itself, and the server-disabled case adds the other receivers and
 * services. Both branches end by detaching from ThemeApp and calling finishApplication.
 */
package com.nearme.themespace.receiver;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.nearme.themespace.ServerConfig;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.activities.BaseActivity;
import com.nearme.themespace.polling.PollingTaskManager;
import com.nearme.themespace.util.DeviceFeatures;
import com.nearme.themespace.util.PreferenceUtil;
import com.nearme.themespace.util.StatisticsUtil2;
import com.nearme.themespace.util.TSpaceLog;

public class BootCompletedReceiver extends BroadcastReceiver {
    private static final String TAG = "BootCompletedReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        TSpaceLog.logDebug(TAG, "onReceive, receive boot completed ... ");

        // Paired with the detach call at the end; every branch falls through to it, since none
        // returns early.
        ThemeApp.attach(this);

        final String packageName = context.getPackageName();
        if (DeviceFeatures.getInstance().isEuropeHidden(context) || ServerConfig.isDisabled()) {
            disableComponent(context, packageName, "com.nearme.themespace.activities.ThemeActivity");
            // Disabling this receiver means later boots no longer reach onReceive, so the decision
            // stays in place until something re-enables the component.
            disableComponent(context, packageName, "com.nearme.themespace.receiver.BootCompletedReceiver");
            // Checked again because the outer branch is also entered on the region check alone,
            // which disables only the two components above.
            if (ServerConfig.isDisabled()) {
                disableComponent(context, packageName, "com.nearme.themespace.receiver.MoreAlarmReceiver");
                disableComponent(context, packageName, "com.nearme.themespace.receiver.ThemeBizReceiver");
                disableComponent(context, packageName, "com.nearme.themespace.download.NotificationReceiver");
                disableComponent(context, packageName, "com.nearme.mcs.reciever.AlarmEventReceiver");
                disableComponent(context, packageName, "com.nearme.themespace.receiver.RemoteMessageReceiver");
                disableComponent(context, packageName, "com.nearme.themespace.receiver.NfcThemeApplyReceiver");
                disableComponent(context, packageName, "com.nearme.themespace.download.DownloadStateReceiver");
                disableComponent(context, packageName, "com.heytap.usercenter.accountsdk.utils.app.UserCenterOperateReceiver");
                disableComponent(context, packageName, "com.nearme.mcs.service.ProtectService");
                disableComponent(context, packageName, "com.nearme.mcs.service.RemoteService");
                disableComponent(context, packageName, "com.nearme.mcs.service.MCSService");
                disableComponent(context, packageName, "om.opos.acs.service.AdService");
                disableComponent(context, packageName, "com.nearme.themespace.push.OldOPushService");
                disableComponent(context, packageName, "com.nearme.themespace.push.OPushService");
            }
        } else {
            // ServerConfig.isDisabled is always false here because the outer branch already caught
            // it, so only the null intent and the CTA check decide this branch.
            if (intent != null && StatisticsUtil2.isCtaCheckPassed() && !ServerConfig.isDisabled()) {
                String action = intent.getAction();

                // Only the boot action starts the full task set; any other action with the checks
                // passed does nothing.
                if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
                    PollingTaskManager.getInstance().runAllTasks(context.getApplicationContext());
                }
            } else {
                // Reached when the intent is null or the CTA check fails; then only the
                // unused-theme task runs, and only while its stored count is zero.
                if (PreferenceUtil.getCountUnuseTheme() == 0) {
                    PollingTaskManager.getInstance().runUnuseTask(context.getApplicationContext());
                }
            }
        }
        
        ThemeApp.detach(this);
        
        BaseActivity.finishApplication(context, false, false);
    }

    private static void disableComponent(Context context, final String packageName, final String componentName) {
        TSpaceLog.logDebug(TAG, "disableComponent, componentName=" + componentName);
        ComponentName cn = new ComponentName(packageName, componentName);
        PackageManager packageManager = context.getPackageManager();
        
        // DONT_KILL_APP keeps the running process alive while its components are turned off, so
        // this method and the rest of onReceive can finish.
        packageManager.setComponentEnabledSetting(cn, PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);

    }

}
