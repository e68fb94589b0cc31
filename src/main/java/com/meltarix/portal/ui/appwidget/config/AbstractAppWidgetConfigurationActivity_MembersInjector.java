/*
 * Sets the two injected fields of AbstractAppWidgetConfigurationActivity, folderProviderClient and
 * mailRefresherProvider. injectMembers fetches each from its Provider and writes it through the
 * matching static method, in declaration order. Because the target type is the abstract class, it
 * accepts instances of either concrete configuration activity, since both extend it.
 */
package com.meltarix.portal.ui.appwidget.config;

import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.helper.refresh.MailRefresherProvider;
import dagger.MembersInjector;
import javax.inject.Provider;

/** Dagger members injector for AbstractAppWidgetConfigurationActivity: sets its injected fields. */
public final class AbstractAppWidgetConfigurationActivity_MembersInjector implements MembersInjector<AbstractAppWidgetConfigurationActivity> {
  private final Provider<FolderProviderClient> folderProviderClientProvider;

  private final Provider<MailRefresherProvider> mailRefresherProviderProvider;

  public AbstractAppWidgetConfigurationActivity_MembersInjector(Provider<FolderProviderClient> folderProviderClientProvider, Provider<MailRefresherProvider> mailRefresherProviderProvider) {
    this.folderProviderClientProvider = folderProviderClientProvider;
    this.mailRefresherProviderProvider = mailRefresherProviderProvider;
  }

  public static MembersInjector<AbstractAppWidgetConfigurationActivity> create(Provider<FolderProviderClient> folderProviderClientProvider, Provider<MailRefresherProvider> mailRefresherProviderProvider) {
    return new AbstractAppWidgetConfigurationActivity_MembersInjector(folderProviderClientProvider, mailRefresherProviderProvider);
  }

  @Override
  public void injectMembers(AbstractAppWidgetConfigurationActivity instance) {
    // Each call fetches both values again, so a recreated activity gets its fields set afresh
    // rather than inheriting the old instance's values.
    injectFolderProviderClient(instance, folderProviderClientProvider.get());
    injectMailRefresherProvider(instance, mailRefresherProviderProvider.get());
  }

  public static void injectFolderProviderClient(AbstractAppWidgetConfigurationActivity instance, FolderProviderClient folderProviderClient) {
    instance.folderProviderClient = folderProviderClient;
  }

  public static void injectMailRefresherProvider(AbstractAppWidgetConfigurationActivity instance, MailRefresherProvider mailRefresherProvider) {
    // Both fields are written directly, so they must stay non-private in the activity.
    instance.mailRefresherProvider = mailRefresherProvider;
  }
}
