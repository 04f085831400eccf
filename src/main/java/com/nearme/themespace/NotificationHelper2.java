/*
 * Builds Android notifications that work on both sides of API 26 (O): it creates notification
 * channels on demand and hands back builders bound to them, starts services and sends broadcasts
 * with platform-specific handling, and makes a one-time reflective call on a vendor
 * activity-manager class. Three static flags carry state across calls. channelsReady tells
 * createBuilder whether createChannels has already run, so it can skip the class lock. The other
 * two flags make the legacy-channel cleanup and the restriction registration run at most once.
 */
package com.nearme.themespace;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.nearme.common.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

public class NotificationHelper2
{
  /**
   * Becomes true at the end of createChannels; until then createBuilder creates channels while
   * holding the class lock.
   */
  private static boolean channelsReady = false;
  /**
   * Set only after the legacy channel is checked without error, so a thrown exception leaves it
   * false and the next createChannels call tries again.
   */
  private static boolean deletedOldChannel = false;
  /**
   * Set before the reflective lookup, so a failed lookup or call is not retried in this process.
   */
  private static boolean restrictionRegistered = false;
  
  @SuppressLint({"WrongConstant"})
  public static void sendForegroundBroadcast(Context context, Intent intent)
  {
    // Adds a raw flag value that lint does not recognise as an Intent flag, which is why
    // WrongConstant is suppressed.
    intent.addFlags(16777216);
    context.sendBroadcast(intent);
  }
  
  public static void startServiceSafely(Context context, Intent intent)
  {
    // Below O the call is made unguarded; from O on, startService can throw while the app is in
    // the background, so the exception is caught and logged and the caller carries on.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
    {
      context.startService(intent);
      return;
    }
    try
    {
      context.startService(intent);
      return;
    }
    catch (Throwable e)
    {
      e.printStackTrace();
    }
  }
  
  public static String getChannelName(String channelId)
  {
    // Id "11" is push and "12" is downloads; any other id, including the fallback "10" from
    // createBuilder, gets the default name in the locale chosen by AppUtil.isOversea.
    if ("11".equals(channelId)) {
      return AppUtil.isOversea() ? "Push" : "推送";
    }
    if ("12".equals(channelId)) {
      return AppUtil.isOversea() ? "Downloads & Updates" : "资源下载更新";
    }
    return AppUtil.isOversea() ? "Default" : "默认通知";
  }
  
  public static synchronized void createChannels(Context context)
  {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
    {
      NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
      // The channel is created only when the manager does not already have it, so an existing
      // channel is left as it is.
      if (notificationManager.getNotificationChannel("11") == null)
      {
        NotificationChannel channel = new NotificationChannel("11", getChannelName("11"), NotificationManager.IMPORTANCE_HIGH);
        channel.setSound(null, null);
        notificationManager.createNotificationChannel(channel);
      }
      if (!deletedOldChannel)
      {
        // Remove the legacy high-priority push channel once
        try
        {
          // The legacy channel id is the package name with a fixed suffix appended directly, with
          // no separator.
          String oldChannelId = context.getPackageName() + "push_noti_high";
          if (notificationManager.getNotificationChannel(oldChannelId) != null) {
            notificationManager.deleteNotificationChannel(oldChannelId);
          }
          deletedOldChannel = true;
        }
        catch (Throwable e)
        {
          e.printStackTrace();
        }
      }
    }
    // This is also set below O, where no channel work is done, so createBuilder never takes the
    // locked path after this call.
    channelsReady = true;
  }
  
  public static Notification.Builder createBuilder(Context context, NotificationManager manager, String channelId)
  {
    if ((manager != null) && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O))
    {
      // An empty or null id falls back to "10", which getChannelName labels as the default
      // channel.
      if (TextUtils.isEmpty(channelId)) {
        channelId = "10";
      }
      if (channelsReady)
      {
        if (manager.getNotificationChannel(channelId) == null)
        {
          NotificationChannel channel = new NotificationChannel(channelId, getChannelName(channelId), NotificationManager.IMPORTANCE_HIGH);
          channel.setSound(null, null);
          manager.createNotificationChannel(channel);
        }
      }
      else
      {
        // This is the same monitor that the synchronized createChannels holds, so before setup is
        // done the check-then-create here cannot interleave with createChannels.
        synchronized (NotificationHelper2.class)
        {
          if (manager.getNotificationChannel(channelId) == null)
          {
            NotificationChannel channel = new NotificationChannel(channelId, getChannelName(channelId), NotificationManager.IMPORTANCE_HIGH);
            channel.setSound(null, null);
            manager.createNotificationChannel(channel);
          }
        }
      }
      // From O on, the channel's importance governs how the notification alerts; PRIORITY_MAX is
      // what the pre-O builder below relies on. A null manager also reaches this fallback on O+,
      // producing a builder with no channel.
      return new Notification.Builder(context, channelId).setPriority(Notification.PRIORITY_MAX);
    }
    return new Notification.Builder(context).setPriority(Notification.PRIORITY_MAX);
  }
  
  public static void registerBackgroundRestriction(Context context)
  {
    if ((restrictionRegistered) || (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)) {
      return;
    }
    restrictionRegistered = true;
    String packageName = context.getPackageName();
    List packageList = new ArrayList();
    packageList.add(packageName);
    // Returns null on devices where the class cannot be loaded or built; the flag above is already
    // set, so there is no retry.
    Object activityManager = ReflectUtil2.newInstance("android.app.OppoActivityManager");
    if (activityManager == null)
    {
      Log.w("ServiceRegister", "obtain registerService API obj fail!!");
      return;
    }
    try
    {
      // Passes the app's package name, plus a one-element list holding that same name, to the
      // reflectively found method.
      ReflectUtil2.invokeMethod(activityManager, "addBackgroundRestrictedInfo", new Class[] { String.class, List.class }, new Object[] { packageName, packageList });
      return;
    }
    catch (Exception e)
    {
      Log.w("ServiceRegister", "invoke fail, reason = " + e.getMessage());
      return;
    }
  }
}
