/*
 * Writes a CocosCommandProvider, drawn from its provider on each injectMembers call, into the
 * cocosCommandProvider field of a DownloadFAQConfigJob. create only stores the provider, so
 * nothing is resolved until injection happens. The static setter writes the field directly, so the
 * job's field must remain non-private and in this package.
 */
package com.meltarix.portal.evernotejob;

import com.meltarix.portal.commands.CocosCommandProvider;
import dagger.MembersInjector;
import javax.inject.Provider;

/** Dagger members injector for DownloadFAQConfigJob: sets its injected fields. */
public final class DownloadFAQConfigJob_MembersInjector implements MembersInjector<DownloadFAQConfigJob> {
  private final Provider<CocosCommandProvider> cocosCommandProviderProvider;

  public DownloadFAQConfigJob_MembersInjector(Provider<CocosCommandProvider> cocosCommandProviderProvider) {
    this.cocosCommandProviderProvider = cocosCommandProviderProvider;
  }

  public static MembersInjector<DownloadFAQConfigJob> create(Provider<CocosCommandProvider> cocosCommandProviderProvider) {
    return new DownloadFAQConfigJob_MembersInjector(cocosCommandProviderProvider);
  }

  @Override
  public void injectMembers(DownloadFAQConfigJob instance) {
    injectCocosCommandProvider(instance, cocosCommandProviderProvider.get());
  }

  public static void injectCocosCommandProvider(DownloadFAQConfigJob instance, CocosCommandProvider cocosCommandProvider) {
    instance.cocosCommandProvider = cocosCommandProvider;
  }
}
