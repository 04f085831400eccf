/*
 * Runs a round of connectivity diagnostics for a host and port and writes every result to the
 * debug log, returning nothing to the caller. checkNetwork is throttled to one run per two minutes
 * and logs the current network state. It then starts independent background threads: a
 * captive-portal probe when on Wi-Fi, a ping of the host, and a socket connect to the host. It
 * also connects to each fixed probe target that differs from that host and port.
 */
package com.nearme.network.monitor2;

import android.os.SystemClock;
import android.text.TextUtils;

import com.nearme.common.util.AppUtil;
import com.nearme.common.util.NetworkUtil;
import com.nearme.network.util2.NetLog;

import java.net.InetSocketAddress;
import java.net.Socket;

public final class NetDetector
{
  /**
   * elapsedRealtime of the last diagnostic run; 0 means no run yet, which lets the first call
   * through.
   */
  private static long lastCheckTime;
  /**
   * Fixed extra endpoints probed on each run alongside the requested host.
   */
  private static ProbeTarget[] probeTargets = { new ProbeTarget("203.0.113.10", 80), new ProbeTarget("203.0.113.10", 443) };
  
  /**
   * Static and synchronized, so the throttle check and the update of lastCheckTime happen
   * atomically across threads. An empty or null host returns before the throttle is touched.
   */
  public static synchronized void checkNetwork(String host, int port)
  {
    if (TextUtils.isEmpty(host)) {
      return;
    }
    // Example: a run at 200000 blocks calls up to 320000 inclusive; a call at 320001 runs and
    // becomes the new reference.
    long now = SystemClock.elapsedRealtime();
    // Run the diagnostics at most once every two minutes
    if ((lastCheckTime > 0L) && (now - lastCheckTime <= 120000L)) {
      return;
    }
    lastCheckTime = now;
    NetworkUtil.NetworkState state = NetworkUtil.getCurrentNetworkState(AppUtil.getAppContext());
    NetLog.debug("NetDetector", "BasicNetInfo: " + NetStateMonitor.describeState(state), false);
    // The Wi-Fi portal probe runs only when the state name equals "wifi", ignoring case; a null
    // state skips it.
    if ((state != null) && ("wifi".equalsIgnoreCase(state.getName()))) {
      new WifiCheckThread("NetDetector-CheckWifi").start();
    }
    new PingThread("NetDetector-Ping", host).start();
    checkSocket(host, port);
    if ((probeTargets != null) && (probeTargets.length > 0))
    {
      int index = 0;
      while (index < probeTargets.length)
      {
        ProbeTarget target = probeTargets[index];
        if ((!host.equals(target.host)) || (port != target.port)) {
          checkSocket(target.host, target.port);
        }
        index += 1;
      }
    }
  }
  
  /**
   * Each probe gets its own thread with a 10-second connect timeout. The log line carries the
   * outcome and the elapsed milliseconds, and the socket is closed in finally whether or not
   * connect succeeded.
   */
  private static void checkSocket(final String host, final int port)
  {
    new Thread("NetDetector-CheckSocket")
    {
      @Override
      public final void run()
      {
        long startTime = SystemClock.elapsedRealtime();
        Socket socket = null;
        try
        {
          InetSocketAddress address = new InetSocketAddress(host, port);
          socket = new Socket();
          socket.connect(address, 10000);
          StringBuilder builder = new StringBuilder("checkSocketConn host: ");
          builder.append(host).append(" port: ").append(port);
          builder.append(" succ, cost: ").append(SystemClock.elapsedRealtime() - startTime);
          NetLog.debug("NetDetector", builder.toString(), false);
        }
        catch (Throwable error)
        {
          StringBuilder builder = new StringBuilder("checkSocketConn host: ");
          builder.append(host).append(" port: ").append(port);
          builder.append(" faile, cost: ").append(SystemClock.elapsedRealtime() - startTime);
          builder.append(" error: ").append(NetworkErrorCode.classifyError(error, false));
          NetLog.debug("NetDetector", builder.toString(), false);
        }
        finally
        {
          if (socket != null) {
            try
            {
              socket.close();
            }
            catch (Throwable ignored) {}
          }
        }
      }
    }.start();
  }
  
  private static final class ProbeTarget
  {
    public String host;
    public int port;
    
    ProbeTarget(String host, int port)
    {
      this.host = host;
      this.port = port;
    }
  }
}
