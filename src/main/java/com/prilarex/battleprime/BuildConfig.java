package com.prilarex.battleprime;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.prilarex.battleprime";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "prodUnitybuild";
  public static final int VERSION_CODE = 16123;
  public static final String VERSION_NAME = "13.2.4";
  // Field from product flavor: prod
  public static final String FLAVOR_app = "prod";
  // Field from product flavor: unitybuild
  public static final String FLAVOR_buildtype = "unitybuild";
}
