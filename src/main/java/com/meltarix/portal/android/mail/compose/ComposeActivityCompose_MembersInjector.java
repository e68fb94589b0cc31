/*
 * Fills the seven injected fields of ComposeActivityCompose from Provider objects captured at
 * construction. injectMembers pulls one value from each provider at the time of injection and
 * hands it to the matching static inject method, which writes the field directly. Those static
 * methods can also be called on their own to set a single field. Because the fields are written
 * from outside the activity, they must stay non-private and non-final. The annotation on each
 * inject method names, as a string, the field that method writes.
 */
package com.meltarix.portal.android.mail.compose;

import com.meltarix.portal.android.mail.compose.attachment.AttachmentIntentHelper;
import com.meltarix.portal.android.mail.compose.ui.dialog.DeleteDraftDialogPreferences;
import com.meltarix.portal.android.mail.draftsync.helper.AddressParser;
import com.meltarix.portal.android.mail.emig.DomainRepo;
import com.meltarix.portal.android.mail.knownreceivers.KnownReceiversRepo;
import com.meltarix.portal.android.mail.tracking.Tracker;
import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;
import javax.inject.Provider;

public final class ComposeActivityCompose_MembersInjector implements MembersInjector<ComposeActivityCompose> {
  /**
   * Providers are stored, not resolved, so no dependency is obtained until injectMembers runs.
   */
  private final Provider<Tracker> trackerProvider;
  private final Provider<ComposeModule.ComposeModulePlugin> composeModulePluginProvider;
  private final Provider<DomainRepo> domainRepoProvider;
  private final Provider<KnownReceiversRepo> knownReceiverRepoProvider;
  private final Provider<AddressParser> addressParserProvider;
  private final Provider<DeleteDraftDialogPreferences> deleteDraftDialogPreferencesProvider;
  private final Provider<AttachmentIntentHelper> attachmentIntentHelperProvider;

  public ComposeActivityCompose_MembersInjector(Provider<Tracker> trackerProvider, Provider<ComposeModule.ComposeModulePlugin> composeModulePluginProvider, Provider<DomainRepo> domainRepoProvider, Provider<KnownReceiversRepo> knownReceiverRepoProvider, Provider<AddressParser> addressParserProvider, Provider<DeleteDraftDialogPreferences> deleteDraftDialogPreferencesProvider, Provider<AttachmentIntentHelper> attachmentIntentHelperProvider) {
    // Every argument is kept as given; a null provider is not caught here and fails only when
    // injectMembers calls get on it.
    this.trackerProvider = trackerProvider;
    this.composeModulePluginProvider = composeModulePluginProvider;
    this.domainRepoProvider = domainRepoProvider;
    this.knownReceiverRepoProvider = knownReceiverRepoProvider;
    this.addressParserProvider = addressParserProvider;
    this.deleteDraftDialogPreferencesProvider = deleteDraftDialogPreferencesProvider;
    this.attachmentIntentHelperProvider = attachmentIntentHelperProvider;
  }

  /**
   * Equivalent to the constructor, with the same parameter order.
   */
  public static MembersInjector<ComposeActivityCompose> create(Provider<Tracker> trackerProvider, Provider<ComposeModule.ComposeModulePlugin> composeModulePluginProvider, Provider<DomainRepo> domainRepoProvider, Provider<KnownReceiversRepo> knownReceiverRepoProvider, Provider<AddressParser> addressParserProvider, Provider<DeleteDraftDialogPreferences> deleteDraftDialogPreferencesProvider, Provider<AttachmentIntentHelper> attachmentIntentHelperProvider) {
    return new ComposeActivityCompose_MembersInjector(trackerProvider, composeModulePluginProvider, domainRepoProvider, knownReceiverRepoProvider, addressParserProvider, deleteDraftDialogPreferencesProvider, attachmentIntentHelperProvider);
  }

  @Override
  public void injectMembers(ComposeActivityCompose instance) {
    // Each call asks every provider again, so injecting the same activity twice overwrites every
    // field with whatever the providers return at that moment. If a provider throws, the fields
    // after it in this order stay unset.
    injectTracker(instance, trackerProvider.get());
    injectComposeModulePlugin(instance, composeModulePluginProvider.get());
    injectDomainRepo(instance, domainRepoProvider.get());
    injectKnownReceiverRepo(instance, knownReceiverRepoProvider.get());
    injectAddressParser(instance, addressParserProvider.get());
    injectDeleteDraftDialogPreferences(instance, deleteDraftDialogPreferencesProvider.get());
    injectAttachmentIntentHelper(instance, attachmentIntentHelperProvider.get());
  }

  @InjectedFieldSignature("com.meltarix.portal.android.mail.compose.ComposeActivityCompose.tracker")
  public static void injectTracker(ComposeActivityCompose instance, Tracker tracker) {
    // Plain assignment: there is no null check, and any earlier value is replaced.
    instance.tracker = tracker;
  }

  @InjectedFieldSignature("com.meltarix.portal.android.mail.compose.ComposeActivityCompose.composeModulePlugin")
  public static void injectComposeModulePlugin(ComposeActivityCompose instance, ComposeModule.ComposeModulePlugin composeModulePlugin) {
    instance.composeModulePlugin = composeModulePlugin;
  }

  @InjectedFieldSignature("com.meltarix.portal.android.mail.compose.ComposeActivityCompose.domainRepo")
  public static void injectDomainRepo(ComposeActivityCompose instance, DomainRepo domainRepo) {
    instance.domainRepo = domainRepo;
  }

  @InjectedFieldSignature("com.meltarix.portal.android.mail.compose.ComposeActivityCompose.knownReceiverRepo")
  public static void injectKnownReceiverRepo(ComposeActivityCompose instance, KnownReceiversRepo knownReceiverRepo) {
    instance.knownReceiverRepo = knownReceiverRepo;
  }

  @InjectedFieldSignature("com.meltarix.portal.android.mail.compose.ComposeActivityCompose.addressParser")
  public static void injectAddressParser(ComposeActivityCompose instance, AddressParser addressParser) {
    instance.addressParser = addressParser;
  }

  @InjectedFieldSignature("com.meltarix.portal.android.mail.compose.ComposeActivityCompose.deleteDraftDialogPreferences")
  public static void injectDeleteDraftDialogPreferences(ComposeActivityCompose instance, DeleteDraftDialogPreferences deleteDraftDialogPreferences) {
    instance.deleteDraftDialogPreferences = deleteDraftDialogPreferences;
  }

  @InjectedFieldSignature("com.meltarix.portal.android.mail.compose.ComposeActivityCompose.attachmentIntentHelper")
  public static void injectAttachmentIntentHelper(ComposeActivityCompose instance, AttachmentIntentHelper attachmentIntentHelper) {
    instance.attachmentIntentHelper = attachmentIntentHelper;
  }
}
