/*
 * Runs the system ping command against one host on its own thread and copies each output line to
 * the debug log. It then logs success or failure from the exit status, with the elapsed time.
 * Exceptions are logged with their classified error, and the process and reader are released in
 * finally.
 */
package com.nearme.network.monitor2;

import android.os.SystemClock;

import com.nearme.network.util2.NetLog;

import java.io.BufferedReader;
import java.io.InputStreamReader;

final class PingThread
  extends Thread
{
  final String host;
  
  PingThread(String name, String host)
  {
    super(name);
    this.host = host;
  }
  
  @Override
  public final void run()
  {
    long startTime = SystemClock.elapsedRealtime();
    Process process = null;
    BufferedReader reader = null;
    try
    {
      // Sends three echo requests with a 10-second overall deadline. The host is appended directly
      // to the command string.
      process = Runtime.getRuntime().exec("ping -c 3 -w 10 " + host);
      reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
      // Reads stdout until end of stream before waiting, so the process is never blocked on a full
      // output pipe while waitFor runs.
      for (;;)
      {
        String line = reader.readLine();
        if (line == null) {
          break;
        }
        NetLog.debug("NetDetector", line, false);
      }
      // Exit status 0 is logged as success and any other status as fail; both report the time
      // since the thread started.
      if (process.waitFor() == 0) {
        NetLog.debug("NetDetector", "ping " + host + " succ, cost: " + (SystemClock.elapsedRealtime() - startTime), false);
      } else {
        NetLog.debug("NetDetector", "ping " + host + " fail, cost: " + (SystemClock.elapsedRealtime() - startTime), false);
      }
    }
    catch (Throwable error)
    {
      NetLog.debug("NetDetector", "ping " + host + " error, cost: " + (SystemClock.elapsedRealtime() - startTime) + " msg: " + NetworkErrorCode.classifyError(error, false), false);
    }
    finally
    {
      if (process != null) {
        process.destroy();
      }
      if (reader != null) {
        try
        {
          reader.close();
        }
        catch (Throwable ignored) {}
      }
    }
  }
}
