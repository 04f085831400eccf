/*
 * Tagged log calls by severity, implemented by LogcatWriter through BaseLogWriter.
 */
package com.nearme.log;

public abstract interface LogWriter
{
  public abstract void verbose(String tag, String content);

  public abstract void debug(String tag, String content);

  public abstract void info(String tag, String content);

  public abstract void notice(String tag, String content);

  public abstract void warn(String tag, String content);

  public abstract void trace(String tag, String content);

  public abstract void error(String tag, String content);

  /**
   * LogImpl.error sends its entries here rather than to error.
   */
  public abstract void fatal(String tag, String content);

  public abstract void printLog(String tag, String content, boolean printLog);
}
