package io.mellerex.knottavenuecc;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "io.mellerex.knottavenuecc";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "15.5.0";
  public static final int VERSION_CODE = 5;
  public static final boolean IS_NEW_ARCHITECTURE_ENABLED = false;
}
