package com.nearme.mcs.service;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Process;

import com.nearme.mcs.util.AppUtil2;
import com.nearme.mcs.util.DeviceInfo;
import com.nearme.mcs.util.LogUtil2;

/**
 * Runs for unsigned starts. While MCS runs, it broadcasts a signed process check to the MCS
 * package and may call the native init once. Otherwise it unregisters the receiver and kills this
 * process.
 */
final class ProcessCheckRunnable implements Runnable {
    final ProtectService service;
    private Context context;

    public ProcessCheckRunnable(ProtectService service, Context context) {
        this.service = service;
        this.context = context;
    }

    public final void run() {
        LogUtil2.debug();
        if (AppUtil2.isMcsRunning(context)) {
            LogUtil2.debug();
            Intent broad = new Intent("com.nearme.mcs.process.check.action");
            String sign = AppUtil2.getSign(context.getPackageName());
            broad.putExtra("service_signature_key", sign);
            broad.setPackage(AppUtil2.getMcsPackage(context));
            if (Build.VERSION.SDK_INT >= 12) {
                broad.setFlags(0x20);
            }
            // No receiver permission is given; delivery is narrowed only by setPackage.
            context.sendBroadcast(broad);
            LogUtil2.verbose();
            LogUtil2.verbose();
            // needInit is cleared in finally, so a failed init is not retried here, even when it
            // throws.
            if (service.needInit) {
                try {
                    LogUtil2.debug();
                    service.init(Process.myPid(), context.getPackageName(), DeviceInfo.getVersion(context));
                    LogUtil2.debug();
                } catch (Exception e) {
                    AppUtil2.reportError(context, 3, e);
                } catch (UnsatisfiedLinkError e) {
                    LogUtil2.error(ProtectService.LOG_TAG, "UnsatisfiedLinkError:", e);
                    throw e;
                } finally {
                    service.needInit = false;
                }
            }
        } else {
            LogUtil2.debug();
            service.unregisterReceiver(service.shutdownReceiver);
            AppUtil2.killProcess(context, Process.myPid());
        }
    }
}
