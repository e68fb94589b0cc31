/*
 * Assigns TransferNotificationBuilder's context and fileNotificationManager fields directly,
 * because the builder receives them as fields rather than constructor arguments. injectMembers
 * fills an existing instance from the held providers. The static inject methods let the factory
 * set each field from a value it already has. Both paths write the same two fields.
 */
package com.meltarix.portal.android.onlinestorage.transfer.notification;

import android.content.Context;
import com.meltarix.portal.android.onlinestorage.notifications.FileNotificationManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TransferNotificationBuilder_MembersInjector implements MembersInjector<TransferNotificationBuilder> {
  private final Provider<Context> contextProvider;

  private final Provider<FileNotificationManager> fileNotificationManagerProvider;

  public TransferNotificationBuilder_MembersInjector(Provider<Context> contextProvider,
      Provider<FileNotificationManager> fileNotificationManagerProvider) {
    this.contextProvider = contextProvider;
    this.fileNotificationManagerProvider = fileNotificationManagerProvider;
  }

  public static MembersInjector<TransferNotificationBuilder> create(Provider<Context> contextProvider,
      Provider<FileNotificationManager> fileNotificationManagerProvider) {
    return new TransferNotificationBuilder_MembersInjector(contextProvider, fileNotificationManagerProvider);
  }

  @Override
  public void injectMembers(TransferNotificationBuilder instance) {
    injectContext(instance, contextProvider.get());
    injectFileNotificationManager(instance, fileNotificationManagerProvider.get());
  }

  public static void injectContext(TransferNotificationBuilder instance, Context context) {
    // Writes the field directly, so the field must be visible to this package. Code in the builder
    // that uses it works only after this has run.
    instance.context = context;
  }

  public static void injectFileNotificationManager(TransferNotificationBuilder instance, FileNotificationManager fileNotificationManager) {
    instance.fileNotificationManager = fileNotificationManager;
  }
}
