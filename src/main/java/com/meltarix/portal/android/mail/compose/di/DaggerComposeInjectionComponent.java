/*
 * Builds the compose screen's dependencies from one ComposeInjectionModule. The nested Builder
 * takes the module, and build() refuses to go on without it. Each getter then asks the module
 * again through the static provide method of the matching factory class. Nothing is cached here,
 * so every call returns whatever the module's provider returns at that moment, and any sharing of
 * instances is up to the module. inject() fills seven fields of ComposeActivityCompose through its
 * members injector, calling the module once per field.
 */
package com.meltarix.portal.android.mail.compose.di;

import android.content.Context;
import com.meltarix.portal.android.database.dao.AccountDao;
import com.meltarix.portal.android.database.dao.AttachmentDao;
import com.meltarix.portal.android.database.dao.FolderDao;
import com.meltarix.portal.android.database.dao.MailDao;
import com.meltarix.portal.android.database.dao.MailIdentitiesDao;
import com.meltarix.portal.android.mail.compose.ComposeActivityCompose;
import com.meltarix.portal.android.mail.compose.ComposeActivityCompose_MembersInjector;
import com.meltarix.portal.android.mail.compose.ComposeModule;
import com.meltarix.portal.android.mail.compose.attachment.AttachmentIntentHelper;
import com.meltarix.portal.android.mail.compose.ui.dialog.DeleteDraftDialogPreferences;
import com.meltarix.portal.android.mail.draftsync.DraftRepo;
import com.meltarix.portal.android.mail.draftsync.helper.AddressParser;
import com.meltarix.portal.android.mail.emig.DomainRepo;
import com.meltarix.portal.android.mail.knownreceivers.KnownReceiversRepo;
import com.meltarix.portal.android.mail.tracking.Tracker;
import dagger.internal.Preconditions;

public final class DaggerComposeInjectionComponent implements ComposeInjectionComponent {
  /**
   * The component's only state, set once by the constructor; every getter and the injection read
   * from it.
   */
  private final ComposeInjectionModule composeInjectionModule;

