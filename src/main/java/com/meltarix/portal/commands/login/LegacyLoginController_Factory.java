/*
 * A Dagger factory that makes LegacyLoginController objects: get() reads a Context from its
 * provider and passes it to newInstance, which calls the constructor.
 */
package com.meltarix.portal.commands.login;

import android.content.Context;
import com.meltarix.portal.account.Account;
import com.meltarix.portal.android.lib.LoginException;
import com.meltarix.portal.injection.ComponentProvider;
import dagger.internal.Factory;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import javax.inject.Inject;
import javax.inject.Provider;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;


public final class LegacyLoginController_Factory implements Factory<LegacyLoginController> {
  private final Provider<Context> contextProvider;

  public LegacyLoginController_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public LegacyLoginController get() {
    // The provider is read again on every call and a fresh controller is built each time; nothing
    // is kept between calls.
    return newInstance(contextProvider.get());
  }

  public static LegacyLoginController_Factory create(Provider<Context> contextProvider) {
    return new LegacyLoginController_Factory(contextProvider);
  }

  /**
   * Builds a controller straight from the given Context, with no provider involved.
   */
  public static LegacyLoginController newInstance(Context context) {
    return new LegacyLoginController(context);
  }
}
