/*
 * Callback taking a library name and integer load flags.
 */
package com.facebook.soloader;

public interface g {
  void a(String soName, int loadFlags);
}
