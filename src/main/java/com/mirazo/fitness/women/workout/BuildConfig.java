package com.mirazo.fitness.women.workout;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.mirazo.fitness.women.workout";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 7;
  public static final String VERSION_NAME = "1.7.0";
  public static final boolean LOG_ENABLED = false;
  public static final String CHANNEL = "GooglePlay";
}
