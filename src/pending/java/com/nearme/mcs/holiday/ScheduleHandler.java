/*
 * Receives the delayed messages that MessageScheduler.dispatchEntity posts, on the looper given at
 * construction. For each one, it reads the request code from arg1, sets that code's status to 3
 * and deletes it, using the scheduler's context.
 */
package com.nearme.mcs.holiday;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.nearme.mcs.util.AppUtil2;
import com.nearme.mcs.util.LogUtil2;

final class ScheduleHandler extends Handler {

    final MessageScheduler scheduler;
    ScheduleHandler(MessageScheduler scheduler, Looper looper) {
        super(looper);
        this.scheduler = scheduler;
    }  
    
    @Override
    public final void handleMessage(Message msg) {
        int requestCode = msg.arg1;
        LogUtil2.trace();
        AppUtil2.setStatus(this.scheduler.context, requestCode, 3);
        AppUtil2.deleteByRequestCode(this.scheduler.context, requestCode);
    }
}
