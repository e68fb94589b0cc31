package com.meltarix.portal.injection;
import android.content.Context;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.appmon.MailAppMonProxy;
import com.meltarix.portal.authenticator.Authenticator;
import com.meltarix.portal.authenticator.Authenticator_MembersInjector;
import com.meltarix.portal.commands.DoAdditionalServiceCommand;
import com.meltarix.portal.commands.DoAdditionalServiceCommand_MembersInjector;
import com.meltarix.portal.commands.DownloadUserDataCommand;
import com.meltarix.portal.commands.DownloadUserDataCommand_MembersInjector;
import com.meltarix.portal.commands.login.ChangeOAuthPasswordCommand;
import com.meltarix.portal.commands.login.ChangeOAuthPasswordCommand_MembersInjector;
import com.meltarix.portal.commands.login.OAuth2LoginController;
import com.meltarix.portal.commands.login.OAuth2LoginController_MembersInjector;
import com.meltarix.portal.commands.login.OwnerNameResolver;
import com.meltarix.portal.commands.login.OwnerNameResolver_MembersInjector;
import com.meltarix.portal.commands.login.authcodegrant.AuthorizationCodeGrantHandler;
import com.meltarix.portal.commands.mail.CommandFactory;
import com.meltarix.portal.commands.mail.rest.ChangeServerSideIdentitiesCommand;
import com.meltarix.portal.commands.mail.rest.ChangeServerSideIdentitiesCommand_MembersInjector;
import com.meltarix.portal.commands.mail.rest.ChangeServerSideIdentityCommand;
import com.meltarix.portal.commands.mail.rest.ChangeServerSideIdentityCommand_MembersInjector;
import com.meltarix.portal.commands.mail.rest.DownloadAttachmentRestCommand;
import com.meltarix.portal.commands.mail.rest.DownloadAttachmentRestCommand_MembersInjector;
import com.meltarix.portal.commands.mail.rest.DownloadAttachmentThumbnailCommand;
import com.meltarix.portal.commands.mail.rest.DownloadAttachmentThumbnailCommand_MembersInjector;
import com.meltarix.portal.commands.mail.rest.DownloadInlineAttachmentsCommand;
import com.meltarix.portal.commands.mail.rest.DownloadInlineAttachmentsCommand_MembersInjector;
import com.meltarix.portal.commands.mail.rest.DownloadMessagesHeadersCommand;
import com.meltarix.portal.commands.mail.rest.DownloadMessagesHeadersCommand_MembersInjector;
import com.meltarix.portal.commands.mail.rest.FetchServerSideIdentitiesCommand;
import com.meltarix.portal.commands.mail.rest.FetchServerSideIdentitiesCommand_MembersInjector;
import com.meltarix.portal.commands.mail.rest.GetMailQuotaCommand;
import com.meltarix.portal.commands.mail.rest.GetMailQuotaCommand_MembersInjector;
import com.meltarix.portal.commands.mail.rest.GetSpamSettingCommand;
import com.meltarix.portal.commands.mail.rest.GetSpamSettingCommand_MembersInjector;
import com.meltarix.portal.commands.mail.rest.SendDenyDispositionNotificationRestCommand;
import com.meltarix.portal.commands.mail.rest.SendDenyDispositionNotificationRestCommand_MembersInjector;
import com.meltarix.portal.commands.mail.rest.SendDispositionNotificationRestCommand;
import com.meltarix.portal.commands.mail.rest.SendDispositionNotificationRestCommand_MembersInjector;
import com.meltarix.portal.commands.mail.rest.push.RegisterPushCommand;
import com.meltarix.portal.commands.mail.rest.push.RegisterPushCommand_MembersInjector;
import com.meltarix.portal.commands.mail.rest.push.UnRegisterPushCommand;
import com.meltarix.portal.commands.mail.rest.push.UnRegisterPushCommand_MembersInjector;
import com.meltarix.portal.database.providers.clients.AttachmentProviderClient;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.database.providers.clients.IdentitiesProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.featuretoggle.FeatureManager;
import com.meltarix.portal.helper.ConnectivityManagerWrapper;
import com.meltarix.portal.magazine.MagazineFragment;
import com.meltarix.portal.magazine.MagazineFragment_MembersInjector;
import com.meltarix.portal.magazine.preferences.MagazinePreferenceFragment;
import com.meltarix.portal.magazine.preferences.MagazinePreferenceFragment_MembersInjector;
import com.meltarix.portal.magazine.preferences.MagazinePushAccountManager;
import com.meltarix.portal.manager.SpamSettingsConfigBlock;
import com.meltarix.portal.network.MailCommunicatorProvider;
import com.meltarix.portal.network.auth.LegacyTokenAuthenticator;
import com.meltarix.portal.network.auth.LegacyTokenAuthenticator_MembersInjector;
import com.meltarix.portal.ui.dialog.ChangeSenderNameProgressFragment;
import com.meltarix.portal.ui.dialog.ChangeSenderNameProgressFragment_MembersInjector;
import com.meltarix.portal.ui.login.ChangePasswordActivity;
import com.meltarix.portal.ui.login.ChangePasswordActivity_MembersInjector;
import com.meltarix.portal.ui.login.legacy.setup.SendToSettingsDialogFragment;
import com.meltarix.portal.ui.login.legacy.setup.SendToSettingsDialogFragment_MembersInjector;
import com.meltarix.portal.ui.maildetails.helper.NewsletterOptInPreferences;
import com.meltarix.portal.ui.pgp.keychain.PublicKeySearchDialogFragment;
import com.meltarix.portal.ui.pgp.keychain.PublicKeySearchDialogFragment_MembersInjector;
import com.meltarix.portal.ui.smartinbox.SmartInboxPermissionNetworkHandler;
import com.meltarix.portal.ui.smartinbox.SmartInboxPermissionStore;

