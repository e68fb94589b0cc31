/*
 * Builds TransferNotificationBuilder by field injection rather than constructor arguments. get
 * first creates the object with its no-argument constructor. It then fills the context and
 * notification manager fields through the members injector's static setters. An object from
 * newInstance alone still has both fields unset.
 */
package com.meltarix.portal.android.onlinestorage.transfer.notification;

import android.content.Context;
import com.meltarix.portal.android.onlinestorage.notifications.FileNotificationManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TransferNotificationBuilder_Factory implements Factory<TransferNotificationBuilder> {
  private final Provider<Context> contextProvider;

  private final Provider<FileNotificationManager> fileNotificationManagerProvider;

  public TransferNotificationBuilder_Factory(Provider<Context> contextProvider,
      Provider<FileNotificationManager> fileNotificationManagerProvider) {
    this.contextProvider = contextProvider;
    this.fileNotificationManagerProvider = fileNotificationManagerProvider;
  }

  @Override
  public TransferNotificationBuilder get() {
    // The instance must exist before its fields can be set. Callers of get receive it only after
    // both fields are assigned.
    TransferNotificationBuilder instance = newInstance();
    TransferNotificationBuilder_MembersInjector.injectContext(instance, contextProvider.get());
    TransferNotificationBuilder_MembersInjector.injectFileNotificationManager(instance, fileNotificationManagerProvider.get());
    return instance;
  }

  public static TransferNotificationBuilder_Factory create(Provider<Context> contextProvider,
      Provider<FileNotificationManager> fileNotificationManagerProvider) {
    return new TransferNotificationBuilder_Factory(contextProvider, fileNotificationManagerProvider);
  }

  public static TransferNotificationBuilder newInstance() {
    return new TransferNotificationBuilder();
  }
}
