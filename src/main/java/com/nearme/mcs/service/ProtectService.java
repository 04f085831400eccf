/*
 * Long-lived guard service that decides whether this process may run the messaging service at all
 * and, if so, relays signed start intents. onStartCommand checks in order: supported device,
 * special ROM, storage, the launch consent flag, presence of the signature extra, and whether it
 * matches. A failure either exits the process, runs ProcessCheckRunnable or closes the database. A
 * passing request goes to ServiceStartRunnable on PriorityAsyncTask. The service keeps a shutdown
 * receiver registered for its lifetime, loads a native library when the class loads, and can
 * schedule a periodic ping check whose firing is governed by shouldPing.
 */
package com.nearme.mcs.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.nearme.common.task.PriorityAsyncTask;
import com.nearme.mcs.database.DatabaseHelper;
import com.nearme.mcs.util.DbStateUtil;
import com.nearme.mcs.util.DeviceInfo;
import com.nearme.mcs.util.McsConstants;
import com.nearme.mcs.util.McsLogger;
import com.nearme.mcs.util.McsPrefs;
import com.nearme.mcs.util.McsSettings;
import com.nearme.mcs.util.McsUtils;

import java.util.Calendar;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ProtectService extends Service
{
  public static final int PROCESS_STATE_ALIVE = 1;
  public static final String INIT_PROCESS_MONITOR = "init_process_monitor";
  private static final String PUSH_HOST = "host-one.example";
  private static final String CHECK_HOST = "host-two.example";
  private static final long UNIT_DELAY = 1L;
  static final String TAG = ProtectService.class.getSimpleName();
  ScheduledThreadPoolExecutor scheduler;
  boolean monitorEnabled = false;
  /**
   * Registered in onCreate and unregistered in onDestroy; the early-exit paths in onStartCommand
   * also unregister it before handing off process exit.
   */
  BroadcastReceiver shutdownReceiver = new ShutdownReceiver(this);

  public IBinder onBind(Intent intent)
  {
    return null;
  }

  public void onCreate()
  {
    super.onCreate();
    this.monitorEnabled=DeviceInfo.isColorOsThree();
    McsLogger.logDebug(TAG, "protect service create start!!!");
    McsUtils.initContext(this);
    IntentFilter filter = new IntentFilter();
    filter.addAction("android.intent.action.ACTION_SHUTDOWN");
    registerReceiver(this.shutdownReceiver, filter);
    McsLogger.logDebug(TAG, "protect service create end!!!");
  }

  public int onStartCommand(Intent intent, int flags, int startId)
  {
    // Unsupported devices and devices without the special ROM unregister the receiver and hand
    // process exit to ExitProcessRunnable instead of continuing.
    if(!McsUtils.isSupportedDevice(getApplicationContext())){
      unregisterReceiver(this.shutdownReceiver);
      PriorityAsyncTask.execute(new ExitProcessRunnable(this, getApplicationContext()));
      return START_NOT_STICKY;
    }
    if(!McsUtils.isSpecialRomDevice(getApplicationContext())){
      unregisterReceiver(this.shutdownReceiver);
      PriorityAsyncTask.execute(new ExitProcessRunnable(this, getApplicationContext()));
      return START_NOT_STICKY;
    }
    if (!DbStateUtil.isStorageAvailable()) {
      doExit();
      McsLogger.logError(TAG, "sd card is not mounted!do exit");
      return START_NOT_STICKY;
    }
    McsLogger.logDebug(TAG, "protect service start,very good!!!");
    // Without the consent flag, this package's register switch is turned off; if this package was
    // the host, host state is updated and hosting passes to the top registered package when there
    // is one.
    if(!McsPrefs.isCtaLaunchFlag(getApplicationContext())){
      McsLogger.logError(TAG, "mcs version is cta ! App did not agree to networking, cancel register");
      McsSettings.disableRegisterSwitch(getPackageName());
      if (getPackageName().equals(McsUtils.getHostPackageName())) {
        McsUtils.updateHostState(getApplicationContext());
        String topregisteredpkg = McsSettings.getTopRegisteredPkg(getApplicationContext());
        if (!topregisteredpkg.isEmpty()) {
          McsUtils.updateHostPackageName(topregisteredpkg);
          McsUtils.switchHostService(getApplicationContext(), topregisteredpkg);
        }
      }
      unregisterReceiver(this.shutdownReceiver);
      PriorityAsyncTask.execute(new ExitProcessRunnable(this, getApplicationContext()));
      return START_NOT_STICKY;
    }
    // A start without the signature extra runs ProcessCheckRunnable and goes no further.
    if ((intent == null) || (!intent.hasExtra("service_signature_key"))) {
      McsLogger.logInfo(TAG, "intent == null || !intent.hasExtra(MCSService.SERVICE_SIGNATURE_KEY)" +
              ",reset alarm and do exit!");
      PriorityAsyncTask.execute(new ProcessCheckRunnable(this, getApplicationContext()));
      return START_NOT_STICKY;
    }
    String sign = McsUtils.generateServiceKey(getPackageName());
    String recSign = intent.getStringExtra("service_signature_key");
    McsLogger.logDebug(TAG, "sign= " + sign + " recSign " + recSign);
    // A missing or mismatched signature closes the database through doExit, but the service keeps
    // running.
    if ((recSign == null) || (!sign.equals(recSign))) {
      McsLogger.logError(TAG, "recSign == null || !sign.equals(recSign),do exit");
      doExit();
      return START_NOT_STICKY;
    }
    PriorityAsyncTask.execute(new ServiceStartRunnable(this, intent, getApplicationContext()));
    // Only this path returns the superclass default instead of START_NOT_STICKY.
    return super.onStartCommand(intent, flags, startId);
  }

  public void onDestroy()
  {
    super.onDestroy();
    unregisterReceiver(this.shutdownReceiver);
    McsLogger.logDebug(TAG, "protect service destroy!!!");
  }

  /**
   * Adds a background restriction for this package against itself, then starts MCSService with the
   * signature and every extra from the incoming intent; a failure to start is logged, not thrown.
   */
  final void startMCService(Intent intent, String sign)
  {
    McsUtils.addBackgroundRestriction(getPackageName(), getPackageName());
    Intent mcsIntent = new Intent(this, MCSService.class);
    mcsIntent.putExtra("service_signature_key", sign);
    mcsIntent.putExtras(intent.getExtras());
    try {
      McsLogger.logDebug(TAG, "start mc service start!!!");
      startService(mcsIntent);
      McsLogger.logDebug(TAG, "start mc service end!!!");
    } catch (Exception e) {
      McsLogger.logError(TAG, "startMCService", e);
    }
  }

  /**
   * Implemented in the native library loaded by the static block.
   */
  final native void init(int code, String first, String second);

  /**
   * Runs the system ping binary with two packets against one of two hosts chosen by region and
   * returns true only when ping exits with status 0. Any throwable, including InterruptedException
   * from waitFor, is rethrown unchecked. The finally block closes all three process streams and
   * destroys the process.
   */
  static boolean pingServer() { 
    Process p = null;
    int status = -1;
    try {
       if(McsUtils.isOverseasRegion(McsUtils.getContext())){
          p = Runtime.getRuntime().exec("/system/bin/ping -c 2 " + PUSH_HOST);
       }else{
          p = Runtime.getRuntime().exec("/system/bin/ping -c 2 " + CHECK_HOST);
       }
       status = p.waitFor();
    } catch (Throwable t) { 
       throw rethrowUnchecked(t);
    } finally {
       if (p != null) {
          try {
             p.getOutputStream().close();
             p.getInputStream().close();
             p.getErrorStream().close();
          } catch (Exception e) {
             McsLogger.logError(TAG, "pingServer close", e);
          }
          p.destroy();
       }
    }
    return status == 0;
  }

  /**
   * Creates the single-thread scheduler only once; later calls return early, so the check is never
   * scheduled twice. The interval is used as both the initial delay and the period, in minutes.
   */
  final void scheduleMonitor()
  {
    if (this.scheduler != null)
      return;
    this.scheduler = new ScheduledThreadPoolExecutor(1);
    this.scheduler.scheduleAtFixedRate(new PingCheckRunnable(this), 
      getPingInterval(), getPingInterval(), TimeUnit.MINUTES);
  }

  final boolean checkPingNeeded() {
    return shouldPing();
  }

  /**
   * Pinging is skipped when the stored pingTime is 0 or less. When more hours remain in the day
   * than pingTime, a random draw decides: almost always ping if pingTime equals the maximum,
   * otherwise ping with about a 60% chance. In every other case it pings.
   */
  private boolean shouldPing()
  {
    boolean shouldPing = true;
    int pingTime = McsPrefs.getPingTime(this);
    McsLogger.logInfo(TAG, "pingTime:" + pingTime);
    // Field 11 is HOUR_OF_DAY, so current is the number of hours left in the day, from 1 to 24;
    // with pingTime 3, hour 22 gives 2 and pings, while hour 10 gives 14 and goes to the draw.
    int hour = Calendar.getInstance().get(11);
    int current = 24 - hour;
    if ((pingTime <= 0) || (current > pingTime)) {
      if (pingTime <= 0) {
        shouldPing = false;
      } else {
        double x = Math.random();
        double difficultyThreshold = pingTime == McsSettings.getPingMaxTimes() ? 0.0D : 0.4D;
        shouldPing = x > difficultyThreshold;
      }
    }
    McsLogger.logInfo(TAG, "needPing:" + shouldPing);
    return shouldPing;
  }

  private long getPingInterval() {
    return McsSettings.getPingPeriod();
  }

  /**
   * Closes the shared database only when storage is available; exceptions are logged and
   * swallowed, and the service itself is not stopped.
   */
  public void doExit()
  {
    try {
      McsLogger.logDebug(TAG, "doExit");
      if (DbStateUtil.isStorageAvailable()) {
        McsLogger.logWarn(TAG, "close db start!!! " + "getPackageName() = " + getPackageName() + 
          " Process.myPid() " + android.os.Process.myPid());
        DatabaseHelper.closeDatabase();
        McsLogger.logWarn(TAG, "close db sucess!!! " + "getPackageName() = " + getPackageName() + 
          " Process.myPid() " + android.os.Process.myPid());
      }
    } catch (Exception e) {
      McsLogger.logError(TAG, "doExit exception!", e);
    }
  }

  // passes any throwable on without declaring it
  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
    throw (T) thrown;
  }

  /**
   * Loads the native library when the class is first initialised; a link failure is logged and
   * rethrown so the class fails to initialise, while other exceptions are only logged.
   */
  static
  {
    try
    {
      System.loadLibrary("mcs-watch");
    } catch (UnsatisfiedLinkError ule) {
      McsLogger.logError(TAG, "UnsatisfiedLinkError:", ule);
      throw ule;
    } catch (Exception e) {
      McsLogger.logError(TAG, "Exception:", e);
    }
  }
}
