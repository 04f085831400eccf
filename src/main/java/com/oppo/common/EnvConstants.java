/*
 * Holds three compile-time constants: a channel number, a debug switch and an environment number.
 */
package com.oppo.common;

public class EnvConstants {

  public static final int CHANNEL = 1;

  public static final boolean DEBUG = false;

  public static final int ENV = 0;
}