  /**
   * Private, so the only way to get a component is builder().build(), which has already checked
   * that the module is non-null.
   */
  private DaggerComposeInjectionComponent(ComposeInjectionModule composeInjectionModuleParam) {
    this.composeInjectionModule = composeInjectionModuleParam;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public Context getContext() {
    return ComposeInjectionModule_ProvideContextFactory.provideContext(composeInjectionModule);
  }

  @Override
  public ComposeModule.ComposeModulePlugin getComposeModulePlugin() {
    return ComposeInjectionModule_ProvideComposeModulePluginFactory.provideComposeModulePlugin(composeInjectionModule);
  }

  @Override
  public MailIdentitiesDao getMailIdentitiesDao() {
    return ComposeInjectionModule_ProvideMailIdentitiesDaoFactory.provideMailIdentitiesDao(composeInjectionModule);
  }

  @Override
  public MailDao getMailDao() {
    return ComposeInjectionModule_ProvideMailDaoFactory.provideMailDao(composeInjectionModule);
  }

  @Override
  public FolderDao getFolderDao() {
    return ComposeInjectionModule_ProvideFolderDaoFactory.provideFolderDao(composeInjectionModule);
  }

  @Override
  public AccountDao getAccountDao() {
    return ComposeInjectionModule_ProvideAccountDaoFactory.provideAccountDao(composeInjectionModule);
  }

  @Override
  public AttachmentDao getAttachmentDao() {
    return ComposeInjectionModule_ProvideAttachmentDaoFactory.provideAttachmentDao(composeInjectionModule);
  }

  @Override
  public DomainRepo getDomainRepo() {
    return ComposeInjectionModule_ProvideDomainRepoFactory.provideDomainRepo(composeInjectionModule);
  }

  @Override
  public KnownReceiversRepo getKnownReceiversRepo() {
    return ComposeInjectionModule_ProvideKnownReceiversRepoFactory.provideKnownReceiversRepo(composeInjectionModule);
  }

  @Override
  public Tracker getTracker() {
    // Goes the same way as ComposeInjectionModule_ProvideTrackerFactory.get(): a null from the
    // module's provideTracker ends in an exception, never in a null return.
    return ComposeInjectionModule_ProvideTrackerFactory.provideTracker(composeInjectionModule);
  }

  @Override
  public DraftRepo getDraftRepo() {
    return ComposeInjectionModule_ProvideDraftRepoFactory.provideDraftRepo(composeInjectionModule);
  }

  @Override
  public AddressParser getAddressParser() {
    return ComposeInjectionModule_ProvideAddressParserFactory.provideAddressParser(composeInjectionModule);
  }

  @Override
  public DeleteDraftDialogPreferences getDeleteDraftDialogPreferences() {
    return ComposeInjectionModule_ProvideDeleteDraftDialogPreferencesFactory.provideDeleteDraftDialogPreferences(composeInjectionModule);
  }

  @Override
  public void inject(ComposeActivityCompose activity) {
    // The only entry point for field injection; it hands off to the private helper and ignores its
    // return value.
    injectComposeActivityCompose(activity);
  }

  /**
   * Sets the fields in this order: tracker, plugin, domain repo, known receivers repo, address
   * parser, delete-draft preferences, attachment intent helper. Each value comes from a fresh call
   * to the module, separate from any earlier getter call. The attachment intent helper can only be
   * reached this way, since this component has no getter for it.
   */
  private ComposeActivityCompose injectComposeActivityCompose(ComposeActivityCompose instance) {
    ComposeActivityCompose_MembersInjector.injectTracker(instance, ComposeInjectionModule_ProvideTrackerFactory.provideTracker(composeInjectionModule));
    ComposeActivityCompose_MembersInjector.injectComposeModulePlugin(instance, ComposeInjectionModule_ProvideComposeModulePluginFactory.provideComposeModulePlugin(composeInjectionModule));
    ComposeActivityCompose_MembersInjector.injectDomainRepo(instance, ComposeInjectionModule_ProvideDomainRepoFactory.provideDomainRepo(composeInjectionModule));
    ComposeActivityCompose_MembersInjector.injectKnownReceiverRepo(instance, ComposeInjectionModule_ProvideKnownReceiversRepoFactory.provideKnownReceiversRepo(composeInjectionModule));
    ComposeActivityCompose_MembersInjector.injectAddressParser(instance, ComposeInjectionModule_ProvideAddressParserFactory.provideAddressParser(composeInjectionModule));
    ComposeActivityCompose_MembersInjector.injectDeleteDraftDialogPreferences(instance, ComposeInjectionModule_ProvideDeleteDraftDialogPreferencesFactory.provideDeleteDraftDialogPreferences(composeInjectionModule));
    ComposeActivityCompose_MembersInjector.injectAttachmentIntentHelper(instance, ComposeInjectionModule_ProvideAttachmentIntentHelperFactory.provideAttachmentIntentHelper(composeInjectionModule));
    return instance;
  }

  /**
   * Collects the one required module before the component is built; calling composeInjectionModule
   * again on the same builder replaces the stored module.
   */
  public static final class Builder {
    private ComposeInjectionModule composeInjectionModule;

    private Builder() {
    }

    public Builder composeInjectionModule(ComposeInjectionModule composeInjectionModule) {
      // Fails at once on null, so a missing module is reported where it is passed in rather than
      // later in build().
      this.composeInjectionModule = Preconditions.checkNotNull(composeInjectionModule);
      return this;
    }

    public ComposeInjectionComponent build() {
      // Throws IllegalStateException naming ComposeInjectionModule when
      // composeInjectionModule(...) was never called on this builder.
      Preconditions.checkBuilderRequirement(composeInjectionModule, ComposeInjectionModule.class);
      return new DaggerComposeInjectionComponent(composeInjectionModule);
    }
  }
}
