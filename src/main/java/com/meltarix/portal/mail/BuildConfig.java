package com.meltarix.portal.mail;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "de.web.mobile.android.mail";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "webde";
  public static final int VERSION_CODE = 404277;
  public static final String VERSION_NAME = "6.18.6";
  public static final String ONLINESTORAGE_VERSION = "5.7.4";
  public static final String APK_SOURCE = "store";
  public static final String MFA_REDIRECT_URI_HOST = "authorization_code_grant";
  public static final String MFA_REDIRECT_URI_SCHEME = "de.web.androidmail.redirect";
  public static final String TEST_USERS = "";
}
