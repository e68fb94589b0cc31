/*
 * Fills the SmartInboxPermissionStore and Preferences fields of a
 * SmartInboxPermissionsReloadWorker, which doWork reads. The providers are stored when the
 * injector is built and queried only in injectMembers, once per field and per call, store first.
 * The static setters assign the internal lateinit properties directly. This works from Java
 * because both classes are in the same module.
 */
package com.meltarix.portal.jobs;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.ui.smartinbox.SmartInboxPermissionStore;
import dagger.MembersInjector;
import javax.inject.Provider;

/** Dagger members injector for SmartInboxPermissionsReloadWorker: sets its injected fields. */
public final class SmartInboxPermissionsReloadWorker_MembersInjector implements MembersInjector<SmartInboxPermissionsReloadWorker> {
  private final Provider<SmartInboxPermissionStore> smartInboxPermissionStoreProvider;

  private final Provider<Preferences> preferencesProvider;

  public SmartInboxPermissionsReloadWorker_MembersInjector(Provider<SmartInboxPermissionStore> smartInboxPermissionStoreProvider, Provider<Preferences> preferencesProvider) {
    this.smartInboxPermissionStoreProvider = smartInboxPermissionStoreProvider;
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<SmartInboxPermissionsReloadWorker> create(Provider<SmartInboxPermissionStore> smartInboxPermissionStoreProvider, Provider<Preferences> preferencesProvider) {
    return new SmartInboxPermissionsReloadWorker_MembersInjector(smartInboxPermissionStoreProvider, preferencesProvider);
  }

  /**
   * A provider that throws stops injection before the following field is set, and that field's
   * lateinit read in doWork would then fail.
   */
  @Override
  public void injectMembers(SmartInboxPermissionsReloadWorker instance) {
    injectSmartInboxPermissionStore(instance, smartInboxPermissionStoreProvider.get());
    injectPreferences(instance, preferencesProvider.get());
  }

  public static void injectSmartInboxPermissionStore(SmartInboxPermissionsReloadWorker instance, SmartInboxPermissionStore smartInboxPermissionStore) {
    instance.smartInboxPermissionStore = smartInboxPermissionStore;
  }

  public static void injectPreferences(SmartInboxPermissionsReloadWorker instance, Preferences preferences) {
    instance.preferences = preferences;
  }
}
