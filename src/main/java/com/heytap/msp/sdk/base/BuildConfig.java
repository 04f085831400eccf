package com.heytap.msp.sdk.base;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.heytap.msp.sdk.base";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 8;
  public static final String VERSION_NAME = "1.4.1";
  public static final int ENV = 0;
  public static final boolean IS_DEBUG = false;
  public static final String HASH = "edf89d4_200331";
}
