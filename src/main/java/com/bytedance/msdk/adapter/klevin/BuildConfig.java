package com.bytedance.msdk.adapter.klevin;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.bytedance.msdk.adapter.klevin";
  public static final String BUILD_TYPE = "release";
  public static final String ADAPTER_VERSION = "2.11.0.3.18";
}
