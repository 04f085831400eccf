/*
 * Gives host apps one entry point to register with the message service and to acknowledge
 * messages. Read and clear acknowledgements both go through sendMsgAck, which posts a MsgAckTask
 * carrying the application context on PriorityAsyncTask. register runs device checks and records
 * the SDK version under the package name. It then queues a PackageStateTask to switch registration
 * on, sets the CTA launch flag and starts the push task. The time helpers derive a message's
 * window from its entity fields.
 */
package com.nearme.mcs;

import android.content.Context;

import com.nearme.common.task.PriorityAsyncTask;
import com.nearme.mcs.entity.MessageEntity;
import com.nearme.mcs.util.HostUtils;
import com.nearme.mcs.util.McsLogger;
import com.nearme.mcs.util.McsPrefs;
import com.nearme.mcs.util.McsSettings;
import com.nearme.mcs.util.McsUtils;

public final class MCSManager
{
  private static final String TAG = MCSManager.class.getSimpleName();
  /**
   * Empty array used only as the monitor for lazily creating instance.
   */
  private static final byte[] instanceLock = new byte[0];
  private static MCSManager instance;

  private MCSManager()
  {
  }

  public static MCSManager getInstance()
  {
    if (instance == null) {
      synchronized (instanceLock) {
        if (instance == null) {
          instance = new MCSManager();
        }
      }
    }
    return instance;
  }

  /**
   * Read acknowledgement by entity, sent with isAck true; a null entity is logged and nothing is
   * sent.
   */
  public final void readMsgACK(Context ctx, MessageEntity msgEntity) {
    if (msgEntity != null) {
      sendMsgAck(ctx, true, msgEntity.getGlobalId());
    }
    else
      McsLogger.logWarn(TAG, "readMsgACK message is null!!!");
  }

  public final void readMsgACK(Context ctx, String msgGlobalId)
  {
    if (!HostUtils.isEmpty(msgGlobalId))
      sendMsgAck(ctx, true, msgGlobalId);
    else
      McsLogger.logWarn(TAG, "readMsgACK msgGlobalId is null!!!");
  }

  /**
   * Clear acknowledgement, which takes the same path as readMsgACK but with isAck false.
   */
  public final void clearMsgACK(Context ctx, MessageEntity msgEntity)
  {
    if (msgEntity != null) {
      sendMsgAck(ctx, false, msgEntity.getGlobalId());
    }
    else
      McsLogger.logWarn(TAG, "readMsgACK message is null!!!");
  }

  public final void clearMsgACK(Context ctx, String msgGlobalId)
  {
    if (!HostUtils.isEmpty(msgGlobalId))
      sendMsgAck(ctx, false, msgGlobalId);
    else
      McsLogger.logWarn(TAG, "readMsgACK msgGlobalId is null!!!");
  }

  /**
   * A null context drops the acknowledgement without logging. initContext receives the caller's
   * context, while the task is given the application context.
   */
  private void sendMsgAck(Context ctx, boolean isAck, String msgGlobalId)
  {
    if (ctx != null) {
      Context appContext = ctx.getApplicationContext();
      McsUtils.initContext(ctx);
      PriorityAsyncTask.execute(new MsgAckTask(this, appContext, msgGlobalId, isAck));
    }
  }

  public final long getHashTime(Context context, int intervalHours) {
    return McsUtils.computeDelayMillis(context, intervalHours);
  }

  public final void register(Context ctx)
  {
    if (ctx == null) {
      McsLogger.logError(TAG, "MCSManager register  context is null");
      return;
    }

    if (!McsUtils.isSupportedDevice(ctx)) {
      McsLogger.logError(TAG, "MCSManager register  fail  checkMCSPermissions fail");
      return;
    }

    if (!McsUtils.isSpecialRomDevice(ctx)) {
      McsLogger.logError(TAG, "MCSManager register  fail -- exp version -- no dcs");
      return;
    }

    // The stored value is rewritten only when it differs from the current SDK version string, so
    // repeat registrations skip the write.
    String prefsValue = McsSettings.getStoredValue(ctx.getPackageName());
    if (!prefsValue.equals(McsUtils.getSdkVersionString()))
    {
      McsSettings.putStoredValue(ctx.getPackageName(), McsUtils.getSdkVersionString());
    }

    updatePackageState(ctx, true);

    McsPrefs.enableCtaLaunchFlag(ctx);

    McsUtils.startPushTask(ctx);
  }

  public final void notifyBootCompelte(Context ctx)
  {
    if (ctx != null)
      McsUtils.onBootCompleted(ctx, false);
  }

  private void updatePackageState(Context ctx, boolean isRegister) {
    if (ctx != null) {
      Context appContext = ctx.getApplicationContext();
      PriorityAsyncTask.execute(new PackageStateTask(this, appContext, isRegister));
    }
  }

  /**
   * Start is pastTime plus the start offset: pastTime 1,000,000 and start 60,000 give 1,060,000. A
   * null entity yields 0.
   */
  public final long getMsgStartTime(MessageEntity entity)
  {
    long startTime = 0L;
    if (entity != null) {
      startTime = entity.getPastTime() + entity.getStart();
    }
    return startTime;
  }

  /**
   * Adds expire to the start time, so with expire 3,600,000 the example above ends at 4,660,000. A
   * null entity yields 0.
   */
  public final long getMsgEndTime(MessageEntity entity)
  {
    long endTime = 0L;
    if (entity != null) {
      endTime = entity.getPastTime() + entity.getStart() + entity.getExpire();
    }
    return endTime;
  }
}
