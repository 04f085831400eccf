/*
 * Probes an HTTP endpoint that normally answers 204, to tell whether the current Wi-Fi network
 * intercepts traffic, and logs the verdict with the elapsed time. It runs once on its own thread,
 * started by NetDetector only when the network name is Wi-Fi.
 */
package com.nearme.network.monitor2;

import android.os.SystemClock;

import com.nearme.common.util.AppUtil;
import com.nearme.network.util2.NetLog;

import java.net.HttpURLConnection;
import java.net.URL;

final class WifiCheckThread
  extends Thread
{
  WifiCheckThread(String name)
  {
    super(name);
  }
  
  @Override
  public final void run()
  {
    long startTime = SystemClock.elapsedRealtime();
    HttpURLConnection connection = null;
    try
    {
      connection = (HttpURLConnection)new URL("http://conn1.portal-check.example/generate_204").openConnection();
      // Redirects are not followed, so a portal's redirect shows up as its own 3xx code instead of
      // the final page's code.
      connection.setInstanceFollowRedirects(false);
      // Each of connect and read gets 10 seconds before a timeout sends control to the catch
      // block.
      connection.setConnectTimeout(10000);
      connection.setReadTimeout(10000);
      connection.setUseCaches(false);
      // The User-Agent carries the app's version code. A package lookup failure also lands in the
      // catch block and is logged as fail.
      connection.setRequestProperty("User-Agent", "STORE/" + AppUtil.getAppContext().getPackageManager().getPackageInfo(AppUtil.getAppContext().getPackageName(), 0).versionCode);
      // Sends the request. HttpURLConnection throws here for 4xx and 5xx statuses, so those are
      // logged as fail rather than as needing auth.
      connection.getInputStream();
      // Anything but 204 means the network redirected the probe, e.g. to a login page
      if (connection.getResponseCode() != 204) {
        NetLog.debug("NetDetector", "check WIFI succ, need auth, cost: " + (SystemClock.elapsedRealtime() - startTime), false);
      } else {
        NetLog.debug("NetDetector", "check WIFI succ, not need auth, cost: " + (SystemClock.elapsedRealtime() - startTime), false);
      }
      connection.disconnect();
      return;
    }
    catch (Throwable error)
    {
      NetLog.debug("NetDetector", "check WIFI fail, cost: " + (SystemClock.elapsedRealtime() - startTime) + " error: " + NetworkErrorCode.classifyError(error, true), false);
      if (connection != null) {
        connection.disconnect();
      }
      return;
    }
  }
}
