/*
 * Sets the two injected fields of MediaBackupService from providers; the component's inject call
 * in onCreate fills them this way. injectMembers asks each provider for a value once per call and
 * writes it through static per-field setters, which can also be called on their own.
 */
package com.meltarix.portal.android.onlinestorage.mediabackup;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MediaBackupService_MembersInjector implements MembersInjector<MediaBackupService> {
  private final Provider<AutoBackupAdvertisingContentObserver> autoBackupAdvertisingContentObserverProvider;

  private final Provider<MediaObserverExecutor> mediaObserverExecutorProvider;

  /**
   * The injector stores providers rather than values, so each injection gets whatever the provider
   * returns at that moment.
   */
  public MediaBackupService_MembersInjector(
      Provider<AutoBackupAdvertisingContentObserver> autoBackupAdvertisingContentObserverProvider,
      Provider<MediaObserverExecutor> mediaObserverExecutorProvider) {
    this.autoBackupAdvertisingContentObserverProvider
        = autoBackupAdvertisingContentObserverProvider;
    this.mediaObserverExecutorProvider = mediaObserverExecutorProvider;
  }

  /**
   * Static factory with the same effect as the constructor.
   */
  public static MembersInjector<MediaBackupService> create(
      Provider<AutoBackupAdvertisingContentObserver> autoBackupAdvertisingContentObserverProvider,
      Provider<MediaObserverExecutor> mediaObserverExecutorProvider) {
    return new MediaBackupService_MembersInjector(autoBackupAdvertisingContentObserverProvider, mediaObserverExecutorProvider);
  }

  @Override
  public void injectMembers(MediaBackupService instance) {
    // The advertising observer is set first, then the executor. Both are in place before onCreate
    // builds the MediaObserver.
    injectAutoBackupAdvertisingContentObserver(instance, autoBackupAdvertisingContentObserverProvider.get());
    injectMediaObserverExecutor(instance, mediaObserverExecutorProvider.get());
  }

  public static void injectAutoBackupAdvertisingContentObserver(
      MediaBackupService instance, Object autoBackupAdvertisingContentObserver) {
    // The argument arrives as Object and is cast here, so a value of another type fails at this
    // assignment.
    instance.autoBackupAdvertisingContentObserver = (AutoBackupAdvertisingContentObserver) autoBackupAdvertisingContentObserver;
  }

  public static void injectMediaObserverExecutor(
      MediaBackupService instance, MediaObserverExecutor mediaObserverExecutor) {
    instance.mediaObserverExecutor = mediaObserverExecutor;
  }
}
