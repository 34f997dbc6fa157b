package com.melnoto.partyfinder;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.melnoto.partyfinder";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 47;
  public static final String VERSION_NAME = "3.7.0";
  public static final String CONTENT_PROVIDER_AUTHORITY = "com.melnoto.partyfinder.stickercontentprovider";
  public static final String BP_API = "https://server.eventapp.example/api";
}