import javax.inject.Provider;
import okhttp3.OkHttpClient;

/**
 * Implements LiveApplicationComponent by filling the members of objects that already exist. Each
 * private inject method writes into the instance it is given and returns that same instance, so
 * callers can chain the call. The object should not be used before the method returns, because
 * until then some members are still unset.
 */
public final class DaggerLiveApplicationComponent implements LiveApplicationComponent

{

  private Provider<Preferences> providePreferencesProvider;

  private Provider<IdentitiesProviderClient> provideIdentitiesProviderClientProvider;

  private Provider<Context> provideApplicationContextProvider;

  private Provider<Tracker> provideTrackerProvider;

  private Provider<SpamSettingsConfigBlock> spamSettingsConfigBlockProvider;

  private Provider<MailProviderClient> provideMailProviderClientProvider;

  private Provider<RxCommandExecutor> provideCommandExecutorProvider;

  private Provider<MagazinePushAccountManager> magazinePushAccountManagerProvider;

  private Provider<FeatureManager> provideFeatureManagerProvider;

  private Provider<AttachmentProviderClient> provideAttachmentProviderClientProvider;

  /**
   * Two providers share the type Provider<OkHttpClient>. The compiler cannot tell them apart, so
   * swapping one field for the other at a call site still compiles. The wrong client would then
   * reach Authenticator, OAuth2LoginController or LegacyTokenAuthenticator without any error.
   */
  private Provider<OkHttpClient> provideOkHttpClientProvider;

  private Provider<ConnectivityManagerWrapper> connectivityManagerWrapperProvider;

  private Provider<FolderProviderClient> provideFolderProviderClientProvider;

  private Provider<CommandFactory> commandFactoryProvider;

  private Provider<NewsletterOptInPreferences> newsletterOptInPreferencesProvider;

  /**
   * Used only by injectLegacyTokenAuthenticator. Every other OkHttpClient member in this class is
   * taken from provideOkHttpClientProvider.
   */
  private Provider<OkHttpClient> provideNonRedirectOkHttpClientProvider;

  private Provider<MailAppMonProxy> mailAppMonProxyProvider;

