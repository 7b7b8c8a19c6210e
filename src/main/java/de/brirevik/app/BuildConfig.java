package de.brirevik.app;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "de.brirevik.hm";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 100130;
  public static final String VERSION_NAME = "1.9.100130";
  // Fields from build type: release
  public static final String BUILD_DATE = "08.04.2015 16:00";
  public static final String GIT_COMMIT = "a33deccc1bc90e0e12ef4a409dd1a9c1fcceeed2";
}
