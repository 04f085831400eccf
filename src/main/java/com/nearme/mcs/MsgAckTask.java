package com.nearme.mcs;

import android.content.Context;

import com.nearme.mcs.util.McsUtils;

/**
 * Reports off the caller's thread that the user read a message (status 5) or cleared it
 * (status 6).
 */
final class MsgAckTask implements Runnable {
    final MCSManager manager;
    private final Context context;
    private final String msgGlobalId;
    private final boolean isAck;

    MsgAckTask(MCSManager manager, Context context, String msgGlobalId, boolean isAck) {
        this.manager = manager;
        this.context = context;
        this.msgGlobalId = msgGlobalId;
        this.isAck = isAck;
    }

    @Override
    public void run() {
        McsUtils.reportUserAction(context, msgGlobalId, isAck ? 5 : 6);
    }
}