  private Provider<SmartInboxPermissionNetworkHandler> smartInboxPermissionNetworkHandlerProvider;

  private Provider<OAuth2LoginController> oAuth2LoginControllerProvider;

  /**
   * Declared without a type argument, so get() returns Object. Nothing at compile time ties the
   * value to the type that injectMagazineIntentResolver expects, and a wrong binding would fail
   * only when the helper runs.
   */
  private Provider magazineIntentResolverProvider;

  private Provider<SmartInboxPermissionStore> smartInboxPermissionStoreProvider;

  private Provider<MailCommunicatorProvider> provideMailCommunicatorProvider;

  private Provider<AuthorizationCodeGrantHandler> authorizationCodeGrantHandlerProvider;

  /**
   * Every dependency is read through Provider.get() at the moment of injection. Whether two
   * injected objects share one instance depends on each provider, not on this class, so the
   * results should not be cached here.
   */
  private MagazineFragment injectMagazineFragment(MagazineFragment instance) {
    MagazineFragment_MembersInjector.injectTrackerHelper(instance, provideTrackerProvider.get());
    MagazineFragment_MembersInjector.injectMagazineIntentResolver(
        instance, magazineIntentResolverProvider.get());
    MagazineFragment_MembersInjector.injectConnectivityManagerWrapper(
        instance, connectivityManagerWrapperProvider.get());
    return instance;
  }

  /**
   * The Play Store availability helper comes from a method call rather than a provider field. It
   * is the only member of this fragment obtained that way.
   */
  private MagazinePreferenceFragment injectMagazinePreferenceFragment(
      MagazinePreferenceFragment instance) {
    MagazinePreferenceFragment_MembersInjector.injectTrackerHelper(
        instance, provideTrackerProvider.get());
    MagazinePreferenceFragment_MembersInjector.injectRxCommandExecutor(
        instance, provideCommandExecutorProvider.get());
    MagazinePreferenceFragment_MembersInjector.injectMagazinePushAccountManager(
        instance, magazinePushAccountManagerProvider.get());
    MagazinePreferenceFragment_MembersInjector.injectPlayStoreAvailabilityHelper(
        instance, getPlayStoreAvailabilityHelper());
    MagazinePreferenceFragment_MembersInjector.injectFeatureManager(
        instance, provideFeatureManagerProvider.get());
    return instance;
  }

  /**
   * Takes the same two dependencies, in the same order, as
   * injectSendDenyDispositionNotificationRestCommand. A change to one of these two methods usually
   * belongs in the other as well.
   */
  private SendDispositionNotificationRestCommand injectSendDispositionNotificationRestCommand(
      SendDispositionNotificationRestCommand instance) {
    SendDispositionNotificationRestCommand_MembersInjector.injectMailProviderClient(
        instance, provideMailProviderClientProvider.get());
    SendDispositionNotificationRestCommand_MembersInjector.injectMailCommunicatorProvider(
        instance, provideMailCommunicatorProvider.get());
    return instance;
  }

  private SendDenyDispositionNotificationRestCommand
      injectSendDenyDispositionNotificationRestCommand(
          SendDenyDispositionNotificationRestCommand instance) {
    SendDenyDispositionNotificationRestCommand_MembersInjector.injectMailProviderClient(
        instance, provideMailProviderClientProvider.get());
    SendDenyDispositionNotificationRestCommand_MembersInjector.injectMailCommunicatorProvider(
        instance, provideMailCommunicatorProvider.get());
    return instance;
  }

  private GetMailQuotaCommand injectGetMailQuotaCommand(GetMailQuotaCommand instance) {
    GetMailQuotaCommand_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
    GetMailQuotaCommand_MembersInjector.injectMailCommunicatorProvider(
        instance, provideMailCommunicatorProvider.get());
    return instance;
  }

