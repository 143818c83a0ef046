package com.norrano.laucher;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.hd.umefit";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "umefit";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  public static final String API_SERVER = "https://api.app.example:443";
  public static final String API_URL = "https://www.app.example";
  public static final String BUGLY_APPID = "YOUR_BUGLY_APP_ID";
}
