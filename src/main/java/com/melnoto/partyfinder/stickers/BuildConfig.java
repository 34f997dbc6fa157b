package com.melnoto.partyfinder.stickers;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.melnoto.partyfinder";
  public static final String BUILD_TYPE = "release";
}
