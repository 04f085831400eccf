/*
 * Schedules the service's timed jobs. Each schedule method works out a delay and builds a
 * PendingIntent for a fixed type and request code through McsUtils. It queues a PendingAlarm only
 * when that intent is non-null. setAlarms and cancelAlarms instead act on the platform alarm
 * directly for lists of AlarmEntity. Queued alarms are persisted only when flushAlarms drains the
 * queue into saveTimedTask, so callers must flush after scheduling. A delay equal to UNSET_DELAY
 * (Long.MIN_VALUE) makes a method compute its own default.
 */
package com.nearme.mcs.alarm;

import android.app.PendingIntent;
import android.content.Context;

import com.nearme.mcs.entity.AlarmEntity;
import com.nearme.mcs.entity.HolidayEntity;
import com.nearme.mcs.entity.MessageEntity;
import com.nearme.mcs.util.McsLogger;
import com.nearme.mcs.util.McsSettings;
import com.nearme.mcs.util.McsUtils;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class AlarmScheduler
{
  private static final String TAG = "a";
  private static final String PULL_NEXT_TIME_PREFIX = "PullNextTime:";

  private static final int RETRY_HOURS = 10;
  private static final int REPORT_HOURS = 12;
  private static final int DEFAULT_HOURS = 12;

  private static final int NO_REQUEST_CODE = 0;
  public static final int REQUEST_TYPE_PULL = 7;
  public static final long UNSET_DELAY = -9223372036854775808L;

  private static AlarmScheduler instance = null;
  /**
   * FIFO of alarms waiting for flushAlarms; enqueue adds to it without locking, while flushAlarms
   * drains it under the instance monitor.
   */
  private final Queue<PendingAlarm> alarmQueue = new LinkedList();

  private AlarmScheduler()
  {
  }

  public static AlarmScheduler getInstance() {
    if (instance == null) {
      instance = new AlarmScheduler();
    }
    return instance;
  }

  // Alarms are only queued here; flushAlarms persists them.
  public void enqueue(Context ctx, int triggerType, long delayMillis, long limitMillis, PendingIntent pendingIntent, int requestCode, int reqType)
  {
    PendingAlarm alarm = new PendingAlarm(this);

    alarm.context = ctx;
    alarm.type = triggerType;
    alarm.delayMillis = delayMillis;
    alarm.spanMillis = limitMillis;
    alarm.intent = pendingIntent;
    alarm.requestCode = requestCode;
    alarm.alarmType = reqType;

    this.alarmQueue.offer(alarm);
  }

  private PendingIntent buildIntent(Context ctx, int alarmType, int alarmReqCode)
  {
    return McsUtils.createPendingIntentByType(ctx, alarmType, alarmReqCode);
  }

  public synchronized boolean flushAlarms()
  {
    if (this.alarmQueue != null) {
      PendingAlarm _alarm = null;
      // Drains until poll returns null and reads the clock again for each alarm. With now
      // 1,000,000, delay 5,000 and span 60,000, the task is saved with times 1,000,000, 1,005,000
      // and 1,065,000.
      while ((_alarm = this.alarmQueue.poll()) != null) {
        long now = System.currentTimeMillis();
        McsLogger.logDebug(TAG, "saveAlarm alarm:" + _alarm);
        McsUtils.saveTimedTask(_alarm.context, _alarm.alarmType, now, now + _alarm.delayMillis, now + _alarm.delayMillis + _alarm.spanMillis, _alarm.requestCode);
      }
    }

    return true;
  }

  public synchronized boolean setAlarms(Context ctx, List<AlarmEntity> alarmEntities)
  {
    // Each trigger is pushed 10,000 ms (10 s) past the entity's stored trigger time.
    long breakTime = 10000L;

    for (AlarmEntity entity : alarmEntities)
    {
      McsLogger.logDebug(TAG, "setAlarm alarm:" + entity);
      long triggerTime = entity.getTriggerTime() + breakTime;
      McsUtils.setAlarm(ctx, 0, triggerTime, buildIntent(ctx, entity.getType(), entity.getRequestCode()));
    }

    return true;
  }

  public boolean cancelAlarms(Context ctx, List<AlarmEntity> alarmEntities) {
    for (AlarmEntity entity : alarmEntities)
    {
      McsLogger.logDebug(TAG, "cancelAlarm alarm: " + entity);
      // Rebuilds the PendingIntent from the same type and request code used when the alarm was
      // set, so it matches the one to cancel.
      McsUtils.cancelAlarm(ctx, buildIntent(ctx, entity.getType(), entity.getRequestCode()));
    }

    return true;
  }

  public void schedulePull(Context context, long delayTimeMil)
  {
    // When the settings say no more pulls are needed, nothing is queued.
    boolean needPull = McsSettings.isNeedNextTimes();

    McsLogger.logDebug(TAG, needPull ? "need to pull msg!" : "no need pull msg any more!");

    if (needPull) {
      int intervalHours = McsSettings.getNextHours();
      // The default delay is the configured interval in hours plus computeDelayMillis with 0
      // hours; for example, 6 hours gives 21,600,000 ms plus that offset.
      long delayTime = (-9223372036854775808L == delayTimeMil) ? intervalHours * 3600000L + McsUtils.computeDelayMillis(context, 0) : delayTimeMil;

      McsLogger.logDebug(TAG, "pull msg delayTime:" + delayTime);
      McsLogger.logDebug(TAG, "PullNextTime:pull msg delayTimeMil:" + McsUtils.formatTime(McsUtils.getCurrentTimeMillis() + delayTime));

      // A pull uses type 1 and request code 1.
      PendingIntent pendingIntent = McsUtils.createPendingIntentByType(context, 1, 1);

      if (pendingIntent != null)
        enqueue(context, 3, delayTime, 9223372036854775807L, pendingIntent, 1, 1);
    }
  }

  public void schedulePullStrategy(Context context, long delayTimeMil)
  {
    int delayDays = McsSettings.getStrategySpan();

    McsLogger.logDebug(TAG, "share prefs get delay days:" + delayDays);
    // The default delay is the strategy span in days plus computeDelayMillis with 12 hours; for
    // example, 3 days gives 259,200,000 ms plus that offset.
    long delayTime = (-9223372036854775808L == delayTimeMil) ? delayDays * 24 * 60 * 60 * 1000L + McsUtils.computeDelayMillis(context, 12) : delayTimeMil;

    McsLogger.logDebug(TAG, "delayTimeMil:" + delayTime);
    McsLogger.logDebug(TAG, "PullNextTime:pull strategy delayTimeMil:" + McsUtils.formatTime(McsUtils.getCurrentTimeMillis() + delayTime));

    PendingIntent pendingIntent = McsUtils.createPendingIntentByType(context, 0, 0);

    if (pendingIntent != null)
      enqueue(context, 3, delayTime, 9223372036854775807L, pendingIntent, 0, 0);
  }

  public void scheduleReport(Context context, long delayTimeMil)
  {
    long delayTime = delayTimeMil;

    // Unlike pull and strategy, the default here is only computeDelayMillis with 12 hours, with no
    // base interval.
    if (-9223372036854775808L == delayTimeMil) {
      delayTime = McsUtils.computeDelayMillis(context, 12);
    }

    McsLogger.logDebug(TAG, "delayTimeMil:" + delayTime);
    McsLogger.logDebug(TAG, "PullNextTime:report statistics delayTimeMil:" + McsUtils.formatTime(McsUtils.getCurrentTimeMillis() + delayTime));
    PendingIntent pendingIntent = McsUtils.createPendingIntentByType(context, 2, 2);

    if (pendingIntent != null)
      enqueue(context, 3, delayTime, 9223372036854775807L, pendingIntent, 2, 2);
  }

  public void scheduleMsgSend(Context context, MessageEntity message)
  {
    if (message != null) {
      // The message's start offset is the delay and its expire value is the span. Both come from
      // the entity, so UNSET_DELAY is not checked here.
      long delayTime = message.getStart();

      McsLogger.logDebug(" devtrace ", "delayTimeMil:" + delayTime);
      McsLogger.logDebug(" devtrace ", "PullNextTime:send msg to app delayTimeMil:" + McsUtils.formatTime(McsUtils.getCurrentTimeMillis() + delayTime));
      int reqCode = message.getRequestCode();

      McsLogger.logDebug(" devtrace ", "reqCode:" + reqCode);
      PendingIntent pendingIntent = McsUtils.createPendingIntentByType(context, 3, reqCode);

      if (pendingIntent != null) {
        enqueue(context, 3, delayTime, message.getExpire(), pendingIntent, reqCode, 3);
        // Status 1 is reported only after the alarm is queued; a null PendingIntent skips both
        // steps.
        McsUtils.reportMessageStatus(context, message.getGlobalId(), 1);
      }
    }
  }

  public void scheduleHoliday(Context context, HolidayEntity holiday)
  {
    if (holiday != null) {
      long delayTime = holiday.getDelayMillis();

      McsLogger.logDebug(TAG, "before hash delayTimeMil:" + delayTime);
      McsLogger.logDebug(TAG, "PullNextTime:before hash holiday delayTimeMil:" + McsUtils.formatTime(McsUtils.getCurrentTimeMillis() + delayTime));
      // The holiday's own delay is raised by computeDelayMillis with 10 hours before it is queued.
      delayTime += McsUtils.computeDelayMillis(context, 10);

      McsLogger.logDebug(TAG, "after hash delayTimeMil:" + delayTime);
      McsLogger.logDebug(TAG, "PullNextTime:after hash holiday delayTimeMil:" + McsUtils.formatTime(McsUtils.getCurrentTimeMillis() + delayTime));

      int reqCode = holiday.getRequestCode();

      McsLogger.logDebug(TAG, "reqCode:" + reqCode);
      PendingIntent pendingIntent = McsUtils.createPendingIntentByType(context, 4, reqCode);

      if (pendingIntent != null)
        enqueue(context, 3, delayTime, 9223372036854775807L, pendingIntent, reqCode, 4);
    }
  }

  public void scheduleDbUpdate(Context context, long delayTimeMil)
  {
    // The default delay is 604,800,000 ms (seven days) plus computeDelayMillis with 1 hour. Here
    // type 5 pairs with request code 3.
    long delayTime = (-9223372036854775808L == delayTimeMil) ? 604800000L + McsUtils.computeDelayMillis(context, 1) : delayTimeMil;

    McsLogger.logDebug(TAG, "delayTimeMil:" + delayTime);
    McsLogger.logDebug(TAG, "PullNextTime:update db delayTimeMil:" + McsUtils.formatTime(McsUtils.getCurrentTimeMillis() + delayTime));
    PendingIntent pendingIntent = McsUtils.createPendingIntentByType(context, 5, 3);

    if (pendingIntent != null)
      enqueue(context, 3, delayTime, 9223372036854775807L, pendingIntent, 3, 5);
  }

  public void scheduleReportNow(Context context, long delayTimeMil)
  {
    // Takes the delay as given, with no UNSET_DELAY check, so callers must pass a real value. Here
    // type 6 pairs with request code 4.
    long delayTime = delayTimeMil;

    McsLogger.logDebug(TAG, "PullNextTime:report statistics delayTimeMil:" + McsUtils.formatTime(McsUtils.getCurrentTimeMillis() + delayTime));
    PendingIntent pendingIntent = McsUtils.createPendingIntentByType(context, 6, 4);

    if (pendingIntent != null)
      enqueue(context, 3, delayTime, 9223372036854775807L, pendingIntent, 4, 6);
  }
}
