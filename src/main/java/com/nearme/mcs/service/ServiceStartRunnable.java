/*
 * Start-up task for ProtectService. It starts the MC service with the incoming intent and a
 * signature key derived from this package name. It may run the process-monitor init, then calls
 * scheduleMonitor unless init rethrows an UnsatisfiedLinkError.
 */
package com.nearme.mcs.service;

import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.nearme.mcs.util.McsUtils;
import com.nearme.mcs.util.DeviceInfo;
import com.nearme.mcs.util.LogUtil2;

final class ServiceStartRunnable implements Runnable {
    final ProtectService service;
    private Intent intent;
    private Context context;

    public ServiceStartRunnable(ProtectService service, Intent intent, Context context) {
        this.service = service;
        this.intent = intent;
        this.context = context;
    }

    public final void run() {
        LogUtil2.debug();
        String sign = McsUtils.generateServiceKey(context.getPackageName());
        service.startMCService(intent, sign);
        LogUtil2.debug();
        // init runs only when the intent asks for it and the device is ColorOS 3. It ignores
        // service.monitorEnabled but clears it, so ProcessCheckRunnable will not init again.
        if (intent.hasExtra(ProtectService.INIT_PROCESS_MONITOR)) {
            // The false default means an extra that is present but not true skips init, just as a
            // missing one does.
            boolean needInit = intent.getBooleanExtra(ProtectService.INIT_PROCESS_MONITOR, false);
            if (needInit && DeviceInfo.isColorOsThree()) {
                try {
                    LogUtil2.debug();
                    service.init(Process.myPid(), service.getPackageName(), McsUtils.getAppVersionName(context, context.getPackageName()));
                    LogUtil2.debug();
                } catch (Exception e) {
                    // An Exception from init is stored under code 3 and swallowed, so
                    // scheduleMonitor still runs. An UnsatisfiedLinkError is logged and rethrown,
                    // which skips scheduling.
                    McsUtils.storeExceptionLog(context, 3, e);
                } catch (UnsatisfiedLinkError e) {
                    LogUtil2.error(ProtectService.TAG, "UnsatisfiedLinkError:", e);
                    throw e;
                } finally {
                    service.monitorEnabled = false;
                }
            }
        }
        service.scheduleMonitor();
    }
}
