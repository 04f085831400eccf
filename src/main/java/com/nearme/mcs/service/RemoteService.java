/*
 * IntentService that handles two actions sent from another package: activating this app as host
 * and relaying a message to this app's own receiver. Each intent is processed on the worker
 * thread. It is acted on only if its "remotePkgName" extra decrypts to this app's own package
 * name, which is what MCSService.switchHostApp sends. Exceptions are logged, so one bad intent
 * does not stop the handling of later ones.
 */
package com.nearme.mcs.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.nearme.mcs.entity.MessageEntity;
import com.nearme.mcs.util.HostUtils;
import com.nearme.mcs.util.McsLogger;
import com.nearme.mcs.util.McsPrefs;
import com.nearme.mcs.util.McsUtils;

public class RemoteService extends IntentService
{
  private static final String TAG = RemoteService.class.getSimpleName();

  public RemoteService()
  {
    // The tag also names the worker thread.
    super(TAG);
  }

  public void onCreate()
  {
    super.onCreate();
    McsLogger.logDebug(TAG, "onCreate!!!");
  }

  protected void onHandleIntent(Intent intent)
  {
    McsLogger.logWarn(TAG, "third service recieve msg!!!");
    if (intent == null) {
      return;
    }
    try {
      String localPkgName = getPackageName();
      String action = intent.getAction();
      McsLogger.logDebug(TAG, "localPkgName:" + localPkgName);
      String encryPkgName = intent.getStringExtra("remotePkgName");
      McsLogger.logDebug(TAG, "encryPkgName:" + encryPkgName);
      // Decryption must yield exactly this package's name; any other value is logged as an error,
      // and a decrypt that throws lands in the catch below.
      String decryPkgName = McsUtils.decryptDes(encryPkgName);
      McsLogger.logDebug(TAG, "decryPkgName:" + decryPkgName);
      if (localPkgName.equals(decryPkgName)) {
        // An empty action is logged, and any other non-empty action is dropped without a log
        // entry.
        if (HostUtils.isEmpty(action)) {
          McsLogger.logError(TAG, "action is not right!!!:" + action);
        } else if (action.equals("com.nearme.mcs.action.ACTIVATE_SERVICE"))
        {
          activateHostApp(getApplicationContext(), intent);
        }
        else if (action.equals("com.nearme.mcs.action.MCS_MSG_SERVICE"))
          receiveMessage(getApplicationContext(), intent);
      }
      else {
        McsLogger.logError(TAG, "localPkgName!=decryPkgName,bad!!!");
      }
    } catch (Exception e) {
      McsLogger.logError(TAG, "onHandleIntent", e);
    }
  }

  public void onDestroy() {
    super.onDestroy();
    McsLogger.logDebug(TAG, "onDestroy!!!");
  }

  /**
   * When auto start is needed, logs the skipped auto registration and stores this app's current
   * version code; the push task is started in either case, and errors are logged.
   */
  private void activateHostApp(Context context, Intent intent) {
    try {
      McsLogger.logDebug(TAG, "switch host app,activate!!!");
      if (McsUtils.needAutoStart(context)) {
    	McsUtils.logAutoRegisterSkipped(context);
        McsPrefs.setAppVersionCode(context, McsUtils.getAppVersionCode(context, McsUtils.getPackageName(context)));
      }
      McsLogger.logDebug(TAG, "switch host app,actionStart!!!");
      McsUtils.startPushTask(context);
    } catch (Exception e) {
      McsLogger.logError(TAG, "doActivateTask", e);
    }
  }

  private void receiveMessage(Context context, Intent intent) {
    McsLogger.logDebug(TAG, "doReceiveMsgTask!!!");
    try {
      // A missing entity is stored as an exception log entry instead of being forwarded.
      MessageEntity entity = (MessageEntity)intent.getParcelableExtra("messageEntity");
      if (entity != null) {
        McsLogger.logDebug(TAG, "sendMsgToThirdApp!!!");
        sendMsgToThirdApp(context, entity);
      } else {
        McsLogger.logError(TAG, "messageEntity is null!!!");
        McsUtils.storeExpLog(context, 5, "MCSMessageReceiver receive message is null", null);
      }
    } catch (Exception e) {
      McsLogger.logError(TAG, "doReceiveMsgTask", e);
    }
  }

  /**
   * Sends a broadcast limited to this package with the action "<package>.action.MCS_MSG_RECEIVER"
   * and requires receivers to hold "<package>.permission.RECIEVE_MCS_MESSAGE", so only this app's
   * receivers holding that permission get the message.
   */
  private void sendMsgToThirdApp(Context context, MessageEntity messageEntity) {
    String pkgname = McsUtils.getPackageName(context);
    String action = pkgname + ".action.MCS_MSG_RECEIVER";
    Intent intent = new Intent(action);
    intent.setPackage(pkgname);
    intent.putExtra("messageEntity", messageEntity);
    // The stopped-package flag exists from API 12 and lets the broadcast reach an app that is in
    // the stopped state.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
      intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      // 0x01000000: also deliver to receivers of apps in the background
      intent.addFlags(16777216);
    }
    McsLogger.logDebug(TAG, "sendBroadcast before!!!");
    context.sendBroadcast(intent, pkgname + ".permission.RECIEVE_MCS_MESSAGE");
    McsLogger.logDebug(TAG, "sendBroadcast after!!!");
  }
}