  private GetSpamSettingCommand injectGetSpamSettingCommand(GetSpamSettingCommand instance) {
    GetSpamSettingCommand_MembersInjector.injectPreferences(
        instance, providePreferencesProvider.get());
    GetSpamSettingCommand_MembersInjector.injectMailCommunicatorProvider(
        instance, provideMailCommunicatorProvider.get());
    GetSpamSettingCommand_MembersInjector.injectContext(
        instance, provideApplicationContextProvider.get());
    GetSpamSettingCommand_MembersInjector.injectSpamSettingsConfigBlock(
        instance, spamSettingsConfigBlockProvider.get());
    return instance;
  }

  private DownloadUserDataCommand injectDownloadUserDataCommand(DownloadUserDataCommand instance) {
    DownloadUserDataCommand_MembersInjector.injectMailCommunicatorProvider(
        instance, provideMailCommunicatorProvider.get());
    DownloadUserDataCommand_MembersInjector.injectPreferences(
        instance, providePreferencesProvider.get());
    return instance;
  }

  private RegisterPushCommand injectRegisterPushCommand(RegisterPushCommand instance) {
    RegisterPushCommand_MembersInjector.injectFolderProviderClient(
        instance, provideFolderProviderClientProvider.get());
    RegisterPushCommand_MembersInjector.injectMailCommunicatorProvider(
        instance, provideMailCommunicatorProvider.get());
    return instance;
  }

  /**
   * Only the MailCommunicatorProvider is injected here. RegisterPushCommand additionally receives
   * a FolderProviderClient.
   */
  private UnRegisterPushCommand injectUnRegisterPushCommand(UnRegisterPushCommand instance) {
    UnRegisterPushCommand_MembersInjector.injectMailCommunicatorProvider(
        instance, provideMailCommunicatorProvider.get());
    return instance;
  }

  private FetchServerSideIdentitiesCommand injectFetchServerSideIdentitiesCommand(
      FetchServerSideIdentitiesCommand instance) {
    FetchServerSideIdentitiesCommand_MembersInjector.injectPreferences(
        instance, providePreferencesProvider.get());
    FetchServerSideIdentitiesCommand_MembersInjector.injectMailCommunicatorProvider(
        instance, provideMailCommunicatorProvider.get());
    FetchServerSideIdentitiesCommand_MembersInjector.injectIdentitiesProviderClient(
        instance, provideIdentitiesProviderClientProvider.get());
    return instance;
  }

  private DownloadAttachmentRestCommand injectDownloadAttachmentRestCommand(
      DownloadAttachmentRestCommand instance) {
    DownloadAttachmentRestCommand_MembersInjector.injectMailProviderClient(
        instance, provideMailProviderClientProvider.get());
    DownloadAttachmentRestCommand_MembersInjector.injectAttachmentProviderClient(
        instance, provideAttachmentProviderClientProvider.get());
    DownloadAttachmentRestCommand_MembersInjector.injectContext(
        instance, provideApplicationContextProvider.get());
    DownloadAttachmentRestCommand_MembersInjector.injectMailCommunicatorProvider(
        instance, provideMailCommunicatorProvider.get());
    return instance;
  }

  /**
   * Receives the client from provideNonRedirectOkHttpClientProvider, not
   * provideOkHttpClientProvider. Keep this pairing when editing, since both fields have the same
   * type.
   */
  private LegacyTokenAuthenticator injectLegacyTokenAuthenticator(
      LegacyTokenAuthenticator instance) {
    LegacyTokenAuthenticator_MembersInjector.injectContext(
        instance, provideApplicationContextProvider.get());
    LegacyTokenAuthenticator_MembersInjector.injectOkHttpClient(
        instance, provideNonRedirectOkHttpClientProvider.get());
    return instance;
  }

  /**
   * Only the IdentitiesProviderClient is injected. FetchServerSideIdentitiesCommand also gets
   * Preferences and a MailCommunicatorProvider.
   */
  private ChangeServerSideIdentitiesCommand injectChangeServerSideIdentitiesCommand(
      ChangeServerSideIdentitiesCommand instance) {
    ChangeServerSideIdentitiesCommand_MembersInjector.injectIdentitiesProviderClient(
        instance, provideIdentitiesProviderClientProvider.get());
    return instance;
  }

