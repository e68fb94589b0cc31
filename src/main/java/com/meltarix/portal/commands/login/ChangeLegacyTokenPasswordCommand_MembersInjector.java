/*
 * Supplies the LegacyLoginController field of a ChangeLegacyTokenPasswordCommand. injectMembers
 * asks the provider for a controller on each call and assigns it through the static setter, which
 * writes the field directly and can also be used alone when a controller is already at hand. The
 * command's field must therefore not be private.
 */
package com.meltarix.portal.commands.login;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.android.lib.LoginException;
import com.meltarix.portal.android.lib.commands.Command;
import com.meltarix.portal.injection.ComponentProvider;
import dagger.MembersInjector;
import java.net.URISyntaxException;
import javax.inject.Inject;
import javax.inject.Provider;
import timber.log.Timber;


public final class ChangeLegacyTokenPasswordCommand_MembersInjector implements MembersInjector<ChangeLegacyTokenPasswordCommand> {
  private final Provider<LegacyLoginController> loginControllerProvider;

  public ChangeLegacyTokenPasswordCommand_MembersInjector(Provider<LegacyLoginController> loginControllerProvider) {
    // Stored, not called; the provider is first asked when injectMembers runs.
    this.loginControllerProvider = loginControllerProvider;
  }

  public static MembersInjector<ChangeLegacyTokenPasswordCommand> create(Provider<LegacyLoginController> loginControllerProvider) {
    return new ChangeLegacyTokenPasswordCommand_MembersInjector(loginControllerProvider);
  }

  @Override
  public void injectMembers(ChangeLegacyTokenPasswordCommand instance) {
    injectLoginController(instance, loginControllerProvider.get());
  }

  public static void injectLoginController(ChangeLegacyTokenPasswordCommand instance, LegacyLoginController loginController) {
    instance.loginController = loginController;
  }
}
