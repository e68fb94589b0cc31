/*
 * Builds MailAppMonProxy from two providers. get() pulls an AppMon and a FeatureManager on each
 * call and builds a new proxy, create wraps the providers, and newInstance builds a proxy from
 * dependencies already at hand. Nothing is cached here, so whether instances are shared depends
 * only on the providers.
 */
package com.meltarix.portal.appmon;

import com.meltarix.portal.android.lib.appmon.AppMon;
import com.meltarix.portal.featuretoggle.FeatureManager;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class MailAppMonProxy_Factory implements Factory<MailAppMonProxy> {
  private final Provider<AppMon> appMonProvider;

  private final Provider<FeatureManager> featureManagerProvider;

  public MailAppMonProxy_Factory(Provider<AppMon> appMonProvider, Provider<FeatureManager> featureManagerProvider) {
    this.appMonProvider = appMonProvider;
    this.featureManagerProvider = featureManagerProvider;
  }

  @Override
  public MailAppMonProxy get() {
    return newInstance(appMonProvider.get(), featureManagerProvider.get());
  }

  public static MailAppMonProxy_Factory create(Provider<AppMon> appMonProvider, Provider<FeatureManager> featureManagerProvider) {
    return new MailAppMonProxy_Factory(appMonProvider, featureManagerProvider);
  }

  public static MailAppMonProxy newInstance(AppMon appMon, FeatureManager featureManager) {
    return new MailAppMonProxy(appMon, featureManager);
  }
}