  private ChangeSenderNameProgressFragment injectChangeSenderNameProgressFragment(
      ChangeSenderNameProgressFragment instance) {
    ChangeSenderNameProgressFragment_MembersInjector.injectCommandFactory(
        instance, commandFactoryProvider.get());
    ChangeSenderNameProgressFragment_MembersInjector.injectPreferences(
        instance, providePreferencesProvider.get());
    return instance;
  }

  private ChangeServerSideIdentityCommand injectChangeServerSideIdentityCommand(
      ChangeServerSideIdentityCommand instance) {
    ChangeServerSideIdentityCommand_MembersInjector.injectMailCommunicatorProvider(
        instance, provideMailCommunicatorProvider.get());
    ChangeServerSideIdentityCommand_MembersInjector.injectMailProviderClient(
        instance, provideMailProviderClientProvider.get());
    return instance;
  }

  private PublicKeySearchDialogFragment injectPublicKeySearchDialogFragment(
      PublicKeySearchDialogFragment instance) {
    PublicKeySearchDialogFragment_MembersInjector.injectPreferences(
        instance, providePreferencesProvider.get());
    PublicKeySearchDialogFragment_MembersInjector.injectMailCommunicatorProvider(
        instance, provideMailCommunicatorProvider.get());
    return instance;
  }

  private SendToSettingsDialogFragment injectSendToSettingsDialogFragment(
      SendToSettingsDialogFragment instance) {
    SendToSettingsDialogFragment_MembersInjector.injectPreferences(
        instance, providePreferencesProvider.get());
    return instance;
  }

  /**
   * The AuthorizationCodeGrantHandler comes from the same provider that
   * injectOAuth2LoginController reads. Whether the activity and the controller end up with one
   * shared handler depends on that provider. The view model factory is fetched through a method
   * call.
   */
  private ChangePasswordActivity injectChangePasswordActivity(ChangePasswordActivity instance) {
    ChangePasswordActivity_MembersInjector.injectAuthorizationCodeGrantHandler(
        instance, authorizationCodeGrantHandlerProvider.get());
    ChangePasswordActivity_MembersInjector.injectChangePasswordViewModelFactory(
        instance, getChangePasswordViewModelFactory());
    return instance;
  }

  /**
   * The widest injection in this class, covering nine members. Four of them come from fields:
   * smart inbox permission handling, newsletter opt-in preferences and the permission store. Three
   * others come from method calls: the display filter manager, the newsletter permission provider
   * and the consent updater. Adding a member means adding a line here. There is no shared list of
   * members.
   */
  private DoAdditionalServiceCommand injectDoAdditionalServiceCommand(
      DoAdditionalServiceCommand instance) {
    DoAdditionalServiceCommand_MembersInjector.injectContext(
        instance, provideApplicationContextProvider.get());
    DoAdditionalServiceCommand_MembersInjector.injectPreferences(
        instance, providePreferencesProvider.get());
    DoAdditionalServiceCommand_MembersInjector.injectIdentitiesProviderClient(
        instance, provideIdentitiesProviderClientProvider.get());
    DoAdditionalServiceCommand_MembersInjector.injectPclLocalDisplayFilterManager(
        instance, getPclLocalDisplayFilterManager());
    DoAdditionalServiceCommand_MembersInjector.injectNewsletterPermissionProvider(
        instance, getNewsletterPermissionProvider());
    DoAdditionalServiceCommand_MembersInjector.injectSmartInboxPermissionNetworkHandler(
        instance, smartInboxPermissionNetworkHandlerProvider.get());
    DoAdditionalServiceCommand_MembersInjector.injectNewsletterOptInPreferences(
        instance, newsletterOptInPreferencesProvider.get());
    DoAdditionalServiceCommand_MembersInjector.injectSmartInboxPermissionStore(
        instance, smartInboxPermissionStoreProvider.get());
    DoAdditionalServiceCommand_MembersInjector.injectTracoConsentUpdater(
        instance, getTracoConsentUpdater());
    return instance;
  }

