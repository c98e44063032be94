package com.huawei.cloudlink.openapi;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  @Deprecated
  public static final String APPLICATION_ID = "com.huawei.cloudlink.openapi";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  public static final String isCI = "false";
  public static final String BUILD_TIME = "2020-04-28 15:10:31";
  // Field from default config.
  public static final String LIBRARY_PACKAGE_NAME = "com.huawei.cloudlink.openapi";
}
