/*
 * Main-looper handler that FetchMsgCallback posts to when a message is due. It cancels that
 * request code's alarm of type 3, then calls startOpType2 for it.
 */
package com.nearme.mcs.callback;

import android.os.Handler;
import android.os.Looper;

import com.nearme.mcs.util.McsLogger;
import com.nearme.mcs.util.McsUtils;

class DistributeHandler extends Handler {

  final FetchMsgCallback owner;

  DistributeHandler(FetchMsgCallback owner, Looper looper) {
    super(looper);
    this.owner = owner;
  }

  public void handleMessage(android.os.Message msg) {
    // arg1 carries the message's request code, set by FetchMsgCallback.dispatchMessage.
    int reqCode = msg.arg1;
    McsLogger.logDebug(" lshxjtu ", "distributeMsgHandler reqCode:" + reqCode);
    // cancel
    McsUtils.cancelAlarmByType(owner.context, reqCode, 3);
    McsUtils.startOpType2(owner.context, reqCode);
  }
}
