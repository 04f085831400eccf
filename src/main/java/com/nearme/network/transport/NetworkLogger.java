/*
 * Logging contract with info, warn and debug levels, each taking a tag and a message.
 */
package com.nearme.network.transport;

public interface NetworkLogger {
  void info(String tag, String message);
  
  void warn(String tag, String message);
  
  void debug(String tag, String message);
}
