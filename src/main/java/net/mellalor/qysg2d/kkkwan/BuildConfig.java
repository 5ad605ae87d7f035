package net.mellalor.qysg2d.kkkwan;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "net.mellalor.qysg2d.kkkwan";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "23.12.15.5602";
  public static final int VERSION_CODE = 5602;
}
