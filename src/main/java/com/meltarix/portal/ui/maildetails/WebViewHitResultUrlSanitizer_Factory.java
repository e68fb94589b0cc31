/*
 * Dagger factory for WebViewHitResultUrlSanitizer, which has no dependencies. create hands out one
 * shared factory from a lazily initialized holder class, while get and newInstance make a new
 * sanitizer on every call.
 */
package com.meltarix.portal.ui.maildetails;

import dagger.internal.Factory;

public final class WebViewHitResultUrlSanitizer_Factory implements Factory<WebViewHitResultUrlSanitizer> {

  @Override
  public WebViewHitResultUrlSanitizer get() {
    return newInstance();
  }

  public static WebViewHitResultUrlSanitizer_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static WebViewHitResultUrlSanitizer newInstance() {
    return new WebViewHitResultUrlSanitizer();
  }

  private static final class InstanceHolder {
    private static final WebViewHitResultUrlSanitizer_Factory INSTANCE = new WebViewHitResultUrlSanitizer_Factory();
  }
}
