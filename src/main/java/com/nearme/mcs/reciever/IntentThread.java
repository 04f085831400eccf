/*
 * Runs one broadcast in the background and routes it by action. It first re-checks device support
 * and exits the process if the check fails. Activation, boot-completed, process-check and
 * connectivity actions are handled here or passed to the receiver's handlers. Every other action
 * goes to handleEventTask, which reads the opType extra.
 */
package com.nearme.mcs.reciever;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Process;

import com.nearme.mcs.util.McsLogger;
import com.nearme.mcs.util.McsPrefs;
import com.nearme.mcs.util.McsUtils;

class IntentThread implements Runnable {
    private Context context;
    private Intent intent;


    /**
     * Receiver whose package-private handlers this runnable calls; it is used only as a dispatch
     * target.
     */
    final AlarmEventReceiver receiver;

    public IntentThread(AlarmEventReceiver receiver, Context context, Intent intent) {
        this.receiver = receiver;
        this.context = context;
        this.intent = intent;
    }

    @Override
    public void run() {
        if (!McsUtils.isSupportedDevice(context)) {
            McsUtils.exitProcess(context, Process.myPid());
            return;
        }
        String action = intent.getAction();
        McsLogger.logDebug(AlarmEventReceiver.TAG, "IntentThread action:" + action);
        if ("com.nearme.mcs.activationmaster.broadcast".equals(action)) {
            McsLogger.logWarn(AlarmEventReceiver.TAG, "receive activivation broadcast!");
            // When auto-start is needed, the current version code is saved first; startPushTask
            // runs after the check in both cases.
            if (McsUtils.needAutoStart(context)) {
                McsLogger.logDebug(" jdoe ", "needAutoStart!!!" + "action=" + action);
                McsUtils.logAutoRegisterSkipped(context);
                int versionCode = McsUtils.getAppVersionCode(context, McsUtils.getPackageName(context));
                McsPrefs.setAppVersionCode(context, versionCode);
            }
            McsUtils.startPushTask(context);
        } else if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
            McsUtils.onBootCompleted(context, true);
        } else if ("com.nearme.mcs.process.check.action".equals(action)) {
            McsLogger.logWarn(AlarmEventReceiver.TAG, "receive check process clear broadcast!");
            if (McsUtils.isHostApp(context)) {
                McsLogger.logDebug(AlarmEventReceiver.TAG, "receive check process clear broadcast!host app,reset alarm!!");
                // The process check is honoured only when the service_signature_key extra equals
                // the key generated from this package name. A missing extra gives null, which
                // fails the comparison.
                String serialKey = intent.getStringExtra("service_signature_key");
                if (McsUtils.generateServiceKey(context.getPackageName()).equals(serialKey)) {
                    receiver.handleAlarmAction(context, action);
                }
            } else {
                McsLogger.logDebug(AlarmEventReceiver.TAG, "receive check process clear broadcast!" +
                        "not host app,don't need reset alarm!!");
                McsUtils.exitProcess(context, Process.myPid());
            }
        } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            // McsUtils decides whether this connectivity change is acted on; when it returns
            // false, the broadcast is only logged.
            boolean needDoNetTask = McsUtils.checkNetChangeRateLimit(context);
            if (needDoNetTask) {
                McsLogger.logDebug(" jdoe ", "needDoNetTask:true");
                receiver.handleNetworkChange(context, intent);
            } else {
                McsLogger.logDebug(" jdoe ", "needDoNetTask:false");
            }

        } else {
            // Any other action, including the opType event intents, goes to handleEventTask.
            receiver.handleEventTask(context, intent);
        }
    }

}
