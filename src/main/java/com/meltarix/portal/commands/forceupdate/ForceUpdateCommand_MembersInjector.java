/*
 * Gives a ForceUpdateCommand its controller wrapper. The provider here yields a Lazy rather than
 * the controller itself, so injecting the field creates no controller; that happens only when the
 * command calls get() on the Lazy. The static setter writes the field directly, so the field must
 * stay non-private.
 */
package com.meltarix.portal.commands.forceupdate;

import com.meltarix.portal.android.lib.commands.CompletableCommand;
import com.meltarix.portal.android.lib.forceupdate.ForceUpdateController;
import com.meltarix.portal.injection.ComponentProvider;
import dagger.Lazy;
import dagger.MembersInjector;
import javax.inject.Inject;
import javax.inject.Provider;
import timber.log.Timber;


public final class ForceUpdateCommand_MembersInjector implements MembersInjector<ForceUpdateCommand> {
  private final Provider<Lazy<ForceUpdateController>> forceUpdateControllerProvider;

  public ForceUpdateCommand_MembersInjector(Provider<Lazy<ForceUpdateController>> forceUpdateControllerProvider) {
    this.forceUpdateControllerProvider = forceUpdateControllerProvider;
  }

  public static MembersInjector<ForceUpdateCommand> create(Provider<Lazy<ForceUpdateController>> forceUpdateControllerProvider) {
    return new ForceUpdateCommand_MembersInjector(forceUpdateControllerProvider);
  }

  @Override
  public void injectMembers(ForceUpdateCommand instance) {
    injectForceUpdateController(instance, forceUpdateControllerProvider.get());
  }

  /**
   * Used by injectMembers, and can be called alone to set the field without a provider.
   */
  public static void injectForceUpdateController(ForceUpdateCommand instance, Lazy<ForceUpdateController> forceUpdateController) {
    instance.forceUpdateController = forceUpdateController;
  }
}
