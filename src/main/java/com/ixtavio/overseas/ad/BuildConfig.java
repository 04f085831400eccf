package com.ixtavio.overseas.ad;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ixtavio.overseas.ad";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "dcPub";
  public static final String FLAVOR_env = "pub";
  public static final String FLAVOR_fd1 = "dc";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";
  public static final int SDK_VER_CODE = 1586;
  public static final String SDK_VER_NAME = "overseas-ad-1.5.8.6";
  public static final Boolean IS_RELEASE = true;
}
