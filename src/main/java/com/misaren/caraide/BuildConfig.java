package com.misaren.caraide;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.misaren.caraide";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "prod";
  public static final int VERSION_CODE = 40;
  public static final String VERSION_NAME = "1.1.8";
  public static final boolean TEST_MODE = false;
}
