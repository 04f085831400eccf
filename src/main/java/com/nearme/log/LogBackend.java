/*
 * Contract for a log sink that is set up from a LogConfig, then written to and flushed.
 */
package com.nearme.log;

public abstract interface LogBackend
{
  public abstract void init(LogConfig config);

  public abstract void write(String message, int status);

  public abstract void flush();
}
