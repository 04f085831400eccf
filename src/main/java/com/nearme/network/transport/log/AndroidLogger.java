/*
 * Implements NetworkLogger by passing each call straight to android.util.Log with the same tag and
 * message: info goes to Log.i, warn to Log.w and debug to Log.d.
 */
package com.nearme.network.transport.log;

import android.util.Log;

import com.nearme.network.transport.NetworkLogger;

public final class AndroidLogger implements NetworkLogger {
  @Override
  public final void info(String tag, String message) {
    Log.i(tag, message);
  }
  
  @Override
  public final void warn(String tag, String message) {
    Log.w(tag, message);
  }
  
  @Override
  public final void debug(String tag, String message) {
    Log.d(tag, message);
  }
}
