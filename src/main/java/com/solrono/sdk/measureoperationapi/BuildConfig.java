package com.solrono.sdk.measureoperationapi;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
