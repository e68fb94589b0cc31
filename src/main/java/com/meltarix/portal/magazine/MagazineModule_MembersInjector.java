/*
 * Fills the AttentionMessageSharedPreferences, Tracker and AccountEventHandler fields of a
 * MagazineModule. injectMembers asks each provider once per call and passes the value to the
 * matching static setter, in declaration order. The setters write the fields directly, so a later
 * injection overwrites them. The handler provider is raw, so its value is cast in its setter
 * before it is stored.
 */
package com.meltarix.portal.magazine;

import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.modules.AttentionMessageSharedPreferences;
import dagger.MembersInjector;
import javax.inject.Provider;

/** Dagger members injector for MagazineModule: fills its injected fields from the providers. */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class MagazineModule_MembersInjector implements MembersInjector<MagazineModule> {
  private final Provider<AttentionMessageSharedPreferences> attentionMessageSharedPreferencesProvider;

  private final Provider<Tracker> trackerProvider;

  // Raw Provider: the compiler does not check the type of its value. If it returns something other
  // than an AccountEventHandler, the failure happens only when injectAccountEventHandler casts it.
  private final Provider accountEventHandlerProvider;

  public MagazineModule_MembersInjector(Provider<AttentionMessageSharedPreferences> attentionMessageSharedPreferencesProvider, Provider<Tracker> trackerProvider, Provider accountEventHandlerProvider) {
    this.attentionMessageSharedPreferencesProvider = attentionMessageSharedPreferencesProvider;
    this.trackerProvider = trackerProvider;
    this.accountEventHandlerProvider = accountEventHandlerProvider;
  }

  public static MembersInjector<MagazineModule> create(Provider<AttentionMessageSharedPreferences> attentionMessageSharedPreferencesProvider, Provider<Tracker> trackerProvider, Provider accountEventHandlerProvider) {
    return new MagazineModule_MembersInjector(attentionMessageSharedPreferencesProvider, trackerProvider, accountEventHandlerProvider);
  }

  @Override
  public void injectMembers(MagazineModule instance) {
    injectAttentionMessageSharedPreferences(instance, attentionMessageSharedPreferencesProvider.get());
    injectTracker(instance, trackerProvider.get());
    injectAccountEventHandler(instance, accountEventHandlerProvider.get());
  }

  public static void injectAttentionMessageSharedPreferences(MagazineModule instance, AttentionMessageSharedPreferences attentionMessageSharedPreferences) {
    instance.attentionMessageSharedPreferences = attentionMessageSharedPreferences;
  }

  public static void injectTracker(MagazineModule instance, Tracker tracker) {
    instance.tracker = tracker;
  }

  // The Object parameter is cast to AccountEventHandler. A value of another type throws
  // ClassCastException during injection, after the first two fields are already set; null passes
  // the cast and is stored.
  public static void injectAccountEventHandler(MagazineModule instance, Object accountEventHandler) {
    instance.accountEventHandler = (AccountEventHandler) accountEventHandler;
  }
}
