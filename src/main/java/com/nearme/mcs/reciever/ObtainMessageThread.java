/*
 * Processes a message broadcast on a background runnable and passes it to
 * MCSMessageReceiver.onReceiveMessage. Only the action "<package>.action.MCS_MSG_RECEIVER" is
 * accepted. Its messageEntity extra is decrypted, checked against this package, reported with
 * status code 4 and then delivered. Any exception is caught and logged, so nothing escapes run.
 */
package com.nearme.mcs.reciever;

import android.content.Context;
import android.content.Intent;

import com.nearme.mcs.entity.MessageEntity;
import com.nearme.mcs.util.McsLogger;
import com.nearme.mcs.util.McsUtils;

class ObtainMessageThread implements Runnable {
    private Intent intent;
    private Context context;

    final MCSMessageReceiver receiver;

    public ObtainMessageThread(MCSMessageReceiver receiver, Intent intent, Context context) {
        this.receiver = receiver;
        this.intent = intent;
        this.context = context;
    }

    @Override
    public void run() {
        try {
            // A null context or intent skips all work without logging.
            if (context != null && intent != null) {
                String thisPkgName = context.getPackageName();
                String action = intent.getAction();
                // A null action throws here and ends in the catch block below.
                if (action.equals(thisPkgName + ".action.MCS_MSG_RECEIVER")) {
                    MessageEntity messageEntity = intent.getParcelableExtra("messageEntity");
                    if (messageEntity != null) {
                        // Fields are decrypted before the package check, so pkgName is compared in
                        // its decrypted form.
                        messageEntity = McsUtils.decryptMessageFields(messageEntity);
                        McsLogger.logDebug(MCSMessageReceiver.TAG_LOG, "messageEntity:" + messageEntity);
                        String pkgName = messageEntity.getPkgName();
                        if (thisPkgName.equals(pkgName)) {
                            int code = 4;
                            // The status report is sent before the receiver callback, so it
                            // happens even if onReceiveMessage throws.
                            McsUtils.reportMessageStatus(context, messageEntity.getGlobalId(), code);
                            receiver.onReceiveMessage(context, messageEntity);
                        } else {
                            McsLogger.logError(MCSMessageReceiver.TAG_LOG, "pkgName is not right!!:" + thisPkgName);
                        }
                    } else {
                        McsLogger.logError(MCSMessageReceiver.TAG_LOG, "messageEntity is null!!!");
                        // A missing entity is recorded through storeExpLog with type 5 besides
                        // being logged.
                        McsUtils.storeExpLog(context, 5, "MCSMessageReceiver receive message is null", null);
                    }

                } else {
                    McsLogger.logError(MCSMessageReceiver.TAG_LOG, "action is not right!!!:" + action);
                }
            }
        } catch (Exception e) {
            McsLogger.logError(MCSMessageReceiver.TAG_LOG, "ObtainMessageThread", e);
        }
    }
}
