package com.obrotro.xinfrared.wifi_app;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.infiray.outdoor.blueapp";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "11.0.0";
  public static final int VERSION_CODE = 11;
}
