/*
 * Supplies TrustedDialogCocosRequestExecutor instances for Dagger: get() takes a Context and a
 * TrustedDialogModuleAdapter from the two providers and builds a new executor on every call.
 * create wraps the providers, while newInstance takes ready values.
 */
package com.meltarix.portal.android.mail.trusteddialog;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TrustedDialogCocosRequestExecutor_Factory implements Factory<TrustedDialogCocosRequestExecutor> {
  private final Provider<Context> contextProvider;

  private final Provider<TrustedDialogModuleAdapter> trustedDialogModuleAdapterProvider;

  public TrustedDialogCocosRequestExecutor_Factory(
      Provider<Context> contextProvider,
      Provider<TrustedDialogModuleAdapter> trustedDialogModuleAdapterProvider) {
    this.contextProvider = contextProvider;
    this.trustedDialogModuleAdapterProvider = trustedDialogModuleAdapterProvider;
  }

  @Override
  public TrustedDialogCocosRequestExecutor get() {
    // Both providers are resolved again on each call, so any reuse of the Context or adapter
    // depends on the providers passed in, not on this factory.
    return new TrustedDialogCocosRequestExecutor(contextProvider.get(), trustedDialogModuleAdapterProvider.get());
  }

  public static TrustedDialogCocosRequestExecutor_Factory create(
      Provider<Context> contextProvider,
      Provider<TrustedDialogModuleAdapter> trustedDialogModuleAdapterProvider) {
    return new TrustedDialogCocosRequestExecutor_Factory(contextProvider, trustedDialogModuleAdapterProvider);
  }

  public static TrustedDialogCocosRequestExecutor newInstance(Context context, TrustedDialogModuleAdapter trustedDialogModuleAdapter) {
    return new TrustedDialogCocosRequestExecutor(context, trustedDialogModuleAdapter);
  }
}
