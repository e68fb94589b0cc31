/*
 * Dagger factory for CrashTrackingConfigBlock, which takes a Context, the MailApplication and the
 * crash tracking opt-out preferences; it holds one provider per argument and resolves them only
 * when asked.
 */
package com.meltarix.portal.trackingcrashes;

import android.content.Context;
import com.meltarix.portal.MailApplication;
import com.meltarix.portal.trackingcrashes.optout.CrashTrackingOptOutPreferences;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class CrashTrackingConfigBlock_Factory implements Factory<CrashTrackingConfigBlock> {
  private final Provider<Context> contextProvider;

  private final Provider<MailApplication> mailApplicationProvider;

  private final Provider<CrashTrackingOptOutPreferences> crashTrackingOptOutPreferencesProvider;

  /**
   * Keeps the three providers without calling any, so no dependency is created while the factory
   * is wired.
   */
  public CrashTrackingConfigBlock_Factory(Provider<Context> contextProvider, Provider<MailApplication> mailApplicationProvider, Provider<CrashTrackingOptOutPreferences> crashTrackingOptOutPreferencesProvider) {
    this.contextProvider = contextProvider;
    this.mailApplicationProvider = mailApplicationProvider;
    this.crashTrackingOptOutPreferencesProvider = crashTrackingOptOutPreferencesProvider;
  }

  /**
   * Each call resolves all three providers and builds a fresh config block with their values in
   * constructor order.
   */
  @Override
  public CrashTrackingConfigBlock get() {
    return newInstance(contextProvider.get(), mailApplicationProvider.get(), crashTrackingOptOutPreferencesProvider.get());
  }

  /**
   * Static way to obtain the factory from its providers.
   */
  public static CrashTrackingConfigBlock_Factory create(Provider<Context> contextProvider, Provider<MailApplication> mailApplicationProvider, Provider<CrashTrackingOptOutPreferences> crashTrackingOptOutPreferencesProvider) {
    return new CrashTrackingConfigBlock_Factory(contextProvider, mailApplicationProvider, crashTrackingOptOutPreferencesProvider);
  }

  /**
   * Builds the block from ready values without any provider.
   */
  public static CrashTrackingConfigBlock newInstance(Context context, MailApplication mailApplication, CrashTrackingOptOutPreferences crashTrackingOptOutPreferences) {
    return new CrashTrackingConfigBlock(context, mailApplication, crashTrackingOptOutPreferences);
  }
}
