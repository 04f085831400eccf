/*
 * Runnable that ends the process it runs in: run logs, then passes the stored context and
 * Process.myPid() to McsUtils.exitProcess, so the target is always the current process.
 */
package com.nearme.mcs.service;

import android.content.Context;
import android.os.Process;

import com.nearme.mcs.util.McsUtils;
import com.nearme.mcs.util.LogUtil2;

final class ExitProcessRunnable implements Runnable {
    final ProtectService service;
    private Context context;

    public ExitProcessRunnable(ProtectService service, Context context) {
        this.service = service;
        this.context = context;
    }

    public final void run() {
        LogUtil2.debug();
        McsUtils.exitProcess(context, Process.myPid());
    }
}
