/*
 * Supplies MailViewItemConverter instances to the Dagger graph from five providers of its
 * constructor arguments. The graph builds one factory through create with the providers; each
 * get() then pulls values from every provider and calls the constructor through newInstance, so
 * whether dependencies are shared between converters depends only on how those providers are
 * scoped.
 */
package com.meltarix.portal.ui.maildetails;

import android.content.Context;
import com.meltarix.portal.android.mail.trusteddialog.TrustedDialogRepo;
import com.meltarix.portal.database.providers.clients.AttachmentProviderClient;
import com.meltarix.portal.helper.AddressWrapper;
import com.meltarix.portal.helper.contacts.ContactBadgeHelper;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class MailViewItemConverter_Factory implements Factory<MailViewItemConverter> {
  /**
   * Held unresolved; each is read only when get() runs, in constructor argument order.
   */
  private final Provider<AttachmentProviderClient> attachmentProviderClientProvider;
  private final Provider<Context> contextProvider;
  private final Provider<AddressWrapper> addressWrapperProvider;
  private final Provider<ContactBadgeHelper> contactBadgeHelperProvider;
  private final Provider<TrustedDialogRepo> trustedDialogRepoProvider;

  public MailViewItemConverter_Factory(Provider<AttachmentProviderClient> attachmentProviderClientProvider, Provider<Context> contextProvider, Provider<AddressWrapper> addressWrapperProvider, Provider<ContactBadgeHelper> contactBadgeHelperProvider, Provider<TrustedDialogRepo> trustedDialogRepoProvider) {
    this.attachmentProviderClientProvider = attachmentProviderClientProvider;
    this.contextProvider = contextProvider;
    this.addressWrapperProvider = addressWrapperProvider;
    this.contactBadgeHelperProvider = contactBadgeHelperProvider;
    this.trustedDialogRepoProvider = trustedDialogRepoProvider;
  }

  @Override
  public MailViewItemConverter get() {
    // Calls every provider on each get, so a new converter is built each time; the argument order
    // must match the converter's constructor.
    return newInstance(attachmentProviderClientProvider.get(), contextProvider.get(), addressWrapperProvider.get(), contactBadgeHelperProvider.get(), trustedDialogRepoProvider.get());
  }

  /**
   * Static entry used to wire the providers; it does no work beyond construction.
   */
  public static MailViewItemConverter_Factory create(Provider<AttachmentProviderClient> attachmentProviderClientProvider, Provider<Context> contextProvider, Provider<AddressWrapper> addressWrapperProvider, Provider<ContactBadgeHelper> contactBadgeHelperProvider, Provider<TrustedDialogRepo> trustedDialogRepoProvider) {
    return new MailViewItemConverter_Factory(attachmentProviderClientProvider, contextProvider, addressWrapperProvider, contactBadgeHelperProvider, trustedDialogRepoProvider);
  }

  /**
   * Builds a converter directly from ready values, skipping the providers.
   */
  public static MailViewItemConverter newInstance(AttachmentProviderClient attachmentProviderClient, Context context, AddressWrapper addressWrapper, ContactBadgeHelper contactBadgeHelper, TrustedDialogRepo trustedDialogRepo) {
    return new MailViewItemConverter(attachmentProviderClient, context, addressWrapper, contactBadgeHelper, trustedDialogRepo);
  }
}
