/*
 * Fills three fields of PostAviseWebviewActivity: the view model factory, the web app header
 * provider and the app monitoring proxy. The constructor keeps one provider per field.
 * injectMembers calls get() on each, in that order, and writes the results through the static
 * inject methods, which can also set a single field without a provider.
 */
package com.meltarix.portal.ui.post;

import com.meltarix.portal.appmon.MailAppMonProxy;
import com.meltarix.portal.ui.registration.WebAppHeaderProvider;
import dagger.MembersInjector;
import javax.inject.Provider;

/** Dagger members injector for PostAviseWebviewActivity: fills its injected fields from the providers. */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class PostAviseWebviewActivity_MembersInjector implements MembersInjector<PostAviseWebviewActivity> {
  private final Provider<PostAviseWebviewViewModelFactory> viewModelFactoryProvider;

  private final Provider<WebAppHeaderProvider> headerProviderProvider;

  private final Provider<MailAppMonProxy> mailAppMonProxyProvider;

  // Providers are kept unresolved; no dependency is created before injectMembers runs.
  public PostAviseWebviewActivity_MembersInjector(Provider<PostAviseWebviewViewModelFactory> viewModelFactoryProvider, Provider<WebAppHeaderProvider> headerProviderProvider, Provider<MailAppMonProxy> mailAppMonProxyProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.headerProviderProvider = headerProviderProvider;
    this.mailAppMonProxyProvider = mailAppMonProxyProvider;
  }

  public static MembersInjector<PostAviseWebviewActivity> create(Provider<PostAviseWebviewViewModelFactory> viewModelFactoryProvider, Provider<WebAppHeaderProvider> headerProviderProvider, Provider<MailAppMonProxy> mailAppMonProxyProvider) {
    return new PostAviseWebviewActivity_MembersInjector(viewModelFactoryProvider, headerProviderProvider, mailAppMonProxyProvider);
  }

  @Override
  public void injectMembers(PostAviseWebviewActivity instance) {
    // Each injection asks every provider again, so injecting the same activity twice may give it
    // new objects, depending on the bindings.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectHeaderProvider(instance, headerProviderProvider.get());
    injectMailAppMonProxy(instance, mailAppMonProxyProvider.get());
  }

  public static void injectViewModelFactory(PostAviseWebviewActivity instance, PostAviseWebviewViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectHeaderProvider(PostAviseWebviewActivity instance, WebAppHeaderProvider headerProvider) {
    instance.headerProvider = headerProvider;
  }

  // Assigns the field directly, so mailAppMonProxy and the other injected fields must not be
  // private.
  public static void injectMailAppMonProxy(PostAviseWebviewActivity instance, MailAppMonProxy mailAppMonProxy) {
    instance.mailAppMonProxy = mailAppMonProxy;
  }
}
