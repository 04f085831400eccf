/*
 * Abstract library source with an abstract load method returning an int, a no-op hook taking load
 * flags that subclasses may override, and a toString that gives the runtime class name.
 */
package com.facebook.soloader;

import android.os.StrictMode;

import java.io.IOException;

public abstract class h {

  @Override
  public String toString() {
    return getClass().getName();
  }

  protected void a(int loadFlags) throws IOException {}

  /** Loads the given library. */
  public abstract int a(String soName, int loadFlags, StrictMode.ThreadPolicy threadPolicy) throws IOException;
}
