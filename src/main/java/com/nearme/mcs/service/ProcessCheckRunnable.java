/*
 * Process check run for ProtectService. If the host package's process is alive, it broadcasts the
 * process-check action to that package, with a signature key built from this package name. It then
 * runs the service's init once while monitorEnabled is set. If the host is gone, it unregisters
 * the service's shutdownReceiver and exits the current process.
 */
package com.nearme.mcs.service;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Process;

import com.nearme.mcs.util.McsUtils;
import com.nearme.mcs.util.DeviceInfo;
import com.nearme.mcs.util.LogUtil2;

final class ProcessCheckRunnable implements Runnable {
    final ProtectService service;
    private Context context;

    public ProcessCheckRunnable(ProtectService service, Context context) {
        this.service = service;
        this.context = context;
    }

    public final void run() {
        LogUtil2.debug();
        if (McsUtils.isProcessRunning(context, McsUtils.getHostPackageName())) {
            LogUtil2.debug();
            Intent broad = new Intent("com.nearme.mcs.process.check.action");
            String sign = McsUtils.generateServiceKey(context.getPackageName());
            broad.putExtra("service_signature_key", sign);
            broad.setPackage(McsUtils.getHostPackageName());
            // FLAG_INCLUDE_STOPPED_PACKAGES exists only from API 12 (HONEYCOMB_MR1), so older
            // versions send without it. With it, the broadcast can reach the host even while that
            // package is stopped.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
                broad.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            }
            context.sendBroadcast(broad);
            LogUtil2.verbose();
            LogUtil2.verbose();
            if (service.monitorEnabled) {
                try {
                    LogUtil2.debug();
                    service.init(Process.myPid(), context.getPackageName(), McsUtils.getAppVersionName(context, context.getPackageName()));
                    LogUtil2.debug();
                } catch (Exception e) {
                    McsUtils.storeExceptionLog(context, 3, e);
                } catch (UnsatisfiedLinkError e) {
                    LogUtil2.error(ProtectService.TAG, "UnsatisfiedLinkError:", e);
                    throw e;
                } finally {
                    // Clearing the flag in finally makes init a single attempt. After success, a
                    // stored Exception or a rethrown UnsatisfiedLinkError, later runs skip it.
                    service.monitorEnabled = false;
                }
            }
        } else {
            LogUtil2.debug();
            service.unregisterReceiver(service.shutdownReceiver);
            McsUtils.exitProcess(context, Process.myPid());
        }
    }
}
