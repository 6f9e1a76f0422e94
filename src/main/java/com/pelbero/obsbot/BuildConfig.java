package com.pelbero.obsbot;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.pelbero.obsbot";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "OBSBOT";
  public static final int VERSION_CODE = 22;
  public static final String VERSION_NAME = "1.0.29";
  public static final String GRPC_HOST = "api.vendor.example";
  public static final int GRPC_PORT = 8080;
  public static final Boolean DebugTag = false;
}
