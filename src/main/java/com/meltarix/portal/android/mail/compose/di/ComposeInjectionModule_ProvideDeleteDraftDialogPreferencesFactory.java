/*
 * Dagger Factory for DeleteDraftDialogPreferences, the same value ComposeComponent exposes to the
 * host. The module builds a new object on every call, so this factory does too.
 */
package com.meltarix.portal.android.mail.compose.di;

import com.meltarix.portal.android.mail.compose.ui.dialog.DeleteDraftDialogPreferences;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ComposeInjectionModule_ProvideDeleteDraftDialogPreferencesFactory implements Factory<DeleteDraftDialogPreferences> {
  private final ComposeInjectionModule module;

  public ComposeInjectionModule_ProvideDeleteDraftDialogPreferencesFactory(ComposeInjectionModule module) {
    this.module = module;
  }

  @Override
  public DeleteDraftDialogPreferences get() {
    // Nothing is cached, so repeated calls to get give distinct objects over one context.
    return provideDeleteDraftDialogPreferences(module);
  }

  public static ComposeInjectionModule_ProvideDeleteDraftDialogPreferencesFactory create(ComposeInjectionModule module) {
    return new ComposeInjectionModule_ProvideDeleteDraftDialogPreferencesFactory(module);
  }

  public static DeleteDraftDialogPreferences provideDeleteDraftDialogPreferences(ComposeInjectionModule instance) {
    // A constructor result is never null, so this check always passes.
    return Preconditions.checkNotNull(instance.provideDeleteDraftDialogPreferences(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
