/*
 * Dagger member injector for UasAuthenticator: it writes the package-visible okHttpClient field,
 * fetching a client from the provider on every injectMembers call. UasAuthenticator's constructor
 * reaches this through the application component, so the field is set before createSession runs.
 */
package com.meltarix.portal.network.auth;

import com.meltarix.android.loginlogic.R;
import com.meltarix.portal.android.lib.LoginException;
import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.android.lib.mobilecontext.MobileContext;
import com.meltarix.portal.android.lib.mobilecontext.MobileContextParser;
import com.meltarix.portal.injection.ComponentProvider;
import dagger.MembersInjector;
import java.io.IOException;
import javax.inject.Inject;
import javax.inject.Provider;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;


public final class UasAuthenticator_MembersInjector implements MembersInjector<UasAuthenticator> {
  private final Provider<OkHttpClient> okHttpClientProvider;

  public UasAuthenticator_MembersInjector(Provider<OkHttpClient> okHttpClientProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
  }

  public static MembersInjector<UasAuthenticator> create(Provider<OkHttpClient> okHttpClientProvider) {
    return new UasAuthenticator_MembersInjector(okHttpClientProvider);
  }

  @Override
  public void injectMembers(UasAuthenticator instance) {
    injectOkHttpClient(instance, okHttpClientProvider.get());
  }

  /**
   * A direct field write, possible because okHttpClient is package-private and this class sits in
   * the same package.
   */
  public static void injectOkHttpClient(UasAuthenticator instance, OkHttpClient okHttpClient) {
    instance.okHttpClient = okHttpClient;
  }
}
