/*
 * Sets the preferences field of a SendToSettingsDialogFragment from a Dagger provider.
 * injectMembers takes one value per call, and the static method assigns it directly.
 */
package com.meltarix.portal.ui.login.legacy.setup;

import com.meltarix.portal.account.Preferences;
import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;
import javax.inject.Provider;

public final class SendToSettingsDialogFragment_MembersInjector implements MembersInjector<SendToSettingsDialogFragment> {
  private final Provider<Preferences> preferencesProvider;

  public SendToSettingsDialogFragment_MembersInjector(Provider<Preferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<SendToSettingsDialogFragment> create(Provider<Preferences> preferencesProvider) {
    return new SendToSettingsDialogFragment_MembersInjector(preferencesProvider);
  }

  @Override
  public void injectMembers(SendToSettingsDialogFragment instance) {
    // openChangePassword reads this field, so it has to be set before the positive button can be
    // pressed.
    injectPreferences(instance, preferencesProvider.get());
  }

  /**
   * Names the field this method writes; that field cannot be private.
   */
  @InjectedFieldSignature("com.meltarix.portal.ui.login.legacy.setup.SendToSettingsDialogFragment.preferences")
  public static void injectPreferences(SendToSettingsDialogFragment instance, Preferences preferences) {
    instance.preferences = preferences;
  }
}
