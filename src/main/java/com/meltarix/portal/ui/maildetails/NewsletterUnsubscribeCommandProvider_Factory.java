/*
 * Dagger factory for NewsletterUnsubscribeCommandProvider, which has no dependencies. create
 * returns one shared factory from a nested holder class, which the JVM initializes lazily and
 * thread-safely on first use. get and newInstance build a new provider on every call.
 */
package com.meltarix.portal.ui.maildetails;

import dagger.internal.Factory;

public final class NewsletterUnsubscribeCommandProvider_Factory implements Factory<NewsletterUnsubscribeCommandProvider> {

  @Override
  public NewsletterUnsubscribeCommandProvider get() {
    return newInstance();
  }

  public static NewsletterUnsubscribeCommandProvider_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static NewsletterUnsubscribeCommandProvider newInstance() {
    return new NewsletterUnsubscribeCommandProvider();
  }

  private static final class InstanceHolder {
    private static final NewsletterUnsubscribeCommandProvider_Factory INSTANCE = new NewsletterUnsubscribeCommandProvider_Factory();
  }
}
