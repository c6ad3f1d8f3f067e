package com.raltazo.iweight;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.raltazo.vitalbodyplus";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "VitalBodyPlus";
  public static final int VERSION_CODE = 22;
  public static final String VERSION_NAME = "1.0.8";
  public static final boolean UPLOAD_LOG_FLAG = true;
}
