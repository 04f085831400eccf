package com.nearme.mcs.reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nearme.common.task.PriorityAsyncTask;
import com.nearme.mcs.entity.MessageEntity;

/**
 * What an app extends to receive its push messages: the push service broadcasts
 * "<package>.action.MCS_MSG_RECEIVER" with the message; it is checked and decrypted off the main
 * thread, and handed to onReceiveMessage.
 */
public abstract class MCSMessageReceiver extends BroadcastReceiver {
    public static final String TAG_LOG = "MCSMessageReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }
        PriorityAsyncTask.execute(new ObtainMessageThread(this, intent, context.getApplicationContext()));
    }

    public abstract void onReceiveMessage(Context context, MessageEntity messageEntity);
}
