package org.brivivel.luoyanggonghui;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "org.brivivel.luoyanggonghui";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "huawei";
  public static final int VERSION_CODE = 55;
  public static final String VERSION_NAME = "2.5.5";
}