  private OwnerNameResolver injectOwnerNameResolver(OwnerNameResolver instance) {
    OwnerNameResolver_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
    OwnerNameResolver_MembersInjector.injectPreferences(
        instance, providePreferencesProvider.get());
    return instance;
  }

  /**
   * This command gets a CommandFactory, the same provider ChangeSenderNameProgressFragment reads,
   * and it gets no MailCommunicatorProvider.
   */
  private DownloadInlineAttachmentsCommand injectDownloadInlineAttachmentsCommand(
      DownloadInlineAttachmentsCommand instance) {
    DownloadInlineAttachmentsCommand_MembersInjector.injectAttachmentProviderClient(
        instance, provideAttachmentProviderClientProvider.get());
    DownloadInlineAttachmentsCommand_MembersInjector.injectCommandFactory(
        instance, commandFactoryProvider.get());
    return instance;
  }

  private DownloadAttachmentThumbnailCommand injectDownloadAttachmentThumbnailCommand(
      DownloadAttachmentThumbnailCommand instance) {
    DownloadAttachmentThumbnailCommand_MembersInjector.injectMailProviderClient(
        instance, provideMailProviderClientProvider.get());
    DownloadAttachmentThumbnailCommand_MembersInjector.injectContext(
        instance, provideApplicationContextProvider.get());
    DownloadAttachmentThumbnailCommand_MembersInjector.injectMailCommunicatorProvider(
        instance, provideMailCommunicatorProvider.get());
    return instance;
  }

  /**
   * The login controller is read from oAuth2LoginControllerProvider. Injecting members into that
   * controller is the job of injectOAuth2LoginController below, so this method does not do it. The
   * identity verifier comes from a method call.
   */
  private ChangeOAuthPasswordCommand injectChangeOAuthPasswordCommand(
      ChangeOAuthPasswordCommand instance) {
    ChangeOAuthPasswordCommand_MembersInjector.injectContext(
        instance, provideApplicationContextProvider.get());
    ChangeOAuthPasswordCommand_MembersInjector.injectLoginController(
        instance, oAuth2LoginControllerProvider.get());
    ChangeOAuthPasswordCommand_MembersInjector.injectCorrectLoginIdentityVerifier(
        instance, getCorrectLoginIdentityVerifier());
    return instance;
  }

  /**
   * The crash manager comes from a method call. The OkHttpClient comes from
   * provideOkHttpClientProvider, the same one OAuth2LoginController gets.
   */
  private Authenticator injectAuthenticator(Authenticator instance) {
    Authenticator_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
    Authenticator_MembersInjector.injectCrashManager(instance, getCrashManager());
    Authenticator_MembersInjector.injectOkHttpClient(instance, provideOkHttpClientProvider.get());
    return instance;
  }

  /**
   * This method shares the AuthorizationCodeGrantHandler provider with ChangePasswordActivity.
   * Changing which handler is bound there affects both.
   */
  private OAuth2LoginController injectOAuth2LoginController(OAuth2LoginController instance) {
    OAuth2LoginController_MembersInjector.injectOkHttpClient(
        instance, provideOkHttpClientProvider.get());
    OAuth2LoginController_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
    OAuth2LoginController_MembersInjector.injectAuthorizationCodeGrantHandler(
        instance, authorizationCodeGrantHandlerProvider.get());
    OAuth2LoginController_MembersInjector.injectMailAppMonProxy(
        instance, mailAppMonProxyProvider.get());
    return instance;
  }

  private DownloadMessagesHeadersCommand injectDownloadMessagesHeadersCommand(
      DownloadMessagesHeadersCommand instance) {
    DownloadMessagesHeadersCommand_MembersInjector.injectMailCommunicatorProvider(
        instance, provideMailCommunicatorProvider.get());
    return instance;
  }
}
