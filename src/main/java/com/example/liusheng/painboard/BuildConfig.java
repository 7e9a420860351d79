package com.example.liusheng.painboard;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.liubowang.drawingboard";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "baidu";
  public static final int VERSION_CODE = 346;
  public static final String VERSION_NAME = "3.4.6";
  public static final boolean showAdButton = true;
  public static final boolean showSplashAd = true;
  public static final boolean showInterstitialAd = false;
  public static final boolean showBannerView = true;
  public static final boolean showRateButton = true;
  public static final boolean showComfirmBeforeDownloadAppOnBannerViewClick = false;
  public static final boolean showComfirmBeforeDownloadAppOnSplashAdClick = false;
}
