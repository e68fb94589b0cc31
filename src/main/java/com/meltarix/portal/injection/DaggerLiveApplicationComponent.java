package com.meltarix.portal.injection;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import androidx.core.app.NotificationManagerCompat;
import com.meltarix.android.pcl.persistance.PCLProvider;
import com.meltarix.portal.CocosOnboardingWizardConfigHandler;
import com.meltarix.portal.CocosOnboardingWizardConfigHandler_Factory;
import com.meltarix.portal.MailApplication;
import com.meltarix.portal.MailApplication_MembersInjector;
import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Account_MembersInjector;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.adapter.RestUiController;
import com.meltarix.portal.adapter.RestUiController_MembersInjector;
import com.meltarix.portal.adapter.UserActionPerformer;
import com.meltarix.portal.adapter.UserActionPerformer_Factory;
import com.meltarix.portal.adapter.UserActionPerformer_MembersInjector;
import com.meltarix.portal.ads.AdController;
import com.meltarix.portal.ads.AdController_Factory;
import com.meltarix.portal.ads.AdNetworkFactory;
import com.meltarix.portal.ads.AdNetworkFactory_Factory;
import com.meltarix.portal.ads.AdPlacementProvider;
import com.meltarix.portal.ads.AdPlacementProvider_Factory;
import com.meltarix.portal.ads.AditionTargetingProvider;
import com.meltarix.portal.ads.AditionTargetingProvider_Factory;
import com.meltarix.portal.ads.ApplicationHelper;
import com.meltarix.portal.ads.ApplicationHelper_Factory;
import com.meltarix.portal.ads.DeviceTargetingHelper;
import com.meltarix.portal.ads.DeviceTargetingHelper_Factory;
import com.meltarix.portal.ads.inboxad.GoogleInboxAdLoader;
import com.meltarix.portal.ads.inboxad.GoogleInboxAdLoaderHelper;
import com.meltarix.portal.ads.inboxad.GoogleInboxAdLoaderHelper_Factory;
import com.meltarix.portal.ads.inboxad.GoogleInboxAdLoader_Factory;
import com.meltarix.portal.ads.inboxad.InboxAdDbInserter;
import com.meltarix.portal.ads.inboxad.InboxAdDbInserter_Factory;
import com.meltarix.portal.ads.inboxad.InboxAdDeleter;
import com.meltarix.portal.ads.inboxad.InboxAdDeleter_Factory;
import com.meltarix.portal.ads.inboxad.InboxAdDownloader;
import com.meltarix.portal.ads.inboxad.InboxAdDownloader_Factory;
import com.meltarix.portal.ads.inboxad.InboxAdMailListInserter_Factory;
import com.meltarix.portal.ads.inboxad.InboxAdPreferences;
import com.meltarix.portal.ads.inboxad.InboxAdPreferences_Factory;
import com.meltarix.portal.ads.inboxad.InboxAdRepo;
import com.meltarix.portal.ads.inboxad.InboxAdRepo_Factory;
import com.meltarix.portal.ads.inboxad.InboxAdsDatabaseProviderClient;
import com.meltarix.portal.ads.inboxad.InboxAdsDatabaseProviderClient_Factory;
import com.meltarix.portal.ads.inboxad.UimInboxAdLoader;
import com.meltarix.portal.ads.inboxad.UimInboxAdLoader_Factory;
import com.meltarix.portal.ads.interstitial.DoubleClickInterstitialManager;
import com.meltarix.portal.ads.interstitial.DoubleClickInterstitialManager_MembersInjector;
import com.meltarix.portal.ads.interstitial.InterstitialFactory;
import com.meltarix.portal.ads.interstitial.InterstitialFactory_MembersInjector;
import com.meltarix.portal.ads.network.adition.AditionNetwork;
import com.meltarix.portal.ads.network.doubleclick.DoubleclickNetwork;
import com.meltarix.portal.ads.network.doubleclick.DoubleclickNetwork_MembersInjector;
import com.meltarix.portal.android.database.dao.AccountDao;
import com.meltarix.portal.android.database.dao.AttachmentDao;
import com.meltarix.portal.android.database.dao.MailDao;
import com.meltarix.portal.android.lib.appmon.AppMon;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.lib.forceupdate.ForceUpdateController;
import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;
import com.meltarix.portal.android.mail.compose.attachment.security.SurreptitiousIntentShareDetector;
import com.meltarix.portal.android.mail.compose.ui.dialog.AttachmentsPreviewMailListPreferences;
import com.meltarix.portal.android.mail.contracts.AccountDataHolder;
import com.meltarix.portal.android.mail.draftsync.DraftRepo;
import com.meltarix.portal.android.mail.draftsync.operationqueue.DraftOperationEnqueuer;
import com.meltarix.portal.android.mail.operationqueue.OperationQueue;
import com.meltarix.portal.android.mail.operationqueue.OperationQueueHandle;
import com.meltarix.portal.android.mail.trackandtrace.TrackAndTraceRepo;
import com.meltarix.portal.android.mail.tracking.MailModuleTracker;
import com.meltarix.portal.android.mail.tracking.ReachTracker;
import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.android.mail.tracking.endpoints.TropEndpoint;
import com.meltarix.portal.android.mail.trusteddialog.TrustedDialogRepo;
import com.meltarix.portal.appmon.MailAppMonProxy;
import com.meltarix.portal.appmon.MailAppMonProxy_Factory;
import com.meltarix.portal.authenticator.AccountManagerWrapper;
import com.meltarix.portal.authenticator.Authenticator;
import com.meltarix.portal.authenticator.Authenticator_MembersInjector;
import com.meltarix.portal.billing.BillingUserInventory;
import com.meltarix.portal.billing.BillingUserInventory_Factory;
import com.meltarix.portal.calculation.MailSizeCalculator;
import com.meltarix.portal.calculation.MailSizeCalculator_Factory;
import com.meltarix.portal.calculation.MailSizeCalculator_MembersInjector;
import com.meltarix.portal.cleaning.AccountDataCleaner;
import com.meltarix.portal.cocosconfig.CocosBucketProvider;
import com.meltarix.portal.cocosconfig.CocosBucketProvider_Factory;
import com.meltarix.portal.cocosconfig.CocosConfigHandler;
import com.meltarix.portal.cocosconfig.CocosConfigHandler_Factory;
import com.meltarix.portal.cocosconfig.ConfigBlock;
import com.meltarix.portal.cocosconfig.faq.FAQConfigDocument;
import com.meltarix.portal.cocosconfig.faq.FAQConfigHandler;
import com.meltarix.portal.cocosconfig.faq.FAQConfigHandler_Factory;
import com.meltarix.portal.cocosconfig.network.ConfigDocument;
import com.meltarix.portal.cocosconfig.onboardingconfig.OnboardingWizardConfigDocument;
import com.meltarix.portal.commands.CocosCommandProvider;
import com.meltarix.portal.commands.CocosCommandProvider_Factory;
import com.meltarix.portal.commands.DoAdditionalServiceCommand;
import com.meltarix.portal.commands.DoAdditionalServiceCommand_MembersInjector;
import com.meltarix.portal.commands.DownloadUserDataCommand;
import com.meltarix.portal.commands.DownloadUserDataCommand_MembersInjector;
import com.meltarix.portal.commands.ads.GetInterceptionUrlCommand;
import com.meltarix.portal.commands.ads.GetInterceptionUrlCommand_MembersInjector;
import com.meltarix.portal.commands.forceupdate.ForceUpdateCommand;
import com.meltarix.portal.commands.forceupdate.ForceUpdateCommand_MembersInjector;
import com.meltarix.portal.commands.login.AccountSetupCommand;
import com.meltarix.portal.commands.login.AccountSetupCommand_MembersInjector;
import com.meltarix.portal.commands.login.AccountSetupWithAuthCodeCommand;
import com.meltarix.portal.commands.login.AccountSetupWithAuthCodeCommand_MembersInjector;
import com.meltarix.portal.commands.login.AccountTypeDetector;
import com.meltarix.portal.commands.login.AccountTypeDetector_Factory;
import com.meltarix.portal.commands.login.ChangeLegacyTokenPasswordCommand;
import com.meltarix.portal.commands.login.ChangeLegacyTokenPasswordCommand_MembersInjector;
import com.meltarix.portal.commands.login.ChangeOAuthPasswordCommand;
import com.meltarix.portal.commands.login.ChangeOAuthPasswordCommand_MembersInjector;
import com.meltarix.portal.commands.login.CorrectLoginIdentityVerifier;
import com.meltarix.portal.commands.login.EmailSplitter;
import com.meltarix.portal.commands.login.EmailSplitter_Factory;
import com.meltarix.portal.commands.login.LegacyLoginController;
import com.meltarix.portal.commands.login.LegacyLoginController_Factory;
import com.meltarix.portal.commands.login.OAuth2LoginController;
import com.meltarix.portal.commands.login.OAuth2LoginController_Factory;
import com.meltarix.portal.commands.login.OAuth2LoginController_MembersInjector;
import com.meltarix.portal.commands.login.OwnerNameResolver;
import com.meltarix.portal.commands.login.OwnerNameResolver_MembersInjector;
import com.meltarix.portal.commands.login.RestAccountSetUpController;
import com.meltarix.portal.commands.login.RestAccountSetUpController_MembersInjector;
import com.meltarix.portal.commands.login.authcodegrant.AuthorizationCodeGrantHandler;
import com.meltarix.portal.commands.login.authcodegrant.AuthorizationCodeGrantHandler_Factory;
import com.meltarix.portal.commands.login.authcodegrant.CodeVerifierUtil_Factory;
import com.meltarix.portal.commands.login.authcodegrant.OAuth2AuthenticatorFactory;
import com.meltarix.portal.commands.login.authcodegrant.OAuth2AuthenticatorFactory_Factory;
import com.meltarix.portal.commands.mail.CommandFactory;
import com.meltarix.portal.commands.mail.CommandFactory_Factory;
import com.meltarix.portal.commands.mail.LoadMoreMailsCommand;
import com.meltarix.portal.commands.mail.LoadMoreMailsCommand_MembersInjector;
import com.meltarix.portal.commands.mail.RefreshFolderCommand;
import com.meltarix.portal.commands.mail.RefreshFolderCommand_MembersInjector;
import com.meltarix.portal.commands.mail.rest.AddFolderRestCommand;
import com.meltarix.portal.commands.mail.rest.AddFolderRestCommand_MembersInjector;
import com.meltarix.portal.commands.mail.rest.ChangeFolderExpireDaysRestCommand;
import com.meltarix.portal.commands.mail.rest.ChangeFolderExpireDaysRestCommand_MembersInjector;
import com.meltarix.portal.commands.mail.rest.ChangeServerSideIdentitiesCommand;
import com.meltarix.portal.commands.mail.rest.ChangeServerSideIdentitiesCommand_MembersInjector;
import com.meltarix.portal.commands.mail.rest.ChangeServerSideIdentityCommand;
import com.meltarix.portal.commands.mail.rest.ChangeServerSideIdentityCommand_MembersInjector;
import com.meltarix.portal.commands.mail.rest.DeleteFolderRestCommand;
import com.meltarix.portal.commands.mail.rest.DeleteFolderRestCommand_MembersInjector;
import com.meltarix.portal.commands.mail.rest.DeleteMessagesCommand;
import com.meltarix.portal.commands.mail.rest.DeleteMessagesCommand_MembersInjector;
import com.meltarix.portal.commands.mail.rest.DownloadAttachmentRestCommand;
import com.meltarix.portal.commands.mail.rest.DownloadAttachmentRestCommand_MembersInjector;
import com.meltarix.portal.commands.mail.rest.DownloadAttachmentThumbnailCommand;
import com.meltarix.portal.commands.mail.rest.DownloadAttachmentThumbnailCommand_MembersInjector;
import com.meltarix.portal.commands.mail.rest.DownloadBodyRestCommand;
import com.meltarix.portal.commands.mail.rest.DownloadBodyRestCommand_MembersInjector;
import com.meltarix.portal.commands.mail.rest.DownloadInlineAttachmentsCommand;
import com.meltarix.portal.commands.mail.rest.DownloadInlineAttachmentsCommand_MembersInjector;
import com.meltarix.portal.commands.mail.rest.DownloadMessageRFCHeaderCommand;
import com.meltarix.portal.commands.mail.rest.DownloadMessageRFCHeaderCommand_MembersInjector;
import com.meltarix.portal.commands.mail.rest.DownloadMessagesHeadersCommand;
import com.meltarix.portal.commands.mail.rest.DownloadMessagesHeadersCommand_MembersInjector;
import com.meltarix.portal.commands.mail.rest.EmptySpamOrTrashFolderCommand;
import com.meltarix.portal.commands.mail.rest.EmptySpamOrTrashFolderCommand_MembersInjector;
import com.meltarix.portal.commands.mail.rest.FetchServerSideIdentitiesCommand;
import com.meltarix.portal.commands.mail.rest.FetchServerSideIdentitiesCommand_MembersInjector;
import com.meltarix.portal.commands.mail.rest.GetFoldersRestCommand;
import com.meltarix.portal.commands.mail.rest.GetFoldersRestCommand_MembersInjector;
import com.meltarix.portal.commands.mail.rest.GetMailMetaInfoCommand;
import com.meltarix.portal.commands.mail.rest.GetMailMetaInfoCommand_MembersInjector;
import com.meltarix.portal.commands.mail.rest.GetMailQuotaCommand;
import com.meltarix.portal.commands.mail.rest.GetMailQuotaCommand_MembersInjector;
import com.meltarix.portal.commands.mail.rest.GetMessagesIdsCommand;
import com.meltarix.portal.commands.mail.rest.GetMessagesIdsCommand_MembersInjector;
import com.meltarix.portal.commands.mail.rest.GetSpamSettingCommand;
import com.meltarix.portal.commands.mail.rest.GetSpamSettingCommand_MembersInjector;
import com.meltarix.portal.commands.mail.rest.MailViewAttachmentNetworkExecutor;
import com.meltarix.portal.commands.mail.rest.MailViewAttachmentNetworkExecutor_Factory;
import com.meltarix.portal.commands.mail.rest.MoveMessagesRestCommand;
import com.meltarix.portal.commands.mail.rest.MoveMessagesRestCommand_MembersInjector;
import com.meltarix.portal.commands.mail.rest.RenameFolderRestCommand;
import com.meltarix.portal.commands.mail.rest.RenameFolderRestCommand_MembersInjector;
import com.meltarix.portal.commands.mail.rest.SearchRequestExecutor;
import com.meltarix.portal.commands.mail.rest.SearchRequestExecutor_Factory;
import com.meltarix.portal.commands.mail.rest.SendDenyDispositionNotificationRestCommand;
import com.meltarix.portal.commands.mail.rest.SendDenyDispositionNotificationRestCommand_MembersInjector;
import com.meltarix.portal.commands.mail.rest.SendDispositionNotificationRestCommand;
import com.meltarix.portal.commands.mail.rest.SendDispositionNotificationRestCommand_MembersInjector;
import com.meltarix.portal.commands.mail.rest.SendMailRestCommand;
import com.meltarix.portal.commands.mail.rest.SendMailRestCommand_MembersInjector;
import com.meltarix.portal.commands.mail.rest.SetFlagRestCommand;
import com.meltarix.portal.commands.mail.rest.SetFlagRestCommand_MembersInjector;
import com.meltarix.portal.commands.mail.rest.SpecialFolderDetector;
import com.meltarix.portal.commands.mail.rest.SpecialFolderDetector_Factory;
import com.meltarix.portal.commands.mail.rest.TextBodyDownloader;
import com.meltarix.portal.commands.mail.rest.TextBodyDownloader_MembersInjector;
import com.meltarix.portal.commands.mail.rest.UploadDraftCommand;
import com.meltarix.portal.commands.mail.rest.UploadDraftCommand_MembersInjector;
import com.meltarix.portal.commands.mail.rest.push.RegisterPushCommand;
import com.meltarix.portal.commands.mail.rest.push.RegisterPushCommand_MembersInjector;
import com.meltarix.portal.commands.mail.rest.push.UnRegisterPushCommand;
import com.meltarix.portal.commands.mail.rest.push.UnRegisterPushCommand_MembersInjector;
import com.meltarix.portal.consents.ConsentStatusProvider;
import com.meltarix.portal.consents.ConsentStatusProvider_Factory;
import com.meltarix.portal.consents.ConsentStorage;
import com.meltarix.portal.consents.ConsentStorage_Factory;
import com.meltarix.portal.consents.GoogleConsentStorage;
import com.meltarix.portal.consents.GoogleConsentStorage_Factory;
import com.meltarix.portal.consents.GooglePersonalizedAdsStatusProvider;
import com.meltarix.portal.consents.GooglePersonalizedAdsStatusProvider_Factory;
import com.meltarix.portal.consents.TracoConsentUpdater;
import com.meltarix.portal.core.MailComposeModulePlugin;
import com.meltarix.portal.core.MailDraftSyncModuleAdapter;
import com.meltarix.portal.core.MailPgpModulePlugin;
import com.meltarix.portal.core.controller.rest.CommandsProvider;
import com.meltarix.portal.core.controller.rest.CommandsProvider_Factory;
import com.meltarix.portal.core.controller.rest.RestNonPersistedCommandsExecutor;
import com.meltarix.portal.core.controller.rest.RestNonPersistedCommandsExecutor_Factory;
import com.meltarix.portal.core.restmail.RESTPushRegistrar;
import com.meltarix.portal.core.restmail.RESTPushRegistrar_MembersInjector;
import com.meltarix.portal.core.restmail.RESTStore;
import com.meltarix.portal.core.restmail.RESTStore_MembersInjector;
import com.meltarix.portal.core.restmail.sync.BaseVirtualFolderSync;
import com.meltarix.portal.core.restmail.sync.MailSyncExceptionHandler_Factory;
import com.meltarix.portal.core.restmail.sync.MailSyncer;
import com.meltarix.portal.core.restmail.sync.MailSyncer_Factory;
import com.meltarix.portal.core.restmail.sync.SyncPreferences;
import com.meltarix.portal.core.restmail.sync.SyncPreferences_Factory;
import com.meltarix.portal.core.restmail.sync.virtualfolder.VirtualFolderQueryProvider;
import com.meltarix.portal.core.restmail.sync.virtualfolder.VirtualFolderQueryProvider_Factory;
import com.meltarix.portal.core.restmail.sync.virtualfolder.VirtualFolderUnreadCountHelper;
import com.meltarix.portal.core.restmail.sync.virtualfolder.VirtualFolderUnreadCountHelper_Factory;
import com.meltarix.portal.core.restmail.sync.virtualfolder.folders.VirtualFolder;
import com.meltarix.portal.database.MailProviderBatchOperation;
import com.meltarix.portal.database.MailProviderBatchOperation_MembersInjector;
import com.meltarix.portal.database.providers.clients.AccountProviderClient;
import com.meltarix.portal.database.providers.clients.AttachmentProviderClient;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.database.providers.clients.IdentitiesProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.debug.AdvertisementModule;
import com.meltarix.portal.debug.AdvertisementModule_MembersInjector;
import com.meltarix.portal.debug.BadgesModule;
import com.meltarix.portal.debug.BadgesModule_MembersInjector;
import com.meltarix.portal.debug.DebugSmartInboxWizardConfigActivity;
import com.meltarix.portal.debug.DebugSmartInboxWizardConfigActivity_MembersInjector;
import com.meltarix.portal.debug.GetBannerDebugCommand;
import com.meltarix.portal.debug.GetBannerDebugCommand_MembersInjector;
import com.meltarix.portal.debug.JobsModule;
import com.meltarix.portal.debug.JobsModule_MembersInjector;
import com.meltarix.portal.debug.NewsletterOptinModule;
import com.meltarix.portal.debug.NewsletterOptinModule_MembersInjector;
import com.meltarix.portal.debug.Swipe2UpsellModule;
import com.meltarix.portal.debug.Swipe2UpsellModule_MembersInjector;
import com.meltarix.portal.developer.DeveloperOptions;
import com.meltarix.portal.event.stream.AppMessageDispatcher;
import com.meltarix.portal.event.stream.AppMessageDispatcher_Factory;
import com.meltarix.portal.event.stream.MailSentEventDispatcher;
import com.meltarix.portal.event.stream.MailSentEventDispatcher_Factory;
import com.meltarix.portal.evernotejob.CleanMailDatabaseJob;
import com.meltarix.portal.evernotejob.CleanMailDatabaseJob_MembersInjector;
import com.meltarix.portal.evernotejob.DownloadFAQConfigJob;
import com.meltarix.portal.evernotejob.DownloadFAQConfigJob_MembersInjector;
import com.meltarix.portal.evernotejob.DownloadOnboardingWizardConfigJob;
import com.meltarix.portal.evernotejob.DownloadOnboardingWizardConfigJob_MembersInjector;
import com.meltarix.portal.evernotejob.DownloadTrustedDialogConfigJob;
import com.meltarix.portal.evernotejob.DownloadTrustedDialogConfigJob_MembersInjector;
import com.meltarix.portal.evernotejob.LocalPCLJob;
import com.meltarix.portal.evernotejob.LocalPCLJob_MembersInjector;
import com.meltarix.portal.evernotejob.PacsRequestJob;
import com.meltarix.portal.evernotejob.PacsRequestJob_MembersInjector;
import com.meltarix.portal.evernotejob.RatingDialogJob;
import com.meltarix.portal.evernotejob.RatingDialogJob_MembersInjector;
import com.meltarix.portal.evernotejob.RefreshFolderJob;
import com.meltarix.portal.evernotejob.RefreshFolderJob_MembersInjector;
import com.meltarix.portal.evernotejob.RetryCommandsScheduler_Factory;
import com.meltarix.portal.evernotejob.RetryOperationsJob;
import com.meltarix.portal.evernotejob.RetryOperationsJob_MembersInjector;
import com.meltarix.portal.featuretoggle.FeatureManager;
import com.meltarix.portal.featuretoggle.features.FeatureProvider;
import com.meltarix.portal.featuretoggle.features.FeatureProvider_Factory;
import com.meltarix.portal.gradlemoduleadapter.DomainsModuleAdapter;
import com.meltarix.portal.helpandfeedback.dao.FAQDao;
import com.meltarix.portal.helpandfeedback.db.FeedbackDataRepository;
import com.meltarix.portal.helpandfeedback.ui.HelpAndFeedbackActivity;
import com.meltarix.portal.helpandfeedback.ui.HelpAndFeedbackActivity_MembersInjector;
import com.meltarix.portal.helpandfeedback.ui.HelpAndFeedbackViewModelFactory;
import com.meltarix.portal.helper.AddressWrapper;
import com.meltarix.portal.helper.AddressWrapper_Factory;
import com.meltarix.portal.helper.AdvertisementHelper;
import com.meltarix.portal.helper.AdvertisementHelperProvider;
import com.meltarix.portal.helper.AdvertisementHelperProvider_Factory;
import com.meltarix.portal.helper.AdvertisementHelper_MembersInjector;
import com.meltarix.portal.helper.AttachmentHelper;
import com.meltarix.portal.helper.ConnectivityManagerWrapper;
import com.meltarix.portal.helper.ConnectivityManagerWrapper_Factory;
import com.meltarix.portal.helper.ConversionHelper;
import com.meltarix.portal.helper.ConversionHelper_Factory;
import com.meltarix.portal.helper.ConversionHelper_MembersInjector;
import com.meltarix.portal.helper.DeviceInfoHelper;
import com.meltarix.portal.helper.DispatcherProvider;
import com.meltarix.portal.helper.DispatcherProvider_Factory;
import com.meltarix.portal.helper.FolderHelperWrapper;
import com.meltarix.portal.helper.FolderHelperWrapper_Factory;
import com.meltarix.portal.helper.InlineAttachmentDownloader;
import com.meltarix.portal.helper.NetworkWatcherWrapper;
import com.meltarix.portal.helper.PGPActivationHelper;
import com.meltarix.portal.helper.PGPActivationHelper_MembersInjector;
import com.meltarix.portal.helper.ProcessHelper;
import com.meltarix.portal.helper.ProcessHelper_Factory;
import com.meltarix.portal.helper.Rfc822TokenizerWrapper;
import com.meltarix.portal.helper.VersionCodeProvider;
import com.meltarix.portal.helper.VersionCodeProvider_Factory;
import com.meltarix.portal.helper.contacts.ContactBadgeCharacterExtractor_Factory;
import com.meltarix.portal.helper.contacts.ContactBadgeHelper;
import com.meltarix.portal.helper.contacts.ContactBadgeHelper_Factory;
import com.meltarix.portal.helper.contacts.Contacts;
import com.meltarix.portal.helper.contacts.Contacts_Factory;
import com.meltarix.portal.helper.refresh.MailRefresherProvider;
import com.meltarix.portal.injection.modules.AccountCleanupModule;
import com.meltarix.portal.injection.modules.AccountCleanupModule_ProvideAccountDataCleanerFactory;
import com.meltarix.portal.injection.modules.AccountCleanupModule_ProvideAccountDeletionHelperFactory;
import com.meltarix.portal.injection.modules.AccountCleanupModule_ProvideAccountUuidFactory;
import com.meltarix.portal.injection.modules.AccountCleanupModule_ProvideDraftsDbCleanerFactory;
import com.meltarix.portal.injection.modules.AccountCleanupModule_ProvideMagazinePreferenceManagerFactory;
import com.meltarix.portal.injection.modules.AccountCleanupModule_ProvideMobsiManagerFactory;
import com.meltarix.portal.injection.modules.AccountCleanupModule_ProvideNotificationManagerFactory;
import com.meltarix.portal.injection.modules.AccountCleanupModule_ProvideRestPushRegistrarFactory;
import com.meltarix.portal.injection.modules.AccountCleanupModule_ProvideTrackAndTraceDbCleanerFactory;
import com.meltarix.portal.injection.modules.AppMonModule;
import com.meltarix.portal.injection.modules.AppMonModule_ProvideAppMonConfigBlockFactory;
import com.meltarix.portal.injection.modules.AppMonModule_ProvideAppMonFactory;
import com.meltarix.portal.injection.modules.AppWidgetModule;
import com.meltarix.portal.injection.modules.AppWidgetModule_ProvideAppWidgetControllerFactory;
import com.meltarix.portal.injection.modules.AppWidgetModule_ProvideAppWidgetDatabaseFactory;
import com.meltarix.portal.injection.modules.AppWidgetModule_ProvideAppWidgetUpdaterFactory;
import com.meltarix.portal.injection.modules.AppWidgetModule_ProvideComapctAppWidgetUpdaterFactory;
import com.meltarix.portal.injection.modules.ApplicationModule;
import com.meltarix.portal.injection.modules.ApplicationModule_ProvideAccountProviderClientFactory;
import com.meltarix.portal.injection.modules.ApplicationModule_ProvideApplicationContextFactory;
import com.meltarix.portal.injection.modules.ApplicationModule_ProvideApplicationFactory;
import com.meltarix.portal.injection.modules.ApplicationModule_ProvideAttachmentDaoFactory;
import com.meltarix.portal.injection.modules.ApplicationModule_ProvideAttachmentProviderClientFactory;
import com.meltarix.portal.injection.modules.ApplicationModule_ProvideBackgroundDispatcherFactory;
import com.meltarix.portal.injection.modules.ApplicationModule_ProvideCommandExecutorFactory;
import com.meltarix.portal.injection.modules.ApplicationModule_ProvideCrashReporterFactory;
import com.meltarix.portal.injection.modules.ApplicationModule_ProvideExecutorServiceFactory;
import com.meltarix.portal.injection.modules.ApplicationModule_ProvideFeatureManagerFactory;
import com.meltarix.portal.injection.modules.ApplicationModule_ProvideFolderProviderClientFactory;
import com.meltarix.portal.injection.modules.ApplicationModule_ProvideForceUpdateControllerFactory;
import com.meltarix.portal.injection.modules.ApplicationModule_ProvideIdentitiesProviderClientFactory;
import com.meltarix.portal.injection.modules.ApplicationModule_ProvideIsInstrumentationTestFactory;
import com.meltarix.portal.injection.modules.ApplicationModule_ProvideLauncherBadgeFactory;
import com.meltarix.portal.injection.modules.ApplicationModule_ProvideMailApplicationFactory;
import com.meltarix.portal.injection.modules.ApplicationModule_ProvideMailDaoFactory;
import com.meltarix.portal.injection.modules.ApplicationModule_ProvideMailProviderClientFactory;
import com.meltarix.portal.injection.modules.ApplicationModule_ProvidePCLProviderFactory;
import com.meltarix.portal.injection.modules.ApplicationModule_ProvidePayMailManagerFactory;
import com.meltarix.portal.injection.modules.ApplicationModule_ProvidePreferencesFactory;
import com.meltarix.portal.injection.modules.ApplicationModule_ProvideTokenAuthenticatorProviderFactory;
import com.meltarix.portal.injection.modules.CocosModule;
import com.meltarix.portal.injection.modules.CocosModule_ProvideAdFreeIAPConfigBlockFactory;
import com.meltarix.portal.injection.modules.CocosModule_ProvideAdvertisementConfigBlockFactory;
import com.meltarix.portal.injection.modules.CocosModule_ProvideAgofConfigBlockFactory;
import com.meltarix.portal.injection.modules.CocosModule_ProvideAnalyticsConfigBlockFactory;
import com.meltarix.portal.injection.modules.CocosModule_ProvideCalDavConfigBlockFactory;
import com.meltarix.portal.injection.modules.CocosModule_ProvideCardDavConfigBlockFactory;
import com.meltarix.portal.injection.modules.CocosModule_ProvideConfigHandlerSharedPreferencesFactory;
import com.meltarix.portal.injection.modules.CocosModule_ProvideCrashTrackingConfigBlockFactory;
import com.meltarix.portal.injection.modules.CocosModule_ProvideFeatureConfigBlockFactory;
import com.meltarix.portal.injection.modules.CocosModule_ProvideInterceptionsConfigBlockFactory;
import com.meltarix.portal.injection.modules.CocosModule_ProvideModulesConfigBlockFactory;
import com.meltarix.portal.injection.modules.CocosModule_ProvideNewsletterOptInConfigBlockFactory;
import com.meltarix.portal.injection.modules.CocosModule_ProvidePermissionPlayOutConfigBlockFactory;
import com.meltarix.portal.injection.modules.CocosModule_ProvideRegistrationConfigBlockFactory;
import com.meltarix.portal.injection.modules.CocosModule_ProvideSpamSettingsConfigBlockFactory;
import com.meltarix.portal.injection.modules.CocosModule_ProvideSwipe2UpsellConfigBlockFactory;
import com.meltarix.portal.injection.modules.CocosModule_ProvideTimeoutConfigBlockFactory;
import com.meltarix.portal.injection.modules.CocosModule_ProvideTimeoutSharedPreferencesFactory;
import com.meltarix.portal.injection.modules.CocosModule_ProvideTrackAndTraceConfigBlockFactory;
import com.meltarix.portal.injection.modules.CocosModule_ProvideUpsellingConfigBlockFactory;
import com.meltarix.portal.injection.modules.ComposeDaggerModule;
import com.meltarix.portal.injection.modules.ComposeDaggerModule_DeleteDraftDialogPreferencesFactory;
import com.meltarix.portal.injection.modules.ComposeDaggerModule_ProvideSurreptitiousIntentShareDetectorFactory;
import com.meltarix.portal.injection.modules.DatabaseDaggerModule;
import com.meltarix.portal.injection.modules.DatabaseDaggerModule_ProviderAccountDaoFactory;
import com.meltarix.portal.injection.modules.DatabaseDaggerModule_ProviderFolderDaoFactory;
import com.meltarix.portal.injection.modules.DeveloperModule;
import com.meltarix.portal.injection.modules.DeveloperModule_ProvideDeveloperOptionsFactory;
import com.meltarix.portal.injection.modules.DraftSyncDaggerModule;
import com.meltarix.portal.injection.modules.DraftSyncDaggerModule_ProvideDraftRepoFactory;
import com.meltarix.portal.injection.modules.DraftSyncDaggerModule_ProvideDraftSyncEnqueuerFactory;
import com.meltarix.portal.injection.modules.FAQCocosModule;
import com.meltarix.portal.injection.modules.FAQCocosModule_ProvideFAQConfigBlockFactory;
import com.meltarix.portal.injection.modules.FAQCocosModule_ProvideFAQDaoFactory;
import com.meltarix.portal.injection.modules.KnownReceiversDaggerModule;
import com.meltarix.portal.injection.modules.KnownReceiversDaggerModule_ProvideKnownReceiversModuleFactory;
import com.meltarix.portal.injection.modules.MailOperationQueueModule;
import com.meltarix.portal.injection.modules.MailOperationQueueModule_ProvideMainOperationQueueFactory;
import com.meltarix.portal.injection.modules.MailOperationQueueModule_ProvideMainOperationQueueHandleFactory;
import com.meltarix.portal.injection.modules.MailSearchModule;
import com.meltarix.portal.injection.modules.MailSearchModule_ProvideOperationStoreDao$mail_webdeReleaseFactory;
import com.meltarix.portal.injection.modules.MailSearchModule_ProvideSearchSuggestionsDatabase$mail_webdeReleaseFactory;
import com.meltarix.portal.injection.modules.MailTrustedDialogModule;
import com.meltarix.portal.injection.modules.MailTrustedDialogModule_ProvideTrustedDialogRepoFactory;
import com.meltarix.portal.injection.modules.NetworkModule;
import com.meltarix.portal.injection.modules.NetworkModule_ProvideBaseOkHttpBuilderFactory;
import com.meltarix.portal.injection.modules.NetworkModule_ProvideHeaderInterceptorFactory;
import com.meltarix.portal.injection.modules.NetworkModule_ProvideHttpLoggingInterceptorFactory;
import com.meltarix.portal.injection.modules.NetworkModule_ProvideMailCommunicatorProviderFactory;
import com.meltarix.portal.injection.modules.NetworkModule_ProvideNonRedirectOkHttpClientFactory;
import com.meltarix.portal.injection.modules.NetworkModule_ProvideOkHttpClientFactory;
import com.meltarix.portal.injection.modules.OnboardingWizardCocosModule;
import com.meltarix.portal.injection.modules.OnboardingWizardCocosModule_ProvideOnBoardingUIConfigBlockFactory;
import com.meltarix.portal.injection.modules.OnboardingWizardCocosModule_ProvideOnboardingWizardConfigHandlerSharedPreferencesFactory;
import com.meltarix.portal.injection.modules.PgpDaggerModule;
import com.meltarix.portal.injection.modules.SyncModule;
import com.meltarix.portal.injection.modules.SyncModule_ProvideConversationsFolderSyncFactory;
import com.meltarix.portal.injection.modules.SyncModule_ProvideFavoritesFolderSyncFactory;
import com.meltarix.portal.injection.modules.SyncModule_ProvideGeneralFolderSyncFactory;
import com.meltarix.portal.injection.modules.SyncModule_ProvideNewsLetterFolderSyncFactory;
import com.meltarix.portal.injection.modules.SyncModule_ProvideSocialMediaFolderSyncFactory;
import com.meltarix.portal.injection.modules.TrackAndTraceModule;
import com.meltarix.portal.injection.modules.TrackAndTraceModule_ProvideTrackAndTraceRepoFactory;
import com.meltarix.portal.injection.modules.TrackerModule;
import com.meltarix.portal.injection.modules.TrackerModule_ProvideReachTrackerFactory;
import com.meltarix.portal.injection.modules.TrackerModule_ProvideSingleThreadedExecutorServiceFactory;
import com.meltarix.portal.injection.modules.TrackerModule_ProvideTrackerFactory;
import com.meltarix.portal.injection.modules.VirtualFolderModule;
import com.meltarix.portal.injection.modules.VirtualFolderModule_ProvideConversationsFolderFactory;
import com.meltarix.portal.injection.modules.VirtualFolderModule_ProvideFavoritesFolderFactory;
import com.meltarix.portal.injection.modules.VirtualFolderModule_ProvideGenereralFolderFactory;
import com.meltarix.portal.injection.modules.VirtualFolderModule_ProvideNewsletterFolderFactory;
import com.meltarix.portal.injection.modules.VirtualFolderModule_ProvideSocialMediaFolderFactory;
import com.meltarix.portal.injection.modules.VirtualFolderModule_ProvideUnifiedInboxFolderFactory;
import com.meltarix.portal.intent.IntentMultiResponseManager;
import com.meltarix.portal.intent.IntentMultiResponseManager_Factory;
import com.meltarix.portal.jobs.NewsPushSubscriptionUpdateWorker;
import com.meltarix.portal.jobs.NewsPushSubscriptionUpdateWorker_MembersInjector;
import com.meltarix.portal.jobs.PostAviseUserStateUpdateWorker;
import com.meltarix.portal.jobs.PostAviseUserStateUpdateWorker_MembersInjector;
import com.meltarix.portal.jobs.SmartInboxPermissionsReloadWorker;
import com.meltarix.portal.jobs.SmartInboxPermissionsReloadWorker_MembersInjector;
import com.meltarix.portal.jobs.TracoUpdateWorker;
import com.meltarix.portal.jobs.TracoUpdateWorker_MembersInjector;
import com.meltarix.portal.magazine.AccountEventHandler_Factory;
import com.meltarix.portal.magazine.MagazineFragment;
import com.meltarix.portal.magazine.MagazineFragment_MembersInjector;
import com.meltarix.portal.magazine.MagazineIntentResolver_Factory;
import com.meltarix.portal.magazine.MagazineModule;
import com.meltarix.portal.magazine.MagazineModule_MembersInjector;
import com.meltarix.portal.magazine.NewsPushCommandWrapper;
import com.meltarix.portal.magazine.model.MagazineAccessTokenProvider;
import com.meltarix.portal.magazine.model.MagazineAccessTokenProvider_Factory;
import com.meltarix.portal.magazine.model.MagazineViewModelFactory;
import com.meltarix.portal.magazine.model.MagazineViewModelFactory_MembersInjector;
import com.meltarix.portal.magazine.preferences.MagazineAccountFilter;
import com.meltarix.portal.magazine.preferences.MagazineAccountFilter_Factory;
import com.meltarix.portal.magazine.preferences.MagazinePreferenceFragment;
import com.meltarix.portal.magazine.preferences.MagazinePreferenceFragment_MembersInjector;
import com.meltarix.portal.magazine.preferences.MagazinePreferenceManager;
import com.meltarix.portal.magazine.preferences.MagazinePreferenceManager_MembersInjector;
import com.meltarix.portal.magazine.preferences.MagazinePushAccountManager;
import com.meltarix.portal.magazine.preferences.MagazinePushAccountManager_Factory;
import com.meltarix.portal.magazine.push.MagazinePushHandler;
import com.meltarix.portal.magazine.push.MagazinePushHandler_MembersInjector;
import com.meltarix.portal.magazine.push.RegisterNewsPushCommand;
import com.meltarix.portal.magazine.push.RegisterNewsPushCommand_MembersInjector;
import com.meltarix.portal.magazine.push.UnregisterNewsPushCommand;
import com.meltarix.portal.magazine.push.UnregisterNewsPushCommand_MembersInjector;
import com.meltarix.portal.manager.AdFreeIAPConfigBlock;
import com.meltarix.portal.manager.AdFreeIAPConfigBlock_Factory;
import com.meltarix.portal.manager.AdvertisementConfigBlock;
import com.meltarix.portal.manager.AdvertisementConfigBlock_Factory;
import com.meltarix.portal.manager.AgofConfigBlock;
import com.meltarix.portal.manager.AgofConfigBlock_Factory;
import com.meltarix.portal.manager.AnalyticsConfigBlock;
import com.meltarix.portal.manager.AnalyticsConfigBlock_Factory;
import com.meltarix.portal.manager.AppMonConfigBlock;
import com.meltarix.portal.manager.AppMonConfigBlock_Factory;
import com.meltarix.portal.manager.BillingClientHelper;
import com.meltarix.portal.manager.BillingClientHelper_Factory;
import com.meltarix.portal.manager.CalDavConfigBlock;
import com.meltarix.portal.manager.CalDavConfigBlock_Factory;
import com.meltarix.portal.manager.CardDavConfigBlock;
import com.meltarix.portal.manager.CardDavConfigBlock_Factory;
import com.meltarix.portal.manager.FAQConfigBlock;
import com.meltarix.portal.manager.FAQConfigBlock_Factory;
import com.meltarix.portal.manager.FeaturesConfigBlock;
import com.meltarix.portal.manager.FeaturesConfigBlock_Factory;
import com.meltarix.portal.manager.InterceptionsConfigBlock;
import com.meltarix.portal.manager.InterceptionsConfigBlock_Factory;
import com.meltarix.portal.manager.ModulesConfigBlock;
import com.meltarix.portal.manager.ModulesConfigBlock_Factory;
import com.meltarix.portal.manager.NewsletterOptInConfigBlock;
import com.meltarix.portal.manager.NewsletterOptInConfigBlock_Factory;
import com.meltarix.portal.manager.OnBoardingWizardConfigBlock;
import com.meltarix.portal.manager.OnBoardingWizardConfigBlock_Factory;
import com.meltarix.portal.manager.OnboardingWizardConfigSharedPrefWrapper;
import com.meltarix.portal.manager.OnboardingWizardConfigSharedPrefWrapper_Factory;
import com.meltarix.portal.manager.PayMailManager;
import com.meltarix.portal.manager.PermissionPlayOutConfigBlock;
import com.meltarix.portal.manager.PermissionPlayOutConfigBlock_Factory;
import com.meltarix.portal.manager.RegistrationConfigBlock;
import com.meltarix.portal.manager.RegistrationConfigBlock_Factory;
import com.meltarix.portal.manager.SmartInboxConfigBlock;
import com.meltarix.portal.manager.SmartInboxConfigBlock_Factory;
import com.meltarix.portal.manager.SpamSettingsConfigBlock;
import com.meltarix.portal.manager.SpamSettingsConfigBlock_Factory;
import com.meltarix.portal.manager.TimeoutConfigBlock;
import com.meltarix.portal.manager.TimeoutConfigBlock_Factory;
import com.meltarix.portal.manager.UpsellingConfigBlock;
import com.meltarix.portal.manager.UpsellingConfigBlock_Factory;
import com.meltarix.portal.modules.AttentionMessageSharedPreferences;
import com.meltarix.portal.modules.MailIntentResolver;
import com.meltarix.portal.modules.MailIntentResolver_Factory;
import com.meltarix.portal.modules.ModuleCrashReporter;
import com.meltarix.portal.modules.ModuleCrashReporter_MembersInjector;
import com.meltarix.portal.modules.di.MailHostApiComponent;
import com.meltarix.portal.modules.di.MailHostApiModule;
import com.meltarix.portal.modules.di.MailHostApiModule_ProvideHostApiFactory;
import com.meltarix.portal.network.MailCommunicator;
import com.meltarix.portal.network.MailCommunicatorProvider;
import com.meltarix.portal.network.MailCommunicatorProvider_MembersInjector;
import com.meltarix.portal.network.MailCommunicator_MembersInjector;
import com.meltarix.portal.network.auth.LegacyTokenAuthenticator;
import com.meltarix.portal.network.auth.LegacyTokenAuthenticator_MembersInjector;
import com.meltarix.portal.network.auth.TokenAuthenticatorProvider;
import com.meltarix.portal.network.auth.UasAuthenticator;
import com.meltarix.portal.network.auth.UasAuthenticator_MembersInjector;
import com.meltarix.portal.newsletteroptin.NewsletterOptInOptOutJob;
import com.meltarix.portal.newsletteroptin.NewsletterOptInOptOutJob_MembersInjector;
import com.meltarix.portal.newsletteroptin.NewsletterOptInTextProvider;
import com.meltarix.portal.newsletteroptin.NewsletterOptInTextProvider_Factory;
import com.meltarix.portal.newsletteroptin.NewsletterOptInTrackerHelper;
import com.meltarix.portal.newsletteroptin.NewsletterOptInTrackerHelper_Factory;
import com.meltarix.portal.newsletteroptin.NewsletterPermissionProvider;
import com.meltarix.portal.notifications.BaseNotificationBuilder;
import com.meltarix.portal.notifications.BaseNotificationBuilder_Factory;
import com.meltarix.portal.notifications.MailErrorsNotificationHelper;
import com.meltarix.portal.notifications.MailErrorsNotificationHelper_Factory;
import com.meltarix.portal.notifications.MailErrorsNotificationWrapper;
import com.meltarix.portal.notifications.MailErrorsNotificationWrapper_Factory;
import com.meltarix.portal.notifications.NotificationChannelManager;
import com.meltarix.portal.notifications.NotificationChannelManager_Factory;
import com.meltarix.portal.notifications.NotificationChannelManager_MembersInjector;
import com.meltarix.portal.notifications.launcher.LauncherBadge;
import com.meltarix.portal.notifications.message.MessageNotificationBuilder;
import com.meltarix.portal.notifications.message.MessageNotificationBuilder_Factory;
import com.meltarix.portal.notifications.message.MessageNotificationManager;
import com.meltarix.portal.notifications.message.MessageNotificationManager_Factory;
import com.meltarix.portal.pcl.MailPCLActionExecutor;
import com.meltarix.portal.pcl.MailPCLActionExecutor_Factory;
import com.meltarix.portal.pcl.MailPclMessageProvider;
import com.meltarix.portal.pcl.PCLDisplayFilterValidator;
import com.meltarix.portal.pcl.PclLocalDisplayFilterManager;
import com.meltarix.portal.pcl.RequestPCLJob;
import com.meltarix.portal.pcl.RequestPCLJob_MembersInjector;
import com.meltarix.portal.poll.PollController;
import com.meltarix.portal.poll.PollController_Factory;
import com.meltarix.portal.poll.PollIntentService;
import com.meltarix.portal.poll.PollIntentService_MembersInjector;
import com.meltarix.portal.poll.PollJobScheduler;
import com.meltarix.portal.poll.PollJobScheduler_Factory;
import com.meltarix.portal.poll.ReschedulePollJob;
import com.meltarix.portal.poll.ReschedulePollJob_MembersInjector;
import com.meltarix.portal.push.FirebasePushPreferences;
import com.meltarix.portal.push.FirebasePushPreferences_MembersInjector;
import com.meltarix.portal.push.MailFirebaseMessagingService;
import com.meltarix.portal.push.MailFirebaseMessagingService_MembersInjector;
import com.meltarix.portal.push.PlayStoreAvailabilityHelper;
import com.meltarix.portal.push.PushController;
import com.meltarix.portal.push.PushController_MembersInjector;
import com.meltarix.portal.push.PushProblemTracker;
import com.meltarix.portal.push.PushProblemTracker_Factory;
import com.meltarix.portal.queue.MailOperationFactory;
import com.meltarix.portal.queue.MailOperationFactory_Factory;
import com.meltarix.portal.queue.MailOperationQueueDependencyHandler;
import com.meltarix.portal.queue.MailOperationQueueDependencyHandler_Factory;
import com.meltarix.portal.queue.MailOperationQueueModuleAdapter;
import com.meltarix.portal.queue.MailOperationQueueModuleAdapter_Factory;
import com.meltarix.portal.receiver.OnAppUpdatedReceiver;
import com.meltarix.portal.receiver.OnAppUpdatedReceiver_MembersInjector;
import com.meltarix.portal.service.MessageNotificationIntentHandlingService;
import com.meltarix.portal.service.MessageNotificationIntentHandlingService_MembersInjector;
import com.meltarix.portal.service.OperationEnqueuer;
import com.meltarix.portal.service.OperationEnqueuer_Factory;
import com.meltarix.portal.service.PersistentCommandEnqueuer;
import com.meltarix.portal.service.PersistentCommandEnqueuer_Factory;
import com.meltarix.portal.service.PersistentCommandEnqueuer_MembersInjector;
import com.meltarix.portal.service.UserActionServiceHelper;
import com.meltarix.portal.service.UserActionServiceHelper_MembersInjector;
import com.meltarix.portal.smartinbox.SmartInboxViewCounter;
import com.meltarix.portal.smartinbox.SmartInboxViewCounter_Factory;
import com.meltarix.portal.smartinbox.energy.EnergySmartViewFragment;
import com.meltarix.portal.smartinbox.energy.EnergySmartViewFragmentViewModelFactory;
import com.meltarix.portal.smartinbox.energy.EnergySmartViewFragment_MembersInjector;
import com.meltarix.portal.smartinbox.newsletter.NewsletterSmartViewFragment;
import com.meltarix.portal.smartinbox.newsletter.NewsletterSmartViewFragment_MembersInjector;
import com.meltarix.portal.smartinbox.newsletter.teaser.NewsletterTeaserSmartViewFragment;
import com.meltarix.portal.smartinbox.newsletter.teaser.NewsletterTeaserSmartViewFragment_MembersInjector;
import com.meltarix.portal.smartinbox.ui.SmartInboxHeaderFragment;
import com.meltarix.portal.smartinbox.ui.SmartInboxHeaderFragment_MembersInjector;
import com.meltarix.portal.stats.AppStats;
import com.meltarix.portal.stats.AppStats_Factory;
import com.meltarix.portal.trackandtrace.OrderConverter;
import com.meltarix.portal.trackandtrace.TrackAndTraceAdapter;
import com.meltarix.portal.trackandtrace.TrackAndTraceAdapter_Factory;
import com.meltarix.portal.trackandtrace.command.job.HidePendingOrdersJob;
import com.meltarix.portal.trackandtrace.command.job.HidePendingOrdersJob_MembersInjector;
import com.meltarix.portal.trackandtrace.command.job.UnhidePendingOrdersJob;
import com.meltarix.portal.trackandtrace.command.job.UnhidePendingOrdersJob_MembersInjector;
import com.meltarix.portal.trackandtrace.ui.TnTSmartViewFragment;
import com.meltarix.portal.trackandtrace.ui.TnTSmartViewFragmentViewModelFactory;
import com.meltarix.portal.trackandtrace.ui.TnTSmartViewFragment_MembersInjector;
import com.meltarix.portal.trackandtrace.ui.onboarding.OnboardingActivity;
import com.meltarix.portal.trackandtrace.ui.onboarding.OnboardingActivity_MembersInjector;
import com.meltarix.portal.trackandtrace.ui.onboarding.OnboardingPermissionFragment;
import com.meltarix.portal.trackandtrace.ui.onboarding.OnboardingTrackerHelper;
import com.meltarix.portal.trackandtrace.ui.onboarding.OnboardingTrackerHelper_Factory;
import com.meltarix.portal.trackandtrace.ui.onboarding.viewmodel.OnboardingViewModelFactory;
import com.meltarix.portal.trackandtrace.ui.onboarding.viewmodel.OnboardingViewModelFactory_MembersInjector;
import com.meltarix.portal.trackandtrace.ui.orders.MyOrdersActivity;
import com.meltarix.portal.trackandtrace.ui.orders.MyOrdersActivity_MembersInjector;
import com.meltarix.portal.trackandtrace.ui.orders.viewmodel.MyOrderViewModelFactory;
import com.meltarix.portal.tracking.AccountTrackerHelper;
import com.meltarix.portal.tracking.AccountTrackerHelper_Factory;
import com.meltarix.portal.tracking.ActivityLifecycleTracker;
import com.meltarix.portal.tracking.ActivityLifecycleTracker_MembersInjector;
import com.meltarix.portal.tracking.ActivityScreenTimeTracker;
import com.meltarix.portal.tracking.InboxAdTrackerHelper;
import com.meltarix.portal.tracking.IndexPixelParameters;
import com.meltarix.portal.tracking.TrackAndTraceTrackingHelper;
import com.meltarix.portal.tracking.TrackAndTraceTrackingHelper_Factory;
import com.meltarix.portal.tracking.TrackingModulePlugin;
import com.meltarix.portal.trackingcrashes.CrashManager;
import com.meltarix.portal.trackingcrashes.CrashTrackingConfigBlock;
import com.meltarix.portal.trackingcrashes.CrashTrackingConfigBlock_Factory;
import com.meltarix.portal.trackingcrashes.optout.CrashTrackingOptOutPreferences;
import com.meltarix.portal.trackingcrashes.optout.CrashTrackingOptOutPreferences_Factory;
import com.meltarix.portal.trackingcrashes.sentry.MailEventBuilderHelper;
import com.meltarix.portal.trackingcrashes.sentry.SentryCustomEventBuilderHelper;
import com.meltarix.portal.trusteddialog.TrustedDialogAdapter;
import com.meltarix.portal.trusteddialog.TrustedDialogAdapter_Factory;
import com.meltarix.portal.ui.BaseActivity;
import com.meltarix.portal.ui.BaseActivity_MembersInjector;
import com.meltarix.portal.ui.HostActivity;
import com.meltarix.portal.ui.HostActivityViewModelFactory;
import com.meltarix.portal.ui.HostActivity_MembersInjector;
import com.meltarix.portal.ui.IndeterminateProgressDialogFragment;
import com.meltarix.portal.ui.NavigationDrawerFragment;
import com.meltarix.portal.ui.NavigationDrawerFragment_MembersInjector;
import com.meltarix.portal.ui.NavigationDrawerViewModelFactory;
import com.meltarix.portal.ui.account.AccountListFragment;
import com.meltarix.portal.ui.account.AccountListFragment_MembersInjector;
import com.meltarix.portal.ui.account.SelectableAccountListAdapter;
import com.meltarix.portal.ui.appwidget.AbstractAppWidgetUpdater;
import com.meltarix.portal.ui.appwidget.AbstractAppWidgetUpdater_MembersInjector;
import com.meltarix.portal.ui.appwidget.AbstractRemoteViewFactory;
import com.meltarix.portal.ui.appwidget.AbstractRemoteViewFactory_MembersInjector;
import com.meltarix.portal.ui.appwidget.AppWidgetProvider;
import com.meltarix.portal.ui.appwidget.AppWidgetProvider_MembersInjector;
import com.meltarix.portal.ui.appwidget.AppWidgetUpdater;
import com.meltarix.portal.ui.appwidget.AppWidgetUpdater_MembersInjector;
import com.meltarix.portal.ui.appwidget.CompactAppWidgetProvider;
import com.meltarix.portal.ui.appwidget.CompactAppWidgetProvider_MembersInjector;
import com.meltarix.portal.ui.appwidget.CompactAppWidgetUpdater;
import com.meltarix.portal.ui.appwidget.CompactAppWidgetUpdater_MembersInjector;
import com.meltarix.portal.ui.appwidget.config.AbstractAppWidgetConfigurationActivity;
import com.meltarix.portal.ui.appwidget.config.AbstractAppWidgetConfigurationActivity_MembersInjector;
import com.meltarix.portal.ui.appwidget.config.data.AppWidgetController;
import com.meltarix.portal.ui.appwidget.config.data.AppWidgetController_MembersInjector;
import com.meltarix.portal.ui.appwidget.config.data.AppWidgetDatabase;
import com.meltarix.portal.ui.attachment.AttachmentRepo;
import com.meltarix.portal.ui.attachment.AttachmentRepo_Factory;
import com.meltarix.portal.ui.attachment.AttachmentViewModelFactory;
import com.meltarix.portal.ui.attachment.AttachmentViewModelFactory_Factory;
import com.meltarix.portal.ui.attachment.TokenizedAttachmentUriCreator;
import com.meltarix.portal.ui.attachment.TokenizedAttachmentUriCreator_Factory;
import com.meltarix.portal.ui.attachment.preview.AttachmentGalleryActivity;
import com.meltarix.portal.ui.attachment.preview.AttachmentGalleryActivity_MembersInjector;
import com.meltarix.portal.ui.attachment.preview.AttachmentPreviewFragment;
import com.meltarix.portal.ui.attachment.preview.AttachmentPreviewFragment_MembersInjector;
import com.meltarix.portal.ui.attachment.preview.PgpKeyImport;
import com.meltarix.portal.ui.attachment.preview.PgpKeyImport_Factory;
import com.meltarix.portal.ui.attachment.preview.SaveAttachmentToFile;
import com.meltarix.portal.ui.attachment.preview.SaveAttachmentToFile_Factory;
import com.meltarix.portal.ui.checkmarkscreen.CheckMarkActivity;
import com.meltarix.portal.ui.checkmarkscreen.CheckMarkActivity_MembersInjector;
import com.meltarix.portal.ui.compose.EncryptedMailComposeFragment;
import com.meltarix.portal.ui.compose.EncryptedMailComposeFragment_MembersInjector;
import com.meltarix.portal.ui.compose.FeedbackBuilder;
import com.meltarix.portal.ui.compose.MailComposeActivity;
import com.meltarix.portal.ui.compose.MailComposeActivity_MembersInjector;
import com.meltarix.portal.ui.compose.MailComposeFragment;
import com.meltarix.portal.ui.compose.MailComposeFragment_MembersInjector;
import com.meltarix.portal.ui.dialog.ChangeSenderNameProgressFragment;
import com.meltarix.portal.ui.dialog.ChangeSenderNameProgressFragment_MembersInjector;
import com.meltarix.portal.ui.dialog.ChooseFolderDialogFragment;
import com.meltarix.portal.ui.dialog.ChooseFolderDialogFragment_MembersInjector;
import com.meltarix.portal.ui.dialog.ConfirmDeleteFolderDialogFragment;
import com.meltarix.portal.ui.dialog.ConfirmDeletePreferences;
import com.meltarix.portal.ui.dialog.DeleteNotUndoableSwipesPreferences;
import com.meltarix.portal.ui.foldermanagement.FolderManagementActivity;
import com.meltarix.portal.ui.foldermanagement.FolderManagementActivity_MembersInjector;
import com.meltarix.portal.ui.foldermanagement.FolderManagementRepo;
import com.meltarix.portal.ui.foldermanagement.view.EditFolderNameFragment;
import com.meltarix.portal.ui.foldermanagement.view.EditFolderNameFragment_MembersInjector;
import com.meltarix.portal.ui.foldermanagement.viewmodel.FolderManagementViewModelFactory;
import com.meltarix.portal.ui.iapPurchase.CancellationSurveyDialog;
import com.meltarix.portal.ui.iapPurchase.CancellationSurveyDialog_MembersInjector;
import com.meltarix.portal.ui.iapPurchase.IAPPurchaseActivity;
import com.meltarix.portal.ui.iapPurchase.IAPPurchaseActivity_MembersInjector;
import com.meltarix.portal.ui.iapPurchase.IAPPurchaseViewModelFactory;
import com.meltarix.portal.ui.iapPurchase.IAPTrackerHelper;
import com.meltarix.portal.ui.iapPurchase.IAPTrackerHelper_Factory;
import com.meltarix.portal.ui.login.ChangePasswordActivity;
import com.meltarix.portal.ui.login.ChangePasswordActivity_MembersInjector;
import com.meltarix.portal.ui.login.ChangePasswordCommandProvider;
import com.meltarix.portal.ui.login.ChangePasswordCommandProvider_Factory;
import com.meltarix.portal.ui.login.ChangePasswordViewModelFactory;
import com.meltarix.portal.ui.login.LoginActivity;
import com.meltarix.portal.ui.login.LoginActivity_MembersInjector;
import com.meltarix.portal.ui.login.LoginContactsFragment;
import com.meltarix.portal.ui.login.LoginContactsFragment_MembersInjector;
import com.meltarix.portal.ui.login.LoginFormFragment;
import com.meltarix.portal.ui.login.LoginFormFragment_MembersInjector;
import com.meltarix.portal.ui.login.MfARedirectActivity;
import com.meltarix.portal.ui.login.MfARedirectActivity_MembersInjector;
import com.meltarix.portal.ui.login.legacy.setup.SendToSettingsDialogFragment;
import com.meltarix.portal.ui.login.legacy.setup.SendToSettingsDialogFragment_MembersInjector;
import com.meltarix.portal.ui.maildetails.ExternalContentManager_Factory;
import com.meltarix.portal.ui.maildetails.InlineResourceConverter;
import com.meltarix.portal.ui.maildetails.MailBodyDownloader;
import com.meltarix.portal.ui.maildetails.MailBodyDownloader_Factory;
import com.meltarix.portal.ui.maildetails.MailObserver;
import com.meltarix.portal.ui.maildetails.MailObserver_MembersInjector;
import com.meltarix.portal.ui.maildetails.MailPrinter;
import com.meltarix.portal.ui.maildetails.MailPrinter_Factory;
import com.meltarix.portal.ui.maildetails.MailViewActivity;
import com.meltarix.portal.ui.maildetails.MailViewActivityViewModelFactory;
import com.meltarix.portal.ui.maildetails.MailViewActivityViewModelFactory_MembersInjector;
import com.meltarix.portal.ui.maildetails.MailViewActivity_MembersInjector;
import com.meltarix.portal.ui.maildetails.MailViewFragment;
import com.meltarix.portal.ui.maildetails.MailViewFragmentViewModelFactory;
import com.meltarix.portal.ui.maildetails.MailViewFragmentViewModelFactory_MembersInjector;
import com.meltarix.portal.ui.maildetails.MailViewFragment_MembersInjector;
import com.meltarix.portal.ui.maildetails.MailViewItemConverter;
import com.meltarix.portal.ui.maildetails.MailViewItemConverter_Factory;
import com.meltarix.portal.ui.maildetails.NewsletterLegalInfoActivity;
import com.meltarix.portal.ui.maildetails.NewsletterLegalInfoActivity_MembersInjector;
import com.meltarix.portal.ui.maildetails.NewsletterPermissionBottomSheet;
import com.meltarix.portal.ui.maildetails.NewsletterPermissionBottomSheet_MembersInjector;
import com.meltarix.portal.ui.maildetails.NewsletterUnsubscribeCommandProvider;
import com.meltarix.portal.ui.maildetails.NewsletterUnsubscribeCommandProvider_Factory;
import com.meltarix.portal.ui.maildetails.PgpBodyDelegate;
import com.meltarix.portal.ui.maildetails.PgpInviteDelegate;
import com.meltarix.portal.ui.maildetails.SmartInboxViewFragmentFactory;
import com.meltarix.portal.ui.maildetails.UnsubscribeConsentDialogFragment;
import com.meltarix.portal.ui.maildetails.UnsubscribeConsentDialogFragment_MembersInjector;
import com.meltarix.portal.ui.maildetails.WebViewHitResultUrlSanitizer;
import com.meltarix.portal.ui.maildetails.WebViewHitResultUrlSanitizer_Factory;
import com.meltarix.portal.ui.maildetails.helper.NewsletterOptInDebugPreferences;
import com.meltarix.portal.ui.maildetails.helper.NewsletterOptInDebugPreferences_Factory;
import com.meltarix.portal.ui.maildetails.helper.NewsletterOptInOptOutJobWrapper;
import com.meltarix.portal.ui.maildetails.helper.NewsletterOptInPreferences;
import com.meltarix.portal.ui.maildetails.helper.NewsletterOptInPreferences_Factory;
import com.meltarix.portal.ui.maildetails.helper.NewsletterOptInShowHelper;
import com.meltarix.portal.ui.maildetails.mailheader.RfcHeaderDialogFragment;
import com.meltarix.portal.ui.maildetails.mailheader.RfcHeaderDialogFragment_MembersInjector;
import com.meltarix.portal.ui.maildetails.mailheader.RfcHeaderFragmentViewModelFactory;
import com.meltarix.portal.ui.maillist.DraftsDeletionActionHandler;
import com.meltarix.portal.ui.maillist.DraftsDeletionActionHandler_Factory;
import com.meltarix.portal.ui.maillist.DraftsGetter;
import com.meltarix.portal.ui.maillist.DraftsGetter_Factory;
import com.meltarix.portal.ui.maillist.MailComposeStarter;
import com.meltarix.portal.ui.maillist.MailComposeStarter_Factory;
import com.meltarix.portal.ui.maillist.MailListActionProvider;
import com.meltarix.portal.ui.maillist.MailListActionProvider_Factory;
import com.meltarix.portal.ui.maillist.MailsDeleteActionHandler;
import com.meltarix.portal.ui.maillist.MailsDeleteActionHandler_Factory;
import com.meltarix.portal.ui.maillist.MailsGetter;
import com.meltarix.portal.ui.maillist.MailsGetter_Factory;
import com.meltarix.portal.ui.maillist.view.ActionModeMenuActions;
import com.meltarix.portal.ui.maillist.view.ActionModeMenuActions_Factory;
import com.meltarix.portal.ui.maillist.view.ActionModeMenuActions_MembersInjector;
import com.meltarix.portal.ui.maillist.view.EmptyFolderConfirmationDialog;
import com.meltarix.portal.ui.maillist.view.EmptyFolderConfirmationDialog_MembersInjector;
import com.meltarix.portal.ui.maillist.view.EndlessScrollDecider;
import com.meltarix.portal.ui.maillist.view.EndlessScrollDecider_Factory;
import com.meltarix.portal.ui.maillist.view.MailListFragment;
import com.meltarix.portal.ui.maillist.view.MailListFragment_MembersInjector;
import com.meltarix.portal.ui.maillist.view.adapter.MailListMailViewHolder;
import com.meltarix.portal.ui.maillist.view.ads.Swipe2UpsellConfigBlock;
import com.meltarix.portal.ui.maillist.view.ads.Swipe2UpsellConfigBlock_Factory;
import com.meltarix.portal.ui.maillist.view.ads.Swipe2UpsellDebugPreferences;
import com.meltarix.portal.ui.maillist.view.ads.Swipe2UpsellDebugPreferences_Factory;
import com.meltarix.portal.ui.maillist.viewmodel.MailListProcessor;
import com.meltarix.portal.ui.maillist.viewmodel.MailListViewModelFactory;
import com.meltarix.portal.ui.maillist.viewmodel.MailListViewModelFactory_MembersInjector;
import com.meltarix.portal.ui.maillist.viewmodel.converter.DraftItemConverter;
import com.meltarix.portal.ui.maillist.viewmodel.converter.DraftItemConverter_Factory;
import com.meltarix.portal.ui.maillist.viewmodel.converter.MailListInboxAdItemConverterFactory;
import com.meltarix.portal.ui.maillist.viewmodel.converter.MailListInboxAdItemConverterFactory_Factory;
import com.meltarix.portal.ui.permissionPlayOut.PermissionPlayOutDialogFragment;
import com.meltarix.portal.ui.permissionPlayOut.PermissionPlayOutDialogFragment_MembersInjector;
import com.meltarix.portal.ui.permissionPlayOut.PermissionPlayOutHelper;
import com.meltarix.portal.ui.permissionPlayOut.PermissionPlayOutLogicFragment;
import com.meltarix.portal.ui.permissionPlayOut.PermissionPlayOutLogicFragment_MembersInjector;
import com.meltarix.portal.ui.permissionPlayOut.PermissionPlayOutLogicViewModelFactory;
import com.meltarix.portal.ui.permissionPlayOut.PermissionPlayOutProgressFragment;
import com.meltarix.portal.ui.permissionPlayOut.PermissionPlayOutProgressFragment_MembersInjector;
import com.meltarix.portal.ui.pgp.ActivatePGPOnMobileDialogFragment;
import com.meltarix.portal.ui.pgp.ActivatePGPOnMobileDialogFragment_MembersInjector;
import com.meltarix.portal.ui.pgp.keychain.PGPKeysListActivity;
import com.meltarix.portal.ui.pgp.keychain.PGPKeysListActivity_MembersInjector;
import com.meltarix.portal.ui.pgp.keychain.PublicKeySearchDialogFragment;
import com.meltarix.portal.ui.pgp.keychain.PublicKeySearchDialogFragment_MembersInjector;
import com.meltarix.portal.ui.pgp.setup.PGPEnterCodeFragment;
import com.meltarix.portal.ui.pgp.setup.PGPEnterCodeFragment_MembersInjector;
import com.meltarix.portal.ui.pgp.setup.PGPSetupActivity;
import com.meltarix.portal.ui.pgp.setup.PGPSetupActivity_MembersInjector;
import com.meltarix.portal.ui.pgp.setup.PGPSetupFinishedFragment;
import com.meltarix.portal.ui.pgp.setup.PGPSetupFinishedFragment_MembersInjector;
import com.meltarix.portal.ui.pinlock.LockScreenActivity;
import com.meltarix.portal.ui.pinlock.LockScreenActivity_MembersInjector;
import com.meltarix.portal.ui.pinlock.PinLockLifecycleObserver;
import com.meltarix.portal.ui.pinlock.PinLockLifecycleObserver_Factory;
import com.meltarix.portal.ui.pinlock.PinLockManager;
import com.meltarix.portal.ui.pinlock.PinLockManager_Factory;
import com.meltarix.portal.ui.post.OTTProvider;
import com.meltarix.portal.ui.post.OTTProvider_Factory;
import com.meltarix.portal.ui.post.PostAviseAccountBrandMatcher;
import com.meltarix.portal.ui.post.PostAviseAccountBrandMatcher_Factory;
import com.meltarix.portal.ui.post.PostAviseRequestManager;
import com.meltarix.portal.ui.post.PostAviseRequestManager_Factory;
import com.meltarix.portal.ui.post.PostAviseWebpageUrlManager;
import com.meltarix.portal.ui.post.PostAviseWebpageUrlManager_Factory;
import com.meltarix.portal.ui.post.PostAviseWebviewActivity;
import com.meltarix.portal.ui.post.PostAviseWebviewActivity_MembersInjector;
import com.meltarix.portal.ui.post.PostAviseWebviewViewModelFactory;
import com.meltarix.portal.ui.post.TANUrlParser;
import com.meltarix.portal.ui.post.TANUrlParser_Factory;
import com.meltarix.portal.ui.preferences.AboutActivity;
import com.meltarix.portal.ui.preferences.AboutActivity_MembersInjector;
import com.meltarix.portal.ui.preferences.AboutPreferenceFragment;
import com.meltarix.portal.ui.preferences.AboutPreferenceFragment_MembersInjector;
import com.meltarix.portal.ui.preferences.AccountSettingsActivity;
import com.meltarix.portal.ui.preferences.AccountSettingsActivity_MembersInjector;
import com.meltarix.portal.ui.preferences.AccountSettingsFragment;
import com.meltarix.portal.ui.preferences.AccountSettingsFragment_MembersInjector;
import com.meltarix.portal.ui.preferences.DataPrivacyActivity;
import com.meltarix.portal.ui.preferences.DataPrivacyActivity_MembersInjector;
import com.meltarix.portal.ui.preferences.DebugSettingsFragment;
import com.meltarix.portal.ui.preferences.DebugSettingsFragment_MembersInjector;
import com.meltarix.portal.ui.preferences.GeneralSettingsActivity;
import com.meltarix.portal.ui.preferences.GeneralSettingsActivity_MembersInjector;
import com.meltarix.portal.ui.preferences.GeneralSettingsFragment;
import com.meltarix.portal.ui.preferences.GeneralSettingsFragment_MembersInjector;
import com.meltarix.portal.ui.preferences.ImprintActivity;
import com.meltarix.portal.ui.preferences.ImprintActivity_MembersInjector;
import com.meltarix.portal.ui.preferences.PinPreferenceFragment;
import com.meltarix.portal.ui.preferences.PinPreferenceFragment_MembersInjector;
import com.meltarix.portal.ui.preferences.TermsAndConditionsActivity;
import com.meltarix.portal.ui.preferences.TermsAndConditionsActivity_MembersInjector;
import com.meltarix.portal.ui.preferences.viewmodel.AboutPreferencesViewModelFactory;
import com.meltarix.portal.ui.preferences.viewmodel.AccountSettingsViewModelFactory;
import com.meltarix.portal.ui.preferences.viewmodel.AccountSettingsViewModelFactory_Factory;
import com.meltarix.portal.ui.rating.RatingDialogManager;
import com.meltarix.portal.ui.rating.RatingDialogManager_Factory;
import com.meltarix.portal.ui.registration.RegistrationFragment;
import com.meltarix.portal.ui.registration.RegistrationFragment_MembersInjector;
import com.meltarix.portal.ui.registration.WebAppHeaderProvider;
import com.meltarix.portal.ui.registration.WebAppHeaderProvider_Factory;
import com.meltarix.portal.ui.search.FolderNameExtractor;
import com.meltarix.portal.ui.search.SearchActivityViewModelFactory;
import com.meltarix.portal.ui.search.SearchMailActivity;
import com.meltarix.portal.ui.search.SearchMailActivity_MembersInjector;
import com.meltarix.portal.ui.search.SearchRepo;
import com.meltarix.portal.ui.search.database.SearchSuggestionsDao;
import com.meltarix.portal.ui.search.database.SearchSuggestionsDatabase;
import com.meltarix.portal.ui.settings.SettingsActivity;
import com.meltarix.portal.ui.settings.SettingsActivity_MembersInjector;
import com.meltarix.portal.ui.settings.SettingsRepo;
import com.meltarix.portal.ui.settings.SettingsTrackerHelper;
import com.meltarix.portal.ui.settings.SettingsTrackerHelper_Factory;
import com.meltarix.portal.ui.settings.viewModel.SettingsViewModelFactory;
import com.meltarix.portal.ui.smartinbox.PackageTrackingSettingsActivity;
import com.meltarix.portal.ui.smartinbox.PackageTrackingSettingsActivity_MembersInjector;
import com.meltarix.portal.ui.smartinbox.SmartAdSettingsActivity;
import com.meltarix.portal.ui.smartinbox.SmartAdSettingsActivity_MembersInjector;
import com.meltarix.portal.ui.smartinbox.SmartInboxAccountBrandMatcher;
import com.meltarix.portal.ui.smartinbox.SmartInboxAccountBrandMatcher_Factory;
import com.meltarix.portal.ui.smartinbox.SmartInboxPermissionNetworkHandler;
import com.meltarix.portal.ui.smartinbox.SmartInboxPermissionNetworkHandler_Factory;
import com.meltarix.portal.ui.smartinbox.SmartInboxPermissionStore;
import com.meltarix.portal.ui.smartinbox.SmartInboxPermissionStore_Factory;
import com.meltarix.portal.ui.smartinbox.SmartInboxPrivacyActivity;
import com.meltarix.portal.ui.smartinbox.SmartInboxPrivacyActivity_MembersInjector;
import com.meltarix.portal.ui.smartinbox.SmartInboxSettingsAccountFilter;
import com.meltarix.portal.ui.smartinbox.SmartInboxSettingsAccountFilter_Factory;
import com.meltarix.portal.ui.smartinbox.SmartInboxSettingsActivity;
import com.meltarix.portal.ui.smartinbox.SmartInboxSettingsActivity_MembersInjector;
import com.meltarix.portal.ui.smartinbox.SmartInboxSettingsOverviewActivity;
import com.meltarix.portal.ui.smartinbox.SmartInboxSettingsOverviewActivity_MembersInjector;
import com.meltarix.portal.ui.smartinbox.SmartInboxSettingsViewModelFactory;
import com.meltarix.portal.ui.smartinbox.SmartInboxSettingsViewModelFactory_MembersInjector;
import com.meltarix.portal.ui.utils.FolderListPersister;
import com.meltarix.portal.ui.utils.MailProviderBatchOperationProvider;
import com.meltarix.portal.ui.utils.MailTimeFormatter;
import com.meltarix.portal.ui.utils.MailTimeFormatter_MembersInjector;
import com.meltarix.portal.util.ComposeToggle;
import com.meltarix.portal.util.ComposeToggle_Factory;
import com.meltarix.portal.util.TimeProvider;
import com.meltarix.portal.util.TimeProvider_Factory;
import com.meltarix.portal.util.TimeTracker;
import com.meltarix.portal.util.TimeTracker_Factory;
import com.meltarix.portal.util.URLUtilWrapper;
import com.meltarix.portal.util.URLUtilWrapper_Factory;
import com.meltarix.portal.util.UserAgentCreator;
import com.meltarix.portal.util.UserAgentCreator_Factory;
import dagger.internal.DoubleCheck;
import dagger.internal.MapFactory;
import dagger.internal.Preconditions;
import dagger.internal.SetBuilder;
import dagger.internal.SetFactory;
import dagger.internal.SingleCheck;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import javax.inject.Provider;
import kotlinx.coroutines.CoroutineDispatcher;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * Holds one javax.inject.Provider for each dependency that LiveApplicationComponent hands out.
 * None of the fields is final or has an initializer, so each one stays null until it is assigned.
 * Calling get() on a field before then throws NullPointerException. The class is final, so no
 * subclass can replace any of these fields.
 */

public final class DaggerLiveApplicationComponent implements LiveApplicationComponent {
    private Provider<Application> provideApplicationProvider;

    /**
     * OkHttpClient.Builder is mutable. Whether get() returns a new builder on each call decides
     * whether settings one caller changes carry over to the next caller.
     */
    private Provider<OkHttpClient.Builder> provideBaseOkHttpBuilderProvider;

    /**
     * Virtual folders are looked up here by Integer key. Under the Map contract, get() with a key
     * that has no entry returns null, so callers must handle an absent folder.
     */
    private Provider<Map<Integer, VirtualFolder>> mapOfIntegerAndVirtualFolderProvider;

    /**
     * This map uses String keys, unlike the Integer-keyed folder map above. A key that is valid
     * for one map says nothing about the other, and a missing key yields null from get().
     */
    private Provider<Map<String, BaseVirtualFolderSync>> mapOfStringAndBaseVirtualFolderSyncProvider;

    private Provider<AppMon> provideAppMonProvider;

    private Provider<AccountTypeDetector> accountTypeDetectorProvider;

    private Provider<ConnectivityManagerWrapper> connectivityManagerWrapperProvider;

    private Provider<MailSyncer> mailSyncerProvider;

    /**
     * This Context provider is a separate field from the Application provider above. Code that
     * needs the application as a Context can be given either one, and only the field name tells
     * them apart.
     */
    private Provider<Context> provideApplicationContextProvider;

    private Provider<IAPTrackerHelper> iAPTrackerHelperProvider;

    private Provider<AccountTrackerHelper> accountTrackerHelperProvider;

    private Provider<NewsletterOptInTrackerHelper> newsletterOptInTrackerHelperProvider;

    private Provider<MailAppMonProxy> mailAppMonProxyProvider;

    private Provider<AppStats> appStatsProvider;

    private Provider<PermissionPlayOutConfigBlock> permissionPlayOutConfigBlockProvider;

    private Provider<OnboardingWizardConfigSharedPrefWrapper> onboardingWizardConfigSharedPrefWrapperProvider;

    /**
     * The SharedPreferences type alone does not say which preferences store this supplies. The
     * field name is the only thing linking it to the config handler.
     */
    private Provider<SharedPreferences> provideConfigHandlerSharedPreferencesProvider;

    private Provider<CocosBucketProvider> cocosBucketProvider;

    private Provider<CocosConfigHandler> cocosConfigHandlerProvider;

    private Provider<PersistentCommandEnqueuer> persistentCommandEnqueuerProvider;

    private Provider<MailSentEventDispatcher> mailSentEventDispatcherProvider;

    /**
     * Only the field name says this dispatcher is meant for background work. Any other
     * CoroutineDispatcher would fit the same field type.
     */
    private Provider<CoroutineDispatcher> provideBackgroundDispatcherProvider;

    private Provider<ContactBadgeHelper> contactBadgeHelperProvider;

    private Provider<Contacts> contactsProvider;

    private Provider<AppMessageDispatcher> appMessageDispatcherProvider;

    private Provider<AttachmentProviderClient> provideAttachmentProviderClientProvider;

    private Provider<FAQConfigHandler> fAQConfigHandlerProvider;

    private Provider<CocosOnboardingWizardConfigHandler> cocosOnboardingWizardConfigHandlerProvider;

    private Provider<MessageNotificationManager> messageNotificationManagerProvider;

    private Provider<BaseNotificationBuilder> baseNotificationBuilderProvider;

    private Provider<OperationEnqueuer> operationEnqueuerProvider;

    private Provider<MailOperationQueueDependencyHandler> mailOperationQueueDependencyHandlerProvider;

    private Provider<MailOperationQueueModuleAdapter> mailOperationQueueModuleAdapterProvider;

    private Provider<MailSizeCalculator> mailSizeCalculatorProvider;

    private Provider<FAQConfigBlock> fAQConfigBlockProvider;

    private Provider<FeaturesConfigBlock> featuresConfigBlockProvider;

    private Provider<InterceptionsConfigBlock> interceptionsConfigBlockProvider;

    private Provider<ModulesConfigBlock> modulesConfigBlockProvider;

    private Provider<NewsletterOptInConfigBlock> newsletterOptInConfigBlockProvider;

    private Provider<AdvertisementConfigBlock> advertisementConfigBlockProvider;

    /**
     * Seven fields share the exact type Provider<ConfigBlock<ConfigDocument>>: this one and the
     * ones for Agof, Analytics, AdFreeIAP, AppMon, CalDav and CardDav. Swapping any two of them
     * still compiles, so the field name is the only link to the right block. Each sits next to a
     * provider of the matching concrete block type.
     */
    private Provider<ConfigBlock<ConfigDocument>> provideAdvertisementConfigBlockProvider;

    private Provider<AgofConfigBlock> agofConfigBlockProvider;

    /**
     * Same type as the other ConfigBlock<ConfigDocument> providers. Only the name ties this one to
     * the Agof block.
     */
    private Provider<ConfigBlock<ConfigDocument>> provideAgofConfigBlockProvider;

    private Provider<AnalyticsConfigBlock> analyticsConfigBlockProvider;

    /**
     * Same type as the other ConfigBlock<ConfigDocument> providers. Only the name ties this one to
     * the Analytics block.
     */
    private Provider<ConfigBlock<ConfigDocument>> provideAnalyticsConfigBlockProvider;

    private Provider<AdFreeIAPConfigBlock> adFreeIAPConfigBlockProvider;

    /**
     * Same type as the other ConfigBlock<ConfigDocument> providers. Only the name ties this one to
     * the AdFreeIAP block.
     */
    private Provider<ConfigBlock<ConfigDocument>> provideAdFreeIAPConfigBlockProvider;

    private Provider<AppMonConfigBlock> appMonConfigBlockProvider;

    /**
     * Same type as the other ConfigBlock<ConfigDocument> providers. Only the name ties this one to
     * the AppMon block.
     */
    private Provider<ConfigBlock<ConfigDocument>> provideAppMonConfigBlockProvider;

    private Provider<CalDavConfigBlock> calDavConfigBlockProvider;

    /**
     * Same type as the other ConfigBlock<ConfigDocument> providers. Only the name ties this one to
     * the CalDav block.
     */
    private Provider<ConfigBlock<ConfigDocument>> provideCalDavConfigBlockProvider;

    private Provider<CardDavConfigBlock> cardDavConfigBlockProvider;

    /**
     * Same type as the other ConfigBlock<ConfigDocument> providers. Only the name ties this one to
     * the CardDav block.
     */
    private Provider<ConfigBlock<ConfigDocument>> provideCardDavConfigBlockProvider;

    private Provider<PgpKeyImport> pgpKeyImportProvider;

    private Provider<CrashTrackingOptOutPreferences> crashTrackingOptOutPreferencesProvider;

    private Provider<CrashTrackingConfigBlock> crashTrackingConfigBlockProvider;

    private Provider<RxCommandExecutor> provideCommandExecutorProvider;

    private Provider<BillingUserInventory> billingUserInventoryProvider;

    private Provider<PostAviseAccountBrandMatcher> postAviseAccountBrandMatcherProvider;

    private Provider<EmailSplitter> emailSplitterProvider;

    private Provider<AccountProviderClient> provideAccountProviderClientProvider;

    private Provider<CocosCommandProvider> cocosCommandProvider;

    private Provider<CommandsProvider> commandsProvider;

    private Provider<AdvertisementHelperProvider> advertisementHelperProvider;

    private Provider<AddressWrapper> addressWrapperProvider;

    private Provider<FolderHelperWrapper> folderHelperWrapperProvider;

    private Provider<AppWidgetUpdater> provideAppWidgetUpdaterProvider;

    private Provider<CompactAppWidgetUpdater> provideComapctAppWidgetUpdaterProvider;

    private Provider<NotificationChannelManager> notificationChannelManagerProvider;

    /**
     * This supplies a single VirtualFolder, apart from the Integer-keyed folder map. The folder it
     * returns need not be an entry of that map.
     */
    private Provider<VirtualFolder> provideConversationsFolderProvider;

    private Provider<AttachmentDao> provideAttachmentDaoProvider;

    private Provider<MailOperationFactory> mailOperationFactoryProvider;

    private Provider<MagazinePushAccountManager> magazinePushAccountManagerProvider;

    private Provider<MessageNotificationBuilder> messageNotificationBuilderProvider;

    private Provider<IntentMultiResponseManager> intentMultiResponseManagerProvider;

    private Provider<AppWidgetDatabase> provideAppWidgetDatabaseProvider;

    private Provider<FeatureProvider> featureProvider;

    /**
     * This supplies a single BaseVirtualFolderSync, apart from the String-keyed sync map. Both
     * have the same element type, so the names are what keep them apart.
     */
    private Provider<BaseVirtualFolderSync> provideConversationsFolderSyncProvider;

    private Provider<MailComposeStarter> mailComposeStarterProvider;

    private Provider<DraftsDeletionActionHandler> draftsDeletionActionHandlerProvider;

    private Provider<DraftsGetter> draftsGetterProvider;

    private Provider<MailsDeleteActionHandler> mailsDeleteActionHandlerProvider;

    private Provider<EndlessScrollDecider> endlessScrollDeciderProvider;

    private Provider<MailViewItemConverter> mailViewItemConverterProvider;

    private Provider<OnBoardingWizardConfigBlock> onBoardingWizardConfigBlockProvider;

    private Provider<MagazineAccountFilter> magazineAccountFilterProvider;

    /**
     * This is a raw Provider, so get() returns Object and the caller has to cast the result. The
     * compiler cannot check that cast, and a wrong type shows up only at run time as
     * ClassCastException.
     */
    private Provider mailSyncExceptionHandlerProvider;

    private Provider<MailPCLActionExecutor> mailPCLActionExecutorProvider;

    private Provider<OnboardingTrackerHelper> onboardingTrackerHelperProvider;

    private Provider<ComposeToggle> composeToggleProvider;

    private Provider<NewsletterOptInPreferences> newsletterOptInPreferencesProvider;

    private Provider<NewsletterOptInDebugPreferences> newsletterOptInDebugPreferencesProvider;

    private Provider<NewsletterOptInTextProvider> newsletterOptInTextProvider;

    private Provider<AdPlacementProvider> adPlacementProvider;

    private Provider<CommandFactory> commandFactoryProvider;

    private Provider<GooglePersonalizedAdsStatusProvider> googlePersonalizedAdsStatusProvider;

    private Provider<AditionTargetingProvider> aditionTargetingProvider;

    private Provider<GoogleConsentStorage> googleConsentStorageProvider;

    private Provider<ConsentStatusProvider> consentStatusProvider;

    private Provider<ConsentStorage> consentStorageProvider;

    private Provider<DeviceTargetingHelper> deviceTargetingHelperProvider;

    private Provider<ApplicationHelper> applicationHelperProvider;

    private Provider<AdNetworkFactory> adNetworkFactoryProvider;

    private Provider<GoogleInboxAdLoaderHelper> googleInboxAdLoaderHelperProvider;

    private Provider<AdController> adControllerProvider;

    private Provider<DraftItemConverter> draftItemConverterProvider;

    private Provider<MailListInboxAdItemConverterFactory> mailListInboxAdItemConverterFactoryProvider;

    private Provider<ConversionHelper> conversionHelperProvider;

    private Provider<ProcessHelper> processHelperProvider;

    /**
     * Raw Provider type, so callers cast what get() returns.
     */
    private javax.inject.Provider magazineIntentResolverProvider;

    private Provider<MailIntentResolver> mailIntentResolverProvider;

    private Provider<LegacyLoginController> legacyLoginControllerProvider;

    private Provider<AuthorizationCodeGrantHandler> authorizationCodeGrantHandlerProvider;

    private Provider<AccountSettingsViewModelFactory> accountSettingsViewModelFactoryProvider;

    private Provider<MailsGetter> mailsGetterProvider;

    private Provider<PinLockLifecycleObserver> pinLockLifecycleObserverProvider;

    private Provider<PollController> pollControllerProvider;

    private Provider<AttachmentViewModelFactory> attachmentViewModelFactoryProvider;

    private Provider<AttachmentRepo> attachmentRepoProvider;

    private Provider<MailListActionProvider> mailListActionProvider;

    private Provider<PinLockManager> pinLockManagerProvider;

    private Provider<PostAviseRequestManager> postAviseRequestManagerProvider;

    private Provider<PostAviseWebpageUrlManager> postAviseWebpageUrlManagerProvider;

    private Provider<MailPrinter> mailPrinterProvider;

    private Provider<ChangePasswordCommandProvider> changePasswordCommandProvider;

    private Provider<NewsletterUnsubscribeCommandProvider> newsletterUnsubscribeCommandProvider;

    private Provider<MailErrorsNotificationWrapper> mailErrorsNotificationWrapperProvider;

    private Provider<MailErrorsNotificationHelper> mailErrorsNotificationHelperProvider;

    private Provider<MagazineAccessTokenProvider> magazineAccessTokenProvider;

    private Provider<InboxAdDbInserter> inboxAdDbInserterProvider;

    private Provider<InboxAdDeleter> inboxAdDeleterProvider;

    private Provider<InboxAdDownloader> inboxAdDownloaderProvider;

    private Provider<OTTProvider> oTTProvider;

    private Provider<InboxAdPreferences> inboxAdPreferencesProvider;

    private Provider<InboxAdsDatabaseProviderClient> inboxAdsDatabaseProviderClientProvider;

    private Provider<InboxAdRepo> inboxAdRepoProvider;

    private Provider<GoogleInboxAdLoader> googleInboxAdLoaderProvider;

    private Provider<OAuth2AuthenticatorFactory> oAuth2AuthenticatorFactoryProvider;

    private Provider<OAuth2LoginController> oAuth2LoginControllerProvider;

    private Provider<MailViewAttachmentNetworkExecutor> mailViewAttachmentNetworkExecutorProvider;

  private Provider<CrashManager> provideCrashReporterProvider;

  /**
   * Several fields share the type ConfigBlock<ConfigDocument> and differ only by name. Passing the
   * wrong one still compiles but wires in a different config block, so match fields by name when
   * editing.
   */
  private Provider<ConfigBlock<ConfigDocument>> provideCrashTrackingConfigBlockProvider;

  private Provider<DeveloperOptions> provideDeveloperOptionsProvider;

  private Provider<DraftRepo> provideDraftRepoProvider;

  private Provider<DraftOperationEnqueuer> provideDraftSyncEnqueuerProvider;

  /**
   * This field and provideSingleThreadedExecutorServiceProvider are both
   * Provider<ExecutorService>. Only the field name tells a general executor from the
   * single-threaded one, which matters for callers that rely on tasks running one at a time.
   */
  private Provider<ExecutorService> provideExecutorServiceProvider;

  private Provider<ConfigBlock<FAQConfigDocument>> provideFAQConfigBlockProvider;

  private Provider<FAQDao> provideFAQDaoProvider;

  /**
   * The VirtualFolder and BaseVirtualFolderSync fields also come in same-typed groups: favorites,
   * general, newsletter, social media and unified inbox. Each folder provider has to stay paired
   * with its own sync provider.
   */
  private Provider<VirtualFolder> provideFavoritesFolderProvider;

  private Provider<BaseVirtualFolderSync> provideFavoritesFolderSyncProvider;

  private Provider<ConfigBlock<ConfigDocument>> provideFeatureConfigBlockProvider;

  private Provider<FeatureManager> provideFeatureManagerProvider;

  private Provider<FolderProviderClient> provideFolderProviderClientProvider;

  private Provider<ForceUpdateController> provideForceUpdateControllerProvider;

  private Provider<BaseVirtualFolderSync> provideGeneralFolderSyncProvider;

  private Provider<VirtualFolder> provideGenereralFolderProvider;

  private Provider<Interceptor> provideHeaderInterceptorProvider;

  /**
   * This Provider<Set<Interceptor>> and setOfInterceptorProvider have the same type. The names are
   * the only way to tell them apart.
   */
  private Provider<Set<Interceptor>> provideHttpLoggingInterceptorProvider;

  private Provider<IdentitiesProviderClient> provideIdentitiesProviderClientProvider;

  private Provider<ConfigBlock<ConfigDocument>> provideInterceptionsConfigBlockProvider;

  private Provider<Boolean> provideIsInstrumentationTestProvider;

  private Provider<LauncherBadge> provideLauncherBadgeProvider;

  private Provider<MailApplication> provideMailApplicationProvider;

  private Provider<MailCommunicatorProvider> provideMailCommunicatorProvider;

  private Provider<MailDao> provideMailDaoProvider;

  private Provider<MailProviderClient> provideMailProviderClientProvider;

  private Provider<OperationQueueHandle> provideMainOperationQueueHandleProvider;

  private Provider<OperationQueue> provideMainOperationQueueProvider;

  private Provider<ConfigBlock<ConfigDocument>> provideModulesConfigBlockProvider;

  private Provider<BaseVirtualFolderSync> provideNewsLetterFolderSyncProvider;

  private Provider<VirtualFolder> provideNewsletterFolderProvider;

  private Provider<ConfigBlock<ConfigDocument>> provideNewsletterOptInConfigBlockProvider;

  /**
   * This field and provideOkHttpClientProvider both supply OkHttpClient. Choose by name: the
   * non-redirect client is the one kept apart from the default client.
   */
  private Provider<OkHttpClient> provideNonRedirectOkHttpClientProvider;

  private Provider<OkHttpClient> provideOkHttpClientProvider;

  private Provider<ConfigBlock<OnboardingWizardConfigDocument>> provideOnBoardingUIConfigBlockProvider;

  /**
   * Two SharedPreferences providers exist, one for onboarding wizard config and one for timeouts.
   * Mixing them would make one feature read and write the other's keys.
   */
  private Provider<SharedPreferences> provideOnboardingWizardConfigHandlerSharedPreferencesProvider;

  private Provider<SearchSuggestionsDao> provideOperationStoreDao$mail_webdeReleaseProvider;

  private Provider<PCLProvider> providePCLProvider;

  private Provider<PayMailManager> providePayMailManagerProvider;

  private Provider<ConfigBlock<ConfigDocument>> providePermissionPlayOutConfigBlockProvider;

  private Provider<Preferences> providePreferencesProvider;

  private Provider<ReachTracker> provideReachTrackerProvider;

  private Provider<ConfigBlock<ConfigDocument>> provideRegistrationConfigBlockProvider;

  private Provider<SearchSuggestionsDatabase> provideSearchSuggestionsDatabase$mail_webdeReleaseProvider;

  private Provider<ExecutorService> provideSingleThreadedExecutorServiceProvider;

  private Provider<VirtualFolder> provideSocialMediaFolderProvider;

  private Provider<BaseVirtualFolderSync> provideSocialMediaFolderSyncProvider;

  private Provider<ConfigBlock<ConfigDocument>> provideSpamSettingsConfigBlockProvider;

  private Provider<SurreptitiousIntentShareDetector> provideSurreptitiousIntentShareDetectorProvider;

  private Provider<ConfigBlock<ConfigDocument>> provideSwipe2UpsellConfigBlockProvider;

  private Provider<ConfigBlock<ConfigDocument>> provideTimeoutConfigBlockProvider;

  private Provider<SharedPreferences> provideTimeoutSharedPreferencesProvider;

  private Provider<TokenAuthenticatorProvider> provideTokenAuthenticatorProvider;

  private Provider<ConfigBlock<ConfigDocument>> provideTrackAndTraceConfigBlockProvider;

  private Provider<TrackAndTraceRepo> provideTrackAndTraceRepoProvider;

  private Provider<Tracker> provideTrackerProvider;

  private Provider<TrustedDialogRepo> provideTrustedDialogRepoProvider;

  private Provider<VirtualFolder> provideUnifiedInboxFolderProvider;

  private Provider<ConfigBlock<ConfigDocument>> provideUpsellingConfigBlockProvider;

  private Provider<AccountDao> providerAccountDaoProvider;

  private Provider<PushProblemTracker> pushProblemTrackerProvider;

  private Provider<RatingDialogManager> ratingDialogManagerProvider;

  private Provider<RegistrationConfigBlock> registrationConfigBlockProvider;

  private Provider<RestNonPersistedCommandsExecutor> restNonPersistedCommandsExecutorProvider;

  private Provider<SaveAttachmentToFile> saveAttachmentToFileProvider;

  private Provider<SearchRequestExecutor> searchRequestExecutorProvider;

  private Provider<Set<ConfigBlock<ConfigDocument>>> setOfConfigBlockOfConfigDocumentProvider;

  private Provider<Set<Interceptor>> setOfInterceptorProvider;

  private Provider<SettingsTrackerHelper> settingsTrackerHelperProvider;

  private Provider<SmartInboxAccountBrandMatcher> smartInboxAccountBrandMatcherProvider;

  private Provider<SmartInboxConfigBlock> smartInboxConfigBlockProvider;

  private Provider<SmartInboxPermissionNetworkHandler> smartInboxPermissionNetworkHandlerProvider;

  private Provider<SmartInboxPermissionStore> smartInboxPermissionStoreProvider;

  private Provider<SmartInboxSettingsAccountFilter> smartInboxSettingsAccountFilterProvider;

  private Provider<SmartInboxViewCounter> smartInboxViewCounterProvider;

  private Provider<SpamSettingsConfigBlock> spamSettingsConfigBlockProvider;

  private Provider<SpecialFolderDetector> specialFolderDetectorProvider;

  private Provider<Swipe2UpsellConfigBlock> swipe2UpsellConfigBlockProvider;

  private Provider<Swipe2UpsellDebugPreferences> swipe2UpsellDebugPreferencesProvider;

  private Provider<SyncPreferences> syncPreferencesProvider;

  private Provider<TANUrlParser> tANUrlParserProvider;

  private Provider<TimeTracker> timeTrackerProvider;

  private Provider<TimeoutConfigBlock> timeoutConfigBlockProvider;

  private Provider<TokenizedAttachmentUriCreator> tokenizedAttachmentUriCreatorProvider;

  private Provider<TrackAndTraceAdapter> trackAndTraceAdapterProvider;

  private Provider<TrackAndTraceTrackingHelper> trackAndTraceTrackingHelperProvider;

  private Provider<TrustedDialogAdapter> trustedDialogAdapterProvider;

  private Provider<URLUtilWrapper> uRLUtilWrapperProvider;

  private Provider<UimInboxAdLoader> uimInboxAdLoaderProvider;

  private Provider<UpsellingConfigBlock> upsellingConfigBlockProvider;

  private Provider<UserAgentCreator> userAgentCreatorProvider;

  private Provider<VersionCodeProvider> versionCodeProvider;

  private Provider<VirtualFolderQueryProvider> virtualFolderQueryProvider;

  private Provider<VirtualFolderUnreadCountHelper> virtualFolderUnreadCountHelperProvider;

  private Provider<WebViewHitResultUrlSanitizer> webViewHitResultUrlSanitizerProvider;

  private final ApplicationModule applicationModule;

  private final ComposeDaggerModule composeDaggerModule;

  private final KnownReceiversDaggerModule knownReceiversDaggerModule;

  private final AppWidgetModule appWidgetModule;

  private final DatabaseDaggerModule databaseDaggerModule;

  private final DraftSyncDaggerModule draftSyncDaggerModule;

  /**
   * Takes one instance of every module, in a fixed order that the three initialize calls repeat
   * exactly. Adding a module means extending this signature and all three calls together.
   */
  private DaggerLiveApplicationComponent(
      ApplicationModule applicationModuleParam,
      NetworkModule networkModuleParam,
      AppWidgetModule appWidgetModuleParam,
      TrackerModule trackerModuleParam,
      DeveloperModule developerModuleParam,
      CocosModule cocosModuleParam,
      OnboardingWizardCocosModule onboardingWizardCocosModuleParam,
      FAQCocosModule faqCocosModuleParam,
      MailSearchModule mailSearchModuleParam,
      KnownReceiversDaggerModule knownReceiversDaggerModuleParam,
      ComposeDaggerModule composeDaggerModuleParam,
      DraftSyncDaggerModule draftSyncDaggerModuleParam,
      MailOperationQueueModule mailOperationQueueModuleParam,
      AppMonModule appMonModuleParam,
      TrackAndTraceModule trackAndTraceModuleParam,
      DatabaseDaggerModule databaseDaggerModuleParam,
      MailTrustedDialogModule mailTrustedDialogModuleParam,
      SyncModule syncModuleParam,
      VirtualFolderModule virtualFolderModuleParam) {
    // Only these six modules are kept as fields, because they are still needed after construction.
    // getFeedbackBuilder, for example, reads composeDaggerModule. The other modules are passed
    // straight to the initialize calls and are not stored here.
    this.applicationModule = applicationModuleParam;
    this.composeDaggerModule = composeDaggerModuleParam;
    this.knownReceiversDaggerModule = knownReceiversDaggerModuleParam;
    this.appWidgetModule = appWidgetModuleParam;
    this.databaseDaggerModule = databaseDaggerModuleParam;
    this.draftSyncDaggerModule = draftSyncDaggerModuleParam;
    // All three initialize calls must finish before any getter runs. The Provider fields have no
    // initializer, and the getters below dereference them, so a getter called earlier would throw
    // a NullPointerException. Keep new wiring inside these calls rather than before them.
    initialize(applicationModuleParam, networkModuleParam, appWidgetModuleParam, trackerModuleParam, developerModuleParam, cocosModuleParam, onboardingWizardCocosModuleParam, faqCocosModuleParam, mailSearchModuleParam, knownReceiversDaggerModuleParam, composeDaggerModuleParam, draftSyncDaggerModuleParam, mailOperationQueueModuleParam, appMonModuleParam, trackAndTraceModuleParam, databaseDaggerModuleParam, mailTrustedDialogModuleParam, syncModuleParam, virtualFolderModuleParam);
    // Continues the wiring started by initialize. A provider assigned here may depend on one
    // assigned in the first call, so moving a block between these methods can change what is
    // already set when it is read.
    initialize2(applicationModuleParam, networkModuleParam, appWidgetModuleParam, trackerModuleParam, developerModuleParam, cocosModuleParam, onboardingWizardCocosModuleParam, faqCocosModuleParam, mailSearchModuleParam, knownReceiversDaggerModuleParam, composeDaggerModuleParam, draftSyncDaggerModuleParam, mailOperationQueueModuleParam, appMonModuleParam, trackAndTraceModuleParam, databaseDaggerModuleParam, mailTrustedDialogModuleParam, syncModuleParam, virtualFolderModuleParam);
    // Last wiring step. After it returns, every Provider field the getters read has to be
    // non-null.
    initialize3(applicationModuleParam, networkModuleParam, appWidgetModuleParam, trackerModuleParam, developerModuleParam, cocosModuleParam, onboardingWizardCocosModuleParam, faqCocosModuleParam, mailSearchModuleParam, knownReceiversDaggerModuleParam, composeDaggerModuleParam, draftSyncDaggerModuleParam, mailOperationQueueModuleParam, appMonModuleParam, trackAndTraceModuleParam, databaseDaggerModuleParam, mailTrustedDialogModuleParam, syncModuleParam, virtualFolderModuleParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Returns a new factory on every call and never caches it. Only the FeatureManager comes from a
   * provider, so whether it is shared depends on how that provider is scoped.
   */
  private SmartInboxViewFragmentFactory getSmartInboxViewFragmentFactory() {
    return new SmartInboxViewFragmentFactory(provideFeatureManagerProvider.get());
  }

  /**
   * Every call builds a fresh helper. NewsletterOptInOptOutJobWrapper is created here with new
   * rather than taken from a provider, so each helper gets its own wrapper and nothing else can
   * substitute one.
   */
  private NewsletterOptInShowHelper getNewsletterOptInShowHelper() {
    // The argument order must follow the NewsletterOptInShowHelper constructor exactly. Several
    // arguments come from separate providers, and each get() is evaluated at the moment the helper
    // is built.
    return new NewsletterOptInShowHelper(newsletterOptInConfigBlockProvider.get(), newsletterOptInPreferencesProvider.get(), newsletterOptInDebugPreferencesProvider.get(), newsletterOptInTrackerHelperProvider.get(), provideApplicationContextProvider.get(), new NewsletterOptInOptOutJobWrapper());
  }

  /**
   * A new instance per call, built from the application context provider. Any state it keeps lives
   * in what it reads through that context, not in this object.
   */
  private ConfirmDeletePreferences getConfirmDeletePreferences() {
    return new ConfirmDeletePreferences(provideApplicationContextProvider.get());
  }

  /**
   * Not cached. getFeedbackBuilder calls this each time, so every FeedbackBuilder receives its own
   * CocosBucketProvider.
   */
  private CocosBucketProvider getCocosBucketProvider() {
    return new CocosBucketProvider(provideApplicationContextProvider.get());
  }

  /**
   * Like the two getters above, this returns a fresh object on every call, built only from the
   * application context provider.
   */
  private BillingUserInventory getBillingUserInventory() {
    return new BillingUserInventory(provideApplicationContextProvider.get());
  }

  /**
   * Builds the full FeedbackBuilder graph on each call, including new CocosBucketProvider,
   * ConfirmDeletePreferences and BillingUserInventory instances. Callers that hold the result keep
   * those objects. Calling again produces separate ones.
   */
  private FeedbackBuilder getFeedbackBuilder() {
    // The delete-draft dialog preferences come from a static factory method that takes
    // composeDaggerModule, which is why that module is stored. The arguments are positional and
    // must match the FeedbackBuilder constructor order.
    return new FeedbackBuilder(provideApplicationContextProvider.get(), getCrashManager(), getVersionCodeProvider(), providePreferencesProvider.get(), provideFeatureManagerProvider.get(), getCocosBucketProvider(), ComposeDaggerModule_DeleteDraftDialogPreferencesFactory.deleteDraftDialogPreferences(composeDaggerModule), getConfirmDeletePreferences(), getBillingUserInventory(), providePayMailManagerProvider.get());
  }

  /**
   * Returns a new executor on every call. Its three dependencies are fetched from their providers
   * when the executor is created, not when it runs.
   */
  private RestNonPersistedCommandsExecutor getRestNonPersistedCommandsExecutor() {
    // mailSyncerProvider is read here, so it must already have been assigned by the initialize
    // calls. The constructor guarantees this before any getter can run.
    return new RestNonPersistedCommandsExecutor(provideFolderProviderClientProvider.get(), providePreferencesProvider.get(), mailSyncerProvider.get());
  }

  // Every getter below returns a new object on each call and caches nothing here. Any sharing
  // comes only from the provider fields it reads, so two calls to the same getter give two
  // instances. This one and the TracoConsentUpdater both read consentStorageProvider, and whether
  // they see one storage depends on that provider.
  private ConsentStatusProvider getConsentStatusProvider() {
    return new ConsentStatusProvider(providePreferencesProvider.get(), consentStorageProvider.get());
  }

  private DeviceInfoHelper getDeviceInfoHelper() {
    return new DeviceInfoHelper(provideApplicationContextProvider.get());
  }

  private CrashTrackingOptOutPreferences getCrashTrackingOptOutPreferences() {
    return new CrashTrackingOptOutPreferences(provideApplicationContextProvider.get());
  }

  private IndexPixelParameters getIndexPixelParameters() {
    // DoubleCheck.lazy delays the smart inbox permission store until the first get() on the Lazy,
    // then caches it inside that Lazy only. A new Lazy is made on every call, so the cached value
    // lives no longer than this IndexPixelParameters.
    return new IndexPixelParameters(getCrashTrackingOptOutPreferences(), DoubleCheck.lazy(smartInboxPermissionStoreProvider));
  }

  private TrackingModulePlugin getTrackingModulePlugin() {
    // Each call builds a chain: a fresh IndexPixelParameters, which in turn builds a fresh
    // CrashTrackingOptOutPreferences.
    return new TrackingModulePlugin(provideApplicationContextProvider.get(), providePreferencesProvider.get(), getVersionCodeProvider(), provideMailApplicationProvider.get(), getIndexPixelParameters(), applicationHelperProvider.get(), provideIsInstrumentationTestProvider.get());
  }

  private MailModuleTracker getMailModuleTracker() {
    // This also builds a new TrackingModulePlugin and everything beneath it, so it is not a cheap
    // accessor.
    return new MailModuleTracker(provideTrackerProvider.get(), getTrackingModulePlugin());
  }

  private ActionModeMenuActions getActionModeMenuActions() {
    // The instance comes from its factory with no arguments and passes through
    // injectActionModeMenuActions before it is returned. Callers never receive it without that
    // step.
    return injectActionModeMenuActions(ActionModeMenuActions_Factory.newInstance());
  }

  private FolderNameExtractor getFolderNameExtractor() {
    return new FolderNameExtractor(provideApplicationContextProvider.get(), providePreferencesProvider.get());
  }

  private SearchRequestExecutor getSearchRequestExecutor() {
    return new SearchRequestExecutor(provideMailCommunicatorProvider.get());
  }

  private SearchRepo getSearchRepo() {
    // The search request executor is rebuilt for each repo, while the communicator it wraps comes
    // from the shared provider.
    return new SearchRepo(providePreferencesProvider.get(), provideMailProviderClientProvider.get(), getSearchRequestExecutor(), provideFolderProviderClientProvider.get(), provideBackgroundDispatcherProvider.get());
  }

  private SearchActivityViewModelFactory getSearchActivityViewModelFactory() {
    return new SearchActivityViewModelFactory(provideOperationStoreDao$mail_webdeReleaseProvider.get(), provideCommandExecutorProvider.get(), provideTrackerProvider.get(), getSearchRepo());
  }

  private AttachmentsPreviewMailListPreferences getAttachmentsPreviewMailListPreferences() {
    return new AttachmentsPreviewMailListPreferences(provideApplicationContextProvider.get());
  }

  private PermissionPlayOutHelper getPermissionPlayOutHelper() {
    // TimeProvider is created with new, outside the provider fields, so each helper gets its own.
    return new PermissionPlayOutHelper(provideApplicationContextProvider.get(), provideFeatureManagerProvider.get(), provideMailCommunicatorProvider.get(), permissionPlayOutConfigBlockProvider.get(), provideTrackerProvider.get(), mailAppMonProxyProvider.get(), new TimeProvider(), connectivityManagerWrapperProvider.get(), timeTrackerProvider.get());
  }

  private AttentionMessageSharedPreferences getAttentionMessageSharedPreferences() {
    return new AttentionMessageSharedPreferences(provideApplicationContextProvider.get());
  }

  private HostActivityViewModelFactory getHostActivityViewModelFactory() {
    // The smart inbox store is fetched eagerly here, unlike IndexPixelParameters, which receives
    // it behind a Lazy.
    return new HostActivityViewModelFactory(smartInboxPermissionStoreProvider.get(), getAttentionMessageSharedPreferences(), provideFeatureManagerProvider.get());
  }

  private MailRefresherProvider getMailRefresherProvider() {
    return new MailRefresherProvider(provideApplicationContextProvider.get(), provideAccountProviderClientProvider.get(), provideFolderProviderClientProvider.get(), persistentCommandEnqueuerProvider.get(), connectivityManagerWrapperProvider.get(), messageNotificationBuilderProvider.get());
  }

  private AdFreeIAPConfigBlock getAdFreeIAPConfigBlock() {
    // The config-handler SharedPreferences is wrapped in a Lazy, so the provider is only asked for
    // it when the block first uses it. BillingClientHelper and DispatcherProvider are created
    // fresh for every block.
    return new AdFreeIAPConfigBlock(provideApplicationContextProvider.get(), DoubleCheck.lazy(provideConfigHandlerSharedPreferencesProvider), new BillingClientHelper(), new DispatcherProvider());
  }

  private PCLDisplayFilterValidator getPCLDisplayFilterValidator() {
    // Each validator gets its own AdFreeIAPConfigBlock, and with it its own BillingClientHelper.
    return new PCLDisplayFilterValidator(provideMailApplicationProvider.get(), onboardingWizardConfigSharedPrefWrapperProvider.get(), getBillingUserInventory(), getAdFreeIAPConfigBlock(), providePayMailManagerProvider.get());
  }

  private MailPclMessageProvider getMailPclMessageProvider() {
    // One call here builds a validator, a config block and a billing helper, so the cost grows
    // with the depth of that chain.
    return new MailPclMessageProvider(providePCLProvider.get(), mailPCLActionExecutorProvider.get(), providePreferencesProvider.get(), getPCLDisplayFilterValidator());
  }

  private InboxAdPreferences getInboxAdPreferences() {
    return new InboxAdPreferences(provideApplicationContextProvider.get(), advertisementConfigBlockProvider.get(), providePreferencesProvider.get());
  }

  private PlayStoreAvailabilityHelper getPlayStoreAvailabilityHelper() {
    return new PlayStoreAvailabilityHelper(providePreferencesProvider.get(), provideApplicationContextProvider.get());
  }

  private NavigationDrawerViewModelFactory getNavigationDrawerViewModelFactory() {
    return new NavigationDrawerViewModelFactory(smartInboxPermissionStoreProvider.get(), provideFolderProviderClientProvider.get());
  }

  private MessageNotificationManager getMessageNotificationManager() {
    return new MessageNotificationManager(provideMailProviderClientProvider.get(), providePreferencesProvider.get(), provideLauncherBadgeProvider.get(), baseNotificationBuilderProvider.get(), provideApplicationContextProvider.get(), messageNotificationBuilderProvider.get());
  }

  private FolderListPersister getFolderListPersister() {
    // The batch operation provider is not shared, because each persister gets a new one.
    return new FolderListPersister(provideFolderProviderClientProvider.get(), new MailProviderBatchOperationProvider());
  }

  private FolderManagementRepo getFolderManagementRepo() {
    // The folder DAO is obtained by calling the module's factory method with the stored module
    // each time. It does not pass through any Provider field, so there is no provider-level
    // caching for it here.
    return new FolderManagementRepo(DatabaseDaggerModule_ProviderFolderDaoFactory.providerFolderDao(databaseDaggerModule), provideBackgroundDispatcherProvider.get());
  }

  private DomainsModuleAdapter getDomainsModuleAdapter() {
    return new DomainsModuleAdapter(providePreferencesProvider.get(), provideMailCommunicatorProvider.get());
  }

  private MailComposeModulePlugin getMailComposeModulePlugin() {
    // Both DAOs and the REST executor are passed as Lazy, so the plugin does not trigger their
    // creation until it first uses them. All other arguments are resolved right now, before the
    // constructor runs.
    return new MailComposeModulePlugin(DoubleCheck.lazy(provideMailDaoProvider), DoubleCheck.lazy(provideAttachmentDaoProvider), providePreferencesProvider.get(), commandFactoryProvider.get(), appMessageDispatcherProvider.get(), persistentCommandEnqueuerProvider.get(), provideAttachmentProviderClientProvider.get(), providePayMailManagerProvider.get(), pinLockManagerProvider.get(), provideApplicationContextProvider.get(), DoubleCheck.lazy(restNonPersistedCommandsExecutorProvider), provideFeatureManagerProvider.get(), getCrashManager(), connectivityManagerWrapperProvider.get());
  }

  private MailPgpModulePlugin getMailPgpModulePlugin() {
    return new MailPgpModulePlugin(providePreferencesProvider.get(), provideCommandExecutorProvider.get());
  }

  private MailDraftSyncModuleAdapter getMailDraftSyncModuleAdapter() {
    return new MailDraftSyncModuleAdapter(provideApplicationContextProvider.get(), providePreferencesProvider.get(), getCrashManager());
  }

  private ActivityScreenTimeTracker getActivityScreenTimeTracker() {
    // The tracker sits behind a Lazy here. The feature manager, time tracker and app monitor proxy
    // are resolved at construction.
    return new ActivityScreenTimeTracker(provideFeatureManagerProvider.get(), timeTrackerProvider.get(), DoubleCheck.lazy(provideTrackerProvider), mailAppMonProxyProvider.get());
  }

  private AccountManagerWrapper getAccountManagerWrapper() {
    return new AccountManagerWrapper(provideApplicationContextProvider.get());
  }

  private CorrectLoginIdentityVerifier getCorrectLoginIdentityVerifier() {
    // The account manager wrapper is built fresh for each verifier from the application context.
    return new CorrectLoginIdentityVerifier(provideMailCommunicatorProvider.get(), oAuth2LoginControllerProvider.get(), getAccountManagerWrapper());
  }

  private ChangePasswordViewModelFactory getChangePasswordViewModelFactory() {
    return new ChangePasswordViewModelFactory(providePreferencesProvider.get(), provideCommandExecutorProvider.get(), authorizationCodeGrantHandlerProvider.get(), mailSyncerProvider.get(), changePasswordCommandProvider.get(), getCrashManager());
  }

  private PclLocalDisplayFilterManager getPclLocalDisplayFilterManager() {
    // This takes the Application binding, which is a different provider from
    // provideMailApplicationProvider and provideApplicationContextProvider. The code does not show
    // them returning the same object.
    return new PclLocalDisplayFilterManager(providePCLProvider.get(), providePreferencesProvider.get(), provideApplicationProvider.get());
  }

  private NewsletterPermissionProvider getNewsletterPermissionProvider() {
    return new NewsletterPermissionProvider(newsletterOptInConfigBlockProvider.get(), provideMailApplicationProvider.get());
  }

  private TracoConsentUpdater getTracoConsentUpdater() {
    return new TracoConsentUpdater(provideMailCommunicatorProvider.get(), consentStorageProvider.get(), providePreferencesProvider.get());
  }

  private OperationEnqueuer getOperationEnqueuer() {
    // The main operation queue is pulled from its provider on every call, so whether enqueuers
    // share one queue depends on that provider.
    return new OperationEnqueuer(provideMailProviderClientProvider.get(), providePreferencesProvider.get(), conversionHelperProvider.get(), provideFolderProviderClientProvider.get(), mailOperationFactoryProvider.get(), provideMainOperationQueueProvider.get(), getCrashManager());
  }

  private MailListProcessor getMailListProcessor() {
    // Every call builds a fresh MailPclMessageProvider and the whole PCL validator and billing
    // chain beneath it.
    return new MailListProcessor(folderHelperWrapperProvider.get(), contactBadgeHelperProvider.get(), provideFolderProviderClientProvider.get(), getMailPclMessageProvider(), mailListInboxAdItemConverterFactoryProvider.get(), provideTrustedDialogRepoProvider.get(), mailListActionProvider.get());
  }

  /**
   * Builds the performer in two steps. The no-argument factory creates it, then member injection
   * fills its fields, so a caller only ever receives a fully injected instance.
   */
  private UserActionPerformer getUserActionPerformer() {
    return injectUserActionPerformer(UserActionPerformer_Factory.newInstance());
  }

  private InboxAdTrackerHelper getInboxAdTrackerHelper() {
    // Arguments follow the constructor order: upsell config, upsell debug preferences, ad-free
    // purchase config, then tracker.
    return new InboxAdTrackerHelper(
        swipe2UpsellConfigBlockProvider.get(), swipe2UpsellDebugPreferencesProvider.get(), getAdFreeIAPConfigBlock(),
        provideTrackerProvider.get());
  }

  private DeleteNotUndoableSwipesPreferences getDeleteNotUndoableSwipesPreferences() {
    return new DeleteNotUndoableSwipesPreferences(
        provideApplicationContextProvider.get());
  }

  private MailBodyDownloader getMailBodyDownloader() {
    return MailBodyDownloader_Factory.newInstance(
        provideMailProviderClientProvider.get(), provideCommandExecutorProvider.get(), commandFactoryProvider.get(),
        connectivityManagerWrapperProvider.get());
  }

  /**
   * Declared as Object, so callers have to cast before they can use the manager. A new manager is
   * built on every call.
   */
  private Object getExternalContentManager() {
    return ExternalContentManager_Factory.newInstance(
        KnownReceiversDaggerModule_ProvideKnownReceiversModuleFactory.provideKnownReceiversModule(
        knownReceiversDaggerModule), providePreferencesProvider.get());
  }

  private InlineResourceConverter getInlineResourceConverter() {
    return new InlineResourceConverter(
        provideApplicationContextProvider.get(), providePreferencesProvider.get());
  }

  private PgpInviteDelegate getPgpInviteDelegate() {
    return new PgpInviteDelegate(
        commandFactoryProvider.get(), provideAttachmentProviderClientProvider.get(),
        connectivityManagerWrapperProvider.get(), provideTrackerProvider.get());
  }

  private PgpBodyDelegate getPgpBodyDelegate() {
    return new PgpBodyDelegate(
        provideCommandExecutorProvider.get(), commandFactoryProvider.get(),
        provideApplicationContextProvider.get());
  }

  private SmartInboxViewCounter getSmartInboxViewCounter() {
    return new SmartInboxViewCounter(provideApplicationContextProvider.get());
  }

  /**
   * Each factory gets its own counter, because getSmartInboxViewCounter creates a new
   * SmartInboxViewCounter on every call.
   */
  private EnergySmartViewFragmentViewModelFactory getEnergySmartViewFragmentViewModelFactory() {
    return new EnergySmartViewFragmentViewModelFactory(
        provideTrackerProvider.get(), getSmartInboxViewCounter(), provideFeatureManagerProvider.get());
  }

  private WebAppHeaderProvider getWebAppHeaderProvider() {
    return WebAppHeaderProvider_Factory.newInstance(
        provideApplicationContextProvider.get(), userAgentCreatorProvider.get());
  }

  private RfcHeaderFragmentViewModelFactory getRfcHeaderFragmentViewModelFactory() {
    return new RfcHeaderFragmentViewModelFactory(
        provideCommandExecutorProvider.get(), commandsProvider.get());
  }

  private HelpAndFeedbackViewModelFactory getHelpAndFeedbackViewModelFactory() {
    return new HelpAndFeedbackViewModelFactory(
        provideFeatureManagerProvider.get(), getFeedbackDataRepo(), getFeedbackBuilder());
  }

  /**
   * PollJobScheduler and TimeProvider are constructed inline. Every PollController therefore gets
   * its own instances of both rather than shared ones.
   */
  private PollController getPollController() {
    return new PollController(
        providePreferencesProvider.get(), provideFolderProviderClientProvider.get(), getRestNonPersistedCommandsExecutor(), new PollJobScheduler(),
        new TimeProvider());
  }

  /**
   * Nothing is cached here, so the TnT and MyOrder factories each receive a separate
   * OrderConverter.
   */
  private OrderConverter getOrderConverter() {
    return new OrderConverter(
        conversionHelperProvider.get());
  }

  private TnTSmartViewFragmentViewModelFactory getTnTSmartViewFragmentViewModelFactory() {
    return new TnTSmartViewFragmentViewModelFactory(
        getNetworkWatcherWrapper(), trackAndTraceTrackingHelperProvider.get(), provideTrackAndTraceRepoProvider.get(), getOrderConverter(), providePreferencesProvider.get());
  }

  private MyOrderViewModelFactory getMyOrderViewModelFactory() {
    return new MyOrderViewModelFactory(
        provideTrackAndTraceRepoProvider.get(), getOrderConverter(), provideTrackerProvider.get(), providePreferencesProvider.get());
  }

  private FolderManagementViewModelFactory getFolderManagementViewModelFactory() {
    return new FolderManagementViewModelFactory(
        getFolderManagementRepo(), provideApplicationContextProvider.get(), getFolderListPersister(), providePreferencesProvider.get(), provideTrackerProvider
            .get());
  }

  private IAPPurchaseViewModelFactory getIAPPurchaseViewModelFactory() {
    return new IAPPurchaseViewModelFactory(
        getAdFreeIAPConfigBlock());
  }

  /**
   * The account DAO is taken from the database module on each call and is paired with the
   * background dispatcher.
   */
  private SettingsRepo getSettingsRepo() {
    return new SettingsRepo(
        DatabaseDaggerModule_ProviderAccountDaoFactory.providerAccountDao(databaseDaggerModule), provideBackgroundDispatcherProvider.get());
  }

  /**
   * The factory gets eight dependencies in constructor order. The settings repo passed in is
   * freshly built for each factory.
   */
  private SettingsViewModelFactory getSettingsViewModelFactory() {
    return new SettingsViewModelFactory(
        provideApplicationContextProvider.get(), getAdFreeIAPConfigBlock(), getSettingsRepo(), providePreferencesProvider.get(), provideFeatureManagerProvider
            .get(), getBillingUserInventory(), providePayMailManagerProvider.get(), getFeedbackBuilder());
  }

  private PostAviseWebviewViewModelFactory getPostAviseWebviewViewModelFactory() {
    return new PostAviseWebviewViewModelFactory(
        postAviseWebpageUrlManagerProvider.get(), providePreferencesProvider.get(), provideMailCommunicatorProvider.get(), provideIdentitiesProviderClientProvider
            .get(), oTTProvider.get(), provideTrackerProvider.get(), provideFeatureManagerProvider.get(), postAviseAccountBrandMatcherProvider.get());
  }

  /**
   * Also declared as Object. NewsPushCommandWrapper is created inline, so each handler owns its
   * own wrapper.
   */
  private Object getAccountEventHandler() {
    return AccountEventHandler_Factory.newInstance(
        provideFeatureManagerProvider.get(), magazinePushAccountManagerProvider.get(), providePreferencesProvider.get(),
        new NewsPushCommandWrapper(), provideTrackerProvider.get());
  }

  private PostAviseRequestManager getPostAviseRequestManager() {
    return new PostAviseRequestManager(
        provideMailCommunicatorProvider.get());
  }

  /**
   * Takes the Application itself, not the application Context that the other factories use.
   */
  private AboutPreferencesViewModelFactory getAboutPreferencesViewModelFactory() {
    return new AboutPreferencesViewModelFactory(
        provideApplicationProvider.get(), providePreferencesProvider.get());
  }

  private PermissionPlayOutLogicViewModelFactory getPermissionPlayOutLogicViewModelFactory() {
    // Every dependency is read from its Provider at the moment the factory is built, not when this
    // component is created.
    return new PermissionPlayOutLogicViewModelFactory(
        providePreferencesProvider.get(), getPermissionPlayOutHelper(), provideTrackerProvider.get(), connectivityManagerWrapperProvider.get(), timeTrackerProvider
            .get(), mailAppMonProxyProvider.get());
  }

  /**
   * Wires every provider field of this component and must run before any field is read. Each
   * factory keeps the Provider reference it is handed at the moment of its create call, so a field
   * must be assigned before it is passed to a later factory. A field still null at that point
   * stays null inside that factory and fails only when the factory's get() runs. When adding a
   * binding, place it after all of its inputs and before all of its users.
   */
  @SuppressWarnings("unchecked")
  private void initialize(ApplicationModule applicationModule, NetworkModule networkModule,
      AppWidgetModule appWidgetModule, TrackerModule trackerModule, DeveloperModule developerModule,
      CocosModule cocosModule, OnboardingWizardCocosModule onboardingWizardCocosModule,
      FAQCocosModule fAQCocosModule, MailSearchModule mailSearchModule,
      KnownReceiversDaggerModule knownReceiversDaggerModule, ComposeDaggerModule composeDaggerModule,
      DraftSyncDaggerModule draftSyncDaggerModule, MailOperationQueueModule mailOperationQueueModule,
      AppMonModule appMonModule, TrackAndTraceModule trackAndTraceModule,
      DatabaseDaggerModule databaseDaggerModule, MailTrustedDialogModule mailTrustedDialogModule,
      SyncModule syncModule, VirtualFolderModule virtualFolderModule) {
    this.provideTrackerProvider = DoubleCheck.provider(TrackerModule_ProvideTrackerFactory.create(trackerModule));

    // Assigned early because almost every later factory takes the application context.
    this.provideApplicationContextProvider = DoubleCheck.provider(ApplicationModule_ProvideApplicationContextFactory.create(applicationModule));

    this.provideMailApplicationProvider = DoubleCheck.provider(ApplicationModule_ProvideMailApplicationFactory.create(applicationModule));

    // Unscoped, but its only user here is the DoubleCheck crash tracking block, so it is built
    // once per that block.
    this.crashTrackingOptOutPreferencesProvider = CrashTrackingOptOutPreferences_Factory.create(provideApplicationContextProvider);

    this.crashTrackingConfigBlockProvider = DoubleCheck.provider(CrashTrackingConfigBlock_Factory.create(provideApplicationContextProvider, provideMailApplicationProvider, crashTrackingOptOutPreferencesProvider));

    // Shared preferences for nearly every Cocos config block below. DoubleCheck keeps a single
    // instance across threads, so all of those blocks see the same store.
    this.provideConfigHandlerSharedPreferencesProvider = DoubleCheck.provider(CocosModule_ProvideConfigHandlerSharedPreferencesFactory.create(cocosModule, provideApplicationContextProvider));

    // SingleCheck caches the first result without locking. Concurrent first calls may each build
    // an instance, so use it only where a duplicate is harmless. DoubleCheck bindings never create
    // a second instance.
    this.smartInboxConfigBlockProvider = SingleCheck.provider(SmartInboxConfigBlock_Factory.create(provideConfigHandlerSharedPreferencesProvider));

    this.smartInboxAccountBrandMatcherProvider = SingleCheck.provider(SmartInboxAccountBrandMatcher_Factory.create());

    // The onboarding wizard keeps its own SharedPreferences. Its block is fed through a wrapper
    // and served by a separate handler, not through the shared config set.
    this.provideOnboardingWizardConfigHandlerSharedPreferencesProvider = DoubleCheck.provider(OnboardingWizardCocosModule_ProvideOnboardingWizardConfigHandlerSharedPreferencesFactory.create(onboardingWizardCocosModule, provideApplicationContextProvider));

    this.onboardingWizardConfigSharedPrefWrapperProvider = SingleCheck.provider(OnboardingWizardConfigSharedPrefWrapper_Factory.create(provideOnboardingWizardConfigHandlerSharedPreferencesProvider, provideApplicationContextProvider));

    this.composeToggleProvider = SingleCheck.provider(ComposeToggle_Factory.create(provideApplicationContextProvider));

    this.featuresConfigBlockProvider = SingleCheck.provider(FeaturesConfigBlock_Factory.create(provideConfigHandlerSharedPreferencesProvider, composeToggleProvider));

    this.provideAccountProviderClientProvider = DoubleCheck.provider(ApplicationModule_ProvideAccountProviderClientFactory.create(applicationModule, provideApplicationContextProvider));

    this.providePreferencesProvider = DoubleCheck.provider(ApplicationModule_ProvidePreferencesFactory.create(applicationModule, provideMailApplicationProvider, provideAccountProviderClientProvider));

    this.newsletterOptInConfigBlockProvider = SingleCheck.provider(NewsletterOptInConfigBlock_Factory.create(provideConfigHandlerSharedPreferencesProvider, providePreferencesProvider));

    this.advertisementConfigBlockProvider = SingleCheck.provider(AdvertisementConfigBlock_Factory.create(provideConfigHandlerSharedPreferencesProvider, provideApplicationContextProvider));

    this.swipe2UpsellConfigBlockProvider = SingleCheck.provider(Swipe2UpsellConfigBlock_Factory.create(provideConfigHandlerSharedPreferencesProvider));

    this.swipe2UpsellDebugPreferencesProvider = SingleCheck.provider(Swipe2UpsellDebugPreferences_Factory.create(provideApplicationContextProvider));

    this.appMonConfigBlockProvider = SingleCheck.provider(AppMonConfigBlock_Factory.create(provideConfigHandlerSharedPreferencesProvider));

    this.permissionPlayOutConfigBlockProvider = SingleCheck.provider(PermissionPlayOutConfigBlock_Factory.create(provideConfigHandlerSharedPreferencesProvider, provideApplicationContextProvider));

    // Separate binding from the context provider. Code that needs the Application type uses this
    // one.
    this.provideApplicationProvider = DoubleCheck.provider(ApplicationModule_ProvideApplicationFactory.create(applicationModule));

    this.postAviseAccountBrandMatcherProvider = SingleCheck.provider(PostAviseAccountBrandMatcher_Factory.create(provideApplicationProvider));

    // Not memoized. Every get() builds a new AnalyticsConfigBlock, so the instance used by the
    // feature provider and the one placed in the config set can be separate objects.
    this.analyticsConfigBlockProvider = AnalyticsConfigBlock_Factory.create(provideConfigHandlerSharedPreferencesProvider);

    // Takes fourteen providers, so every one of them must already be assigned above. Its cached
    // instance also fixes which AppMon, smart inbox and analytics blocks the features see.
    this.featureProvider = SingleCheck.provider(FeatureProvider_Factory.create(provideApplicationContextProvider, crashTrackingConfigBlockProvider, smartInboxConfigBlockProvider, smartInboxAccountBrandMatcherProvider, onboardingWizardConfigSharedPrefWrapperProvider, featuresConfigBlockProvider, newsletterOptInConfigBlockProvider, advertisementConfigBlockProvider, swipe2UpsellConfigBlockProvider, swipe2UpsellDebugPreferencesProvider, appMonConfigBlockProvider, permissionPlayOutConfigBlockProvider, postAviseAccountBrandMatcherProvider, analyticsConfigBlockProvider));

    // The feature manager must exist before the virtual folder providers, since each folder takes
    // it.
    this.provideFeatureManagerProvider = DoubleCheck.provider(ApplicationModule_ProvideFeatureManagerFactory.create(applicationModule, featureProvider));

    // Virtual folder providers are unscoped, so each map build creates new folder objects.
    this.provideGenereralFolderProvider = VirtualFolderModule_ProvideGenereralFolderFactory.create(virtualFolderModule, provideFeatureManagerProvider);

    this.provideFavoritesFolderProvider = VirtualFolderModule_ProvideFavoritesFolderFactory.create(virtualFolderModule, provideFeatureManagerProvider);

    this.provideConversationsFolderProvider = VirtualFolderModule_ProvideConversationsFolderFactory.create(virtualFolderModule, provideFeatureManagerProvider);

    this.provideNewsletterFolderProvider = VirtualFolderModule_ProvideNewsletterFolderFactory.create(virtualFolderModule, provideFeatureManagerProvider);

    this.provideSocialMediaFolderProvider = VirtualFolderModule_ProvideSocialMediaFolderFactory.create(virtualFolderModule, provideFeatureManagerProvider);

    this.provideUnifiedInboxFolderProvider = VirtualFolderModule_ProvideUnifiedInboxFolderFactory.create(virtualFolderModule, provideFeatureManagerProvider);

    // virtual folders keyed by their folder id
    this.mapOfIntegerAndVirtualFolderProvider = MapFactory.<Integer, VirtualFolder>builder(6).put(12, provideGenereralFolderProvider).put(9, provideFavoritesFolderProvider).put(13, provideConversationsFolderProvider).put(10, provideNewsletterFolderProvider).put(14, provideSocialMediaFolderProvider).put(-1, provideUnifiedInboxFolderProvider).build();

    // Consumes the six-entry virtual folder map above, whose builder hint is 6. The map is rebuilt
    // from its providers on each get(), and the folder providers are unscoped, so the folder
    // objects are only stable because this query provider is cached.
    this.virtualFolderQueryProvider = SingleCheck.provider(VirtualFolderQueryProvider_Factory.create(mapOfIntegerAndVirtualFolderProvider));

    this.provideAttachmentProviderClientProvider = DoubleCheck.provider(ApplicationModule_ProvideAttachmentProviderClientFactory.create(applicationModule, provideApplicationContextProvider));

    // Depends on the virtual folder query provider and the attachment client, so both are assigned
    // first.
    this.provideMailProviderClientProvider = DoubleCheck.provider(ApplicationModule_ProvideMailProviderClientFactory.create(applicationModule, provideApplicationContextProvider, virtualFolderQueryProvider, provideAttachmentProviderClientProvider));

    this.provideFolderProviderClientProvider = DoubleCheck.provider(ApplicationModule_ProvideFolderProviderClientFactory.create(applicationModule, provideApplicationContextProvider));

    this.provideIdentitiesProviderClientProvider = DoubleCheck.provider(ApplicationModule_ProvideIdentitiesProviderClientFactory.create(applicationModule, provideApplicationContextProvider));

    this.provideCommandExecutorProvider = DoubleCheck.provider(ApplicationModule_ProvideCommandExecutorFactory.create(applicationModule));

    // Single shared command factory that uses the mail provider client, preferences and command
    // executor created just above.
    this.commandFactoryProvider = DoubleCheck.provider(CommandFactory_Factory.create(provideMailProviderClientProvider, providePreferencesProvider, provideCommandExecutorProvider));

    this.provideLauncherBadgeProvider = DoubleCheck.provider(ApplicationModule_ProvideLauncherBadgeFactory.create(applicationModule, provideApplicationContextProvider, provideMailProviderClientProvider, providePreferencesProvider));

    this.provideTokenAuthenticatorProvider = DoubleCheck.provider(ApplicationModule_ProvideTokenAuthenticatorProviderFactory.create(applicationModule));

    this.provideMailCommunicatorProvider = DoubleCheck.provider(NetworkModule_ProvideMailCommunicatorProviderFactory.create(networkModule));

    this.providePayMailManagerProvider = DoubleCheck.provider(ApplicationModule_ProvidePayMailManagerFactory.create(applicationModule, provideApplicationContextProvider, providePreferencesProvider));

    this.magazineAccountFilterProvider = SingleCheck.provider(MagazineAccountFilter_Factory.create(provideApplicationProvider, providePreferencesProvider, providePayMailManagerProvider));

    this.magazinePushAccountManagerProvider = SingleCheck.provider(MagazinePushAccountManager_Factory.create(magazineAccountFilterProvider));

    this.provideReachTrackerProvider = DoubleCheck.provider(TrackerModule_ProvideReachTrackerFactory.create(trackerModule));

    this.pushProblemTrackerProvider = DoubleCheck.provider(PushProblemTracker_Factory.create(provideApplicationContextProvider));

    this.pinLockManagerProvider = DoubleCheck.provider(PinLockManager_Factory.create(provideApplicationContextProvider));

    this.connectivityManagerWrapperProvider = SingleCheck.provider(ConnectivityManagerWrapper_Factory.create(provideApplicationContextProvider));

    // The CocosModule methods re-expose each concrete, cached block as ConfigBlock<ConfigDocument>
    // so it can enter the set. The wrapper itself is unscoped, but it returns the cached block.
    this.provideCrashTrackingConfigBlockProvider = CocosModule_ProvideCrashTrackingConfigBlockFactory.create(cocosModule, crashTrackingConfigBlockProvider);

    this.modulesConfigBlockProvider = SingleCheck.provider(ModulesConfigBlock_Factory.create(provideConfigHandlerSharedPreferencesProvider));

    this.provideModulesConfigBlockProvider = CocosModule_ProvideModulesConfigBlockFactory.create(cocosModule, modulesConfigBlockProvider);

    this.provideAdvertisementConfigBlockProvider = CocosModule_ProvideAdvertisementConfigBlockFactory.create(cocosModule, advertisementConfigBlockProvider);

    // The track-and-trace entry wraps the smart inbox block, not a block of its own. The same
    // SingleCheck instance therefore serves both the feature provider and this entry in the config
    // set.
    this.provideTrackAndTraceConfigBlockProvider = CocosModule_ProvideTrackAndTraceConfigBlockFactory.create(cocosModule, smartInboxConfigBlockProvider);

    this.cardDavConfigBlockProvider = SingleCheck.provider(CardDavConfigBlock_Factory.create(provideConfigHandlerSharedPreferencesProvider));

    this.provideCardDavConfigBlockProvider = CocosModule_ProvideCardDavConfigBlockFactory.create(cocosModule, cardDavConfigBlockProvider);

    this.calDavConfigBlockProvider = SingleCheck.provider(CalDavConfigBlock_Factory.create(provideConfigHandlerSharedPreferencesProvider));

    this.provideCalDavConfigBlockProvider = CocosModule_ProvideCalDavConfigBlockFactory.create(cocosModule, calDavConfigBlockProvider);

    this.agofConfigBlockProvider = SingleCheck.provider(AgofConfigBlock_Factory.create(provideConfigHandlerSharedPreferencesProvider));

    this.provideAgofConfigBlockProvider = CocosModule_ProvideAgofConfigBlockFactory.create(cocosModule, agofConfigBlockProvider);

    this.interceptionsConfigBlockProvider = SingleCheck.provider(InterceptionsConfigBlock_Factory.create(provideConfigHandlerSharedPreferencesProvider));

    this.provideInterceptionsConfigBlockProvider = CocosModule_ProvideInterceptionsConfigBlockFactory.create(cocosModule, interceptionsConfigBlockProvider);

    this.upsellingConfigBlockProvider = SingleCheck.provider(UpsellingConfigBlock_Factory.create(provideConfigHandlerSharedPreferencesProvider));

    this.provideUpsellingConfigBlockProvider = CocosModule_ProvideUpsellingConfigBlockFactory.create(cocosModule, upsellingConfigBlockProvider);

    this.spamSettingsConfigBlockProvider = SingleCheck.provider(SpamSettingsConfigBlock_Factory.create(provideConfigHandlerSharedPreferencesProvider));

    this.provideSpamSettingsConfigBlockProvider = CocosModule_ProvideSpamSettingsConfigBlockFactory.create(cocosModule, spamSettingsConfigBlockProvider);

    this.registrationConfigBlockProvider = SingleCheck.provider(RegistrationConfigBlock_Factory.create(provideConfigHandlerSharedPreferencesProvider));

    this.provideRegistrationConfigBlockProvider = CocosModule_ProvideRegistrationConfigBlockFactory.create(cocosModule, registrationConfigBlockProvider);

    this.provideFeatureConfigBlockProvider = CocosModule_ProvideFeatureConfigBlockFactory.create(cocosModule, featuresConfigBlockProvider);

    this.provideNewsletterOptInConfigBlockProvider = CocosModule_ProvideNewsletterOptInConfigBlockFactory.create(cocosModule, newsletterOptInConfigBlockProvider);

    this.provideSwipe2UpsellConfigBlockProvider = CocosModule_ProvideSwipe2UpsellConfigBlockFactory.create(cocosModule, swipe2UpsellConfigBlockProvider);

    this.providePermissionPlayOutConfigBlockProvider = CocosModule_ProvidePermissionPlayOutConfigBlockFactory.create(cocosModule, permissionPlayOutConfigBlockProvider);

    // Unscoped, as are the helper and dispatcher factories passed in. Each get() creates a new
    // block with new collaborators, and that includes every rebuild of the config set.
    this.adFreeIAPConfigBlockProvider = AdFreeIAPConfigBlock_Factory.create(provideApplicationContextProvider, provideConfigHandlerSharedPreferencesProvider, BillingClientHelper_Factory.create(), DispatcherProvider_Factory.create());

    this.provideAdFreeIAPConfigBlockProvider = CocosModule_ProvideAdFreeIAPConfigBlockFactory.create(cocosModule, adFreeIAPConfigBlockProvider);

    // The timeout block reads its own SharedPreferences, separate from the shared Cocos config
    // preferences used by the other blocks.
    this.provideTimeoutSharedPreferencesProvider = DoubleCheck.provider(CocosModule_ProvideTimeoutSharedPreferencesFactory.create(cocosModule, provideApplicationContextProvider));

    this.timeoutConfigBlockProvider = SingleCheck.provider(TimeoutConfigBlock_Factory.create(provideTimeoutSharedPreferencesProvider));

    this.provideTimeoutConfigBlockProvider = CocosModule_ProvideTimeoutConfigBlockFactory.create(cocosModule, timeoutConfigBlockProvider);

    this.provideAnalyticsConfigBlockProvider = CocosModule_ProvideAnalyticsConfigBlockFactory.create(cocosModule, analyticsConfigBlockProvider);

    // This block is provided by AppMonModule, not CocosModule, yet it still ends up in the shared
    // config set.
    this.provideAppMonConfigBlockProvider = AppMonModule_ProvideAppMonConfigBlockFactory.create(appMonModule, appMonConfigBlockProvider);

    // Collects every block typed ConfigBlock<ConfigDocument> for the Cocos config handler. The
    // arguments 19 and 0 are the counts of single-element and collection providers added in this
    // chain. Keep them in step with the addProvider calls when a block is added or removed. The
    // set is rebuilt on each get() by calling get() on every entry, so unscoped entries produce
    // fresh block instances each time. Blocks typed with another document, such as the FAQ block,
    // cannot join this set and are handled by their own handlers below.
    this.setOfConfigBlockOfConfigDocumentProvider = SetFactory.<ConfigBlock<ConfigDocument>>builder(19, 0).addProvider(provideCrashTrackingConfigBlockProvider).addProvider(provideModulesConfigBlockProvider).addProvider(provideAdvertisementConfigBlockProvider).addProvider(provideTrackAndTraceConfigBlockProvider).addProvider(provideCardDavConfigBlockProvider).addProvider(provideCalDavConfigBlockProvider).addProvider(provideAgofConfigBlockProvider).addProvider(provideInterceptionsConfigBlockProvider).addProvider(provideUpsellingConfigBlockProvider).addProvider(provideSpamSettingsConfigBlockProvider).addProvider(provideRegistrationConfigBlockProvider).addProvider(provideFeatureConfigBlockProvider).addProvider(provideNewsletterOptInConfigBlockProvider).addProvider(provideSwipe2UpsellConfigBlockProvider).addProvider(providePermissionPlayOutConfigBlockProvider).addProvider(provideAdFreeIAPConfigBlockProvider).addProvider(provideTimeoutConfigBlockProvider).addProvider(provideAnalyticsConfigBlockProvider).addProvider(provideAppMonConfigBlockProvider).build();

    // SingleCheck, so the config set is normally read once. The handler keeps the block instances
    // created at that first get().
    this.cocosConfigHandlerProvider = SingleCheck.provider(CocosConfigHandler_Factory.create(setOfConfigBlockOfConfigDocumentProvider, provideConfigHandlerSharedPreferencesProvider));

    this.onBoardingWizardConfigBlockProvider = SingleCheck.provider(OnBoardingWizardConfigBlock_Factory.create(onboardingWizardConfigSharedPrefWrapperProvider));

    this.provideOnBoardingUIConfigBlockProvider = OnboardingWizardCocosModule_ProvideOnBoardingUIConfigBlockFactory.create(onboardingWizardCocosModule, onBoardingWizardConfigBlockProvider);

    // Separate handler for the onboarding block, fed only by the module-provided UI config block.
    this.cocosOnboardingWizardConfigHandlerProvider = SingleCheck.provider(CocosOnboardingWizardConfigHandler_Factory.create(provideOnBoardingUIConfigBlockProvider));

    this.provideFAQDaoProvider = DoubleCheck.provider(FAQCocosModule_ProvideFAQDaoFactory.create(fAQCocosModule, provideApplicationContextProvider));

    this.fAQConfigBlockProvider = SingleCheck.provider(FAQConfigBlock_Factory.create(provideApplicationContextProvider, provideFAQDaoProvider));

    this.provideFAQConfigBlockProvider = FAQCocosModule_ProvideFAQConfigBlockFactory.create(fAQCocosModule, fAQConfigBlockProvider);

    // FAQ uses ConfigBlock<FAQConfigDocument>, so it gets its own handler instead of joining the
    // shared set.
    this.fAQConfigHandlerProvider = SingleCheck.provider(FAQConfigHandler_Factory.create(provideFAQConfigBlockProvider));

    // Version code and bucket providers are unscoped, and the command provider reads them through
    // these factories.
    this.versionCodeProvider = VersionCodeProvider_Factory.create(provideApplicationContextProvider);

    this.cocosBucketProvider = CocosBucketProvider_Factory.create(provideApplicationContextProvider);

    this.provideHeaderInterceptorProvider = NetworkModule_ProvideHeaderInterceptorFactory.create(networkModule, provideApplicationContextProvider);

    this.provideHttpLoggingInterceptorProvider = NetworkModule_ProvideHttpLoggingInterceptorFactory.create(networkModule);

    // One single interceptor plus one collection contribution, matching the (1, 1) counts. The
    // logging provider is added with addCollectionProvider, so it supplies a collection whose
    // elements are merged in, and that collection may be empty. The header interceptor factory is
    // unscoped, so each set build calls it again.
    this.setOfInterceptorProvider = SetFactory.<Interceptor>builder(1, 1).addProvider(provideHeaderInterceptorProvider).addCollectionProvider(provideHttpLoggingInterceptorProvider).build();

    // The interceptor set is passed to the base builder here. Interceptors added to the set later
    // would not be picked up by this cached builder.
    this.provideBaseOkHttpBuilderProvider = DoubleCheck.provider(NetworkModule_ProvideBaseOkHttpBuilderFactory.create(networkModule, setOfInterceptorProvider));

    // Client built from the cached base builder. Both are DoubleCheck, so the whole app shares one
    // OkHttpClient.
    this.provideOkHttpClientProvider = DoubleCheck.provider(NetworkModule_ProvideOkHttpClientFactory.create(networkModule, provideBaseOkHttpBuilderProvider));

    // AppMon needs the shared OkHttpClient, so the network chain above must be complete before
    // this line.
    this.provideAppMonProvider = DoubleCheck.provider(AppMonModule_ProvideAppMonFactory.create(appMonModule, provideApplicationContextProvider, provideOkHttpClientProvider));

    // Proxy over AppMon that also consults the feature manager. It is created lazily, and AppMon
    // is only built when the proxy is first requested.
    this.mailAppMonProxyProvider = SingleCheck.provider(MailAppMonProxy_Factory.create(provideAppMonProvider, provideFeatureManagerProvider));

    // Unscoped, so every get() returns a new inventory.
    this.billingUserInventoryProvider = BillingUserInventory_Factory.create(provideApplicationContextProvider);

    // Takes eleven providers, including all three config handlers and the AppMon proxy. It must
    // stay after every one of them.
    this.cocosCommandProvider = SingleCheck.provider(CocosCommandProvider_Factory.create(provideApplicationContextProvider, cocosConfigHandlerProvider, cocosOnboardingWizardConfigHandlerProvider, fAQConfigHandlerProvider, providePayMailManagerProvider, providePreferencesProvider, versionCodeProvider, provideAccountProviderClientProvider, cocosBucketProvider, mailAppMonProxyProvider, billingUserInventoryProvider));

    this.mailComposeStarterProvider = SingleCheck.provider(MailComposeStarter_Factory.create());
  }

  /**
   * Wires the second batch of providers. Each Factory.create call captures the Provider reference
   * it is handed at that moment, so every field read here must already hold its provider. That
   * includes the ones assigned before this method runs, such as provideApplicationContextProvider,
   * providePreferencesProvider, mailAppMonProxyProvider, commandFactoryProvider and
   * pinLockManagerProvider. A null field is stored as null and fails only on the first get(), not
   * here. For the same reason, each statement below comes after the statements that assign its
   * inputs. Three lifetimes are used. DoubleCheck.provider builds the instance once under a lock
   * and returns that one from then on. SingleCheck.provider caches without locking, so threads
   * racing on the first get() may each build and receive their own instance before one is kept. A
   * bare factory builds a new instance on every get().
   */
  private void initialize2(
      final ApplicationModule applicationModuleParam,
      final NetworkModule networkModuleParam,
      final AppWidgetModule appWidgetModuleParam,
      final TrackerModule trackerModuleParam,
      final DeveloperModule developerModuleParam,
      final CocosModule cocosModuleParam,
      OnboardingWizardCocosModule onboardingWizardCocosModuleParam,
      FAQCocosModule faqCocosModuleParam,
      MailSearchModule mailSearchModuleParam,
      KnownReceiversDaggerModule knownReceiversDaggerModuleParam,
      ComposeDaggerModule composeDaggerModuleParam,
      DraftSyncDaggerModule draftSyncDaggerModuleParam,
      MailOperationQueueModule mailOperationQueueModuleParam,
      AppMonModule appMonModuleParam,
      TrackAndTraceModule trackAndTraceModuleParam,
      DatabaseDaggerModule databaseDaggerModuleParam,
      MailTrustedDialogModule mailTrustedDialogModuleParam,
      SyncModule syncModuleParam,
      VirtualFolderModule virtualFolderModuleParam) {
    this.googleInboxAdLoaderHelperProvider =
        SingleCheck.provider(GoogleInboxAdLoaderHelper_Factory.create(provideApplicationContextProvider));
    this.googleConsentStorageProvider =
        SingleCheck.provider(GoogleConsentStorage_Factory.create(provideApplicationContextProvider));
    // Shares the cached GoogleConsentStorage with GooglePersonalizedAdsStatusProvider below, so
    // both read and write through the same object.
    this.consentStorageProvider =
        SingleCheck.provider(
            ConsentStorage_Factory.create(providePreferencesProvider, googleConsentStorageProvider));
    // Unscoped: a new ConsentStatusProvider on every get(). Each one shares the cached
    // ConsentStorage.
    this.consentStatusProvider =
        ConsentStatusProvider_Factory.create(providePreferencesProvider, consentStorageProvider);
    // SingleCheck keeps the first instance, so the one ConsentStatusProvider it receives stays for
    // its lifetime, even though consentStatusProvider itself is unscoped.
    this.googlePersonalizedAdsStatusProvider =
        SingleCheck.provider(
            GooglePersonalizedAdsStatusProvider_Factory.create(
                consentStatusProvider, googleConsentStorageProvider));
    // Built exactly once, even under concurrent first access. TimeProvider_Factory.create() is
    // passed inline, so this loader has its own time provider factory, not one shared with other
    // consumers.
    this.googleInboxAdLoaderProvider =
        DoubleCheck.provider(
            GoogleInboxAdLoader_Factory.create(
                googleInboxAdLoaderHelperProvider,
                providePreferencesProvider,
                provideFeatureManagerProvider,
                TimeProvider_Factory.create(),
                googlePersonalizedAdsStatusProvider));
    this.provideTrackAndTraceRepoProvider =
        SingleCheck.provider(TrackAndTraceModule_ProvideTrackAndTraceRepoFactory.create(trackAndTraceModuleParam));
    // Reads provideBaseOkHttpBuilderProvider, which is assigned before this method runs. This
    // client is separate from provideOkHttpClientProvider, which the ad downloader and OAuth
    // classes use.
    this.provideNonRedirectOkHttpClientProvider =
        DoubleCheck.provider(
            NetworkModule_ProvideNonRedirectOkHttpClientFactory.create(
                networkModuleParam, provideBaseOkHttpBuilderProvider));
    this.provideForceUpdateControllerProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideForceUpdateControllerFactory.create(
                applicationModuleParam, provideApplicationContextProvider, versionCodeProvider));
    this.conversionHelperProvider =
        DoubleCheck.provider(
            ConversionHelper_Factory.create(
                provideMailProviderClientProvider,
                provideFolderProviderClientProvider,
                provideAccountProviderClientProvider,
                provideApplicationContextProvider));
    this.commandsProvider =
        SingleCheck.provider(
            CommandsProvider_Factory.create(
                provideMailCommunicatorProvider, provideMailProviderClientProvider));
    this.advertisementHelperProvider =
        SingleCheck.provider(AdvertisementHelperProvider_Factory.create());
    // Unscoped, so InboxAdRepo and InboxAdDbInserter each get their own InboxAdPreferences
    // instance on every get().
    this.inboxAdPreferencesProvider =
        InboxAdPreferences_Factory.create(
            provideApplicationContextProvider,
            advertisementConfigBlockProvider,
            providePreferencesProvider);
    this.inboxAdDownloaderProvider =
        SingleCheck.provider(InboxAdDownloader_Factory.create(provideOkHttpClientProvider));
    this.deviceTargetingHelperProvider =
        SingleCheck.provider(
            DeviceTargetingHelper_Factory.create(
                provideApplicationContextProvider, connectivityManagerWrapperProvider));
    this.applicationHelperProvider =
        SingleCheck.provider(ApplicationHelper_Factory.create());
    this.aditionTargetingProvider =
        SingleCheck.provider(
            AditionTargetingProvider_Factory.create(
                deviceTargetingHelperProvider, applicationHelperProvider));
    // Unscoped. It depends on inboxAdPreferencesProvider, inboxAdDownloaderProvider and
    // aditionTargetingProvider, so it must follow all three.
    this.inboxAdRepoProvider =
        InboxAdRepo_Factory.create(
            provideApplicationContextProvider,
            advertisementHelperProvider,
            inboxAdPreferencesProvider,
            mailAppMonProxyProvider,
            provideMailProviderClientProvider,
            inboxAdDownloaderProvider,
            aditionTargetingProvider);
    // Must be assigned before InboxAdDeleter and MailSyncer, which both capture it.
    this.uimInboxAdLoaderProvider =
        UimInboxAdLoader_Factory.create(
            provideApplicationContextProvider,
            provideMailProviderClientProvider,
            inboxAdRepoProvider);
    // Depends on conversionHelperProvider and uimInboxAdLoaderProvider from above. It is unscoped,
    // so MailSyncer and MailOperationFactory each receive their own deleter.
    this.inboxAdDeleterProvider =
        InboxAdDeleter_Factory.create(
            provideMailApplicationProvider,
            provideTrackerProvider,
            provideMailProviderClientProvider,
            uimInboxAdLoaderProvider,
            conversionHelperProvider);
    this.mailSyncExceptionHandlerProvider =
        SingleCheck.provider(MailSyncExceptionHandler_Factory.create());
    this.provideDraftSyncEnqueuerProvider =
        DraftSyncDaggerModule_ProvideDraftSyncEnqueuerFactory.create(draftSyncDaggerModuleParam);
    this.searchRequestExecutorProvider =
        SearchRequestExecutor_Factory.create(provideMailCommunicatorProvider);
    this.provideDraftRepoProvider =
        DraftSyncDaggerModule_ProvideDraftRepoFactory.create(draftSyncDaggerModuleParam);
    // Unscoped module factory, so each get() calls the module method again. Its consumers include
    // MailSyncer, the queue adapter, OperationEnqueuer and RatingDialogManager.
    this.provideCrashReporterProvider =
        ApplicationModule_ProvideCrashReporterFactory.create(
            applicationModuleParam,
            provideMailApplicationProvider,
            crashTrackingConfigBlockProvider);
    this.baseNotificationBuilderProvider =
        SingleCheck.provider(BaseNotificationBuilder_Factory.create());
    // Shared by Contacts and ContactBadgeHelper, so both see the same AddressWrapper once it is
    // cached.
    this.addressWrapperProvider = SingleCheck.provider(AddressWrapper_Factory.create());
    this.contactsProvider =
        SingleCheck.provider(
            Contacts_Factory.create(
                provideApplicationContextProvider,
                addressWrapperProvider,
                provideCommandExecutorProvider));
    this.contactBadgeHelperProvider =
        SingleCheck.provider(
            ContactBadgeHelper_Factory.create(
                addressWrapperProvider,
                contactsProvider,
                ContactBadgeCharacterExtractor_Factory.create(),
                provideApplicationContextProvider));
    this.provideTrustedDialogRepoProvider =
        SingleCheck.provider(
            MailTrustedDialogModule_ProvideTrustedDialogRepoFactory.create(mailTrustedDialogModuleParam));
    // Reads mailComposeStarterProvider, which is assigned before this method runs.
    this.messageNotificationBuilderProvider =
        SingleCheck.provider(
            MessageNotificationBuilder_Factory.create(
                provideApplicationContextProvider,
                contactBadgeHelperProvider,
                mailComposeStarterProvider,
                provideTrustedDialogRepoProvider,
                baseNotificationBuilderProvider));
    // Unscoped. The DoubleCheck MailSyncer keeps the one instance it is given, and any other
    // consumer gets a fresh one.
    this.messageNotificationManagerProvider =
        MessageNotificationManager_Factory.create(
            provideMailProviderClientProvider,
            providePreferencesProvider,
            provideLauncherBadgeProvider,
            baseNotificationBuilderProvider,
            provideApplicationContextProvider,
            messageNotificationBuilderProvider);
    // One SyncPreferences instance, shared by all five folder syncs below.
    this.syncPreferencesProvider =
        DoubleCheck.provider(SyncPreferences_Factory.create(provideApplicationContextProvider));
    // The five folder syncs take identical inputs; only the module method differs.
    // virtualFolderQueryProvider and commandFactoryProvider are assigned before this method runs.
    this.provideFavoritesFolderSyncProvider =
        SyncModule_ProvideFavoritesFolderSyncFactory.create(
            syncModuleParam,
            provideFolderProviderClientProvider,
            provideMailProviderClientProvider,
            syncPreferencesProvider,
            commandFactoryProvider,
            searchRequestExecutorProvider,
            virtualFolderQueryProvider);
    this.provideNewsLetterFolderSyncProvider =
        SyncModule_ProvideNewsLetterFolderSyncFactory.create(
            syncModuleParam,
            provideFolderProviderClientProvider,
            provideMailProviderClientProvider,
            syncPreferencesProvider,
            commandFactoryProvider,
            searchRequestExecutorProvider,
            virtualFolderQueryProvider);
    this.provideGeneralFolderSyncProvider =
        SyncModule_ProvideGeneralFolderSyncFactory.create(
            syncModuleParam,
            provideFolderProviderClientProvider,
            provideMailProviderClientProvider,
            syncPreferencesProvider,
            commandFactoryProvider,
            searchRequestExecutorProvider,
            virtualFolderQueryProvider);
    this.provideConversationsFolderSyncProvider =
        SyncModule_ProvideConversationsFolderSyncFactory.create(
            syncModuleParam,
            provideFolderProviderClientProvider,
            provideMailProviderClientProvider,
            syncPreferencesProvider,
            commandFactoryProvider,
            searchRequestExecutorProvider,
            virtualFolderQueryProvider);
    this.provideSocialMediaFolderSyncProvider =
        SyncModule_ProvideSocialMediaFolderSyncFactory.create(
            syncModuleParam,
            provideFolderProviderClientProvider,
            provideMailProviderClientProvider,
            syncPreferencesProvider,
            commandFactoryProvider,
            searchRequestExecutorProvider,
            virtualFolderQueryProvider);
    // The folder syncs are reachable only through these string keys, and lookups must use the
    // exact strings, including "conversations_folders" with its trailing s. The 5 is the number of
    // put calls below. The map's values come from unscoped providers, so every get() on this map
    // builds five new sync objects. MailSyncer and VirtualFolderUnreadCountHelper therefore each
    // hold their own set.
    this.mapOfStringAndBaseVirtualFolderSyncProvider =
        MapFactory.<String, BaseVirtualFolderSync>builder(5)
            .put("favorites_folder", provideFavoritesFolderSyncProvider)
            .put("newsletter_folder", provideNewsLetterFolderSyncProvider)
            .put("general_folder", provideGeneralFolderSyncProvider)
            .put("conversations_folders", provideConversationsFolderSyncProvider)
            .put("social_media_folder", provideSocialMediaFolderSyncProvider)
            .build();
    // One MailSyncer for the whole component. It is shared by MailOperationFactory and
    // RestNonPersistedCommandsExecutor, so it must stay above both. All sixteen inputs are
    // assigned either above or before this method runs.
    this.mailSyncerProvider =
        DoubleCheck.provider(
            MailSyncer_Factory.create(
                provideFolderProviderClientProvider,
                provideMailProviderClientProvider,
                provideApplicationContextProvider,
                providePreferencesProvider,
                provideTrackerProvider,
                mailSyncExceptionHandlerProvider,
                inboxAdDeleterProvider,
                uimInboxAdLoaderProvider,
                provideDraftSyncEnqueuerProvider,
                searchRequestExecutorProvider,
                provideFeatureManagerProvider,
                provideDraftRepoProvider,
                provideCrashReporterProvider,
                messageNotificationManagerProvider,
                mapOfStringAndBaseVirtualFolderSyncProvider,
                commandFactoryProvider));
    this.specialFolderDetectorProvider =
        SingleCheck.provider(SpecialFolderDetector_Factory.create());
    this.appMessageDispatcherProvider =
        SingleCheck.provider(AppMessageDispatcher_Factory.create(provideApplicationContextProvider));
    // Takes the same map provider as MailSyncer, but gets separate sync instances (see the map
    // above). mapOfIntegerAndVirtualFolderProvider is assigned before this method runs.
    this.virtualFolderUnreadCountHelperProvider =
        SingleCheck.provider(
            VirtualFolderUnreadCountHelper_Factory.create(
                provideMailCommunicatorProvider,
                provideFolderProviderClientProvider,
                mapOfStringAndBaseVirtualFolderSyncProvider,
                mapOfIntegerAndVirtualFolderProvider));
    // Must follow mailSyncerProvider, specialFolderDetectorProvider, appMessageDispatcherProvider
    // and virtualFolderUnreadCountHelperProvider, which it captures. SingleCheck means concurrent
    // first callers may each receive their own factory.
    this.mailOperationFactoryProvider =
        SingleCheck.provider(
            MailOperationFactory_Factory.create(
                provideFolderProviderClientProvider,
                provideMailProviderClientProvider,
                provideMailCommunicatorProvider,
                commandsProvider,
                inboxAdDeleterProvider,
                providePreferencesProvider,
                mailSyncerProvider,
                provideApplicationContextProvider,
                specialFolderDetectorProvider,
                appMessageDispatcherProvider,
                virtualFolderUnreadCountHelperProvider));
    this.mailOperationQueueDependencyHandlerProvider =
        SingleCheck.provider(MailOperationQueueDependencyHandler_Factory.create());
    this.mailOperationQueueModuleAdapterProvider =
        SingleCheck.provider(
            MailOperationQueueModuleAdapter_Factory.create(provideCrashReporterProvider));
    // The handle and the queue are both DoubleCheck, so exactly one queue exists, built from
    // exactly one handle. The handle must be assigned first because the queue factory captures it.
    this.provideMainOperationQueueHandleProvider =
        DoubleCheck.provider(
            MailOperationQueueModule_ProvideMainOperationQueueHandleFactory.create(
                mailOperationQueueModuleParam,
                provideApplicationContextProvider,
                mailOperationFactoryProvider,
                mailOperationQueueDependencyHandlerProvider,
                RetryCommandsScheduler_Factory.create(),
                mailOperationQueueModuleAdapterProvider));
    this.provideMainOperationQueueProvider =
        DoubleCheck.provider(
            MailOperationQueueModule_ProvideMainOperationQueueFactory.create(
                mailOperationQueueModuleParam, provideMainOperationQueueHandleProvider));
    // Unscoped, so each get() yields a new OperationEnqueuer. All of them share the single main
    // operation queue and the single MailOperationFactory instance once it is cached.
    this.operationEnqueuerProvider =
        OperationEnqueuer_Factory.create(
            provideMailProviderClientProvider,
            providePreferencesProvider,
            conversionHelperProvider,
            provideFolderProviderClientProvider,
            mailOperationFactoryProvider,
            provideMainOperationQueueProvider,
            provideCrashReporterProvider);
    // SingleCheck caches the first PersistentCommandEnqueuer, together with the one
    // OperationEnqueuer it was built with.
    this.persistentCommandEnqueuerProvider =
        SingleCheck.provider(
            PersistentCommandEnqueuer_Factory.create(
                providePreferencesProvider,
                provideCommandExecutorProvider,
                operationEnqueuerProvider));
    this.provideAppWidgetDatabaseProvider =
        DoubleCheck.provider(
            AppWidgetModule_ProvideAppWidgetDatabaseFactory.create(
                appWidgetModuleParam, provideApplicationContextProvider));
    this.webViewHitResultUrlSanitizerProvider =
        SingleCheck.provider(WebViewHitResultUrlSanitizer_Factory.create());
    this.newsletterOptInDebugPreferencesProvider =
        SingleCheck.provider(NewsletterOptInDebugPreferences_Factory.create(provideApplicationContextProvider));
    this.newsletterOptInTrackerHelperProvider =
        SingleCheck.provider(
            NewsletterOptInTrackerHelper_Factory.create(
                provideTrackerProvider,
                newsletterOptInConfigBlockProvider,
                newsletterOptInDebugPreferencesProvider));
    this.newsletterOptInPreferencesProvider =
        DoubleCheck.provider(
            NewsletterOptInPreferences_Factory.create(provideApplicationContextProvider));
    this.provideSurreptitiousIntentShareDetectorProvider =
        ComposeDaggerModule_ProvideSurreptitiousIntentShareDetectorFactory.create(composeDaggerModuleParam);
    this.intentMultiResponseManagerProvider =
        SingleCheck.provider(IntentMultiResponseManager_Factory.create());
    this.provideAppWidgetUpdaterProvider =
        DoubleCheck.provider(AppWidgetModule_ProvideAppWidgetUpdaterFactory.create(appWidgetModuleParam));
    this.provideComapctAppWidgetUpdaterProvider =
        DoubleCheck.provider(AppWidgetModule_ProvideComapctAppWidgetUpdaterFactory.create(appWidgetModuleParam));
    this.postAviseRequestManagerProvider =
        PostAviseRequestManager_Factory.create(provideMailCommunicatorProvider);
    this.accountSettingsViewModelFactoryProvider =
        SingleCheck.provider(
            AccountSettingsViewModelFactory_Factory.create(
                postAviseRequestManagerProvider, connectivityManagerWrapperProvider));
    this.smartInboxPermissionNetworkHandlerProvider =
        SingleCheck.provider(SmartInboxPermissionNetworkHandler_Factory.create(provideMailCommunicatorProvider));
    this.providerAccountDaoProvider =
        DatabaseDaggerModule_ProviderAccountDaoFactory.create(databaseDaggerModuleParam);
    this.smartInboxPermissionStoreProvider =
        SingleCheck.provider(
            SmartInboxPermissionStore_Factory.create(
                smartInboxPermissionNetworkHandlerProvider,
                providerAccountDaoProvider,
                providePreferencesProvider));
    this.provideIsInstrumentationTestProvider =
        DoubleCheck.provider(ApplicationModule_ProvideIsInstrumentationTestFactory.create(applicationModuleParam));
    this.draftItemConverterProvider = SingleCheck.provider(DraftItemConverter_Factory.create());
    // Unscoped, so a new DraftsGetter is built on every get(). Only the DraftItemConverter is
    // shared.
    this.draftsGetterProvider =
        DraftsGetter_Factory.create(draftItemConverterProvider, provideDraftRepoProvider);
    this.adControllerProvider = SingleCheck.provider(AdController_Factory.create());
    this.mailsGetterProvider =
        MailsGetter_Factory.create(provideMailProviderClientProvider, adControllerProvider);
    // Unscoped. Every instance shares the cached PersistentCommandEnqueuer.
    this.mailsDeleteActionHandlerProvider =
        MailsDeleteActionHandler_Factory.create(
            persistentCommandEnqueuerProvider, provideMailProviderClientProvider);
    this.draftsDeletionActionHandlerProvider =
        DraftsDeletionActionHandler_Factory.create(provideDraftRepoProvider);
    // Once cached, it keeps the getters and handlers it received on first get(), even though their
    // providers are unscoped.
    this.mailListActionProvider =
        SingleCheck.provider(
            MailListActionProvider_Factory.create(
                provideApplicationContextProvider,
                provideDraftRepoProvider,
                draftsGetterProvider,
                mailsGetterProvider,
                mailsDeleteActionHandlerProvider,
                draftsDeletionActionHandlerProvider,
                provideFeatureManagerProvider));
    this.provideSearchSuggestionsDatabase$mail_webdeReleaseProvider =
        SingleCheck.provider(
            MailSearchModule_ProvideSearchSuggestionsDatabase$mail_webdeReleaseFactory.create(
                mailSearchModuleParam, provideApplicationContextProvider));
    // The DAO is built from the cached search suggestions database, so the database provider must
    // be assigned first.
    this.provideOperationStoreDao$mail_webdeReleaseProvider =
        SingleCheck.provider(
            MailSearchModule_ProvideOperationStoreDao$mail_webdeReleaseFactory.create(
                mailSearchModuleParam,
                provideSearchSuggestionsDatabase$mail_webdeReleaseProvider));
    this.provideBackgroundDispatcherProvider =
        DoubleCheck.provider(ApplicationModule_ProvideBackgroundDispatcherFactory.create(applicationModuleParam));
    this.mailPCLActionExecutorProvider =
        SingleCheck.provider(
            MailPCLActionExecutor_Factory.create(provideApplicationContextProvider, provideTrackerProvider));
    this.ratingDialogManagerProvider =
        SingleCheck.provider(
            RatingDialogManager_Factory.create(
                provideApplicationContextProvider,
                provideCrashReporterProvider,
                provideTrackerProvider));
    this.appStatsProvider =
        SingleCheck.provider(AppStats_Factory.create(provideApplicationContextProvider));
    // One TimeTracker, built with its own inline TimeProvider factory.
    this.timeTrackerProvider =
        DoubleCheck.provider(TimeTracker_Factory.create(TimeProvider_Factory.create()));
    this.adPlacementProvider =
        SingleCheck.provider(AdPlacementProvider_Factory.create(advertisementConfigBlockProvider));
    this.provideExecutorServiceProvider =
        DoubleCheck.provider(ApplicationModule_ProvideExecutorServiceFactory.create(applicationModuleParam));
    this.mailIntentResolverProvider =
        SingleCheck.provider(MailIntentResolver_Factory.create());
    this.providePCLProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvidePCLProviderFactory.create(
                applicationModuleParam, provideApplicationContextProvider));
    this.inboxAdDbInserterProvider =
        SingleCheck.provider(
            InboxAdDbInserter_Factory.create(
                provideApplicationContextProvider,
                provideMailProviderClientProvider,
                provideFolderProviderClientProvider,
                InboxAdMailListInserter_Factory.create(),
                mailAppMonProxyProvider,
                inboxAdPreferencesProvider));
    this.provideDeveloperOptionsProvider =
        DoubleCheck.provider(DeveloperModule_ProvideDeveloperOptionsFactory.create(developerModuleParam));
    // Reads pinLockManagerProvider, which is assigned before this method runs.
    this.pinLockLifecycleObserverProvider =
        SingleCheck.provider(PinLockLifecycleObserver_Factory.create(pinLockManagerProvider));
    this.provideMailDaoProvider =
        DoubleCheck.provider(ApplicationModule_ProvideMailDaoFactory.create(applicationModuleParam));
    this.provideAttachmentDaoProvider =
        DoubleCheck.provider(ApplicationModule_ProvideAttachmentDaoFactory.create(applicationModuleParam));
    // Unscoped. It shares the single MailSyncer, so it must follow that assignment.
    this.restNonPersistedCommandsExecutorProvider =
        RestNonPersistedCommandsExecutor_Factory.create(
            provideFolderProviderClientProvider, providePreferencesProvider, mailSyncerProvider);
    this.trackAndTraceAdapterProvider =
        SingleCheck.provider(TrackAndTraceAdapter_Factory.create());
    this.trustedDialogAdapterProvider =
        SingleCheck.provider(
            TrustedDialogAdapter_Factory.create(provideApplicationContextProvider, cocosBucketProvider));
    this.processHelperProvider =
        SingleCheck.provider(
            ProcessHelper_Factory.create(provideApplicationContextProvider));
    // Unscoped: each get() builds a new PollController. PollJobScheduler and TimeProvider come
    // from inline factories, not shared fields.
    this.pollControllerProvider =
        PollController_Factory.create(
            providePreferencesProvider,
            provideFolderProviderClientProvider,
            restNonPersistedCommandsExecutorProvider,
            PollJobScheduler_Factory.create(),
            TimeProvider_Factory.create());
    this.oAuth2AuthenticatorFactoryProvider =
        SingleCheck.provider(
            OAuth2AuthenticatorFactory_Factory.create(
                provideOkHttpClientProvider, provideApplicationContextProvider));
    // One handler for the component. OAuth2LoginController captures it, so this must come first.
    this.authorizationCodeGrantHandlerProvider =
        DoubleCheck.provider(
            AuthorizationCodeGrantHandler_Factory.create(
                oAuth2AuthenticatorFactoryProvider, CodeVerifierUtil_Factory.create()));
    // Uses provideOkHttpClientProvider, the same client provider as InboxAdDownloader and
    // OAuth2AuthenticatorFactory, not the non-redirect client.
    this.oAuth2LoginControllerProvider =
        SingleCheck.provider(
            OAuth2LoginController_Factory.create(
                provideOkHttpClientProvider,
                provideApplicationContextProvider,
                authorizationCodeGrantHandlerProvider,
                mailAppMonProxyProvider));
    // Unscoped module factory, so each get() calls the module method again. AccountTrackerHelper
    // keeps the executor service from its first get().
    this.provideSingleThreadedExecutorServiceProvider =
        TrackerModule_ProvideSingleThreadedExecutorServiceFactory.create(trackerModuleParam);
    this.accountTrackerHelperProvider =
        SingleCheck.provider(
            AccountTrackerHelper_Factory.create(
                providePreferencesProvider,
                provideTrackerProvider,
                provideSingleThreadedExecutorServiceProvider));
    this.accountTypeDetectorProvider =
        SingleCheck.provider(AccountTypeDetector_Factory.create());
    this.notificationChannelManagerProvider =
        SingleCheck.provider(
            NotificationChannelManager_Factory.create(
                provideApplicationContextProvider, providePreferencesProvider));
  }

    // Wires one batch of provider fields; the modules are not used in this batch.
    private void initialize3(ApplicationModule applicationModule, NetworkModule networkModule,
            AppWidgetModule appWidgetModule, TrackerModule trackerModule, DeveloperModule developerModule,
            CocosModule cocosModule, OnboardingWizardCocosModule onboardingWizardCocosModule,
            FAQCocosModule faqCocosModule, MailSearchModule mailSearchModule,
            KnownReceiversDaggerModule knownReceiversDaggerModule, ComposeDaggerModule composeDaggerModule,
            DraftSyncDaggerModule draftSyncDaggerModule, MailOperationQueueModule mailOperationQueueModule,
            AppMonModule appMonModule, TrackAndTraceModule trackAndTraceModule,
            DatabaseDaggerModule databaseDaggerModule, MailTrustedDialogModule mailTrustedDialogModule,
            SyncModule syncModule, VirtualFolderModule virtualFolderModule) {
        // SingleCheck caches the first instance and returns it on later get() calls without
        // locking. Two threads racing on first access may each build one, so it suits only
        // bindings where an extra instance does no harm.
        emailSplitterProvider = SingleCheck.provider(EmailSplitter_Factory.create());
        // Both providers passed here must already be assigned when this method runs. The factory
        // keeps these references, not the objects they produce.
        mailErrorsNotificationHelperProvider = SingleCheck.provider(MailErrorsNotificationHelper_Factory.create(provideApplicationContextProvider,
                baseNotificationBuilderProvider));
        // Must stay after the helper line above, because this factory captures
        // mailErrorsNotificationHelperProvider as it is at this point.
        mailErrorsNotificationWrapperProvider = SingleCheck.provider(MailErrorsNotificationWrapper_Factory.create(mailErrorsNotificationHelperProvider));
        mailSentEventDispatcherProvider = SingleCheck.provider(MailSentEventDispatcher_Factory.create());
        mailSizeCalculatorProvider = SingleCheck.provider(MailSizeCalculator_Factory.create(provideMailProviderClientProvider));
        magazineIntentResolverProvider = SingleCheck.provider(MagazineIntentResolver_Factory.create());
        changePasswordCommandProvider = SingleCheck.provider(ChangePasswordCommandProvider_Factory.create());
        // smartInboxAccountBrandMatcherProvider and the application, preferences and feature
        // manager providers are not assigned in this method, so they must be set before it is
        // called.
        smartInboxSettingsAccountFilterProvider = SingleCheck.provider(SmartInboxSettingsAccountFilter_Factory.create(provideApplicationProvider,
                providePreferencesProvider, provideFeatureManagerProvider, smartInboxAccountBrandMatcherProvider));
        onboardingTrackerHelperProvider = SingleCheck.provider(OnboardingTrackerHelper_Factory.create(provideTrackerProvider));
        // DoubleCheck, unlike the SingleCheck wrappers around it, locks on first creation. Every
        // caller therefore shares exactly one MagazineAccessTokenProvider, even when first access
        // is concurrent.
        magazineAccessTokenProvider = DoubleCheck.provider(MagazineAccessTokenProvider_Factory.create(magazineAccountFilterProvider,
                provideMailCommunicatorProvider));
        folderHelperWrapperProvider = SingleCheck.provider(FolderHelperWrapper_Factory.create());
        inboxAdsDatabaseProviderClientProvider = SingleCheck.provider(InboxAdsDatabaseProviderClient_Factory.create(provideApplicationContextProvider));
        // Depends on inboxAdsDatabaseProviderClientProvider from the line above; moving this
        // earlier would capture null.
        mailListInboxAdItemConverterFactoryProvider = SingleCheck.provider(MailListInboxAdItemConverterFactory_Factory.create(inboxAdsDatabaseProviderClientProvider,
                googleInboxAdLoaderProvider, provideFeatureManagerProvider));
        endlessScrollDeciderProvider = SingleCheck.provider(EndlessScrollDecider_Factory.create());
        mailPrinterProvider = SingleCheck.provider(MailPrinter_Factory.create());
        mailViewItemConverterProvider = SingleCheck.provider(MailViewItemConverter_Factory.create(provideAttachmentProviderClientProvider,
                provideApplicationContextProvider, addressWrapperProvider, contactBadgeHelperProvider,
                provideTrustedDialogRepoProvider));
        newsletterUnsubscribeCommandProvider = SingleCheck.provider(NewsletterUnsubscribeCommandProvider_Factory.create());
        saveAttachmentToFileProvider = SingleCheck.provider(SaveAttachmentToFile_Factory.create(provideAttachmentProviderClientProvider,
                provideApplicationContextProvider));
        mailViewAttachmentNetworkExecutorProvider = SingleCheck.provider(MailViewAttachmentNetworkExecutor_Factory.create(provideMailCommunicatorProvider,
                provideMailProviderClientProvider, providePreferencesProvider));
        // Left unwrapped, so every get() builds a new TokenizedAttachmentUriCreator.
        // pgpKeyImportProvider and attachmentViewModelFactoryProvider both receive this provider,
        // so they do not share one instance.
        tokenizedAttachmentUriCreatorProvider = TokenizedAttachmentUriCreator_Factory.create(provideApplicationContextProvider,
                provideMailApplicationProvider, providePreferencesProvider);
        // Also unwrapped, so each resolution by attachmentRepoProvider creates a fresh
        // PgpKeyImport. It must come after tokenizedAttachmentUriCreatorProvider, which it
        // captures.
        pgpKeyImportProvider = PgpKeyImport_Factory.create(tokenizedAttachmentUriCreatorProvider, provideApplicationContextProvider);
        // Must come after the saveAttachmentToFile, mailViewAttachmentNetworkExecutor and
        // pgpKeyImport providers above, which it captures. commandFactoryProvider and
        // provideAttachmentDaoProvider have to be set before this method runs.
        attachmentRepoProvider = SingleCheck.provider(AttachmentRepo_Factory.create(provideAttachmentDaoProvider,
                commandFactoryProvider, saveAttachmentToFileProvider, mailViewAttachmentNetworkExecutorProvider,
                pgpKeyImportProvider));
        // aditionTargetingProvider is not assigned here and must already be set when this runs.
        adNetworkFactoryProvider = SingleCheck.provider(AdNetworkFactory_Factory.create(aditionTargetingProvider));
        legacyLoginControllerProvider = SingleCheck.provider(LegacyLoginController_Factory.create(provideApplicationContextProvider));
        userAgentCreatorProvider = SingleCheck.provider(UserAgentCreator_Factory.create(provideApplicationContextProvider));
        // Needs tokenizedAttachmentUriCreatorProvider and attachmentRepoProvider from above. The
        // creator stays unscoped, while the repo is cached by SingleCheck.
        attachmentViewModelFactoryProvider = SingleCheck.provider(AttachmentViewModelFactory_Factory.create(provideAttachmentProviderClientProvider,
                commandFactoryProvider, tokenizedAttachmentUriCreatorProvider, connectivityManagerWrapperProvider,
                attachmentRepoProvider, providePreferencesProvider));
        // The config block and debug preference providers are assigned outside this method and
        // must be set before it runs.
        newsletterOptInTextProvider = SingleCheck.provider(NewsletterOptInTextProvider_Factory.create(newsletterOptInConfigBlockProvider,
                newsletterOptInDebugPreferencesProvider));
        uRLUtilWrapperProvider = SingleCheck.provider(URLUtilWrapper_Factory.create());
        // Unwrapped, so each get() makes a new counter. trackAndTraceTrackingHelperProvider is
        // cached by SingleCheck, so it resolves a counter only when the helper itself is built.
        smartInboxViewCounterProvider = SmartInboxViewCounter_Factory.create(provideApplicationContextProvider);
        // Must stay after the uRLUtilWrapper and smartInboxViewCounter lines, which it captures.
        trackAndTraceTrackingHelperProvider = SingleCheck.provider(TrackAndTraceTrackingHelper_Factory.create(provideTrackerProvider,
                uRLUtilWrapperProvider, smartInboxViewCounterProvider));
        // iAPTrackerHelperProvider and settingsTrackerHelperProvider both read
        // adFreeIAPConfigBlockProvider, which must be assigned before this method runs.
        iAPTrackerHelperProvider = SingleCheck.provider(IAPTrackerHelper_Factory.create(adFreeIAPConfigBlockProvider,
                provideTrackerProvider));
        settingsTrackerHelperProvider = SingleCheck.provider(SettingsTrackerHelper_Factory.create(adFreeIAPConfigBlockProvider,
                provideTrackerProvider));
        tANUrlParserProvider = SingleCheck.provider(TANUrlParser_Factory.create());
        // Must follow tANUrlParserProvider, which it captures.
        postAviseWebpageUrlManagerProvider = SingleCheck.provider(PostAviseWebpageUrlManager_Factory.create(tANUrlParserProvider));
        oTTProvider = SingleCheck.provider(OTTProvider_Factory.create(provideApplicationProvider));
    }

    /**
     * Each getter delegates to its provider. The wrapper chosen when the field was assigned
     * decides whether repeated calls return the same instance. Calling a getter before its field
     * is assigned throws NullPointerException.
     */
    @Override
    public Tracker getTracker() {
        return provideTrackerProvider.get();
    }

    @Override
    public MailProviderClient getMailProviderClient() {
        return provideMailProviderClientProvider.get();
    }

    @Override
    public AccountProviderClient getAccountProviderClient() {
        return provideAccountProviderClientProvider.get();
    }

    @Override
    public AttachmentProviderClient getAttachmentProviderClient() {
        return provideAttachmentProviderClientProvider.get();
    }

    @Override
    public FolderProviderClient getFolderProviderClient() {
        return provideFolderProviderClientProvider.get();
    }

    @Override
    public IdentitiesProviderClient getIdentitiesProviderClient() {
        return provideIdentitiesProviderClientProvider.get();
    }

    @Override
    public Context getApplicationContext() {
        return provideApplicationContextProvider.get();
    }

  /**
   * Any caching comes from the Provider, not from this getter. Whether two calls return the same
   * MailApplication depends on how provideMailApplicationProvider was built.
   */
  @Override
  public MailApplication getMailApplication() {
    return provideMailApplicationProvider.get();
  }

  /**
   * This comes from a different Provider than getMailApplication. Nothing in this class guarantees
   * the two calls return the same object.
   */
  @Override
  public Application getApplication() {
    return provideApplicationProvider.get();
  }

  @Override
  public CommandFactory getCommandFactory() {
    return commandFactoryProvider.get();
  }

  @Override
  public Preferences getPreferences() {
    return providePreferencesProvider.get();
  }

  @Override
  public LauncherBadge getLauncherBadge() {
    return provideLauncherBadgeProvider.get();
  }

  @Override
  public TokenAuthenticatorProvider getTokenAuthenticatorProvider() {
    return provideTokenAuthenticatorProvider.get();
  }

  @Override
  public MailCommunicatorProvider getMailCommunicatorProvider() {
    return provideMailCommunicatorProvider.get();
  }

  @Override
  public PayMailManager getPayMailManager() {
    return providePayMailManagerProvider.get();
  }

  @Override
  public RxCommandExecutor getRxCommandExecutor() {
    return provideCommandExecutorProvider.get();
  }

  @Override
  public MagazinePushAccountManager getMagazinePushAccountManager() {
    return magazinePushAccountManagerProvider.get();
  }

  /**
   * There is no stored Provider for CrashManager. Each call runs the module factory again, and no
   * caching happens in this method.
   */
  @Override
  public CrashManager getCrashManager() {
    // Both arguments are resolved at call time. That includes get() on the MailApplication and
    // CrashTrackingConfigBlock providers, so each of those must already be assigned.
    return ApplicationModule_ProvideCrashReporterFactory.provideCrashReporter(applicationModule,
        provideMailApplicationProvider.get(), crashTrackingConfigBlockProvider.get());
  }

  @Override
  public ReachTracker getReachTracker() {
    return provideReachTrackerProvider.get();
  }

  @Override
  public PushProblemTracker getPushProblemTracker() {
    return pushProblemTrackerProvider.get();
  }

  /**
   * This returns the same CrashTrackingConfigBlock Provider output that getCrashManager feeds into
   * the module factory.
   */
  @Override
  public CrashTrackingConfigBlock getCrashTrackingConfigBlock() {
    return crashTrackingConfigBlockProvider.get();
  }

  @Override
  public PinLockManager getPinlockMananger() {
    return pinLockManagerProvider.get();
  }

  /**
   * Each call builds a new VersionCodeProvider from the current application Context. Two calls
   * therefore never return the same instance.
   */
  @Override
  public VersionCodeProvider getVersionCodeProvider() {
    return new VersionCodeProvider(provideApplicationContextProvider.get());
  }

  @Override
  public ConnectivityManagerWrapper getConnectivityManagerWrapper() {
    return connectivityManagerWrapperProvider.get();
  }

  /**
   * Like getVersionCodeProvider, this creates a new NetworkWatcherWrapper on every call. Callers
   * that need one shared watcher must keep the returned instance themselves.
   */
  @Override
  public NetworkWatcherWrapper getNetworkWatcherWrapper() {
    return new NetworkWatcherWrapper(provideApplicationContextProvider.get());
  }

  @Override
  public CocosCommandProvider getCocosCommandProvider() {
    return cocosCommandProvider.get();
  }

  @Override
  public MailComposeStarter getMailComposeStarter() {
    return mailComposeStarterProvider.get();
  }

  @Override
  public GoogleInboxAdLoader getGoogleInboxAdLoader() {
    return googleInboxAdLoaderProvider.get();
  }

  @Override
  public TrackAndTraceRepo getTrackAndTraceRepo() {
    return provideTrackAndTraceRepoProvider.get();
  }

  /**
   * This builds a new FeedbackDataRepository on every call. Its Context and FAQDao are still drawn
   * from the stored Providers, so any sharing happens only at that level.
   */
  @Override
  public FeedbackDataRepository getFeedbackDataRepo() {
    return new FeedbackDataRepository(provideApplicationContextProvider.get(), provideFAQDaoProvider.get());
  }

  /**
   * Each call returns a new builder. Builder state is never shared between callers, so every
   * subcomponent built from it starts from a fresh configuration.
   */
  @Override
  public AccountCleanupComponent.Builder accountCleanupBuilder() {
    return new AccountCleanupComponentBuilder();
  }

  /**
   * Java picks an inject overload by the argument's compile-time type, not its runtime type. A
   * caller holding a supertype reference reaches the supertype's overload and that helper, even if
   * the object is a more specific class listed here.
   */
  @Override
  public void inject(MailCommunicator communicator) {
    injectMailCommunicator(communicator);
  }

  @Override
  public void inject(UasAuthenticator authenticator) {
    injectUasAuthenticator(authenticator);
  }

  @Override
  public void inject(ForceUpdateCommand command) {
    injectForceUpdateCommand(command);
  }

  @Override
  public void inject(DownloadBodyRestCommand command) {
    injectDownloadBodyRestCommand(command);
  }

  @Override
  public void inject(EmptySpamOrTrashFolderCommand command) {
    injectEmptySpamOrTrashFolderCommand(command);
  }

  @Override
  public void inject(DeleteFolderRestCommand command) {
    injectDeleteFolderRestCommand(command);
  }

  @Override
  public void inject(RenameFolderRestCommand command) {
    injectRenameFolderRestCommand(command);
  }

  @Override
  public void inject(MoveMessagesRestCommand command) {
    injectMoveMessagesRestCommand(command);
  }

  @Override
  public void inject(SetFlagRestCommand command) {
    injectSetFlagRestCommand(command);
  }

  @Override
  public void inject(DeleteMessagesCommand command) {
    injectDeleteMessagesCommand(command);
  }

  @Override
  public void inject(TextBodyDownloader downloader) {
    injectTextBodyDownloader(downloader);
  }

  @Override
  public void inject(GetFoldersRestCommand command) {
    injectGetFoldersRestCommand(command);
  }

  /**
   * The same type that getMailCommunicatorProvider hands out can also receive field injection
   * here. This overload only fills an instance the caller passes in; it never creates one.
   */
  @Override
  public void inject(MailCommunicatorProvider provider) {
    injectMailCommunicatorProvider(provider);
  }

  @Override
  public void inject(GetInterceptionUrlCommand command) {
    injectGetInterceptionUrlCommand(command);
  }

  @Override
  public void inject(GetBannerDebugCommand command) {
    injectGetBannerDebugCommand(command);
  }

  @Override
  public void inject(RESTStore store) {
    injectRESTStore(store);
  }

  @Override
  public void inject(AppWidgetController controller) {
    injectAppWidgetController(controller);
  }

  @Override
  public void inject(MailViewFragment fragment) {
    injectMailViewFragment(fragment);
  }

  @Override
  public void inject(MailComposeFragment fragment) {
    injectMailComposeFragment(fragment);
  }

  @Override
  public void inject(EncryptedMailComposeFragment fragment) {
    injectEncryptedMailComposeFragment(fragment);
  }

  @Override
  public void inject(AppWidgetProvider provider) {
    injectAppWidgetProvider(provider);
  }

  @Override
  public void inject(CompactAppWidgetProvider provider) {
    injectCompactAppWidgetProvider(provider);
  }

  /**
   * This is an abstract type, so its overload handles any subclass instance passed in under this
   * declared type.
   */
  @Override
  public void inject(AbstractRemoteViewFactory factory) {
    injectAbstractRemoteViewFactory(factory);
  }

  /**
   * AbstractAppWidgetUpdater, CompactAppWidgetUpdater and AppWidgetUpdater each have their own
   * overload. Which helper runs follows the argument's declared type at the call site.
   */
  @Override
  public void inject(AbstractAppWidgetUpdater updater) {
    injectAbstractAppWidgetUpdater(updater);
  }

  @Override
  public void inject(CompactAppWidgetUpdater updater) {
    injectCompactAppWidgetUpdater(updater);
  }

  @Override
  public void inject(AppWidgetUpdater updater) {
    injectAppWidgetUpdater(updater);
  }

  @Override
  public void inject(UserActionPerformer performer) {
    injectUserActionPerformer(performer);
  }

  /**
   * BaseActivity has its own overload next to several specific activity types. Callers reach this
   * one only when the static type they pass is BaseActivity.
   */
  @Override
  public void inject(BaseActivity activity) {
    injectBaseActivity(activity);
  }

  @Override
  public void inject(GeneralSettingsActivity activity) {
    injectGeneralSettingsActivity(activity);
  }

  @Override
  public void inject(AccountSettingsActivity activity) {
    injectAccountSettingsActivity(activity);
  }

  @Override
  public void inject(SearchMailActivity activity) {
    injectSearchMailActivity(activity);
  }

  @Override
  public void inject(MailViewActivity activity) {
    injectMailViewActivity(activity);
  }

  @Override
  public void inject(MailComposeActivity activity) {
    injectMailComposeActivity(activity);
  }

  @Override
  public void inject(HostActivity activity) {
    injectHostActivity(activity);
  }

  @Override
  public void inject(LockScreenActivity activity) {
    injectLockScreenActivity(activity);
  }

  /**
   * This is an abstract configuration activity. Concrete subclasses passed under this declared
   * type end up in the same helper.
   */
  @Override
  public void inject(AbstractAppWidgetConfigurationActivity activity) {
    injectAbstractAppWidgetConfigurationActivity(activity);
  }

  @Override
  public void inject(PGPKeysListActivity activity) {
    injectPGPKeysListActivity(activity);
  }

  @Override
  public void inject(MailListFragment fragment) {
    injectMailListFragment(fragment);
  }

  @Override
  public void inject(NavigationDrawerFragment fragment) {
    injectNavigationDrawerFragment(fragment);
  }

  @Override
  public void inject(MessageNotificationIntentHandlingService service) {
    injectMessageNotificationIntentHandlingService(service);
  }

  @Override
  public void inject(PinPreferenceFragment fragment) {
    injectPinPreferenceFragment(fragment);
  }

  @Override
  public void inject(ActivityLifecycleTracker tracker) {
    injectActivityLifecycleTracker(tracker);
  }

  @Override
  public void inject(ActionModeMenuActions actions) {
    injectActionModeMenuActions(actions);
  }

  @Override
  public void inject(ActivatePGPOnMobileDialogFragment fragment) {
    injectActivatePGPOnMobileDialogFragment(fragment);
  }

  @Override
  public void inject(PGPEnterCodeFragment fragment) {
    injectPGPEnterCodeFragment(fragment);
  }

  @Override
  public void inject(PGPSetupFinishedFragment fragment) {
    injectPGPSetupFinishedFragment(fragment);
  }

  @Override
  public void inject(RestUiController controller) {
    injectRestUiController(controller);
  }

  @Override
  public void inject(PGPSetupActivity activity) {
    injectPGPSetupActivity(activity);
  }

  /**
   * Account objects are filled here only when a caller passes one in. Nothing in this class
   * creates Account instances.
   */
  @Override
  public void inject(Account account) {
    injectAccount(account);
  }

  @Override
  public void inject(AccountListFragment fragment) {
    injectAccountListFragment(fragment);
  }

  @Override
  public void inject(MailProviderBatchOperation operation) {
    injectMailProviderBatchOperation(operation);
  }

  @Override
  public void inject(OnAppUpdatedReceiver receiver) {
    injectOnAppUpdatedReceiver(receiver);
  }

  @Override
  public void inject(PGPActivationHelper helper) {
    injectPGPActivationHelper(helper);
  }

  @Override
  public void inject(ConversionHelper helper) {
    injectConversionHelper(helper);
  }

  @Override
  public void inject(AddFolderRestCommand command) {
    injectAddFolderRestCommand(command);
  }

  @Override
  public void inject(EditFolderNameFragment fragment) {
    injectEditFolderNameFragment(fragment);
  }

  /**
   * This injects into the application instance passed in. It is separate from getMailApplication,
   * which reads from provideMailApplicationProvider and may or may not return the same object.
   */
  @Override
  public void inject(MailApplication application) {
    injectMailApplication(application);
  }

  @Override
  public void inject(LoginFormFragment fragment) {
    injectLoginFormFragment(fragment);
  }

  @Override
  public void inject(RestAccountSetUpController controller) {
    injectRestAccountSetUpController(controller);
  }

  @Override
  public void inject(LoginActivity activity) {
    injectLoginActivity(activity);
  }

  @Override
  public void inject(FirebasePushPreferences preferences) {
    injectFirebasePushPreferences(preferences);
  }

  @Override
  public void inject(AccountSetupCommand command) {
    injectAccountSetupCommand(command);
  }

  @Override
  public void inject(LoginContactsFragment fragment) {
    injectLoginContactsFragment(fragment);
  }

  @Override
  public void inject(SendMailRestCommand command) {
    injectSendMailRestCommand(command);
  }

  @Override
  public void inject(UploadDraftCommand command) {
    injectUploadDraftCommand(command);
  }

  @Override
  public void inject(DoubleClickInterstitialManager manager) {
    injectDoubleClickInterstitialManager(manager);
  }

  @Override
  public void inject(InterstitialFactory factory) {
    injectInterstitialFactory(factory);
  }

  @Override
  public void inject(MailFirebaseMessagingService service) {
    injectMailFirebaseMessagingService(service);
  }

  @Override
  public void inject(RESTPushRegistrar registrar) {
    injectRESTPushRegistrar(registrar);
  }

  @Override
  public void inject(MagazinePushHandler handler) {
    injectMagazinePushHandler(handler);
  }

  @Override
  public void inject(RegisterNewsPushCommand command) {
    injectRegisterNewsPushCommand(command);
  }

  @Override
  public void inject(UnregisterNewsPushCommand command) {
    injectUnregisterNewsPushCommand(command);
  }

  @Override
  public void inject(MagazineFragment fragment) {
    injectMagazineFragment(fragment);
  }

  @Override
  public void inject(MagazinePreferenceFragment fragment) {
    injectMagazinePreferenceFragment(fragment);
  }

  @Override
  public void inject(SendDispositionNotificationRestCommand command) {
    injectSendDispositionNotificationRestCommand(command);
  }

  @Override
  public void inject(AdvertisementModule advertisementModule) {
    injectAdvertisementModule(advertisementModule);
  }

  @Override
  public void inject(AdvertisementHelper advertisementHelper) {
    injectAdvertisementHelper(advertisementHelper);
  }

  /**
   * BadgesModule, AdvertisementModule, JobsModule, NewsletterOptinModule, Swipe2UpsellModule and
   * DebugSmartInboxWizardConfigActivity are imported from the debug package. That package has to
   * compile alongside this class, or this class does not build.
   */
  @Override
  public void inject(BadgesModule badgesModule) {
    injectBadgesModule(badgesModule);
  }

  @Override
  public void inject(SendDenyDispositionNotificationRestCommand sendDenyDispositionNotificationRestCommand) {
    injectSendDenyDispositionNotificationRestCommand(sendDenyDispositionNotificationRestCommand);
  }

  @Override
  public void inject(GetMailQuotaCommand getMailQuotaCommand) {
    injectGetMailQuotaCommand(getMailQuotaCommand);
  }

  @Override
  public void inject(GetSpamSettingCommand getSpamSettingCommand) {
    injectGetSpamSettingCommand(getSpamSettingCommand);
  }

  @Override
  public void inject(DownloadUserDataCommand downloadUserDataCommand) {
    injectDownloadUserDataCommand(downloadUserDataCommand);
  }

  @Override
  public void inject(RegisterPushCommand registerPushCommand) {
    // RegisterPushCommand and UnRegisterPushCommand are routed independently, like the hide and
    // unhide order jobs. Keep their helpers in step by hand where both need the same dependency.
    injectRegisterPushCommand(registerPushCommand);
  }

  @Override
  public void inject(UnRegisterPushCommand unRegisterPushCommand) {
    injectUnRegisterPushCommand(unRegisterPushCommand);
  }

  @Override
  public void inject(FetchServerSideIdentitiesCommand fetchServerSideIdentitiesCommand) {
    injectFetchServerSideIdentitiesCommand(fetchServerSideIdentitiesCommand);
  }

  @Override
  public void inject(DownloadAttachmentRestCommand downloadAttachmentRestCommand) {
    injectDownloadAttachmentRestCommand(downloadAttachmentRestCommand);
  }

  /**
   * The overload is picked at compile time from the declared type of the argument, not its runtime
   * class. If LegacyTokenAuthenticator and Authenticator share a hierarchy, a
   * LegacyTokenAuthenticator held in an Authenticator variable reaches injectAuthenticator, not
   * this method. The same holds for inject(this) called from a superclass body: it binds to the
   * superclass overload.
   */
  @Override
  public void inject(LegacyTokenAuthenticator legacyTokenAuthenticator) {
    injectLegacyTokenAuthenticator(legacyTokenAuthenticator);
  }

  @Override
  public void inject(ChangeServerSideIdentitiesCommand changeServerSideIdentitiesCommand) {
    injectChangeServerSideIdentitiesCommand(changeServerSideIdentitiesCommand);
  }

  @Override
  public void inject(ChangeSenderNameProgressFragment changeSenderNameProgressFragment) {
    injectChangeSenderNameProgressFragment(changeSenderNameProgressFragment);
  }

  /**
   * This is the singular identity command, separate from the plural
   * ChangeServerSideIdentitiesCommand overload above. The two names differ by one word, so the
   * caller's declared type decides which helper runs.
   */
  @Override
  public void inject(ChangeServerSideIdentityCommand changeServerSideIdentityCommand) {
    injectChangeServerSideIdentityCommand(changeServerSideIdentityCommand);
  }

  @Override
  public void inject(PublicKeySearchDialogFragment publicKeySearchDialogFragment) {
    injectPublicKeySearchDialogFragment(publicKeySearchDialogFragment);
  }

  @Override
  public void inject(SendToSettingsDialogFragment sendToSettingsDialogFragment) {
    injectSendToSettingsDialogFragment(sendToSettingsDialogFragment);
  }

  @Override
  public void inject(ChangePasswordActivity changePasswordActivity) {
    injectChangePasswordActivity(changePasswordActivity);
  }

  @Override
  public void inject(DoAdditionalServiceCommand doAdditionalServiceCommand) {
    injectDoAdditionalServiceCommand(doAdditionalServiceCommand);
  }

  @Override
  public void inject(OwnerNameResolver ownerNameResolver) {
    injectOwnerNameResolver(ownerNameResolver);
  }

  @Override
  public void inject(DownloadInlineAttachmentsCommand downloadInlineAttachmentsCommand) {
    injectDownloadInlineAttachmentsCommand(downloadInlineAttachmentsCommand);
  }

  @Override
  public void inject(DownloadAttachmentThumbnailCommand downloadAttachmentThumbnailCommand) {
    injectDownloadAttachmentThumbnailCommand(downloadAttachmentThumbnailCommand);
  }

  /**
   * The OAuth and legacy-token password commands each have their own overload. A dependency added
   * for one is not shared with the other through this method.
   */
  @Override
  public void inject(ChangeOAuthPasswordCommand changeOAuthPasswordCommand) {
    injectChangeOAuthPasswordCommand(changeOAuthPasswordCommand);
  }

  @Override
  public void inject(Authenticator authenticator) {
    injectAuthenticator(authenticator);
  }

  @Override
  public void inject(OAuth2LoginController oAuth2LoginController) {
    injectOAuth2LoginController(oAuth2LoginController);
  }

  @Override
  public void inject(DownloadMessagesHeadersCommand downloadMessagesHeadersCommand) {
    injectDownloadMessagesHeadersCommand(downloadMessagesHeadersCommand);
  }

  @Override
  public void inject(GetMessagesIdsCommand getMessagesIdsCommand) {
    injectGetMessagesIdsCommand(getMessagesIdsCommand);
  }

  @Override
  public void inject(MailSizeCalculator mailSizeCalculator) {
    injectMailSizeCalculator(mailSizeCalculator);
  }

  @Override
  public void inject(MailTimeFormatter mailTimeFormatter) {
    injectMailTimeFormatter(mailTimeFormatter);
  }

  @Override
  public void inject(OnboardingActivity onboardingActivity) {
    injectOnboardingActivity(onboardingActivity);
  }

  @Override
  public void inject(OnboardingViewModelFactory onboardingViewModelFactory) {
    injectOnboardingViewModelFactory(onboardingViewModelFactory);
  }

  @Override
  public void inject(DebugSmartInboxWizardConfigActivity debugSmartInboxWizardConfigActivity) {
    injectDebugSmartInboxWizardConfigActivity(debugSmartInboxWizardConfigActivity);
  }

  @Override
  public void inject(NotificationChannelManager notificationChannelManager) {
    injectNotificationChannelManager(notificationChannelManager);
  }

  @Override
  public void inject(LoadMoreMailsCommand loadMoreMailsCommand) {
    injectLoadMoreMailsCommand(loadMoreMailsCommand);
  }

  @Override
  public void inject(PersistentCommandEnqueuer persistentCommandEnqueuer) {
    injectPersistentCommandEnqueuer(persistentCommandEnqueuer);
  }

  /**
   * RefreshFolderCommand and RefreshFolderJob have separate overloads and separate helpers. Wiring
   * added for one does not reach the other.
   */
  @Override
  public void inject(RefreshFolderCommand refreshFolderCommand) {
    injectRefreshFolderCommand(refreshFolderCommand);
  }

  @Override
  public void inject(MagazineModule magazineModule) {
    injectMagazineModule(magazineModule);
  }

  @Override
  public void inject(MagazineViewModelFactory magazineViewModelFactory) {
    injectMagazineViewModelFactory(magazineViewModelFactory);
  }

  @Override
  public void inject(MailListViewModelFactory mailListViewModelFactory) {
    injectMailListViewModelFactory(mailListViewModelFactory);
  }

  @Override
  public void inject(MailObserver mailObserver) {
    injectMailObserver(mailObserver);
  }

  @Override
  public void inject(MailViewFragmentViewModelFactory mailViewFragmentViewModelFactory) {
    injectMailViewFragmentViewModelFactory(mailViewFragmentViewModelFactory);
  }

  /**
   * Each job type has its own overload. A job that is never passed to inject gets nothing from
   * this component, and sharing a package with the other jobs does not change that.
   */
  @Override
  public void inject(RatingDialogJob ratingDialogJob) {
    injectRatingDialogJob(ratingDialogJob);
  }

  @Override
  public void inject(LocalPCLJob localPCLJob) {
    injectLocalPCLJob(localPCLJob);
  }

  @Override
  public void inject(RequestPCLJob requestPCLJob) {
    injectRequestPCLJob(requestPCLJob);
  }

  @Override
  public void inject(ModuleCrashReporter moduleCrashReporter) {
    injectModuleCrashReporter(moduleCrashReporter);
  }

  @Override
  public void inject(JobsModule jobsModule) {
    injectJobsModule(jobsModule);
  }

  @Override
  public void inject(MailViewActivityViewModelFactory mailViewActivityViewModelFactory) {
    injectMailViewActivityViewModelFactory(mailViewActivityViewModelFactory);
  }

  @Override
  public void inject(Swipe2UpsellModule swipe2UpsellModule) {
    injectSwipe2UpsellModule(swipe2UpsellModule);
  }

  @Override
  public void inject(RetryOperationsJob retryOperationsJob) {
    injectRetryOperationsJob(retryOperationsJob);
  }

  @Override
  public void inject(RefreshFolderJob refreshFolderJob) {
    injectRefreshFolderJob(refreshFolderJob);
  }

  @Override
  public void inject(DebugSettingsFragment debugSettingsFragment) {
    injectDebugSettingsFragment(debugSettingsFragment);
  }

  @Override
  public void inject(AccountSetupWithAuthCodeCommand accountSetupWithAuthCodeCommand) {
    injectAccountSetupWithAuthCodeCommand(accountSetupWithAuthCodeCommand);
  }

  @Override
  public void inject(ChooseFolderDialogFragment chooseFolderDialogFragment) {
    injectChooseFolderDialogFragment(chooseFolderDialogFragment);
  }

  @Override
  public void inject(MfARedirectActivity mfARedirectActivity) {
    injectMfARedirectActivity(mfARedirectActivity);
  }

  @Override
  public void inject(ChangeLegacyTokenPasswordCommand changeLegacyTokenPasswordCommand) {
    injectChangeLegacyTokenPasswordCommand(changeLegacyTokenPasswordCommand);
  }

  @Override
  public void inject(EnergySmartViewFragment energySmartViewFragment) {
    injectEnergySmartViewFragment(energySmartViewFragment);
  }

  @Override
  public void inject(PacsRequestJob pacsRequestJob) {
    injectPacsRequestJob(pacsRequestJob);
  }

  @Override
  public void inject(SmartInboxPrivacyActivity smartInboxPrivacyActivity) {
    injectSmartInboxPrivacyActivity(smartInboxPrivacyActivity);
  }

  @Override
  public void inject(ImprintActivity imprintActivity) {
    injectImprintActivity(imprintActivity);
  }

  @Override
  public void inject(TermsAndConditionsActivity termsAndConditionsActivity) {
    injectTermsAndConditionsActivity(termsAndConditionsActivity);
  }

  @Override
  public void inject(DataPrivacyActivity dataPrivacyActivity) {
    injectDataPrivacyActivity(dataPrivacyActivity);
  }

  @Override
  public void inject(RegistrationFragment registrationFragment) {
    injectRegistrationFragment(registrationFragment);
  }

  @Override
  public void inject(AttachmentPreviewFragment attachmentPreviewFragment) {
    injectAttachmentPreviewFragment(attachmentPreviewFragment);
  }

  @Override
  public void inject(UnsubscribeConsentDialogFragment unsubscribeConsentDialogFragment) {
    injectUnsubscribeConsentDialogFragment(unsubscribeConsentDialogFragment);
  }

  @Override
  public void inject(AttachmentGalleryActivity attachmentGalleryActivity) {
    injectAttachmentGalleryActivity(attachmentGalleryActivity);
  }

  @Override
  public void inject(DownloadMessageRFCHeaderCommand downloadMessageRFCHeaderCommand) {
    injectDownloadMessageRFCHeaderCommand(downloadMessageRFCHeaderCommand);
  }

  @Override
  public void inject(RfcHeaderDialogFragment rfcHeaderDialogFragment) {
    injectRfcHeaderDialogFragment(rfcHeaderDialogFragment);
  }

  @Override
  public void inject(EmptyFolderConfirmationDialog emptyFolderConfirmationDialog) {
    injectEmptyFolderConfirmationDialog(emptyFolderConfirmationDialog);
  }

  @Override
  public void inject(GetMailMetaInfoCommand getMailMetaInfoCommand) {
    injectGetMailMetaInfoCommand(getMailMetaInfoCommand);
  }

  @Override
  public void inject(CleanMailDatabaseJob cleanMailDatabaseJob) {
    injectCleanMailDatabaseJob(cleanMailDatabaseJob);
  }

  @Override
  public void inject(NewsletterSmartViewFragment newsletterSmartViewFragment) {
    injectNewsletterSmartViewFragment(newsletterSmartViewFragment);
  }

  @Override
  public void inject(DownloadOnboardingWizardConfigJob downloadOnboardingWizardConfigJob) {
    injectDownloadOnboardingWizardConfigJob(downloadOnboardingWizardConfigJob);
  }

  @Override
  public void inject(NewsletterTeaserSmartViewFragment newsletterTeaserSmartViewFragment) {
    injectNewsletterTeaserSmartViewFragment(newsletterTeaserSmartViewFragment);
  }

  @Override
  public void inject(NewsletterOptInOptOutJob newsletterOptInOptOutJob) {
    injectNewsletterOptInOptOutJob(newsletterOptInOptOutJob);
  }

  @Override
  public void inject(NewsletterOptinModule newsletterOptinModule) {
    injectNewsletterOptinModule(newsletterOptinModule);
  }

  @Override
  public void inject(NewsletterPermissionBottomSheet newsletterPermissionBottomSheet) {
    injectNewsletterPermissionBottomSheet(newsletterPermissionBottomSheet);
  }

  @Override
  public void inject(NewsletterLegalInfoActivity newsletterLegalInfoActivity) {
    injectNewsletterLegalInfoActivity(newsletterLegalInfoActivity);
  }

  @Override
  public void inject(DownloadFAQConfigJob downloadFAQConfigJob) {
    injectDownloadFAQConfigJob(downloadFAQConfigJob);
  }

  @Override
  public void inject(HelpAndFeedbackActivity helpAndFeedbackActivity) {
    injectHelpAndFeedbackActivity(helpAndFeedbackActivity);
  }

  @Override
  public void inject(UserActionServiceHelper userActionServiceHelper) {
    injectUserActionServiceHelper(userActionServiceHelper);
  }

  @Override
  public void inject(PollIntentService pollIntentService) {
    injectPollIntentService(pollIntentService);
  }

  @Override
  public void inject(ReschedulePollJob reschedulePollJob) {
    injectReschedulePollJob(reschedulePollJob);
  }

  @Override
  public void inject(PushController pushController) {
    injectPushController(pushController);
  }

  /**
   * UnhidePendingOrdersJob and HidePendingOrdersJob are routed independently. Changing what one
   * receives leaves the other untouched.
   */
  @Override
  public void inject(UnhidePendingOrdersJob unhidePendingOrdersJob) {
    injectUnhidePendingOrdersJob(unhidePendingOrdersJob);
  }

  @Override
  public void inject(TnTSmartViewFragment tnTSmartViewFragment) {
    injectTnTSmartViewFragment(tnTSmartViewFragment);
  }

  @Override
  public void inject(MyOrdersActivity myOrdersActivity) {
    injectMyOrdersActivity(myOrdersActivity);
  }

  @Override
  public void inject(HidePendingOrdersJob hidePendingOrdersJob) {
    injectHidePendingOrdersJob(hidePendingOrdersJob);
  }

  @Override
  public void inject(SmartInboxSettingsViewModelFactory smartInboxSettingsViewModelFactory) {
    injectSmartInboxSettingsViewModelFactory(smartInboxSettingsViewModelFactory);
  }

  @Override
  public void inject(SmartInboxSettingsOverviewActivity smartInboxSettingsOverviewActivity) {
    injectSmartInboxSettingsOverviewActivity(smartInboxSettingsOverviewActivity);
  }

  @Override
  public void inject(SmartInboxSettingsActivity smartInboxSettingsActivity) {
    injectSmartInboxSettingsActivity(smartInboxSettingsActivity);
  }

  @Override
  public void inject(PackageTrackingSettingsActivity packageTrackingSettingsActivity) {
    injectPackageTrackingSettingsActivity(packageTrackingSettingsActivity);
  }

  @Override
  public void inject(SmartAdSettingsActivity smartAdSettingsActivity) {
    injectSmartAdSettingsActivity(smartAdSettingsActivity);
  }

  @Override
  public void inject(ChangeFolderExpireDaysRestCommand changeFolderExpireDaysRestCommand) {
    injectChangeFolderExpireDaysRestCommand(changeFolderExpireDaysRestCommand);
  }

  @Override
  public void inject(FolderManagementActivity folderManagementActivity) {
    injectFolderManagementActivity(folderManagementActivity);
  }

  @Override
  public void inject(IAPPurchaseActivity iAPPurchaseActivity) {
    injectIAPPurchaseActivity(iAPPurchaseActivity);
  }

  @Override
  public void inject(CheckMarkActivity checkMarkActivity) {
    injectCheckMarkActivity(checkMarkActivity);
  }

  @Override
  public void inject(PermissionPlayOutDialogFragment permissionPlayOutDialogFragment) {
    injectPermissionPlayOutDialogFragment(permissionPlayOutDialogFragment);
  }

  @Override
  public void inject(SettingsActivity settingsActivity) {
    injectSettingsActivity(settingsActivity);
  }

  @Override
  public void inject(DownloadTrustedDialogConfigJob downloadTrustedDialogConfigJob) {
    injectDownloadTrustedDialogConfigJob(downloadTrustedDialogConfigJob);
  }

  @Override
  public void inject(CancellationSurveyDialog cancellationSurveyDialog) {
    injectCancellationSurveyDialog(cancellationSurveyDialog);
  }

  @Override
  public void inject(PostAviseWebviewActivity postAviseWebviewActivity) {
    injectPostAviseWebviewActivity(postAviseWebviewActivity);
  }

  /**
   * These overrides only forward to the matching helper. The helper's return value is dropped
   * because the caller already holds the instance.
   */
  @Override
  public void inject(PostAviseUserStateUpdateWorker postAviseUserStateUpdateWorker) {
    injectPostAviseUserStateUpdateWorker(postAviseUserStateUpdateWorker);
  }

  @Override
  public void inject(NewsPushSubscriptionUpdateWorker worker) {
    injectNewsPushSubscriptionUpdateWorker(worker);
  }

  @Override
  public void inject(AboutActivity activity) {
    injectAboutActivity(activity);
  }

  @Override
  public void inject(AboutPreferenceFragment aboutPreferenceFragment) {
    injectAboutPreferenceFragment(aboutPreferenceFragment);
  }

  @Override
  public void inject(SmartInboxPermissionsReloadWorker smartInboxPermissionsReloadWorker) {
    injectSmartInboxPermissionsReloadWorker(smartInboxPermissionsReloadWorker);
  }

  @Override
  public void inject(DoubleclickNetwork doubleclickNetwork) {
    injectDoubleclickNetwork(doubleclickNetwork);
  }

  @Override
  public void inject(TracoUpdateWorker tracoUpdateWorker) {
    injectTracoUpdateWorker(tracoUpdateWorker);
  }

  @Override
  public void inject(SmartInboxHeaderFragment fragment) {
    injectSmartInboxHeaderFragment(fragment);
  }

  @Override
  public void inject(GeneralSettingsFragment generalSettingsFragment) {
    injectGeneralSettingsFragment(generalSettingsFragment);
  }

  @Override
  public void inject(PermissionPlayOutLogicFragment fragment) {
    injectPermissionPlayOutLogicFragment(fragment);
  }

  @Override
  public void inject(PermissionPlayOutProgressFragment permissionPlayOutProgressFragment) {
    injectPermissionPlayOutProgressFragment(permissionPlayOutProgressFragment);
  }

  @Override
  public MailHostApiComponent plusMailModuleComponent(MailHostApiModule module) {
    // A null module throws NullPointerException here at the call site, instead of failing later
    // inside MailHostApiComponentImpl.
    Preconditions.checkNotNull(module);
    // Every call builds a new subcomponent. Calling twice with the same module gives two separate
    // MailHostApiComponent objects that share only what this component's providers share.
    return new MailHostApiComponentImpl(module);
  }

  /**
   * Each helper calls get() at injection time. Whether two targets receive the same object, or
   * each gets its own, depends entirely on how the provider field was created, not on these lines.
   */
  private MailCommunicator injectMailCommunicator(MailCommunicator instance) {
    MailCommunicator_MembersInjector.injectOkHttpClient(instance, provideOkHttpClientProvider.get());
    MailCommunicator_MembersInjector.injectPayMailManager(instance, providePayMailManagerProvider.get());
    MailCommunicator_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
    return instance;
  }

  private UasAuthenticator injectUasAuthenticator(UasAuthenticator instance) {
    // The authenticator takes its client from provideNonRedirectOkHttpClientProvider, not from the
    // provideOkHttpClientProvider client that MailCommunicator gets. Both fields are
    // Provider<OkHttpClient>, so swapping them still compiles and the mix-up would only show at
    // runtime.
    UasAuthenticator_MembersInjector.injectOkHttpClient(instance, provideNonRedirectOkHttpClientProvider.get());
    return instance;
  }

  private ForceUpdateCommand injectForceUpdateCommand(ForceUpdateCommand instance) {
    // DoubleCheck.lazy hands the command a Lazy wrapper, so the ForceUpdateController is not built
    // during injection. It is fetched on the first get() and cached, and every later get() on that
    // same wrapper returns the same object. Each injection creates a new wrapper, so two commands
    // share one controller only if the provider itself returns a shared instance.
    ForceUpdateCommand_MembersInjector.injectForceUpdateController(instance, DoubleCheck.lazy(provideForceUpdateControllerProvider));
    return instance;
  }

  private DownloadBodyRestCommand injectDownloadBodyRestCommand(DownloadBodyRestCommand instance) {
    DownloadBodyRestCommand_MembersInjector.injectMailProviderClient(instance, provideMailProviderClientProvider.get());
    DownloadBodyRestCommand_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
    DownloadBodyRestCommand_MembersInjector.injectMailCommunicatorProvider(instance, provideMailCommunicatorProvider.get());
    return instance;
  }

  /**
   * Any member of the command not set here keeps its default value after injection, which is null
   * for references. A new injected member therefore needs its own line, as in the other command
   * helpers.
   */
  private EmptySpamOrTrashFolderCommand injectEmptySpamOrTrashFolderCommand(
      EmptySpamOrTrashFolderCommand instance) {
    EmptySpamOrTrashFolderCommand_MembersInjector.injectMailProviderClient(instance, provideMailProviderClientProvider.get());
    EmptySpamOrTrashFolderCommand_MembersInjector.injectFolderProviderClient(instance, provideFolderProviderClientProvider.get());
    EmptySpamOrTrashFolderCommand_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
    EmptySpamOrTrashFolderCommand_MembersInjector.injectMailCommunicatorProvider(instance, provideMailCommunicatorProvider.get());
    EmptySpamOrTrashFolderCommand_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
    EmptySpamOrTrashFolderCommand_MembersInjector.injectRxCommandExecutor(instance, provideCommandExecutorProvider.get());
    EmptySpamOrTrashFolderCommand_MembersInjector.injectPersistentCommandEnqueuer(instance, persistentCommandEnqueuerProvider.get());
    return instance;
  }

  private DeleteFolderRestCommand injectDeleteFolderRestCommand(DeleteFolderRestCommand instance) {
    DeleteFolderRestCommand_MembersInjector.injectFolderProviderClient(instance, provideFolderProviderClientProvider.get());
    DeleteFolderRestCommand_MembersInjector.injectAccountProviderClient(instance, provideAccountProviderClientProvider.get());
    DeleteFolderRestCommand_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
    DeleteFolderRestCommand_MembersInjector.injectMailCommunicatorProvider(instance, provideMailCommunicatorProvider.get());
    DeleteFolderRestCommand_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
    DeleteFolderRestCommand_MembersInjector.injectPersistentCommandEnqueuer(instance, persistentCommandEnqueuerProvider.get());
    return instance;
  }

  private RenameFolderRestCommand injectRenameFolderRestCommand(RenameFolderRestCommand instance) {
    RenameFolderRestCommand_MembersInjector.injectFolderProviderClient(instance, provideFolderProviderClientProvider.get());
    RenameFolderRestCommand_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
    RenameFolderRestCommand_MembersInjector.injectMailCommunicatorProvider(instance, provideMailCommunicatorProvider.get());
    RenameFolderRestCommand_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
    return instance;
  }

  private MoveMessagesRestCommand injectMoveMessagesRestCommand(MoveMessagesRestCommand instance) {
    MoveMessagesRestCommand_MembersInjector.injectFolderProviderClient(instance, provideFolderProviderClientProvider.get());
    MoveMessagesRestCommand_MembersInjector.injectMailProviderClient(instance, provideMailProviderClientProvider.get());
    MoveMessagesRestCommand_MembersInjector.injectMailCommunicatorProvider(instance, provideMailCommunicatorProvider.get());
    return instance;
  }

  private SetFlagRestCommand injectSetFlagRestCommand(SetFlagRestCommand instance) {
    SetFlagRestCommand_MembersInjector.injectMailCommunicatorProvider(instance, provideMailCommunicatorProvider.get());
    SetFlagRestCommand_MembersInjector.injectMailProviderClient(instance, provideMailProviderClientProvider.get());
    return instance;
  }

  private DeleteMessagesCommand injectDeleteMessagesCommand(DeleteMessagesCommand instance) {
    DeleteMessagesCommand_MembersInjector.injectMailProviderClient(instance, provideMailProviderClientProvider.get());
    DeleteMessagesCommand_MembersInjector.injectMailCommunicatorProvider(instance, provideMailCommunicatorProvider.get());
    return instance;
  }

  private TextBodyDownloader injectTextBodyDownloader(TextBodyDownloader instance) {
    TextBodyDownloader_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
    TextBodyDownloader_MembersInjector.injectMailProviderClient(instance, provideMailProviderClientProvider.get());
    TextBodyDownloader_MembersInjector.injectMailCommunicatorProvider(instance, provideMailCommunicatorProvider.get());
    return instance;
  }

  private GetFoldersRestCommand injectGetFoldersRestCommand(GetFoldersRestCommand instance) {
    GetFoldersRestCommand_MembersInjector.injectMailCommunicatorProvider(instance, provideMailCommunicatorProvider.get());
    GetFoldersRestCommand_MembersInjector.injectFolderProviderClient(instance, provideFolderProviderClientProvider.get());
    GetFoldersRestCommand_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
    GetFoldersRestCommand_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
    GetFoldersRestCommand_MembersInjector.injectVirtualFolderUnreadCountHelper(instance, virtualFolderUnreadCountHelperProvider.get());
    return instance;
  }

  /**
   * The commands below receive this object from provideMailCommunicatorProvider rather than a
   * MailCommunicator itself. Its own members are just preferences and the application context.
   */
  private MailCommunicatorProvider injectMailCommunicatorProvider(
      MailCommunicatorProvider instance) {
    MailCommunicatorProvider_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
    MailCommunicatorProvider_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
    return instance;
  }

  private GetInterceptionUrlCommand injectGetInterceptionUrlCommand(
      GetInterceptionUrlCommand instance) {
    GetInterceptionUrlCommand_MembersInjector.injectMailCommunicatorProvider(instance, provideMailCommunicatorProvider.get());
    GetInterceptionUrlCommand_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
    GetInterceptionUrlCommand_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
    return instance;
  }

  private GetBannerDebugCommand injectGetBannerDebugCommand(GetBannerDebugCommand instance) {
    GetBannerDebugCommand_MembersInjector.injectMailCommunicatorProvider(instance, provideMailCommunicatorProvider.get());
    GetBannerDebugCommand_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
    GetBannerDebugCommand_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
    return instance;
  }

  private RESTStore injectRESTStore(RESTStore instance) {
    RESTStore_MembersInjector.injectApplicationContext(instance, provideApplicationContextProvider.get());
    RESTStore_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
    RESTStore_MembersInjector.injectMailCommunicatorProvider(instance, provideMailCommunicatorProvider.get());
    return instance;
  }

  private AppWidgetController injectAppWidgetController(AppWidgetController instance) {
    AppWidgetController_MembersInjector.injectDatabase(instance, provideAppWidgetDatabaseProvider.get());
    AppWidgetController_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
    return instance;
  }

  /**
   * All members except the sanitizer are resolved eagerly. That includes the three that come from
   * this component's get...() methods rather than from a held provider field, so each is obtained
   * when the fragment is injected.
   */
  private MailViewFragment injectMailViewFragment(MailViewFragment instance) {
    MailViewFragment_MembersInjector.injectCommandFactory(instance, commandFactoryProvider.get());
    MailViewFragment_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
    MailViewFragment_MembersInjector.injectFeatureManager(instance, provideFeatureManagerProvider.get());
    MailViewFragment_MembersInjector.injectContacts(instance, contactsProvider.get());
    MailViewFragment_MembersInjector.injectContactBadgeHelper(instance, contactBadgeHelperProvider.get());
    MailViewFragment_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
    // The sanitizer arrives through DoubleCheck.lazy, like the force-update controller. The
    // fragment only pays for it on its first get(), and repeated calls on that wrapper return one
    // instance.
    MailViewFragment_MembersInjector.injectWebViewHitResultUrlSanitizer(instance, DoubleCheck.lazy(webViewHitResultUrlSanitizerProvider));
    MailViewFragment_MembersInjector.injectSmartInboxViewFragmentFactory(instance, getSmartInboxViewFragmentFactory());
    MailViewFragment_MembersInjector.injectNewsletterOptInTrackerHelper(instance, newsletterOptInTrackerHelperProvider.get());
    MailViewFragment_MembersInjector.injectNewsletterOptInShowHelper(instance, getNewsletterOptInShowHelper());
    MailViewFragment_MembersInjector.injectTrackerHelper(instance, provideTrackerProvider.get());
    MailViewFragment_MembersInjector.injectMailComposeStarter(instance, mailComposeStarterProvider.get());
    MailViewFragment_MembersInjector.injectConfirmDeletePreferences(instance, getConfirmDeletePreferences());
    return instance;
  }

  /**
   * Resolves every dependency eagerly with get() at injection time, except the share detector. Any
   * member added to MailComposeFragment's injector must also be added to
   * injectEncryptedMailComposeFragment, which repeats this list.
   */
  private MailComposeFragment injectMailComposeFragment(MailComposeFragment instance) {
    MailComposeFragment_MembersInjector.injectCommandFactory(instance, commandFactoryProvider.get());
    MailComposeFragment_MembersInjector.injectMessageDispatcher(instance, appMessageDispatcherProvider.get());
    // DoubleCheck.lazy defers get() until the fragment first uses the detector, then returns that
    // same result on later calls. A new Lazy wrapper is made per injection, so the memoization is
    // per fragment instance.
    MailComposeFragment_MembersInjector.injectSurreptitiousIntentShareDetector(instance, DoubleCheck.lazy(provideSurreptitiousIntentShareDetectorProvider));
    // getFeedbackBuilder() is called again for each injected fragment. No result is kept in a
    // field here.
    MailComposeFragment_MembersInjector.injectFeedbackBuilder(instance, getFeedbackBuilder());
    MailComposeFragment_MembersInjector.injectTrackerHelper(instance, provideTrackerProvider.get());
    MailComposeFragment_MembersInjector.injectMailProviderClient(instance, provideMailProviderClientProvider.get());
    MailComposeFragment_MembersInjector.injectFolderProviderClient(instance, provideFolderProviderClientProvider.get());
    MailComposeFragment_MembersInjector.injectAccountProviderClient(instance, provideAccountProviderClientProvider.get());
    MailComposeFragment_MembersInjector.injectAttachmentProviderClient(instance, provideAttachmentProviderClientProvider.get());
    MailComposeFragment_MembersInjector.injectIdentitiesProviderClient(instance, provideIdentitiesProviderClientProvider.get());
    MailComposeFragment_MembersInjector.injectMailApplication(instance, provideMailApplicationProvider.get());
    MailComposeFragment_MembersInjector.injectPayMailManager(instance, providePayMailManagerProvider.get());
    MailComposeFragment_MembersInjector.injectPersistentCommandEnqueuer(instance, persistentCommandEnqueuerProvider.get());
    MailComposeFragment_MembersInjector.injectContacts(instance, contactsProvider.get());
    MailComposeFragment_MembersInjector.injectIntentMultiResponseManager(instance, intentMultiResponseManagerProvider.get());
    // The known-receivers value comes straight from the module method, not through a Provider.
    // Each fragment gets whatever that method returns on this call.
    MailComposeFragment_MembersInjector.injectKnownReceiversRepo(instance, KnownReceiversDaggerModule_ProvideKnownReceiversModuleFactory.provideKnownReceiversModule(knownReceiversDaggerModule));
    MailComposeFragment_MembersInjector.injectRestNonPersistedCommandsExecutor(instance, getRestNonPersistedCommandsExecutor());
    return instance;
  }

  /**
   * EncryptedMailComposeFragment is passed to MailComposeFragment's injector, so it takes every
   * base-class member first, in the same order as injectMailComposeFragment. Dropping a base line
   * here would leave that field unset only in the encrypted variant.
   */
  private EncryptedMailComposeFragment injectEncryptedMailComposeFragment(
      EncryptedMailComposeFragment instance) {
    MailComposeFragment_MembersInjector.injectCommandFactory(instance, commandFactoryProvider.get());
    MailComposeFragment_MembersInjector.injectMessageDispatcher(instance, appMessageDispatcherProvider.get());
    MailComposeFragment_MembersInjector.injectSurreptitiousIntentShareDetector(instance, DoubleCheck.lazy(provideSurreptitiousIntentShareDetectorProvider));
    MailComposeFragment_MembersInjector.injectFeedbackBuilder(instance, getFeedbackBuilder());
    MailComposeFragment_MembersInjector.injectTrackerHelper(instance, provideTrackerProvider.get());
    MailComposeFragment_MembersInjector.injectMailProviderClient(instance, provideMailProviderClientProvider.get());
    MailComposeFragment_MembersInjector.injectFolderProviderClient(instance, provideFolderProviderClientProvider.get());
    MailComposeFragment_MembersInjector.injectAccountProviderClient(instance, provideAccountProviderClientProvider.get());
    MailComposeFragment_MembersInjector.injectAttachmentProviderClient(instance, provideAttachmentProviderClientProvider.get());
    MailComposeFragment_MembersInjector.injectIdentitiesProviderClient(instance, provideIdentitiesProviderClientProvider.get());
    MailComposeFragment_MembersInjector.injectMailApplication(instance, provideMailApplicationProvider.get());
    MailComposeFragment_MembersInjector.injectPayMailManager(instance, providePayMailManagerProvider.get());
    MailComposeFragment_MembersInjector.injectPersistentCommandEnqueuer(instance, persistentCommandEnqueuerProvider.get());
    MailComposeFragment_MembersInjector.injectContacts(instance, contactsProvider.get());
    MailComposeFragment_MembersInjector.injectIntentMultiResponseManager(instance, intentMultiResponseManagerProvider.get());
    MailComposeFragment_MembersInjector.injectKnownReceiversRepo(instance, KnownReceiversDaggerModule_ProvideKnownReceiversModuleFactory.provideKnownReceiversModule(knownReceiversDaggerModule));
    MailComposeFragment_MembersInjector.injectRestNonPersistedCommandsExecutor(instance, getRestNonPersistedCommandsExecutor());
    // Members declared on the subclass itself are set after all inherited ones.
    EncryptedMailComposeFragment_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
    EncryptedMailComposeFragment_MembersInjector.injectConnectivityManagerWrapper(instance, connectivityManagerWrapperProvider.get());
    return instance;
  }

  /**
   * The full-size widget provider takes the AppWidgetUpdater. The compact provider below takes the
   * CompactAppWidgetUpdater, so the two provider fields must not be swapped.
   */
  private AppWidgetProvider injectAppWidgetProvider(AppWidgetProvider instance) {
    AppWidgetProvider_MembersInjector.injectAppWidgetUpdater(instance, provideAppWidgetUpdaterProvider.get());
    return instance;
  }

  /**
   * Uses provideComapctAppWidgetUpdaterProvider, the compact counterpart of
   * provideAppWidgetUpdaterProvider.
   */
  private CompactAppWidgetProvider injectCompactAppWidgetProvider(CompactAppWidgetProvider instance) {
    CompactAppWidgetProvider_MembersInjector.injectAppWidgetUpdater(instance, provideComapctAppWidgetUpdaterProvider.get());
    return instance;
  }

  /**
   * Only the context and mail provider client are set. Any other member of
   * AbstractRemoteViewFactory stays at its default value.
   */
  private AbstractRemoteViewFactory injectAbstractRemoteViewFactory(
      AbstractRemoteViewFactory instance) {
    AbstractRemoteViewFactory_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
    AbstractRemoteViewFactory_MembersInjector.injectMailProviderClient(instance, provideMailProviderClientProvider.get());
    return instance;
  }

  /**
   * Shared base members for all widget updaters. injectCompactAppWidgetUpdater and
   * injectAppWidgetUpdater repeat these five lines, so a change here must be copied to both.
   */
  private AbstractAppWidgetUpdater injectAbstractAppWidgetUpdater(
      AbstractAppWidgetUpdater instance) {
    AbstractAppWidgetUpdater_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
    // A controller is requested from the module on each injection rather than held in a provider
    // field.
    AbstractAppWidgetUpdater_MembersInjector.injectAppWidgetController(instance, AppWidgetModule_ProvideAppWidgetControllerFactory.provideAppWidgetController(appWidgetModule));
    AbstractAppWidgetUpdater_MembersInjector.injectTrackerHelper(instance, provideTrackerProvider.get());
    AbstractAppWidgetUpdater_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
    AbstractAppWidgetUpdater_MembersInjector.injectMailComposeStarter(instance, mailComposeStarterProvider.get());
    return instance;
  }

  /**
   * Base-class members first, then the folder client declared on CompactAppWidgetUpdater through
   * its own injector.
   */
  private CompactAppWidgetUpdater injectCompactAppWidgetUpdater(
      CompactAppWidgetUpdater instance) {
    AbstractAppWidgetUpdater_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
    AbstractAppWidgetUpdater_MembersInjector.injectAppWidgetController(instance, AppWidgetModule_ProvideAppWidgetControllerFactory.provideAppWidgetController(appWidgetModule));
    AbstractAppWidgetUpdater_MembersInjector.injectTrackerHelper(instance, provideTrackerProvider.get());
    AbstractAppWidgetUpdater_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
    AbstractAppWidgetUpdater_MembersInjector.injectMailComposeStarter(instance, mailComposeStarterProvider.get());
    CompactAppWidgetUpdater_MembersInjector.injectFolderProviderClient(instance, provideFolderProviderClientProvider.get());
    return instance;
  }

  /**
   * Same base sequence as the compact updater. The folder client goes through AppWidgetUpdater's
   * own injector, not the compact one.
   */
  private AppWidgetUpdater injectAppWidgetUpdater(AppWidgetUpdater instance) {
    AbstractAppWidgetUpdater_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
    AbstractAppWidgetUpdater_MembersInjector.injectAppWidgetController(instance, AppWidgetModule_ProvideAppWidgetControllerFactory.provideAppWidgetController(appWidgetModule));
    AbstractAppWidgetUpdater_MembersInjector.injectTrackerHelper(instance, provideTrackerProvider.get());
    AbstractAppWidgetUpdater_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
    AbstractAppWidgetUpdater_MembersInjector.injectMailComposeStarter(instance, mailComposeStarterProvider.get());
    AppWidgetUpdater_MembersInjector.injectFolderProviderClient(instance, provideFolderProviderClientProvider.get());
    return instance;
  }

  /**
   * All eight members come from provider fields and are resolved at injection time, so no provider
   * here is deferred.
   */
  private UserActionPerformer injectUserActionPerformer(UserActionPerformer instance) {
    UserActionPerformer_MembersInjector.injectTrackerHelper(instance, provideTrackerProvider.get());
    UserActionPerformer_MembersInjector.injectAttachmentProviderClient(instance, provideAttachmentProviderClientProvider.get());
    UserActionPerformer_MembersInjector.injectAccountProviderClient(instance, provideAccountProviderClientProvider.get());
    UserActionPerformer_MembersInjector.injectApplication(instance, provideMailApplicationProvider.get());
    UserActionPerformer_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
    UserActionPerformer_MembersInjector.injectRxCommandExecutor(instance, provideCommandExecutorProvider.get());
    UserActionPerformer_MembersInjector.injectCocosCommandProvider(instance, cocosCommandProvider.get());
    UserActionPerformer_MembersInjector.injectMailAppMonProxy(instance, mailAppMonProxyProvider.get());
    return instance;
  }

  /**
   * Base set for every activity. injectGeneralSettingsActivity and injectAccountSettingsActivity
   * repeat these eleven lines, so a member added to BaseActivity needs all three updated.
   */
  private BaseActivity injectBaseActivity(BaseActivity instance) {
    BaseActivity_MembersInjector.injectTrackerHelper(instance, provideTrackerProvider.get());
    BaseActivity_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
    BaseActivity_MembersInjector.injectLauncherBadge(instance, provideLauncherBadgeProvider.get());
    BaseActivity_MembersInjector.injectPayMailManager(instance, providePayMailManagerProvider.get());
    // getBillingUserInventory(), getCrashManager(), getConsentStatusProvider() and
    // getDeviceInfoHelper() are called anew per activity. Nothing from them is stored in this
    // class.
    BaseActivity_MembersInjector.injectBillingUserInventory(instance, getBillingUserInventory());
    BaseActivity_MembersInjector.injectRxCommandExecutor(instance, provideCommandExecutorProvider.get());
    BaseActivity_MembersInjector.injectReachTracker(instance, provideReachTrackerProvider.get());
    BaseActivity_MembersInjector.injectPinLockManager(instance, pinLockManagerProvider.get());
    BaseActivity_MembersInjector.injectCrashManager(instance, getCrashManager());
    BaseActivity_MembersInjector.injectConsentStatusProvider(instance, getConsentStatusProvider());
    BaseActivity_MembersInjector.injectDeviceInfoHelper(instance, getDeviceInfoHelper());
    return instance;
  }

  /**
   * The activity gets the tracker twice: once as the base-class tracker helper and once as its own
   * tracker. Both come from provideTrackerProvider, each through a separate get() call.
   */
  private GeneralSettingsActivity injectGeneralSettingsActivity(GeneralSettingsActivity instance) {
    BaseActivity_MembersInjector.injectTrackerHelper(instance, provideTrackerProvider.get());
    BaseActivity_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
    BaseActivity_MembersInjector.injectLauncherBadge(instance, provideLauncherBadgeProvider.get());
    BaseActivity_MembersInjector.injectPayMailManager(instance, providePayMailManagerProvider.get());
    BaseActivity_MembersInjector.injectBillingUserInventory(instance, getBillingUserInventory());
    BaseActivity_MembersInjector.injectRxCommandExecutor(instance, provideCommandExecutorProvider.get());
    BaseActivity_MembersInjector.injectReachTracker(instance, provideReachTrackerProvider.get());
    BaseActivity_MembersInjector.injectPinLockManager(instance, pinLockManagerProvider.get());
    BaseActivity_MembersInjector.injectCrashManager(instance, getCrashManager());
    BaseActivity_MembersInjector.injectConsentStatusProvider(instance, getConsentStatusProvider());
    BaseActivity_MembersInjector.injectDeviceInfoHelper(instance, getDeviceInfoHelper());
    // Subclass member, set after all BaseActivity members.
    GeneralSettingsActivity_MembersInjector.injectTracker(instance, provideTrackerProvider.get());
    return instance;
  }

  /**
   * Base members first, then the subclass tracker and view-model factory. The factory is fetched
   * from its provider on each injection.
   */
  private AccountSettingsActivity injectAccountSettingsActivity(AccountSettingsActivity instance) {
    BaseActivity_MembersInjector.injectTrackerHelper(instance, provideTrackerProvider.get());
    BaseActivity_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
    BaseActivity_MembersInjector.injectLauncherBadge(instance, provideLauncherBadgeProvider.get());
    BaseActivity_MembersInjector.injectPayMailManager(instance, providePayMailManagerProvider.get());
    BaseActivity_MembersInjector.injectBillingUserInventory(instance, getBillingUserInventory());
    BaseActivity_MembersInjector.injectRxCommandExecutor(instance, provideCommandExecutorProvider.get());
    BaseActivity_MembersInjector.injectReachTracker(instance, provideReachTrackerProvider.get());
    BaseActivity_MembersInjector.injectPinLockManager(instance, pinLockManagerProvider.get());
    BaseActivity_MembersInjector.injectCrashManager(instance, getCrashManager());
    BaseActivity_MembersInjector.injectConsentStatusProvider(instance, getConsentStatusProvider());
    BaseActivity_MembersInjector.injectDeviceInfoHelper(instance, getDeviceInfoHelper());
    AccountSettingsActivity_MembersInjector.injectTracker(instance, provideTrackerProvider.get());
    AccountSettingsActivity_MembersInjector.injectViewModelFactory(instance, accountSettingsViewModelFactoryProvider.get());
    return instance;
  }

  /**
   * Fills the fields of an existing ActionModeMenuActions and returns that same object. Callers
   * can chain on the return value, but no new instance is created.
   */
  private ActionModeMenuActions injectActionModeMenuActions(
      ActionModeMenuActions actionModeMenuActions) {
    // The tracker here comes from getMailModuleTracker(), not from provideTrackerProvider.
    // Swapping the two would hand this class a different tracker type than the activities' base
    // tracker.
    ActionModeMenuActions_MembersInjector.injectTrackerHelper(
        actionModeMenuActions, getMailModuleTracker());
    ActionModeMenuActions_MembersInjector.injectContext(
        actionModeMenuActions, provideApplicationContextProvider.get());
    ActionModeMenuActions_MembersInjector.injectPersistentCommandEnqueuer(
        actionModeMenuActions, persistentCommandEnqueuerProvider.get());
    ActionModeMenuActions_MembersInjector.injectMailComposeStarter(
        actionModeMenuActions, mailComposeStarterProvider.get());
    ActionModeMenuActions_MembersInjector.injectMailListActionProvider(
        actionModeMenuActions, mailListActionProvider.get());
    return actionModeMenuActions;
  }

  /**
   * Fills the shared BaseActivity fields first, then the SearchMailActivity fields. Every activity
   * helper below follows this base-then-subclass order, so the fields a base class declares are
   * set before those its subclass adds.
   */
  private SearchMailActivity injectSearchMailActivity(SearchMailActivity instance) {
    BaseActivity_MembersInjector.injectTrackerHelper(instance, provideTrackerProvider.get());
    BaseActivity_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
    BaseActivity_MembersInjector.injectLauncherBadge(instance, provideLauncherBadgeProvider.get());
    BaseActivity_MembersInjector.injectPayMailManager(instance, providePayMailManagerProvider.get());
    BaseActivity_MembersInjector.injectBillingUserInventory(instance, getBillingUserInventory());
    BaseActivity_MembersInjector.injectRxCommandExecutor(instance, provideCommandExecutorProvider.get());
    BaseActivity_MembersInjector.injectReachTracker(instance, provideReachTrackerProvider.get());
    BaseActivity_MembersInjector.injectPinLockManager(instance, pinLockManagerProvider.get());
    BaseActivity_MembersInjector.injectCrashManager(instance, getCrashManager());
    BaseActivity_MembersInjector.injectConsentStatusProvider(instance, getConsentStatusProvider());
    BaseActivity_MembersInjector.injectDeviceInfoHelper(instance, getDeviceInfoHelper());
    // Subclass-specific members start here. The base block above is repeated verbatim in each
    // activity helper, so any change to the shared dependencies has to be made in every one of
    // them.
    SearchMailActivity_MembersInjector.injectMailProviderClient(instance, provideMailProviderClientProvider.get());
    SearchMailActivity_MembersInjector.injectAccountProviderClient(instance, provideAccountProviderClientProvider.get());
    // This activity takes two trackers: the common one from provideTrackerProvider and the mail
    // module one from getMailModuleTracker(). They are separate bindings and are not
    // interchangeable.
    SearchMailActivity_MembersInjector.injectCommonTracker(instance, provideTrackerProvider.get());
    SearchMailActivity_MembersInjector.injectMailModuleTracker(instance, getMailModuleTracker());
    SearchMailActivity_MembersInjector.injectPersistentCommandEnqueuer(instance, persistentCommandEnqueuerProvider.get());
    SearchMailActivity_MembersInjector.injectContactBadgeHelper(instance, contactBadgeHelperProvider.get());
    SearchMailActivity_MembersInjector.injectFeatureManager(instance, provideFeatureManagerProvider.get());
    // The action mode helper is obtained through its own accessor rather than a Provider field, so
    // a new lookup happens on every injection of this activity.
    SearchMailActivity_MembersInjector.injectActionModeMenuActions(instance, getActionModeMenuActions());
    SearchMailActivity_MembersInjector.injectFolderNameExtractor(instance, getFolderNameExtractor());
    SearchMailActivity_MembersInjector.injectSearchActivityViewModelFactory(instance, getSearchActivityViewModelFactory());
    SearchMailActivity_MembersInjector.injectTrustedDialogRepo(instance, provideTrustedDialogRepoProvider.get());
    SearchMailActivity_MembersInjector.injectMailListActionProvider(instance, mailListActionProvider.get());
    SearchMailActivity_MembersInjector.injectConfirmDeletePreferences(instance, getConfirmDeletePreferences());
    SearchMailActivity_MembersInjector.injectAttachmentsPreviewMailListPreferences(instance, getAttachmentsPreviewMailListPreferences());
    SearchMailActivity_MembersInjector.injectAttachmentProviderClient(instance, provideAttachmentProviderClientProvider.get());
    return instance;
  }

  /**
   * Same base block as the other activities, followed by the mail view fields: command enqueuer,
   * mail client, compose starter, ad loader and tracker.
   */
  private MailViewActivity injectMailViewActivity(MailViewActivity instance) {
    BaseActivity_MembersInjector.injectTrackerHelper(instance, provideTrackerProvider.get());
    BaseActivity_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
    BaseActivity_MembersInjector.injectLauncherBadge(instance, provideLauncherBadgeProvider.get());
    BaseActivity_MembersInjector.injectPayMailManager(instance, providePayMailManagerProvider.get());
    BaseActivity_MembersInjector.injectBillingUserInventory(instance, getBillingUserInventory());
    BaseActivity_MembersInjector.injectRxCommandExecutor(instance, provideCommandExecutorProvider.get());
    BaseActivity_MembersInjector.injectReachTracker(instance, provideReachTrackerProvider.get());
    BaseActivity_MembersInjector.injectPinLockManager(instance, pinLockManagerProvider.get());
    BaseActivity_MembersInjector.injectCrashManager(instance, getCrashManager());
    BaseActivity_MembersInjector.injectConsentStatusProvider(instance, getConsentStatusProvider());
    BaseActivity_MembersInjector.injectDeviceInfoHelper(instance, getDeviceInfoHelper());
    MailViewActivity_MembersInjector.injectCommandEnqueuer(instance, persistentCommandEnqueuerProvider.get());
    MailViewActivity_MembersInjector.injectMailProviderClient(instance, provideMailProviderClientProvider.get());
    MailViewActivity_MembersInjector.injectMailComposeStarter(instance, mailComposeStarterProvider.get());
    MailViewActivity_MembersInjector.injectGoogleInboxAdLoader(instance, googleInboxAdLoaderProvider.get());
    // provideTrackerProvider.get() is called here a second time after the base block. Each get()
    // is a separate request. Whether both fields hold the same object depends on how that binding
    // is scoped.
    MailViewActivity_MembersInjector.injectTrackerHelper(instance, provideTrackerProvider.get());
    return instance;
  }

  /**
   * Compose injection re-injects the tracker and preferences at subclass level after the base
   * block. As with the tracker above, each get() is its own request.
   */
  private MailComposeActivity injectMailComposeActivity(MailComposeActivity instance) {
    BaseActivity_MembersInjector.injectTrackerHelper(instance, provideTrackerProvider.get());
    BaseActivity_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
    BaseActivity_MembersInjector.injectLauncherBadge(instance, provideLauncherBadgeProvider.get());
    BaseActivity_MembersInjector.injectPayMailManager(instance, providePayMailManagerProvider.get());
    BaseActivity_MembersInjector.injectBillingUserInventory(instance, getBillingUserInventory());
    BaseActivity_MembersInjector.injectRxCommandExecutor(instance, provideCommandExecutorProvider.get());
    BaseActivity_MembersInjector.injectReachTracker(instance, provideReachTrackerProvider.get());
    BaseActivity_MembersInjector.injectPinLockManager(instance, pinLockManagerProvider.get());
    BaseActivity_MembersInjector.injectCrashManager(instance, getCrashManager());
    BaseActivity_MembersInjector.injectConsentStatusProvider(instance, getConsentStatusProvider());
    BaseActivity_MembersInjector.injectDeviceInfoHelper(instance, getDeviceInfoHelper());
    MailComposeActivity_MembersInjector.injectTrackerHelper(instance, provideTrackerProvider.get());
    MailComposeActivity_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
    // The factory method is called on every compose injection, with no Provider caching in this
    // class. Each injected MailComposeActivity therefore gets the result of its own call.
    MailComposeActivity_MembersInjector.injectDeleteDraftDialogPreferences(instance, ComposeDaggerModule_DeleteDraftDialogPreferencesFactory.deleteDraftDialogPreferences(composeDaggerModule));
    return instance;
  }

  /**
   * HostActivity takes the most subclass fields. Several come from accessor methods rather than
   * Provider fields: the permission helper and the view model factory. Those are looked up fresh
   * on each injection.
   */
  private HostActivity injectHostActivity(HostActivity instance) {
    BaseActivity_MembersInjector.injectTrackerHelper(instance, provideTrackerProvider.get());
    BaseActivity_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
    BaseActivity_MembersInjector.injectLauncherBadge(instance, provideLauncherBadgeProvider.get());
    BaseActivity_MembersInjector.injectPayMailManager(instance, providePayMailManagerProvider.get());
    BaseActivity_MembersInjector.injectBillingUserInventory(instance, getBillingUserInventory());
    BaseActivity_MembersInjector.injectRxCommandExecutor(instance, provideCommandExecutorProvider.get());
    BaseActivity_MembersInjector.injectReachTracker(instance, provideReachTrackerProvider.get());
    BaseActivity_MembersInjector.injectPinLockManager(instance, pinLockManagerProvider.get());
    BaseActivity_MembersInjector.injectCrashManager(instance, getCrashManager());
    BaseActivity_MembersInjector.injectConsentStatusProvider(instance, getConsentStatusProvider());
    BaseActivity_MembersInjector.injectDeviceInfoHelper(instance, getDeviceInfoHelper());
    // Host-specific members follow the shared base block. Their order matches the injector
    // methods, not any dependency between them.
    HostActivity_MembersInjector.injectAccountProviderClient(instance, provideAccountProviderClientProvider.get());
    HostActivity_MembersInjector.injectPushProblemTracker(instance, pushProblemTrackerProvider.get());
    HostActivity_MembersInjector.injectMailPclActionExecutor(instance, mailPCLActionExecutorProvider.get());
    HostActivity_MembersInjector.injectRatingDialogManager(instance, ratingDialogManagerProvider.get());
    HostActivity_MembersInjector.injectAppStats(instance, appStatsProvider.get());
    HostActivity_MembersInjector.injectAgofConfigBlock(instance, agofConfigBlockProvider.get());
    HostActivity_MembersInjector.injectFeatureManager(instance, provideFeatureManagerProvider.get());
    HostActivity_MembersInjector.injectPermissionPlayOutHelper(instance, getPermissionPlayOutHelper());
    HostActivity_MembersInjector.injectMailAppMonProxy(instance, mailAppMonProxyProvider.get());
    HostActivity_MembersInjector.injectViewModelFactory(instance, getHostActivityViewModelFactory());
    HostActivity_MembersInjector.injectTimeTracker(instance, timeTrackerProvider.get());
    HostActivity_MembersInjector.injectConsentStorage(instance, consentStorageProvider.get());
    return instance;
  }

  /**
   * The lock screen re-injects the tracker and the pin lock manager at subclass level after the
   * base block has set them. Both subclass values come from fresh get() calls.
   */
  private LockScreenActivity injectLockScreenActivity(LockScreenActivity instance) {
    BaseActivity_MembersInjector.injectTrackerHelper(instance, provideTrackerProvider.get());
    BaseActivity_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
    BaseActivity_MembersInjector.injectLauncherBadge(instance, provideLauncherBadgeProvider.get());
    BaseActivity_MembersInjector.injectPayMailManager(instance, providePayMailManagerProvider.get());
    BaseActivity_MembersInjector.injectBillingUserInventory(instance, getBillingUserInventory());
    BaseActivity_MembersInjector.injectRxCommandExecutor(instance, provideCommandExecutorProvider.get());
    BaseActivity_MembersInjector.injectReachTracker(instance, provideReachTrackerProvider.get());
    BaseActivity_MembersInjector.injectPinLockManager(instance, pinLockManagerProvider.get());
    BaseActivity_MembersInjector.injectCrashManager(instance, getCrashManager());
    BaseActivity_MembersInjector.injectConsentStatusProvider(instance, getConsentStatusProvider());
    BaseActivity_MembersInjector.injectDeviceInfoHelper(instance, getDeviceInfoHelper());
    LockScreenActivity_MembersInjector.injectTrackerHelper(instance, provideTrackerProvider.get());
    LockScreenActivity_MembersInjector.injectAdPlacementProvider(instance, adPlacementProvider.get());
    // pinLockManagerProvider is read here and again in the base block above. The two fields can
    // only be relied on to match if that binding returns a shared instance.
    LockScreenActivity_MembersInjector.injectPinLockManager(instance, pinLockManagerProvider.get());
    return instance;
  }

  /**
   * The abstract widget configuration type is injected as declared. Any concrete subclass passed
   * in receives only the fields listed for this type and for BaseActivity.
   */
  private AbstractAppWidgetConfigurationActivity injectAbstractAppWidgetConfigurationActivity(
      AbstractAppWidgetConfigurationActivity instance) {
    BaseActivity_MembersInjector.injectTrackerHelper(instance, provideTrackerProvider.get());
    BaseActivity_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
    BaseActivity_MembersInjector.injectLauncherBadge(instance, provideLauncherBadgeProvider.get());
    BaseActivity_MembersInjector.injectPayMailManager(instance, providePayMailManagerProvider.get());
    BaseActivity_MembersInjector.injectBillingUserInventory(instance, getBillingUserInventory());
    BaseActivity_MembersInjector.injectRxCommandExecutor(instance, provideCommandExecutorProvider.get());
    BaseActivity_MembersInjector.injectReachTracker(instance, provideReachTrackerProvider.get());
    BaseActivity_MembersInjector.injectPinLockManager(instance, pinLockManagerProvider.get());
    BaseActivity_MembersInjector.injectCrashManager(instance, getCrashManager());
    BaseActivity_MembersInjector.injectConsentStatusProvider(instance, getConsentStatusProvider());
    BaseActivity_MembersInjector.injectDeviceInfoHelper(instance, getDeviceInfoHelper());
    AbstractAppWidgetConfigurationActivity_MembersInjector.injectFolderProviderClient(instance, provideFolderProviderClientProvider.get());
    // The mail refresher comes from an accessor, not a Provider field, so it is obtained anew on
    // every injection of a widget configuration activity.
    AbstractAppWidgetConfigurationActivity_MembersInjector.injectMailRefresherProvider(instance, getMailRefresherProvider());
    return instance;
  }

  /**
   * The PGP keys list re-injects the tracker and the preferences at subclass level after the base
   * block. It also receives the shared ExecutorService from its provider.
   */
  private PGPKeysListActivity injectPGPKeysListActivity(PGPKeysListActivity instance) {
    BaseActivity_MembersInjector.injectTrackerHelper(instance, provideTrackerProvider.get());
    BaseActivity_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
    BaseActivity_MembersInjector.injectLauncherBadge(instance, provideLauncherBadgeProvider.get());
    BaseActivity_MembersInjector.injectPayMailManager(instance, providePayMailManagerProvider.get());
    BaseActivity_MembersInjector.injectBillingUserInventory(instance, getBillingUserInventory());
    BaseActivity_MembersInjector.injectRxCommandExecutor(instance, provideCommandExecutorProvider.get());
    BaseActivity_MembersInjector.injectReachTracker(instance, provideReachTrackerProvider.get());
    BaseActivity_MembersInjector.injectPinLockManager(instance, pinLockManagerProvider.get());
    BaseActivity_MembersInjector.injectCrashManager(instance, getCrashManager());
    BaseActivity_MembersInjector.injectConsentStatusProvider(instance, getConsentStatusProvider());
    BaseActivity_MembersInjector.injectDeviceInfoHelper(instance, getDeviceInfoHelper());
    PGPKeysListActivity_MembersInjector.injectTrackerHelper(instance, provideTrackerProvider.get());
    // Whatever ExecutorService the provider returns is handed over as is. This class does not
    // create it or shut it down.
    PGPKeysListActivity_MembersInjector.injectExecutorService(instance, provideExecutorServiceProvider.get());
    PGPKeysListActivity_MembersInjector.injectAccountProviderClient(instance, provideAccountProviderClientProvider.get());
    PGPKeysListActivity_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
    PGPKeysListActivity_MembersInjector.injectMailComposeStarter(instance, mailComposeStarterProvider.get());
    return instance;
  }
    /**
     * MailListFragment has the widest dependency set in this component, with 23 members. Values
     * come from two kinds of source: provider fields resolved by get() at this moment, and getter
     * methods such as getActionModeMenuActions() or getInboxAdPreferences(), each called once per
     * injection. Every member is set after construction, so the fragment cannot rely on any of
     * them in its constructor and must be injected before it first reads them.
     */
    private MailListFragment injectMailListFragment(MailListFragment instance) {
        // The tracker helper here comes from getMailModuleTracker(), not from
        // provideTrackerProvider as in the service, PIN, PGP, lifecycle and activity injectors.
        // NavigationDrawerFragment and RestUiController use the same getter. Switching the source
        // would hand these classes a different binding from the one they get now.
        MailListFragment_MembersInjector.injectTrackerHelper(instance, getMailModuleTracker());
        MailListFragment_MembersInjector.injectFolderProviderClient(instance, provideFolderProviderClientProvider.get());
        MailListFragment_MembersInjector.injectAccountProviderClient(instance, provideAccountProviderClientProvider.get());
        MailListFragment_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
        MailListFragment_MembersInjector.injectPersistentCommandEnqueuer(instance, persistentCommandEnqueuerProvider.get());
        MailListFragment_MembersInjector.injectFeatureManager(instance, provideFeatureManagerProvider.get());
        MailListFragment_MembersInjector.injectMailRefresherProvider(instance, getMailRefresherProvider());
        MailListFragment_MembersInjector.injectAdPlacementProvider(instance, adPlacementProvider.get());
        MailListFragment_MembersInjector.injectContactBadgeHelper(instance, contactBadgeHelperProvider.get());
        MailListFragment_MembersInjector.injectMailIntentResolver(instance, mailIntentResolverProvider.get());
        MailListFragment_MembersInjector.injectActionModeMenuActions(instance, getActionModeMenuActions());
        MailListFragment_MembersInjector.injectMailPclMessageProvider(instance, getMailPclMessageProvider());
        MailListFragment_MembersInjector.injectConnectivityManagerWrapper(instance, connectivityManagerWrapperProvider.get());
        MailListFragment_MembersInjector.injectMailComposeStarter(instance, mailComposeStarterProvider.get());
        MailListFragment_MembersInjector.injectSwipe2UpsellConfigBlock(instance, swipe2UpsellConfigBlockProvider.get());
        MailListFragment_MembersInjector.injectSwipe2UpsellDebugPreferences(instance, swipe2UpsellDebugPreferencesProvider.get());
        MailListFragment_MembersInjector.injectGoogleInboxAdLoader(instance, googleInboxAdLoaderProvider.get());
        MailListFragment_MembersInjector.injectAdFreeIAPConfigBlock(instance, getAdFreeIAPConfigBlock());
        MailListFragment_MembersInjector.injectInboxAdPreferences(instance, getInboxAdPreferences());
        MailListFragment_MembersInjector.injectMailListActionProvider(instance, mailListActionProvider.get());
        MailListFragment_MembersInjector.injectPlayStoreAvailabilityHelper(instance, getPlayStoreAvailabilityHelper());
        MailListFragment_MembersInjector.injectConfirmDeletePreferences(instance, getConfirmDeletePreferences());
        MailListFragment_MembersInjector.injectAttachmentsPreviewMailListPreferences(instance, getAttachmentsPreviewMailListPreferences());
        // Returns the very instance it was given, so a caller can inject and use the result in one
        // expression. The same holds for every inject method here.
        return instance;
    }

    /**
     * The drawer shares PayMailManager with the activity injector and PinLockManager with the PIN
     * preference and activity injectors. Whether these are shared objects depends on the
     * providers' binding. The view-model factory is built through
     * getNavigationDrawerViewModelFactory() on each injection.
     */
    private NavigationDrawerFragment injectNavigationDrawerFragment(NavigationDrawerFragment instance) {
        NavigationDrawerFragment_MembersInjector.injectTrackerHelper(instance, getMailModuleTracker());
        NavigationDrawerFragment_MembersInjector.injectPayMailManager(instance, providePayMailManagerProvider.get());
        NavigationDrawerFragment_MembersInjector.injectFeatureManager(instance, provideFeatureManagerProvider.get());
        NavigationDrawerFragment_MembersInjector.injectPersistentCommandEnqueuer(instance, persistentCommandEnqueuerProvider.get());
        NavigationDrawerFragment_MembersInjector.injectPinLockManager(instance, pinLockManagerProvider.get());
        NavigationDrawerFragment_MembersInjector.injectUpsellingConfig(instance, upsellingConfigBlockProvider.get());
        NavigationDrawerFragment_MembersInjector.injectNavigationDrawerViewModelFactory(instance, getNavigationDrawerViewModelFactory());
        return instance;
    }

    /**
     * The notification service gets the plain Tracker rather than the mail-module tracker. It also
     * gets the launcher badge, the persistent command enqueuer and the inbox ad loader, all from
     * the same providers the list and activity injectors use. The notification manager is obtained
     * through a getter call on each injection.
     */
    private MessageNotificationIntentHandlingService injectMessageNotificationIntentHandlingService(MessageNotificationIntentHandlingService instance) {
        MessageNotificationIntentHandlingService_MembersInjector.injectPrefs(instance, providePreferencesProvider.get());
        MessageNotificationIntentHandlingService_MembersInjector.injectTrackerHelper(instance, provideTrackerProvider.get());
        MessageNotificationIntentHandlingService_MembersInjector.injectMailProviderClient(instance, provideMailProviderClientProvider.get());
        MessageNotificationIntentHandlingService_MembersInjector.injectLauncherBadge(instance, provideLauncherBadgeProvider.get());
        MessageNotificationIntentHandlingService_MembersInjector.injectPersistentCommandEnqueuer(instance, persistentCommandEnqueuerProvider.get());
        MessageNotificationIntentHandlingService_MembersInjector.injectGoogleInboxAdLoader(instance, googleInboxAdLoaderProvider.get());
        MessageNotificationIntentHandlingService_MembersInjector.injectMessageNotificationManager(instance, getMessageNotificationManager());
        return instance;
    }

    /**
     * The PIN preference screen shares pinLockManagerProvider with the drawer and the activity
     * injector.
     */
    private PinPreferenceFragment injectPinPreferenceFragment(PinPreferenceFragment instance) {
        PinPreferenceFragment_MembersInjector.injectTrackerHelper(instance, provideTrackerProvider.get());
        PinPreferenceFragment_MembersInjector.injectPinLockManager(instance, pinLockManagerProvider.get());
        return instance;
    }

    /**
     * Only the tracker and the context are set. The tracker is the shared one from
     * provideTrackerProvider, not the mail-module tracker.
     */
    private ActivityLifecycleTracker injectActivityLifecycleTracker(ActivityLifecycleTracker instance) {
        ActivityLifecycleTracker_MembersInjector.injectTrackerHelper(instance, provideTrackerProvider.get());
        ActivityLifecycleTracker_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
        return instance;
    }

    /**
     * Gets the same two members as the lifecycle tracker, from the same two providers.
     */
    private ActivatePGPOnMobileDialogFragment injectActivatePGPOnMobileDialogFragment(ActivatePGPOnMobileDialogFragment instance) {
        ActivatePGPOnMobileDialogFragment_MembersInjector.injectTrackerHelper(instance, provideTrackerProvider.get());
        ActivatePGPOnMobileDialogFragment_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
        return instance;
    }

    /**
     * The PGP setup fragments need only the shared tracker. Adding a dependency to either fragment
     * requires a matching call here.
     */
    private PGPEnterCodeFragment injectPGPEnterCodeFragment(PGPEnterCodeFragment instance) {
        PGPEnterCodeFragment_MembersInjector.injectTrackerHelper(instance, provideTrackerProvider.get());
        return instance;
    }

    private PGPSetupFinishedFragment injectPGPSetupFinishedFragment(PGPSetupFinishedFragment instance) {
        PGPSetupFinishedFragment_MembersInjector.injectTrackerHelper(instance, provideTrackerProvider.get());
        return instance;
    }

    /**
     * RestUiController mixes provider-backed database clients with getFolderListPersister() and
     * getFolderManagementRepo(). Those two getters are invoked again for every controller
     * injected.
     */
    private RestUiController injectRestUiController(RestUiController instance) {
        RestUiController_MembersInjector.injectTrackerHelper(instance, getMailModuleTracker());
        RestUiController_MembersInjector.injectMailProviderClient(instance, provideMailProviderClientProvider.get());
        RestUiController_MembersInjector.injectFolderProviderClient(instance, provideFolderProviderClientProvider.get());
        RestUiController_MembersInjector.injectInboxAdDbInserter(instance, inboxAdDbInserterProvider.get());
        RestUiController_MembersInjector.injectAttachmentProviderClient(instance, provideAttachmentProviderClientProvider.get());
        RestUiController_MembersInjector.injectMailApplication(instance, provideMailApplicationProvider.get());
        RestUiController_MembersInjector.injectFolderListPersister(instance, getFolderListPersister());
        RestUiController_MembersInjector.injectFolderManagementRepo(instance, getFolderManagementRepo());
        return instance;
    }

    /**
     * Sets the base-activity members first and then the ones PGPSetupActivity declares, following
     * the class hierarchy. Preferences are injected twice, once through each injector, from two
     * separate get() calls on the same provider. Whether both fields end up holding one object
     * depends on how that provider is bound, so keep both calls on the same source.
     */
    private PGPSetupActivity injectPGPSetupActivity(PGPSetupActivity instance) {
        BaseActivity_MembersInjector.injectTrackerHelper(instance, provideTrackerProvider.get());
        BaseActivity_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
        BaseActivity_MembersInjector.injectLauncherBadge(instance, provideLauncherBadgeProvider.get());
        BaseActivity_MembersInjector.injectPayMailManager(instance, providePayMailManagerProvider.get());
        BaseActivity_MembersInjector.injectBillingUserInventory(instance, getBillingUserInventory());
        BaseActivity_MembersInjector.injectRxCommandExecutor(instance, provideCommandExecutorProvider.get());
        BaseActivity_MembersInjector.injectReachTracker(instance, provideReachTrackerProvider.get());
        BaseActivity_MembersInjector.injectPinLockManager(instance, pinLockManagerProvider.get());
        BaseActivity_MembersInjector.injectCrashManager(instance, getCrashManager());
        BaseActivity_MembersInjector.injectConsentStatusProvider(instance, getConsentStatusProvider());
        BaseActivity_MembersInjector.injectDeviceInfoHelper(instance, getDeviceInfoHelper());
        // From here on only members declared by PGPSetupActivity itself are set. They follow the
        // base-activity members above, so moving them before those calls changes the order in
        // which the two injectors write into the instance.
        PGPSetupActivity_MembersInjector.injectExecutorService(instance, provideExecutorServiceProvider.get());
        PGPSetupActivity_MembersInjector.injectAccountProviderClient(instance, provideAccountProviderClientProvider.get());
        PGPSetupActivity_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
        return instance;
    }

    /**
     * Account is a plain class yet is injected the same way as the Android components. Its Context
     * comes from provideApplicationContextProvider, the same source used for the receiver, the
     * lifecycle tracker, the PGP dialog and the helpers below.
     */
    private Account injectAccount(Account instance) {
        Account_MembersInjector.injectMailProviderClient(instance, provideMailProviderClientProvider.get());
        Account_MembersInjector.injectIdentitiesProviderClient(instance, provideIdentitiesProviderClientProvider.get());
        Account_MembersInjector.injectApplication(instance, provideMailApplicationProvider.get());
        Account_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
        return instance;
    }

    /**
     * The account list gets the account client, the MailApplication and Preferences, each resolved
     * by a fresh get() call.
     */
    private AccountListFragment injectAccountListFragment(AccountListFragment instance) {
        AccountListFragment_MembersInjector.injectAccountProviderClient(instance, provideAccountProviderClientProvider.get());
        AccountListFragment_MembersInjector.injectApplication(instance, provideMailApplicationProvider.get());
        AccountListFragment_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
        return instance;
    }

    /**
     * Gets the mail provider client and the context from the same providers as Account and
     * ConversionHelper.
     */
    private MailProviderBatchOperation injectMailProviderBatchOperation(MailProviderBatchOperation instance) {
        MailProviderBatchOperation_MembersInjector.injectMailProviderClient(instance, provideMailProviderClientProvider.get());
        MailProviderBatchOperation_MembersInjector.injectApplicationContext(instance, provideApplicationContextProvider.get());
        return instance;
    }

    /**
     * The receiver gets getRestNonPersistedCommandsExecutor() through a getter called per
     * injection. It also gets the same getPlayStoreAvailabilityHelper() source as the mail list,
     * and the onboarding wizard config from its provider.
     */
    private OnAppUpdatedReceiver injectOnAppUpdatedReceiver(OnAppUpdatedReceiver instance) {
        OnAppUpdatedReceiver_MembersInjector.injectMailProviderClient(instance, provideMailProviderClientProvider.get());
        OnAppUpdatedReceiver_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
        OnAppUpdatedReceiver_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
        OnAppUpdatedReceiver_MembersInjector.injectTracker(instance, provideTrackerProvider.get());
        OnAppUpdatedReceiver_MembersInjector.injectRestNonPersistedCommandsExecutor(instance, getRestNonPersistedCommandsExecutor());
        OnAppUpdatedReceiver_MembersInjector.injectOnboardingWizardConfig(instance, onboardingWizardConfigSharedPrefWrapperProvider.get());
        OnAppUpdatedReceiver_MembersInjector.injectPlayStoreAvailabilityHelper(instance, getPlayStoreAvailabilityHelper());
        return instance;
    }

    /**
     * Only the communicator provider and the account client are set. Any other field of
     * PGPActivationHelper stays as its own initialisation leaves it.
     */
    private PGPActivationHelper injectPGPActivationHelper(PGPActivationHelper instance) {
        PGPActivationHelper_MembersInjector.injectMailCommunicatorProvider(instance, provideMailCommunicatorProvider.get());
        PGPActivationHelper_MembersInjector.injectAccountProviderClient(instance, provideAccountProviderClientProvider.get());
        return instance;
    }

    /**
     * Receives all three database clients (mail, folder, account) plus the application context.
     */
    private ConversionHelper injectConversionHelper(ConversionHelper instance) {
        ConversionHelper_MembersInjector.injectMailProviderClient(instance, provideMailProviderClientProvider.get());
        ConversionHelper_MembersInjector.injectFolderProviderClient(instance, provideFolderProviderClientProvider.get());
        ConversionHelper_MembersInjector.injectAccountProviderClient(instance, provideAccountProviderClientProvider.get());
        ConversionHelper_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
        return instance;
    }

    /**
     * The command receives the persistent command enqueuer from the same provider as the mail
     * list, drawer, notification service and the enqueuer's other users. It also receives the
     * communicator provider shared with PGPActivationHelper.
     */
    private AddFolderRestCommand injectAddFolderRestCommand(AddFolderRestCommand instance) {
        AddFolderRestCommand_MembersInjector.injectFolderProviderClient(instance, provideFolderProviderClientProvider.get());
        AddFolderRestCommand_MembersInjector.injectMailCommunicatorProvider(instance, provideMailCommunicatorProvider.get());
        AddFolderRestCommand_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
        AddFolderRestCommand_MembersInjector.injectPersistentCommandEnqueuer(instance, persistentCommandEnqueuerProvider.get());
        return instance;
    }

    /**
     * Only the folder provider client is injected into this fragment.
     */
    private EditFolderNameFragment injectEditFolderNameFragment(EditFolderNameFragment instance) {
        EditFolderNameFragment_MembersInjector.injectFolderProviderClient(instance, provideFolderProviderClientProvider.get());
        return instance;
    }

  /**
   * Sets the injected fields of the application object and returns that same instance. Every get()
   * and getter here runs during this call, so these dependencies are resolved as part of
   * application injection. Only the poll controller is deferred.
   */
  private MailApplication injectMailApplication(MailApplication instance) {
    MailApplication_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
    MailApplication_MembersInjector.injectRxCommandExecutor(instance, provideCommandExecutorProvider.get());
    MailApplication_MembersInjector.injectDeveloperOptions(instance, provideDeveloperOptionsProvider.get());
    MailApplication_MembersInjector.injectPinLockLifecycleObserver(instance, pinLockLifecycleObserverProvider.get());
    MailApplication_MembersInjector.injectDomainsModuleAdapter(instance, getDomainsModuleAdapter());
    MailApplication_MembersInjector.injectMailComposeModulePlugin(instance, getMailComposeModulePlugin());
    MailApplication_MembersInjector.injectMailPgpModulePlugin(instance, getMailPgpModulePlugin());
    MailApplication_MembersInjector.injectMailDraftSyncModuleAdapter(instance, getMailDraftSyncModuleAdapter());
    MailApplication_MembersInjector.injectTrackingModulePlugin(instance, getTrackingModulePlugin());
    MailApplication_MembersInjector.injectTrackAndTraceAdapter(instance, trackAndTraceAdapterProvider.get());
    MailApplication_MembersInjector.injectTrustedDialogAdapter(instance, trustedDialogAdapterProvider.get());
    MailApplication_MembersInjector.injectOkHttpClient(instance, provideOkHttpClientProvider.get());
    MailApplication_MembersInjector.injectProcessHelper(instance, processHelperProvider.get());
    MailApplication_MembersInjector.injectFeatureManager(instance, provideFeatureManagerProvider.get());
    MailApplication_MembersInjector.injectComposeToggle(instance, composeToggleProvider.get());
    MailApplication_MembersInjector.injectMailAppMonProxy(instance, mailAppMonProxyProvider.get());
    // DoubleCheck.lazy wraps the provider in a Lazy. Nothing is created until the first get();
    // that result is then cached and returned on later calls, including from other threads. A
    // plain get() here would build the poll controller during this injection, unlike the other
    // lazily wanted fields.
    MailApplication_MembersInjector.injectPollController(instance, DoubleCheck.lazy(pollControllerProvider));
    MailApplication_MembersInjector.injectConsentStatusProvider(instance, getConsentStatusProvider());
    MailApplication_MembersInjector.injectActivityScreenTimeTracker(instance, getActivityScreenTimeTracker());
    return instance;
  }

  /**
   * Values are taken once per call. A fragment instance recreated by the system starts with unset
   * fields until it is passed through here again.
   */
  private LoginFormFragment injectLoginFormFragment(LoginFormFragment instance) {
    LoginFormFragment_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
    LoginFormFragment_MembersInjector.injectCommandFactory(instance, commandFactoryProvider.get());
    LoginFormFragment_MembersInjector.injectTrackerHelper(instance, provideTrackerProvider.get());
    LoginFormFragment_MembersInjector.injectAuthorizationCodeGrantHandler(instance, authorizationCodeGrantHandlerProvider.get());
    return instance;
  }

  /**
   * Fills an already constructed controller. The identity verifier and Play Store helper come from
   * component getters rather than stored Providers, so each injection calls those getters anew.
   */
  private RestAccountSetUpController injectRestAccountSetUpController(
      RestAccountSetUpController instance) {
    RestAccountSetUpController_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
    RestAccountSetUpController_MembersInjector.injectAccountProviderClient(instance, provideAccountProviderClientProvider.get());
    RestAccountSetUpController_MembersInjector.injectIdentitiesProviderClient(instance, provideIdentitiesProviderClientProvider.get());
    RestAccountSetUpController_MembersInjector.injectOkHttpClient(instance, provideOkHttpClientProvider.get());
    RestAccountSetUpController_MembersInjector.injectLoginController(instance, oAuth2LoginControllerProvider.get());
    RestAccountSetUpController_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
    RestAccountSetUpController_MembersInjector.injectCorrectLoginIdentityVerifier(instance, getCorrectLoginIdentityVerifier());
    RestAccountSetUpController_MembersInjector.injectPlayStoreAvailabilityHelper(instance, getPlayStoreAvailabilityHelper());
    return instance;
  }

  private LoginActivity injectLoginActivity(LoginActivity instance) {
    LoginActivity_MembersInjector.injectRxCommandExecutor(instance, provideCommandExecutorProvider.get());
    LoginActivity_MembersInjector.injectReachTracker(instance, provideReachTrackerProvider.get());
    LoginActivity_MembersInjector.injectAccountTrackerHelper(instance, accountTrackerHelperProvider.get());
    LoginActivity_MembersInjector.injectCocosCommandProvider(instance, cocosCommandProvider.get());
    LoginActivity_MembersInjector.injectCardDavConfigBlock(instance, cardDavConfigBlockProvider.get());
    LoginActivity_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
    return instance;
  }

  /**
   * Only the Context is injected; nothing else on FirebasePushPreferences is set by this
   * component.
   */
  private FirebasePushPreferences injectFirebasePushPreferences(FirebasePushPreferences instance) {
    FirebasePushPreferences_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
    return instance;
  }

  private AccountSetupCommand injectAccountSetupCommand(AccountSetupCommand instance) {
    AccountSetupCommand_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
    AccountSetupCommand_MembersInjector.injectApplication(instance, provideMailApplicationProvider.get());
    AccountSetupCommand_MembersInjector.injectAccountTypeDetector(instance, accountTypeDetectorProvider.get());
    AccountSetupCommand_MembersInjector.injectPersistentCommandEnqueuer(instance, persistentCommandEnqueuerProvider.get());
    AccountSetupCommand_MembersInjector.injectNotificationChannelManager(instance, notificationChannelManagerProvider.get());
    AccountSetupCommand_MembersInjector.injectEmailSplitter(instance, emailSplitterProvider.get());
    AccountSetupCommand_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
    return instance;
  }

  private LoginContactsFragment injectLoginContactsFragment(LoginContactsFragment instance) {
    LoginContactsFragment_MembersInjector.injectTrackerHelper(instance, provideTrackerProvider.get());
    LoginContactsFragment_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
    LoginContactsFragment_MembersInjector.injectRxCommandExecutor(instance, provideCommandExecutorProvider.get());
    return instance;
  }

  private SendMailRestCommand injectSendMailRestCommand(SendMailRestCommand instance) {
    SendMailRestCommand_MembersInjector.injectFolderProviderClient(instance, provideFolderProviderClientProvider.get());
    SendMailRestCommand_MembersInjector.injectMailProviderClient(instance, provideMailProviderClientProvider.get());
    SendMailRestCommand_MembersInjector.injectCommunicatorProvider(instance, provideMailCommunicatorProvider.get());
    SendMailRestCommand_MembersInjector.injectAttachmentProviderClient(instance, provideAttachmentProviderClientProvider.get());
    SendMailRestCommand_MembersInjector.injectApplicationContext(instance, provideApplicationContextProvider.get());
    SendMailRestCommand_MembersInjector.injectTrackerHelper(instance, provideTrackerProvider.get());
    SendMailRestCommand_MembersInjector.injectPayMailManager(instance, providePayMailManagerProvider.get());
    SendMailRestCommand_MembersInjector.injectMailErrorsNotificationWrapper(instance, mailErrorsNotificationWrapperProvider.get());
    SendMailRestCommand_MembersInjector.injectMailSentEventDispatcher(instance, mailSentEventDispatcherProvider.get());
    SendMailRestCommand_MembersInjector.injectCrashManager(instance, getCrashManager());
    SendMailRestCommand_MembersInjector.injectFeatureManager(instance, provideFeatureManagerProvider.get());
    // The module method is invoked on every SendMailRestCommand injection rather than read through
    // a stored Provider. Whether commands share one repository depends on what that method
    // returns.
    SendMailRestCommand_MembersInjector.injectDraftRepo(instance, DraftSyncDaggerModule_ProvideDraftRepoFactory.provideDraftRepo(draftSyncDaggerModule));
    // Each SendMailRestCommand gets its own AttachmentHelper from the no-argument constructor,
    // outside any provider. A different implementation or shared instance therefore needs a change
    // on this line, not a binding change.
    SendMailRestCommand_MembersInjector.injectAttachmentHelper(instance, new AttachmentHelper());
    return instance;
  }

  private UploadDraftCommand injectUploadDraftCommand(UploadDraftCommand instance) {
    UploadDraftCommand_MembersInjector.injectMailSizeCalculator(instance, mailSizeCalculatorProvider.get());
    UploadDraftCommand_MembersInjector.injectMailProviderClient(instance, provideMailProviderClientProvider.get());
    UploadDraftCommand_MembersInjector.injectFolderProviderClient(instance, provideFolderProviderClientProvider.get());
    UploadDraftCommand_MembersInjector.injectAttachmentProviderClient(instance, provideAttachmentProviderClientProvider.get());
    UploadDraftCommand_MembersInjector.injectTrackerHelper(instance, provideTrackerProvider.get());
    UploadDraftCommand_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
    UploadDraftCommand_MembersInjector.injectCommunicatorProvider(instance, provideMailCommunicatorProvider.get());
    UploadDraftCommand_MembersInjector.injectPersistentCommandEnqueuer(instance, persistentCommandEnqueuerProvider.get());
    UploadDraftCommand_MembersInjector.injectMailRefresherProvider(instance, getMailRefresherProvider());
    UploadDraftCommand_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
    return instance;
  }

  private DoubleClickInterstitialManager injectDoubleClickInterstitialManager(
      DoubleClickInterstitialManager instance) {
    DoubleClickInterstitialManager_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
    DoubleClickInterstitialManager_MembersInjector.injectGooglePersonalizedAdsStatusProvider(instance, googlePersonalizedAdsStatusProvider.get());
    return instance;
  }

  private InterstitialFactory injectInterstitialFactory(InterstitialFactory instance) {
    InterstitialFactory_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
    InterstitialFactory_MembersInjector.injectTrackerHelper(instance, provideTrackerProvider.get());
    return instance;
  }

  /**
   * Android instantiates the messaging service, so these fields stay unset until this runs.
   * Injection has to happen before the service handles any incoming message.
   */
  private MailFirebaseMessagingService injectMailFirebaseMessagingService(
      MailFirebaseMessagingService instance) {
    MailFirebaseMessagingService_MembersInjector.injectFolderProviderClient(instance, provideFolderProviderClientProvider.get());
    MailFirebaseMessagingService_MembersInjector.injectApplication(instance, provideMailApplicationProvider.get());
    MailFirebaseMessagingService_MembersInjector.injectMailRefresherProvider(instance, getMailRefresherProvider());
    MailFirebaseMessagingService_MembersInjector.injectPushProblemTracker(instance, pushProblemTrackerProvider.get());
    MailFirebaseMessagingService_MembersInjector.injectMessageNotificationBuilder(instance, messageNotificationBuilderProvider.get());
    return instance;
  }

  /**
   * Shares the Play Store availability helper source with RestAccountSetUpController. Both call
   * the same getter at injection time.
   */
  private RESTPushRegistrar injectRESTPushRegistrar(RESTPushRegistrar instance) {
    RESTPushRegistrar_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
    RESTPushRegistrar_MembersInjector.injectPlayStoreAvailabilityHelper(instance, getPlayStoreAvailabilityHelper());
    return instance;
  }

  private MagazinePushHandler injectMagazinePushHandler(MagazinePushHandler instance) {
    MagazinePushHandler_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
    MagazinePushHandler_MembersInjector.injectTrackerHelper(instance, provideTrackerProvider.get());
    MagazinePushHandler_MembersInjector.injectRxCommandExecutor(instance, provideCommandExecutorProvider.get());
    MagazinePushHandler_MembersInjector.injectMagazinePushAccountManager(instance, magazinePushAccountManagerProvider.get());
    MagazinePushHandler_MembersInjector.injectFeatureManager(instance, provideFeatureManagerProvider.get());
    return instance;
  }

  private RegisterNewsPushCommand injectRegisterNewsPushCommand(RegisterNewsPushCommand instance) {
    RegisterNewsPushCommand_MembersInjector.injectMailCommunicatorProvider(instance, provideMailCommunicatorProvider.get());
    return instance;
  }

  private UnregisterNewsPushCommand injectUnregisterNewsPushCommand(
      UnregisterNewsPushCommand instance) {
    UnregisterNewsPushCommand_MembersInjector.injectMailCommunicatorProvider(instance, provideMailCommunicatorProvider.get());
    return instance;
  }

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

    /**
     * Each get() is resolved during this call. Whether two injected helpers share an object
     * therefore depends on how that provider is scoped, not on this method. The consent status
     * provider comes from a getter that is also invoked per injection.
     */
    private AdvertisementHelper injectAdvertisementHelper(AdvertisementHelper instance) {
        AdvertisementHelper_MembersInjector.injectAdNetworkFactory(instance, adNetworkFactoryProvider.get());
        AdvertisementHelper_MembersInjector.injectAccountPreferences(instance, providePreferencesProvider.get());
        AdvertisementHelper_MembersInjector.injectMailApplication(instance, provideMailApplicationProvider.get());
        AdvertisementHelper_MembersInjector.injectApplicationHelper(instance, applicationHelperProvider.get());
        AdvertisementHelper_MembersInjector.injectConsentStatusProvider(instance, getConsentStatusProvider());
        return instance;
    }

    private MagazineViewModelFactory injectMagazineViewModelFactory(MagazineViewModelFactory instance) {
        MagazineViewModelFactory_MembersInjector.injectMagazineAccessTokenProvider(instance, magazineAccessTokenProvider.get());
        return instance;
    }

    /**
     * The network watcher is the one value here taken from a getter instead of a Provider field.
     * Preferences and the wizard config wrapper use the same providers as the other injectees, so
     * the factory sees whatever those providers return at this moment.
     */
    private OnboardingViewModelFactory injectOnboardingViewModelFactory(OnboardingViewModelFactory instance) {
        OnboardingViewModelFactory_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
        OnboardingViewModelFactory_MembersInjector.injectSmartInboxPermissionStore(instance, smartInboxPermissionStoreProvider.get());
        OnboardingViewModelFactory_MembersInjector.injectNetworkWatcherWrapper(instance, getNetworkWatcherWrapper());
        OnboardingViewModelFactory_MembersInjector.injectMailCommunicatorProvider(instance, provideMailCommunicatorProvider.get());
        OnboardingViewModelFactory_MembersInjector.injectOnboardingTrackerHelper(instance, onboardingTrackerHelperProvider.get());
        OnboardingViewModelFactory_MembersInjector.injectOnboardingWizardConfigSharedPrefWrapper(instance, onboardingWizardConfigSharedPrefWrapperProvider.get());
        return instance;
    }

    private GetMessagesIdsCommand injectGetMessagesIdsCommand(GetMessagesIdsCommand instance) {
        GetMessagesIdsCommand_MembersInjector.injectMailCommunicatorProvider(instance, provideMailCommunicatorProvider.get());
        return instance;
    }

    private MailTimeFormatter injectMailTimeFormatter(MailTimeFormatter instance) {
        MailTimeFormatter_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
        return instance;
    }

    /**
     * The operation enqueuer is obtained fresh from the getter on each injection. The Rx executor
     * comes from the same provider that the mail list and mail view factories use.
     */
    private PersistentCommandEnqueuer injectPersistentCommandEnqueuer(PersistentCommandEnqueuer instance) {
        PersistentCommandEnqueuer_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
        PersistentCommandEnqueuer_MembersInjector.injectRxCommandExecutor(instance, provideCommandExecutorProvider.get());
        PersistentCommandEnqueuer_MembersInjector.injectOperationEnqueuer(instance, getOperationEnqueuer());
        return instance;
    }

    private LoadMoreMailsCommand injectLoadMoreMailsCommand(LoadMoreMailsCommand instance) {
        LoadMoreMailsCommand_MembersInjector.injectCommandFactory(instance, commandFactoryProvider.get());
        return instance;
    }

    /**
     * Takes the same application Context provider as MailTimeFormatter, MailObserver and both view
     * model factories. That provider keeps these objects tied to the application Context and not
     * to any narrower one.
     */
    private NotificationChannelManager injectNotificationChannelManager(NotificationChannelManager instance) {
        NotificationChannelManager_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
        NotificationChannelManager_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
        return instance;
    }

    /**
     * Shares its config wrapper provider with OnboardingViewModelFactory, so a change made through
     * one is visible to the other only if that provider returns a shared instance.
     */
    private DebugSmartInboxWizardConfigActivity injectDebugSmartInboxWizardConfigActivity(DebugSmartInboxWizardConfigActivity instance) {
        DebugSmartInboxWizardConfigActivity_MembersInjector.injectOnboardingWizardConfigSharedPrefWrapper(instance, onboardingWizardConfigSharedPrefWrapperProvider.get());
        return instance;
    }

    private OnboardingActivity injectOnboardingActivity(OnboardingActivity instance) {
        OnboardingActivity_MembersInjector.injectSmartInboxSettingsAccountFilter(instance, smartInboxSettingsAccountFilterProvider.get());
        OnboardingActivity_MembersInjector.injectOnboardingTrackerHelper(instance, onboardingTrackerHelperProvider.get());
        return instance;
    }

    private MailSizeCalculator injectMailSizeCalculator(MailSizeCalculator instance) {
        MailSizeCalculator_MembersInjector.injectMailProviderClient(instance, provideMailProviderClientProvider.get());
        return instance;
    }

    /**
     * The non-persisted commands executor comes from a getter called here, unlike the folder
     * client and preferences, which come from provider fields.
     */
    private RefreshFolderCommand injectRefreshFolderCommand(RefreshFolderCommand instance) {
        RefreshFolderCommand_MembersInjector.injectFolderProviderClient(instance, provideFolderProviderClientProvider.get());
        RefreshFolderCommand_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
        RefreshFolderCommand_MembersInjector.injectRestNonPersistedCommandsExecutor(instance, getRestNonPersistedCommandsExecutor());
        return instance;
    }

    /**
     * All of the listed members are set before the instance is returned. A factory used before
     * this call has every one of them unset.
     */
    private MailListViewModelFactory injectMailListViewModelFactory(MailListViewModelFactory instance) {
        MailListViewModelFactory_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
        MailListViewModelFactory_MembersInjector.injectFolderProviderClient(instance, provideFolderProviderClientProvider.get());
        MailListViewModelFactory_MembersInjector.injectMailListProcessor(instance, getMailListProcessor());
        MailListViewModelFactory_MembersInjector.injectMailProviderClient(instance, provideMailProviderClientProvider.get());
        MailListViewModelFactory_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
        MailListViewModelFactory_MembersInjector.injectUserActionPerformer(instance, getUserActionPerformer());
        MailListViewModelFactory_MembersInjector.injectEndlessScrollDecider(instance, endlessScrollDeciderProvider.get());
        MailListViewModelFactory_MembersInjector.injectTracker(instance, getMailModuleTracker());
        MailListViewModelFactory_MembersInjector.injectRxCommandExecutor(instance, provideCommandExecutorProvider.get());
        MailListViewModelFactory_MembersInjector.injectMailSyncer(instance, mailSyncerProvider.get());
        MailListViewModelFactory_MembersInjector.injectMessageDispatcher(instance, appMessageDispatcherProvider.get());
        MailListViewModelFactory_MembersInjector.injectMailSentEventDispatcher(instance, mailSentEventDispatcherProvider.get());
        MailListViewModelFactory_MembersInjector.injectFolderHelperWrapper(instance, folderHelperWrapperProvider.get());
        MailListViewModelFactory_MembersInjector.injectGoogleInboxAdLoader(instance, googleInboxAdLoaderProvider.get());
        MailListViewModelFactory_MembersInjector.injectInboxAdTrackerHelper(instance, getInboxAdTrackerHelper());
        // provideDraftRepo is called on the module each time a list factory is injected. Any reuse
        // of the repository across factories has to come from the module itself.
        MailListViewModelFactory_MembersInjector.injectDraftRepo(instance, DraftSyncDaggerModule_ProvideDraftRepoFactory.provideDraftRepo(draftSyncDaggerModule));
        MailListViewModelFactory_MembersInjector.injectMailListActionProvider(instance, mailListActionProvider.get());
        MailListViewModelFactory_MembersInjector.injectDeleteNotUndoableSwipesPreferences(instance, getDeleteNotUndoableSwipesPreferences());
        return instance;
    }

    private MailObserver injectMailObserver(MailObserver instance) {
        MailObserver_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
        return instance;
    }

    /**
     * This is the largest injection in the component. Every member below is assigned before
     * return, and the object is handed back only after the final call completes, with no early
     * exit.
     */
    private MailViewFragmentViewModelFactory injectMailViewFragmentViewModelFactory(MailViewFragmentViewModelFactory instance) {
        MailViewFragmentViewModelFactory_MembersInjector.injectTrackerHelper(instance, getMailModuleTracker());
        MailViewFragmentViewModelFactory_MembersInjector.injectPersistentCommandEnqueuer(instance, persistentCommandEnqueuerProvider.get());
        MailViewFragmentViewModelFactory_MembersInjector.injectMailProviderClient(instance, provideMailProviderClientProvider.get());
        MailViewFragmentViewModelFactory_MembersInjector.injectInboxAdsDatabaseProviderClient(instance, inboxAdsDatabaseProviderClientProvider.get());
        MailViewFragmentViewModelFactory_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
        // Like the draft repository, the known receivers repository is asked of the module on each
        // injection and is not held in a field here.
        MailViewFragmentViewModelFactory_MembersInjector.injectKnownReceiversRepo(instance, KnownReceiversDaggerModule_ProvideKnownReceiversModuleFactory.provideKnownReceiversModule(knownReceiversDaggerModule));
        MailViewFragmentViewModelFactory_MembersInjector.injectMessageBodyDownloader(instance, getMailBodyDownloader());
        MailViewFragmentViewModelFactory_MembersInjector.injectRxCommandExecutor(instance, provideCommandExecutorProvider.get());
        MailViewFragmentViewModelFactory_MembersInjector.injectExternalContentManager(instance, getExternalContentManager());
        MailViewFragmentViewModelFactory_MembersInjector.injectConnectivityManagerWrapper(instance, connectivityManagerWrapperProvider.get());
        MailViewFragmentViewModelFactory_MembersInjector.injectAccountProviderClient(instance, provideAccountProviderClientProvider.get());
        MailViewFragmentViewModelFactory_MembersInjector.injectInlineResourceConverter(instance, getInlineResourceConverter());
        MailViewFragmentViewModelFactory_MembersInjector.injectPgpInviteDelegate(instance, getPgpInviteDelegate());
        // The mail refresher provider is passed on as the value the getter returns. Resolving what
        // it yields is left to the factory.
        MailViewFragmentViewModelFactory_MembersInjector.injectMailRefreshProvider(instance, getMailRefresherProvider());
        MailViewFragmentViewModelFactory_MembersInjector.injectFeatureManager(instance, provideFeatureManagerProvider.get());
        MailViewFragmentViewModelFactory_MembersInjector.injectPgpBodyDelegate(instance, getPgpBodyDelegate());
        // Created with new for every injected factory, so two factories never receive the same
        // tokenizer wrapper from this component.
        MailViewFragmentViewModelFactory_MembersInjector.injectRfc822TokenizerWrapper(instance, new Rfc822TokenizerWrapper());
        // Also constructed per injection, so each view model factory has its own downloader. None
        // is shared with other consumers.
        MailViewFragmentViewModelFactory_MembersInjector.injectInlineAttachmentDownloader(instance, new InlineAttachmentDownloader());
        MailViewFragmentViewModelFactory_MembersInjector.injectFolderHelperWrapper(instance, folderHelperWrapperProvider.get());
        MailViewFragmentViewModelFactory_MembersInjector.injectMailPrinter(instance, mailPrinterProvider.get());
        MailViewFragmentViewModelFactory_MembersInjector.injectMailViewItemConverter(instance, mailViewItemConverterProvider.get());
        MailViewFragmentViewModelFactory_MembersInjector.injectCrashManager(instance, getCrashManager());
        MailViewFragmentViewModelFactory_MembersInjector.injectNewsletterUnsubscribeCommandProvider(instance, newsletterUnsubscribeCommandProvider.get());
        MailViewFragmentViewModelFactory_MembersInjector.injectAttachmentProviderClient(instance, provideAttachmentProviderClientProvider.get());
        MailViewFragmentViewModelFactory_MembersInjector.injectCommandFactory(instance, commandFactoryProvider.get());
        MailViewFragmentViewModelFactory_MembersInjector.injectSaveAttachmentToFile(instance, saveAttachmentToFileProvider.get());
        MailViewFragmentViewModelFactory_MembersInjector.injectAttachmentRepo(instance, attachmentRepoProvider.get());
        // SmartInboxPermissionStore comes from the same provider used for
        // OnboardingViewModelFactory, so both see the same store whenever that provider is scoped.
        MailViewFragmentViewModelFactory_MembersInjector.injectSmartInboxPermissionStore(instance, smartInboxPermissionStoreProvider.get());
        return instance;
    }

  /**
   * Each inject method sets members on the given instance in place and returns that same object. A
   * caller can use the result wherever it used the argument. Every dependency is fetched at the
   * moment of injection. Whether two get() calls yield the same object depends on each binding,
   * not on this class.
   */
  private AccountSetupWithAuthCodeCommand injectAccountSetupWithAuthCodeCommand(
      AccountSetupWithAuthCodeCommand instance) {
    AccountSetupWithAuthCodeCommand_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
    AccountSetupWithAuthCodeCommand_MembersInjector.injectApplication(instance, provideMailApplicationProvider.get());
    AccountSetupWithAuthCodeCommand_MembersInjector.injectAccountTypeDetector(instance, accountTypeDetectorProvider.get());
    AccountSetupWithAuthCodeCommand_MembersInjector.injectPersistentCommandEnqueuer(instance, persistentCommandEnqueuerProvider.get());
    AccountSetupWithAuthCodeCommand_MembersInjector.injectNotificationChannelManager(instance, notificationChannelManagerProvider.get());
    AccountSetupWithAuthCodeCommand_MembersInjector.injectEmailSplitter(instance, emailSplitterProvider.get());
    AccountSetupWithAuthCodeCommand_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
    // The crash manager comes from a method call rather than a provider field. It is obtained anew
    // for every injection that asks for it, here and in the job and activity methods.
    AccountSetupWithAuthCodeCommand_MembersInjector.injectCrashManager(instance, getCrashManager());
    return instance;
  }

  private AttachmentGalleryActivity injectAttachmentGalleryActivity(
      AttachmentGalleryActivity instance) {
    // The gallery activity shares the attachment view model factory provider with the preview
    // fragment, so both draw from one binding.
    AttachmentGalleryActivity_MembersInjector.injectViewModelFactory(instance, attachmentViewModelFactoryProvider.get());
    AttachmentGalleryActivity_MembersInjector.injectTrackerHelper(instance, provideTrackerProvider.get());
    return instance;
  }

  private AttachmentPreviewFragment injectAttachmentPreviewFragment(
      AttachmentPreviewFragment instance) {
    // The preview fragment gets four members: command factory, view model factory, tracker and
    // feature manager. Each is fetched when this method runs.
    AttachmentPreviewFragment_MembersInjector.injectCommandFactory(instance, commandFactoryProvider.get());
    AttachmentPreviewFragment_MembersInjector.injectViewModelFactory(instance, attachmentViewModelFactoryProvider.get());
    AttachmentPreviewFragment_MembersInjector.injectTrackerHelper(instance, provideTrackerProvider.get());
    AttachmentPreviewFragment_MembersInjector.injectFeatureManager(instance, provideFeatureManagerProvider.get());
    return instance;
  }

  private ChangeLegacyTokenPasswordCommand injectChangeLegacyTokenPasswordCommand(
      ChangeLegacyTokenPasswordCommand instance) {
    ChangeLegacyTokenPasswordCommand_MembersInjector.injectLoginController(instance, this.legacyLoginControllerProvider.get());
    return instance;
  }

  private ChooseFolderDialogFragment injectChooseFolderDialogFragment(
      ChooseFolderDialogFragment instance) {
    ChooseFolderDialogFragment_MembersInjector.injectTrackerHelper(instance, provideTrackerProvider.get());
    return instance;
  }

  private DataPrivacyActivity injectDataPrivacyActivity(DataPrivacyActivity instance) {
    // The eleven BaseActivity members are set before DataPrivacyActivity's own member, so
    // superclass fields are filled before subclass fields, the order javax.inject expects. The
    // imprint and terms methods repeat the same base calls in the same order. A change to the base
    // set must be made in all three.
    BaseActivity_MembersInjector.injectTrackerHelper(instance, provideTrackerProvider.get());
    BaseActivity_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
    BaseActivity_MembersInjector.injectLauncherBadge(instance, provideLauncherBadgeProvider.get());
    BaseActivity_MembersInjector.injectPayMailManager(instance, providePayMailManagerProvider.get());
    // The billing inventory is obtained through a method call rather than a provider field. The
    // same call feeds the rating and PCL jobs.
    BaseActivity_MembersInjector.injectBillingUserInventory(instance, getBillingUserInventory());
    BaseActivity_MembersInjector.injectRxCommandExecutor(instance, provideCommandExecutorProvider.get());
    BaseActivity_MembersInjector.injectReachTracker(instance, provideReachTrackerProvider.get());
    BaseActivity_MembersInjector.injectPinLockManager(instance, pinLockManagerProvider.get());
    BaseActivity_MembersInjector.injectCrashManager(instance, getCrashManager());
    BaseActivity_MembersInjector.injectConsentStatusProvider(instance, getConsentStatusProvider());
    BaseActivity_MembersInjector.injectDeviceInfoHelper(instance, getDeviceInfoHelper());
    DataPrivacyActivity_MembersInjector.injectUserAgentCreator(instance, userAgentCreatorProvider.get());
    return instance;
  }

  private DebugSettingsFragment injectDebugSettingsFragment(DebugSettingsFragment instance) {
    // The compose toggle and feature manager come from providers. The feedback builder comes from
    // a method call.
    DebugSettingsFragment_MembersInjector.injectComposeToggle(instance, composeToggleProvider.get());
    DebugSettingsFragment_MembersInjector.injectFeatureManager(instance, provideFeatureManagerProvider.get());
    DebugSettingsFragment_MembersInjector.injectMailFeedbackBuilder(instance, getFeedbackBuilder());
    return instance;
  }

  private EnergySmartViewFragment injectEnergySmartViewFragment(EnergySmartViewFragment instance) {
    // The only member here, a view model factory, is built by a method call rather than taken from
    // a provider field.
    EnergySmartViewFragment_MembersInjector.injectEnergySmartViewFragmentViewModelFactory(instance, getEnergySmartViewFragmentViewModelFactory());
    return instance;
  }

  private ImprintActivity injectImprintActivity(ImprintActivity instance) {
    // This follows the same pattern as DataPrivacyActivity: the BaseActivity members first, then
    // the one ImprintActivity member last.
    BaseActivity_MembersInjector.injectTrackerHelper(instance, provideTrackerProvider.get());
    BaseActivity_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
    BaseActivity_MembersInjector.injectLauncherBadge(instance, provideLauncherBadgeProvider.get());
    BaseActivity_MembersInjector.injectPayMailManager(instance, providePayMailManagerProvider.get());
    BaseActivity_MembersInjector.injectBillingUserInventory(instance, getBillingUserInventory());
    BaseActivity_MembersInjector.injectRxCommandExecutor(instance, provideCommandExecutorProvider.get());
    BaseActivity_MembersInjector.injectReachTracker(instance, provideReachTrackerProvider.get());
    BaseActivity_MembersInjector.injectPinLockManager(instance, pinLockManagerProvider.get());
    BaseActivity_MembersInjector.injectCrashManager(instance, getCrashManager());
    BaseActivity_MembersInjector.injectConsentStatusProvider(instance, getConsentStatusProvider());
    BaseActivity_MembersInjector.injectDeviceInfoHelper(instance, getDeviceInfoHelper());
    ImprintActivity_MembersInjector.injectUserAgentCreator(instance, userAgentCreatorProvider.get());
    return instance;
  }

  private JobsModule injectJobsModule(JobsModule instance) {
    // The command executor is the same binding that BaseActivity receives as its
    // RxCommandExecutor.
    JobsModule_MembersInjector.injectRxCommandExecutor(instance, provideCommandExecutorProvider.get());
    JobsModule_MembersInjector.injectCocosCommandProvider(instance, cocosCommandProvider.get());
    return instance;
  }

  private LocalPCLJob injectLocalPCLJob(LocalPCLJob instance) {
    // The Play Store availability helper comes from a method call. Preferences and the channel
    // manager come from providers.
    LocalPCLJob_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
    LocalPCLJob_MembersInjector.injectNotificationChannelManager(instance, notificationChannelManagerProvider.get());
    LocalPCLJob_MembersInjector.injectPlayStoreAvailabilityHelper(instance, getPlayStoreAvailabilityHelper());
    return instance;
  }

  private MailViewActivityViewModelFactory injectMailViewActivityViewModelFactory(
      MailViewActivityViewModelFactory instance) {
    // The view model factory receives its mail client and DAO after construction, so it must pass
    // through this method before use.
    MailViewActivityViewModelFactory_MembersInjector.injectMailProviderClient(instance, provideMailProviderClientProvider.get());
    MailViewActivityViewModelFactory_MembersInjector.injectMailDao(instance, provideMailDaoProvider.get());
    return instance;
  }

  private MfARedirectActivity injectMfARedirectActivity(MfARedirectActivity instance) {
    // The redirect activity receives only the authorization code grant handler.
    MfARedirectActivity_MembersInjector.injectAuthorizationCodeGrantHandler(instance, authorizationCodeGrantHandlerProvider.get());
    return instance;
  }

  private ModuleCrashReporter injectModuleCrashReporter(ModuleCrashReporter instance) {
    ModuleCrashReporter_MembersInjector.injectCrashManager(instance, getCrashManager());
    return instance;
  }

  private PacsRequestJob injectPacsRequestJob(PacsRequestJob instance) {
    // The mail communicator provider is itself a dependency obtained from a provider field, and is
    // set as the job's member.
    PacsRequestJob_MembersInjector.injectMailCommunicatorProvider(instance, provideMailCommunicatorProvider.get());
    PacsRequestJob_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
    return instance;
  }

  private RatingDialogJob injectRatingDialogJob(RatingDialogJob instance) {
    // The rating job takes eight members, drawn from both provider fields and method calls. The
    // version code provider, cocos bucket provider and billing inventory are all method calls.
    RatingDialogJob_MembersInjector.injectPayMailManager(instance, providePayMailManagerProvider.get());
    RatingDialogJob_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
    RatingDialogJob_MembersInjector.injectVersionCodeProvider(instance, getVersionCodeProvider());
    RatingDialogJob_MembersInjector.injectAppStats(instance, appStatsProvider.get());
    RatingDialogJob_MembersInjector.injectAccountProviderClient(instance, provideAccountProviderClientProvider.get());
    RatingDialogJob_MembersInjector.injectCrashManager(instance, getCrashManager());
    RatingDialogJob_MembersInjector.injectCocosBucketProvider(instance, getCocosBucketProvider());
    RatingDialogJob_MembersInjector.injectBillingUserInventory(instance, getBillingUserInventory());
    return instance;
  }

  private RefreshFolderJob injectRefreshFolderJob(RefreshFolderJob instance) {
    // The mail refresher provider comes from a method call. The operation queue is the same
    // main-queue binding that RetryOperationsJob uses.
    RefreshFolderJob_MembersInjector.injectMailRefresherProvider(instance, getMailRefresherProvider());
    RefreshFolderJob_MembersInjector.injectOperationQueue(instance, provideMainOperationQueueProvider.get());
    RefreshFolderJob_MembersInjector.injectCrashManager(instance, getCrashManager());
    return instance;
  }

  private RegistrationFragment injectRegistrationFragment(RegistrationFragment instance) {
    // The header provider comes from a method call rather than a provider field.
    RegistrationFragment_MembersInjector.injectHeaderProvider(instance, getWebAppHeaderProvider());
    return instance;
  }

  private RequestPCLJob injectRequestPCLJob(RequestPCLJob instance) {
    // This job receives the most members in this class: ten, including the application context,
    // the PCL display filter manager and the smart inbox view counter.
    RequestPCLJob_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
    RequestPCLJob_MembersInjector.injectPayMailManager(instance, providePayMailManagerProvider.get());
    RequestPCLJob_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
    RequestPCLJob_MembersInjector.injectVersionCodeProvider(instance, getVersionCodeProvider());
    RequestPCLJob_MembersInjector.injectAccountProviderClient(instance, provideAccountProviderClientProvider.get());
    RequestPCLJob_MembersInjector.injectSmartInboxViewCounter(instance, getSmartInboxViewCounter());
    RequestPCLJob_MembersInjector.injectCrashManager(instance, getCrashManager());
    RequestPCLJob_MembersInjector.injectCocosBucketProvider(instance, getCocosBucketProvider());
    RequestPCLJob_MembersInjector.injectPclLocalDisplayFilterManager(instance, getPclLocalDisplayFilterManager());
    RequestPCLJob_MembersInjector.injectBillingUserInventory(instance, getBillingUserInventory());
    return instance;
  }

  private RetryOperationsJob injectRetryOperationsJob(RetryOperationsJob instance) {
    // The retry job shares the main operation queue binding with RefreshFolderJob. The executor
    // for non-persisted commands comes from a method call.
    RetryOperationsJob_MembersInjector.injectOperationQueue(instance, provideMainOperationQueueProvider.get());
    RetryOperationsJob_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
    RetryOperationsJob_MembersInjector.injectCrashManager(instance, getCrashManager());
    RetryOperationsJob_MembersInjector.injectRestNonPersistedCommandsExecutor(instance, getRestNonPersistedCommandsExecutor());
    return instance;
  }

  private SmartInboxPrivacyActivity injectSmartInboxPrivacyActivity(
      SmartInboxPrivacyActivity instance) {
    // Only the user agent creator is set here, and this method injects no BaseActivity members.
    SmartInboxPrivacyActivity_MembersInjector.injectUserAgentCreator(instance, userAgentCreatorProvider.get());
    return instance;
  }

  private TermsAndConditionsActivity injectTermsAndConditionsActivity(
      TermsAndConditionsActivity instance) {
    // This follows the same pattern as DataPrivacyActivity and ImprintActivity: the BaseActivity
    // members first, then the user agent creator.
    BaseActivity_MembersInjector.injectTrackerHelper(instance, provideTrackerProvider.get());
    BaseActivity_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
    BaseActivity_MembersInjector.injectLauncherBadge(instance, provideLauncherBadgeProvider.get());
    BaseActivity_MembersInjector.injectPayMailManager(instance, providePayMailManagerProvider.get());
    BaseActivity_MembersInjector.injectBillingUserInventory(instance, getBillingUserInventory());
    BaseActivity_MembersInjector.injectRxCommandExecutor(instance, provideCommandExecutorProvider.get());
    BaseActivity_MembersInjector.injectReachTracker(instance, provideReachTrackerProvider.get());
    BaseActivity_MembersInjector.injectPinLockManager(instance, pinLockManagerProvider.get());
    BaseActivity_MembersInjector.injectCrashManager(instance, getCrashManager());
    BaseActivity_MembersInjector.injectConsentStatusProvider(instance, getConsentStatusProvider());
    BaseActivity_MembersInjector.injectDeviceInfoHelper(instance, getDeviceInfoHelper());
    TermsAndConditionsActivity_MembersInjector.injectUserAgentCreator(instance, userAgentCreatorProvider.get());
    return instance;
  }

  private UnsubscribeConsentDialogFragment injectUnsubscribeConsentDialogFragment(
      UnsubscribeConsentDialogFragment instance) {
    UnsubscribeConsentDialogFragment_MembersInjector.injectTrackerHelper(instance, provideTrackerProvider.get());
    return instance;
  }

    /**
     * The view-model factory comes from a getter, not a provider field, so its construction lives
     * in that method.
     */
    private RfcHeaderDialogFragment injectRfcHeaderDialogFragment(RfcHeaderDialogFragment instance) {
        RfcHeaderDialogFragment_MembersInjector.injectRfcHeaderFragmentViewModelFactory(instance, getRfcHeaderFragmentViewModelFactory());
        RfcHeaderDialogFragment_MembersInjector.injectTracker(instance, provideTrackerProvider.get());
        return instance;
    }

    private EmptyFolderConfirmationDialog injectEmptyFolderConfirmationDialog(EmptyFolderConfirmationDialog instance) {
        EmptyFolderConfirmationDialog_MembersInjector.injectPersistentCommandEnqueuer(instance, persistentCommandEnqueuerProvider.get());
        return instance;
    }

    /**
     * Both this command and GetMailMetaInfoCommand take a MailProviderClient and a
     * MailCommunicatorProvider, each from the same provider field.
     */
    private DownloadMessageRFCHeaderCommand injectDownloadMessageRFCHeaderCommand(DownloadMessageRFCHeaderCommand instance) {
        DownloadMessageRFCHeaderCommand_MembersInjector.injectMailProviderClient(instance, provideMailProviderClientProvider.get());
        DownloadMessageRFCHeaderCommand_MembersInjector.injectMailCommunicatorProvider(instance, provideMailCommunicatorProvider.get());
        DownloadMessageRFCHeaderCommand_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
        return instance;
    }

    private GetMailMetaInfoCommand injectGetMailMetaInfoCommand(GetMailMetaInfoCommand instance) {
        GetMailMetaInfoCommand_MembersInjector.injectMailProviderClient(instance, provideMailProviderClientProvider.get());
        GetMailMetaInfoCommand_MembersInjector.injectCommunicatorProvider(instance, provideMailCommunicatorProvider.get());
        GetMailMetaInfoCommand_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
        GetMailMetaInfoCommand_MembersInjector.injectAttachmentProviderClient(instance, provideAttachmentProviderClientProvider.get());
        return instance;
    }

    /**
     * The crash manager comes from a getter, not a provider field.
     */
    private CleanMailDatabaseJob injectCleanMailDatabaseJob(CleanMailDatabaseJob instance) {
        CleanMailDatabaseJob_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
        CleanMailDatabaseJob_MembersInjector.injectCrashManager(instance, getCrashManager());
        return instance;
    }

    /**
     * Members declared for SmartInboxHeaderFragment go in first through that class's injector,
     * then this class's own. A new member on either class needs its line added here and in the
     * teaser fragment method.
     */
    private NewsletterSmartViewFragment injectNewsletterSmartViewFragment(NewsletterSmartViewFragment instance) {
        SmartInboxHeaderFragment_MembersInjector.injectTracker(instance, provideTrackerProvider.get());
        SmartInboxHeaderFragment_MembersInjector.injectCounter(instance, getSmartInboxViewCounter());

        // The only member this fragment adds to the header fragment's tracker and counter.
        NewsletterSmartViewFragment_MembersInjector.injectFeatureManager(instance, provideFeatureManagerProvider.get());

        return instance;
    }

    /**
     * Takes the same CocosCommandProvider binding as DownloadFAQConfigJob.
     */
    private DownloadOnboardingWizardConfigJob injectDownloadOnboardingWizardConfigJob(DownloadOnboardingWizardConfigJob instance) {
        DownloadOnboardingWizardConfigJob_MembersInjector.injectCocosCommandProvider(instance, cocosCommandProvider.get());
        return instance;
    }

    /**
     * Same header fragment members and order as NewsletterSmartViewFragment. This class adds
     * Preferences instead of FeatureManager.
     */
    private NewsletterTeaserSmartViewFragment injectNewsletterTeaserSmartViewFragment(NewsletterTeaserSmartViewFragment instance) {
        SmartInboxHeaderFragment_MembersInjector.injectTracker(instance, provideTrackerProvider.get());
        SmartInboxHeaderFragment_MembersInjector.injectCounter(instance, getSmartInboxViewCounter());

        NewsletterTeaserSmartViewFragment_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
        return instance;
    }

    /**
     * Depends on both the newsletter opt-in preferences and the general account Preferences. These
     * are two separate bindings and are not interchangeable.
     */
    private NewsletterOptInOptOutJob injectNewsletterOptInOptOutJob(NewsletterOptInOptOutJob instance) {
        NewsletterOptInOptOutJob_MembersInjector.injectSmartInboxPermissionNetworkHandler(instance, smartInboxPermissionNetworkHandlerProvider.get());
        NewsletterOptInOptOutJob_MembersInjector.injectNewsletterOptInPreferences(instance, newsletterOptInPreferencesProvider.get());
        NewsletterOptInOptOutJob_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
        return instance;
    }

    private NewsletterOptinModule injectNewsletterOptinModule(NewsletterOptinModule instance) {
        NewsletterOptinModule_MembersInjector.injectNewsletterOptInDebugPreferences(instance, newsletterOptInDebugPreferencesProvider.get());
        return instance;
    }

    /**
     * The bottom sheet only needs the text provider. NewsletterLegalInfoActivity takes the same
     * text provider binding and, in addition, the opt-in preferences and two helpers.
     */
    private NewsletterPermissionBottomSheet injectNewsletterPermissionBottomSheet(NewsletterPermissionBottomSheet instance) {
        NewsletterPermissionBottomSheet_MembersInjector.injectNewsletterOptInTextProvider(instance, newsletterOptInTextProvider.get());
        return instance;
    }

    private NewsletterLegalInfoActivity injectNewsletterLegalInfoActivity(NewsletterLegalInfoActivity instance) {
        NewsletterLegalInfoActivity_MembersInjector.injectNewsletterOptInPreferences(instance, newsletterOptInPreferencesProvider.get());
        NewsletterLegalInfoActivity_MembersInjector.injectNewsletterOptInTrackerHelper(instance, newsletterOptInTrackerHelperProvider.get());
        // The show helper comes from a getter, unlike the other three members, which come from
        // provider fields.
        NewsletterLegalInfoActivity_MembersInjector.injectNewsletterOptInShowHelper(instance, getNewsletterOptInShowHelper());
        NewsletterLegalInfoActivity_MembersInjector.injectNewsletterOptInTextProvider(instance, newsletterOptInTextProvider.get());
        return instance;
    }

    /**
     * Like NewsletterOptinModule, this only receives its own debug preferences binding.
     */
    private Swipe2UpsellModule injectSwipe2UpsellModule(Swipe2UpsellModule instance) {
        Swipe2UpsellModule_MembersInjector.injectSwipe2UpsellDebugPreferences(instance, swipe2UpsellDebugPreferencesProvider.get());
        return instance;
    }

    private DownloadFAQConfigJob injectDownloadFAQConfigJob(DownloadFAQConfigJob instance) {
        DownloadFAQConfigJob_MembersInjector.injectCocosCommandProvider(instance, cocosCommandProvider.get());
        return instance;
    }

    private HelpAndFeedbackActivity injectHelpAndFeedbackActivity(HelpAndFeedbackActivity instance) {
        HelpAndFeedbackActivity_MembersInjector.injectFeatureManager(instance, provideFeatureManagerProvider.get());
        HelpAndFeedbackActivity_MembersInjector.injectTracker(instance, provideTrackerProvider.get());
        HelpAndFeedbackActivity_MembersInjector.injectHelpAndFeedbackViewModelFactory(instance, getHelpAndFeedbackViewModelFactory());
        return instance;
    }

    /**
     * The REST executor for non-persisted commands is shared with PushController through the same
     * getter.
     */
    private UserActionServiceHelper injectUserActionServiceHelper(UserActionServiceHelper instance) {
        UserActionServiceHelper_MembersInjector.injectMailProviderClient(instance, provideMailProviderClientProvider.get());
        UserActionServiceHelper_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
        UserActionServiceHelper_MembersInjector.injectRestNonPersistedCommandsExecutor(instance, getRestNonPersistedCommandsExecutor());
        return instance;
    }

    /**
     * PollIntentService and ReschedulePollJob both get their PollController from
     * getPollController(). A change to that getter affects both.
     */
    private PollIntentService injectPollIntentService(PollIntentService instance) {
        PollIntentService_MembersInjector.injectPollController(instance, getPollController());
        return instance;
    }

    private ReschedulePollJob injectReschedulePollJob(ReschedulePollJob instance) {
        ReschedulePollJob_MembersInjector.injectPollController(instance, getPollController());
        return instance;
    }

    private PushController injectPushController(PushController instance) {
        PushController_MembersInjector.injectRestNonPersistedCommandsExecutor(instance, getRestNonPersistedCommandsExecutor());
        return instance;
    }

    /**
     * Takes the same two bindings as HidePendingOrdersJob, so both jobs work on the same
     * TrackAndTraceRepo and Preferences bindings.
     */
    private UnhidePendingOrdersJob injectUnhidePendingOrdersJob(UnhidePendingOrdersJob instance) {
        UnhidePendingOrdersJob_MembersInjector.injectTrackAndTraceRepo(instance, provideTrackAndTraceRepoProvider.get());
        UnhidePendingOrdersJob_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
        return instance;
    }

    /**
     * The view-model factory comes from a getter, while the Tracker comes from its provider field.
     */
    private TnTSmartViewFragment injectTnTSmartViewFragment(TnTSmartViewFragment instance) {
        TnTSmartViewFragment_MembersInjector.injectTracker(instance, provideTrackerProvider.get());
        TnTSmartViewFragment_MembersInjector.injectTnTSmartViewFragmentViewModelFactory(instance, getTnTSmartViewFragmentViewModelFactory());
        return instance;
    }

    /**
     * The activity with the most members here. Three come from provider fields (Tracker,
     * RxCommandExecutor, FeatureManager) and three from getters (view-model factory, message
     * provider, view counter). The view counter getter is also used by the two newsletter fragment
     * methods.
     */
    private MyOrdersActivity injectMyOrdersActivity(MyOrdersActivity instance) {
        MyOrdersActivity_MembersInjector.injectTracker(instance, provideTrackerProvider.get());
        MyOrdersActivity_MembersInjector.injectMyOrdersViewModelFactory(instance, getMyOrderViewModelFactory());
        MyOrdersActivity_MembersInjector.injectRxCommandExecutor(instance, provideCommandExecutorProvider.get());
        MyOrdersActivity_MembersInjector.injectMailPclMessageProvider(instance, getMailPclMessageProvider());
        MyOrdersActivity_MembersInjector.injectSmartInboxViewCounter(instance, getSmartInboxViewCounter());
        MyOrdersActivity_MembersInjector.injectFeatureManager(instance, provideFeatureManagerProvider.get());
        return instance;
    }

    private HidePendingOrdersJob injectHidePendingOrdersJob(HidePendingOrdersJob instance) {
        HidePendingOrdersJob_MembersInjector.injectTrackAndTraceRepo(instance, provideTrackAndTraceRepoProvider.get());
        HidePendingOrdersJob_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
        return instance;
    }

    /**
     * Here the Tracker binding is passed to a setter named injectTrackerHelper. The network
     * watcher wrapper comes from a getter, not from connectivityManagerWrapperProvider.
     */
    private SmartInboxSettingsViewModelFactory injectSmartInboxSettingsViewModelFactory(SmartInboxSettingsViewModelFactory instance) {
        SmartInboxSettingsViewModelFactory_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
        SmartInboxSettingsViewModelFactory_MembersInjector.injectTrackerHelper(instance, provideTrackerProvider.get());
        SmartInboxSettingsViewModelFactory_MembersInjector.injectSmartInboxPermissionStore(instance, smartInboxPermissionStoreProvider.get());
        SmartInboxSettingsViewModelFactory_MembersInjector.injectNetworkWatcherWrapper(instance, getNetworkWatcherWrapper());
        return instance;
    }

    /**
     * The overview activity is the only settings screen here that also takes the account filter
     * and Preferences.
     */
    private SmartInboxSettingsOverviewActivity injectSmartInboxSettingsOverviewActivity(SmartInboxSettingsOverviewActivity instance) {
        SmartInboxSettingsOverviewActivity_MembersInjector.injectTrackerHelper(instance, provideTrackerProvider.get());
        SmartInboxSettingsOverviewActivity_MembersInjector.injectConnectivityManagerWrapper(instance, connectivityManagerWrapperProvider.get());
        SmartInboxSettingsOverviewActivity_MembersInjector.injectSmartInboxSettingsAccountFilter(instance, smartInboxSettingsAccountFilterProvider.get());
        SmartInboxSettingsOverviewActivity_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
        return instance;
    }

    /**
     * The three methods below each take only the Tracker and ConnectivityManagerWrapper bindings,
     * in the same order. A member added to one of these activities needs its own line in its
     * method.
     */
    private SmartInboxSettingsActivity injectSmartInboxSettingsActivity(SmartInboxSettingsActivity instance) {
        SmartInboxSettingsActivity_MembersInjector.injectTrackerHelper(instance, provideTrackerProvider.get());
        SmartInboxSettingsActivity_MembersInjector.injectConnectivityManagerWrapper(instance, connectivityManagerWrapperProvider.get());
        return instance;
    }

    private PackageTrackingSettingsActivity injectPackageTrackingSettingsActivity(PackageTrackingSettingsActivity instance) {
        PackageTrackingSettingsActivity_MembersInjector.injectTrackerHelper(instance, provideTrackerProvider.get());
        PackageTrackingSettingsActivity_MembersInjector.injectConnectivityManagerWrapper(instance, connectivityManagerWrapperProvider.get());
        return instance;
    }

    private SmartAdSettingsActivity injectSmartAdSettingsActivity(SmartAdSettingsActivity instance) {
        SmartAdSettingsActivity_MembersInjector.injectTrackerHelper(instance, provideTrackerProvider.get());
        SmartAdSettingsActivity_MembersInjector.injectConnectivityManagerWrapper(instance, connectivityManagerWrapperProvider.get());
        return instance;
    }

    /**
     * The folder client, the communicator and the preferences are each taken from their provider
     * once per command object. Two commands may or may not share them, depending on the provider.
     */
    private ChangeFolderExpireDaysRestCommand injectChangeFolderExpireDaysRestCommand(ChangeFolderExpireDaysRestCommand instance) {
        ChangeFolderExpireDaysRestCommand_MembersInjector.injectFolderProviderClient(instance, provideFolderProviderClientProvider.get());
        ChangeFolderExpireDaysRestCommand_MembersInjector.injectMailCommunicatorProvider(instance, this.provideMailCommunicatorProvider.get());
        ChangeFolderExpireDaysRestCommand_MembersInjector.injectPreferences(instance, this.providePreferencesProvider.get());
        return instance;
    }

    private FolderManagementActivity injectFolderManagementActivity(FolderManagementActivity instance) {
        FolderManagementActivity_MembersInjector.injectTracker(instance, this.provideTrackerProvider.get());
        // The view-model factory comes from a getter, not a provider field, so each activity
        // instance triggers a fresh call.
        FolderManagementActivity_MembersInjector.injectFolderManagementViewModelFactory(instance, this.getFolderManagementViewModelFactory());
        return instance;
    }

    /**
     * The eleven BaseActivity members are set first, then the two belonging to
     * IAPPurchaseActivity. The other BaseActivity subclasses here (PostAviseWebviewActivity,
     * AboutActivity) use the same base sequence. A new base member has to be added to all three.
     */
    private IAPPurchaseActivity injectIAPPurchaseActivity(IAPPurchaseActivity instance) {
        BaseActivity_MembersInjector.injectTrackerHelper(instance, this.provideTrackerProvider.get());
        BaseActivity_MembersInjector.injectPreferences(instance, this.providePreferencesProvider.get());
        BaseActivity_MembersInjector.injectLauncherBadge(instance, this.provideLauncherBadgeProvider.get());
        BaseActivity_MembersInjector.injectPayMailManager(instance, this.providePayMailManagerProvider.get());
        // The billing inventory, crash manager, consent provider and device-info helper come from
        // getter methods. Every other base member comes from a provider field.
        BaseActivity_MembersInjector.injectBillingUserInventory(instance, this.getBillingUserInventory());
        BaseActivity_MembersInjector.injectRxCommandExecutor(instance, this.provideCommandExecutorProvider.get());
        BaseActivity_MembersInjector.injectReachTracker(instance, this.provideReachTrackerProvider.get());
        BaseActivity_MembersInjector.injectPinLockManager(instance, this.pinLockManagerProvider.get());
        BaseActivity_MembersInjector.injectCrashManager(instance, this.getCrashManager());
        BaseActivity_MembersInjector.injectConsentStatusProvider(instance, this.getConsentStatusProvider());
        BaseActivity_MembersInjector.injectDeviceInfoHelper(instance, this.getDeviceInfoHelper());
        IAPPurchaseActivity_MembersInjector.injectViewModelFactory(instance, this.getIAPPurchaseViewModelFactory());
        IAPPurchaseActivity_MembersInjector.injectIapTrackerHelper(instance, this.iAPTrackerHelperProvider.get());
        return instance;
    }

    /**
     * CheckMarkActivity takes no BaseActivity members here. It gets only the billing inventory and
     * the IAP tracker helper.
     */
    private CheckMarkActivity injectCheckMarkActivity(CheckMarkActivity instance) {
        CheckMarkActivity_MembersInjector.injectBillingUserInventory(instance, this.getBillingUserInventory());
        CheckMarkActivity_MembersInjector.injectIapTrackerHelper(instance, this.iAPTrackerHelperProvider.get());
        return instance;
    }

    /**
     * The tracker and the time tracker come from providers, while the play-out helper comes from a
     * getter. PermissionPlayOutProgressFragment takes the same helper from the same getter.
     */
    private PermissionPlayOutDialogFragment injectPermissionPlayOutDialogFragment(PermissionPlayOutDialogFragment instance) {
        PermissionPlayOutDialogFragment_MembersInjector.injectTracker(instance, this.provideTrackerProvider.get());
        PermissionPlayOutDialogFragment_MembersInjector.injectPermissionPlayOutHelper(instance, this.getPermissionPlayOutHelper());
        PermissionPlayOutDialogFragment_MembersInjector.injectTimeTracker(instance, this.timeTrackerProvider.get());
        return instance;
    }

    /**
     * SettingsActivity gets its own PinLockManager member from the same provider that BaseActivity
     * subclasses use.
     */
    private SettingsActivity injectSettingsActivity(SettingsActivity instance) {
        SettingsActivity_MembersInjector.injectSettingsViewModelFactory(instance, this.getSettingsViewModelFactory());
        SettingsActivity_MembersInjector.injectSettingsTrackerHelper(instance, this.settingsTrackerHelperProvider.get());
        SettingsActivity_MembersInjector.injectPinLockManager(instance, this.pinLockManagerProvider.get());
        return instance;
    }

    private DownloadTrustedDialogConfigJob injectDownloadTrustedDialogConfigJob(DownloadTrustedDialogConfigJob instance) {
        DownloadTrustedDialogConfigJob_MembersInjector.injectTrustedDialogRepo(instance, this.provideTrustedDialogRepoProvider.get());
        return instance;
    }

    private CancellationSurveyDialog injectCancellationSurveyDialog(CancellationSurveyDialog instance) {
        CancellationSurveyDialog_MembersInjector.injectIapTrackerHelper(instance, this.iAPTrackerHelperProvider.get());
        return instance;
    }

    /**
     * Base members first, then three PostAviseWebviewActivity members: a view-model factory, a
     * header provider and the app-monitoring proxy.
     */
    private PostAviseWebviewActivity injectPostAviseWebviewActivity(PostAviseWebviewActivity instance) {
        BaseActivity_MembersInjector.injectTrackerHelper(instance, this.provideTrackerProvider.get());
        BaseActivity_MembersInjector.injectPreferences(instance, this.providePreferencesProvider.get());
        BaseActivity_MembersInjector.injectLauncherBadge(instance, this.provideLauncherBadgeProvider.get());
        BaseActivity_MembersInjector.injectPayMailManager(instance, this.providePayMailManagerProvider.get());
        BaseActivity_MembersInjector.injectBillingUserInventory(instance, this.getBillingUserInventory());
        BaseActivity_MembersInjector.injectRxCommandExecutor(instance, this.provideCommandExecutorProvider.get());
        BaseActivity_MembersInjector.injectReachTracker(instance, this.provideReachTrackerProvider.get());
        BaseActivity_MembersInjector.injectPinLockManager(instance, this.pinLockManagerProvider.get());
        BaseActivity_MembersInjector.injectCrashManager(instance, this.getCrashManager());
        BaseActivity_MembersInjector.injectConsentStatusProvider(instance, this.getConsentStatusProvider());
        BaseActivity_MembersInjector.injectDeviceInfoHelper(instance, this.getDeviceInfoHelper());
        PostAviseWebviewActivity_MembersInjector.injectViewModelFactory(instance, this.getPostAviseWebviewViewModelFactory());
        PostAviseWebviewActivity_MembersInjector.injectHeaderProvider(instance, this.getWebAppHeaderProvider());
        PostAviseWebviewActivity_MembersInjector.injectMailAppMonProxy(instance, this.mailAppMonProxyProvider.get());
        return instance;
    }

    /**
     * The ad config block is taken from its provider each time a module object is injected.
     */
    private AdvertisementModule injectAdvertisementModule(AdvertisementModule instance) {
        AdvertisementModule_MembersInjector.injectAdvertisementConfigBlock(instance, this.advertisementConfigBlockProvider.get());
        return instance;
    }

    /**
     * BadgesModule and MagazineModule both take their attention-message preferences from
     * getAttentionMessageSharedPreferences, one call per injection.
     */
    private BadgesModule injectBadgesModule(BadgesModule instance) {
        BadgesModule_MembersInjector.injectAttentionMessageSharedPreferences(instance, this.getAttentionMessageSharedPreferences());
        return instance;
    }

    private MagazineModule injectMagazineModule(MagazineModule instance) {
        MagazineModule_MembersInjector.injectAttentionMessageSharedPreferences(instance, this.getAttentionMessageSharedPreferences());
        MagazineModule_MembersInjector.injectTracker(instance, this.provideTrackerProvider.get());
        MagazineModule_MembersInjector.injectAccountEventHandler(instance, this.getAccountEventHandler());
        return instance;
    }

    /**
     * The request manager comes from a getter. The preferences and feature manager come from the
     * same providers the other workers use.
     */
    private PostAviseUserStateUpdateWorker injectPostAviseUserStateUpdateWorker(PostAviseUserStateUpdateWorker instance) {
        PostAviseUserStateUpdateWorker_MembersInjector.injectPostAviseRequestManager(instance, this.getPostAviseRequestManager());
        PostAviseUserStateUpdateWorker_MembersInjector.injectPreferences(instance, this.providePreferencesProvider.get());
        PostAviseUserStateUpdateWorker_MembersInjector.injectFeatureManager(instance, this.provideFeatureManagerProvider.get());
        return instance;
    }

    private NewsPushSubscriptionUpdateWorker injectNewsPushSubscriptionUpdateWorker(NewsPushSubscriptionUpdateWorker instance) {
        NewsPushSubscriptionUpdateWorker_MembersInjector.injectFeatureManager(instance, this.provideFeatureManagerProvider.get());
        NewsPushSubscriptionUpdateWorker_MembersInjector.injectPreferences(instance, this.providePreferencesProvider.get());
        return instance;
    }

    /**
     * provideTrackerProvider.get() is called twice: once for the BaseActivity tracker helper and
     * once for AboutActivity's own tracker. The two fields hold the same object only if the
     * provider returns a shared instance.
     */
    private AboutActivity injectAboutActivity(AboutActivity instance) {
        BaseActivity_MembersInjector.injectTrackerHelper(instance, this.provideTrackerProvider.get());
        BaseActivity_MembersInjector.injectPreferences(instance, this.providePreferencesProvider.get());
        BaseActivity_MembersInjector.injectLauncherBadge(instance, this.provideLauncherBadgeProvider.get());
        BaseActivity_MembersInjector.injectPayMailManager(instance, this.providePayMailManagerProvider.get());
        BaseActivity_MembersInjector.injectBillingUserInventory(instance, this.getBillingUserInventory());
        BaseActivity_MembersInjector.injectRxCommandExecutor(instance, this.provideCommandExecutorProvider.get());
        BaseActivity_MembersInjector.injectReachTracker(instance, this.provideReachTrackerProvider.get());
        BaseActivity_MembersInjector.injectPinLockManager(instance, this.pinLockManagerProvider.get());
        BaseActivity_MembersInjector.injectCrashManager(instance, this.getCrashManager());
        BaseActivity_MembersInjector.injectConsentStatusProvider(instance, this.getConsentStatusProvider());
        BaseActivity_MembersInjector.injectDeviceInfoHelper(instance, this.getDeviceInfoHelper());
        AboutActivity_MembersInjector.injectTracker(instance, this.provideTrackerProvider.get());
        return instance;
    }

    /**
     * The view-model factory is obtained per fragment instance. The tracker comes from the same
     * provider the activities use.
     */
    private AboutPreferenceFragment injectAboutPreferenceFragment(AboutPreferenceFragment instance) {
        AboutPreferenceFragment_MembersInjector.injectViewModelFactory(instance, this.getAboutPreferencesViewModelFactory());
        AboutPreferenceFragment_MembersInjector.injectTracker(instance, this.provideTrackerProvider.get());
        return instance;
    }

    /**
     * The permission store and the preferences are fetched on every worker injection.
     */
    private SmartInboxPermissionsReloadWorker injectSmartInboxPermissionsReloadWorker(SmartInboxPermissionsReloadWorker instance) {
        SmartInboxPermissionsReloadWorker_MembersInjector.injectSmartInboxPermissionStore(instance, this.smartInboxPermissionStoreProvider.get());
        SmartInboxPermissionsReloadWorker_MembersInjector.injectPreferences(instance, this.providePreferencesProvider.get());
        return instance;
    }

    /**
     * Only the personalized-ads status provider is set on DoubleclickNetwork. The AditionNetwork
     * entry point below sets nothing.
     */
    private DoubleclickNetwork injectDoubleclickNetwork(DoubleclickNetwork instance) {
        DoubleclickNetwork_MembersInjector.injectGooglePersonalizedAdsStatusProvider(instance, this.googlePersonalizedAdsStatusProvider.get());
        return instance;
    }

    /**
     * The consent updater comes from a getter. The preferences and feature manager come from
     * providers, in the same style as the other workers.
     */
    private TracoUpdateWorker injectTracoUpdateWorker(TracoUpdateWorker instance) {
        TracoUpdateWorker_MembersInjector.injectPreferences(instance, this.providePreferencesProvider.get());
        TracoUpdateWorker_MembersInjector.injectFeatureManager(instance, this.provideFeatureManagerProvider.get());
        TracoUpdateWorker_MembersInjector.injectTracoConsentUpdater(instance, this.getTracoConsentUpdater());
        return instance;
    }

    /**
     * The counter comes from getSmartInboxViewCounter on each injection.
     */
    private SmartInboxHeaderFragment injectSmartInboxHeaderFragment(SmartInboxHeaderFragment instance) {
        SmartInboxHeaderFragment_MembersInjector.injectTracker(instance, this.provideTrackerProvider.get());
        SmartInboxHeaderFragment_MembersInjector.injectCounter(instance, this.getSmartInboxViewCounter());
        return instance;
    }

    /**
     * The tracker helper here comes from getMailModuleTracker, not from provideTrackerProvider.
     * Changing provideTrackerProvider does not affect this fragment.
     */
    private GeneralSettingsFragment injectGeneralSettingsFragment(GeneralSettingsFragment instance) {
        GeneralSettingsFragment_MembersInjector.injectTrackerHelper(instance, this.getMailModuleTracker());
        GeneralSettingsFragment_MembersInjector.injectConfirmDeletePreferences(instance, this.getConfirmDeletePreferences());
        GeneralSettingsFragment_MembersInjector.injectNotUndoableSwipesPreferences(instance, this.getDeleteNotUndoableSwipesPreferences());
        // The factory method is called directly with composeDaggerModule. The result is not held
        // in a Provider field, so every fragment injection calls the module again.
        GeneralSettingsFragment_MembersInjector.injectDeleteDraftDialogPreferences(instance, ComposeDaggerModule_DeleteDraftDialogPreferencesFactory.deleteDraftDialogPreferences(this.composeDaggerModule));
        GeneralSettingsFragment_MembersInjector.injectAttachmentsPreviewMailListPreference(instance, this.getAttachmentsPreviewMailListPreferences());
        return instance;
    }

    /**
     * Only the view-model factory is set. Other members the fragment needs must reach it some
     * other way.
     */
    private PermissionPlayOutLogicFragment injectPermissionPlayOutLogicFragment(PermissionPlayOutLogicFragment instance) {
        PermissionPlayOutLogicFragment_MembersInjector.injectViewModelFactory(instance, this.getPermissionPlayOutLogicViewModelFactory());
        return instance;
    }

    private PermissionPlayOutProgressFragment injectPermissionPlayOutProgressFragment(PermissionPlayOutProgressFragment instance) {
        PermissionPlayOutProgressFragment_MembersInjector.injectPermissionPlayOutHelper(instance, this.getPermissionPlayOutHelper());
        return instance;
    }

    /**
     * These entry points set no fields on their arguments. After the call, the object is in the
     * same state as before. The same holds for every override down to TropEndpoint.
     */
    @Override
    public void inject(MailEventBuilderHelper mailEventBuilderHelper) {
    }

    @Override
    public void inject(CommandFactory commandFactory) {
    }

    @Override
    public void inject(OnboardingPermissionFragment onboardingPermissionFragment) {
    }

    @Override
    public void inject(ProcessHelper processHelper) {
    }

    @Override
    public void inject(AditionNetwork aditionNetwork) {
    }

    @Override
    public void inject(PollController pollController) {
    }

    @Override
    public void inject(VirtualFolder virtualFolder) {
    }

    @Override
    public void inject(TropEndpoint tropEndpoint) {
    }

  /**
   * These inject overloads assign nothing, so passing an object leaves it unchanged.
   */
  @Override
  public void inject(SentryCustomEventBuilderHelper sentryCustomEventBuilderHelper) {
  }

  @Override
  public void inject(IndeterminateProgressDialogFragment indeterminateProgressDialogFragment) {
  }

  @Override
  public void inject(SelectableAccountListAdapter selectableAccountListAdapter) {
  }

  @Override
  public void inject(AttachmentViewModelFactory attachmentViewModelFactory) {
  }

  @Override
  public void inject(ConfirmDeleteFolderDialogFragment confirmDeleteFolderDialogFragment) {
  }

  @Override
  public void inject(InlineResourceConverter inlineResourceConverter) {
  }

  @Override
  public void inject(NewsletterOptInShowHelper newsletterOptInShowHelper) {
  }

  @Override
  public void inject(MailListMailViewHolder mailListMailViewHolder) {
  }

  /**
   * A child graph that adds HostApi on top of the application graph. As an inner class, it reads
   * the enclosing component's providers directly instead of copying them.
   */
  private final class MailHostApiComponentImpl implements MailHostApiComponent {
    private Provider<HostApi> provideHostApiProvider;

    /**
     * The HostApi provider is wired as soon as the subcomponent is constructed, so getHostApi and
     * both inject methods are usable immediately.
     */
    private MailHostApiComponentImpl(MailHostApiModule mailHostApiModuleParam) {

      initialize(mailHostApiModuleParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(MailHostApiModule mailHostApiModuleParam) {
      // DoubleCheck memoizes the factory, so each MailHostApiComponentImpl creates at most one
      // HostApi and returns that same object to every caller, including under concurrent first
      // use. A second MailHostApiComponentImpl gets its own, separate HostApi.
      this.provideHostApiProvider = DoubleCheck.provider(MailHostApiModule_ProvideHostApiFactory.create(mailHostApiModuleParam));
    }

    @Override
    public HostApi getHostApi() {
      // Returns the same instance on every call for this subcomponent.
      return provideHostApiProvider.get();
    }

    @Override
    public void inject(AccountSettingsFragment fragment) {
      injectAccountSettingsFragment(fragment);
    }

    @Override
    public void inject(MagazinePreferenceManager manager) {
      injectMagazinePreferenceManager(manager);
    }

    /**
     * Assigns all the fragment's injected members in one pass. Each value is fetched at injection
     * time, so the fragment must be injected before any of these members are read.
     */
    private AccountSettingsFragment injectAccountSettingsFragment(AccountSettingsFragment instance) {
      AccountSettingsFragment_MembersInjector.injectTrackerHelper(instance, DaggerLiveApplicationComponent.this.provideTrackerProvider.get());
      AccountSettingsFragment_MembersInjector.injectAccountProviderClient(instance, DaggerLiveApplicationComponent.this.provideAccountProviderClientProvider.get());
      AccountSettingsFragment_MembersInjector.injectPreferences(instance, DaggerLiveApplicationComponent.this.providePreferencesProvider.get());
      // HostApi comes from this subcomponent's own memoized provider, while every other field
      // comes from the outer component. The fragment therefore shares its HostApi with anything
      // else injected through the same MailHostApiComponentImpl.
      AccountSettingsFragment_MembersInjector.injectHostApi(instance, provideHostApiProvider.get());
      AccountSettingsFragment_MembersInjector.injectFeatureManager(instance, DaggerLiveApplicationComponent.this.provideFeatureManagerProvider.get());
      AccountSettingsFragment_MembersInjector.injectSmartInboxPermissionStore(instance, DaggerLiveApplicationComponent.this.smartInboxPermissionStoreProvider.get());
      AccountSettingsFragment_MembersInjector.injectCardDavConfigBlock(instance, DaggerLiveApplicationComponent.this.cardDavConfigBlockProvider.get());
      AccountSettingsFragment_MembersInjector.injectCalDavConfigBlock(instance, DaggerLiveApplicationComponent.this.calDavConfigBlockProvider.get());
      AccountSettingsFragment_MembersInjector.injectViewModelFactory(instance, DaggerLiveApplicationComponent.this.accountSettingsViewModelFactoryProvider.get());
      AccountSettingsFragment_MembersInjector.injectPlayStoreAvailabilityHelper(instance, DaggerLiveApplicationComponent.this.getPlayStoreAvailabilityHelper());
      return instance;
    }

    private MagazinePreferenceManager injectMagazinePreferenceManager(
        MagazinePreferenceManager instance) {
      // Uses the same memoized HostApi as getHostApi and the fragment injection above.
      MagazinePreferenceManager_MembersInjector.injectHostApi(instance, provideHostApiProvider.get());
      return instance;
    }
  }

  /**
   * Collects the one module that AccountCleanupComponentImpl needs. A builder can be reused, and a
   * later module call replaces the earlier one.
   */
  private final class AccountCleanupComponentBuilder implements AccountCleanupComponent.Builder {
    private AccountCleanupModule accountCleanupModule;

    @Override
    public AccountCleanupComponentBuilder accountCleanupModule(AccountCleanupModule module) {
      // A null module fails here with a NullPointerException, not later during cleanup.
      this.accountCleanupModule = Preconditions.checkNotNull(module);
      return this;
    }

    @Override
    public AccountCleanupComponent build() {
      // Throws IllegalStateException when accountCleanupModule was never called, because there is
      // no default for this module.
      Preconditions.checkBuilderRequirement(accountCleanupModule, AccountCleanupModule.class);
      return new AccountCleanupComponentImpl(accountCleanupModule);
    }
  }

  /**
   * A per-account cleanup graph that keeps only its module. Every other dependency is read on
   * demand from the enclosing DaggerLiveApplicationComponent, so this object cannot outlive or
   * replace the application graph.
   */
  private final class AccountCleanupComponentImpl implements AccountCleanupComponent {
    private final AccountCleanupModule accountCleanupModule;

    /**
     * The module is stored as given; the builder has already rejected null.
     */
    private AccountCleanupComponentImpl(AccountCleanupModule accountCleanupModuleParam) {
      this.accountCleanupModule = accountCleanupModuleParam;
    }

    private AccountDataHolder getProvideMobsiManager() {
      // The mobsi holder receives the module's account UUID, which ties it to the same account as
      // the other cleanup pieces.
      return AccountCleanupModule_ProvideMobsiManagerFactory.provideMobsiManager(accountCleanupModule, AccountCleanupModule_ProvideAccountUuidFactory.provideAccountUuid(accountCleanupModule));
    }

    private Set<AccountDataHolder> getSetOfAccountDataHolder() {
      // The capacity of 4 matches the four contributions added below; a new holder needs both an
      // add call and a larger size hint. Because the result is a Set, no iteration order across
      // holders should be relied on, and holders that compare equal would collapse into one entry.
      return SetBuilder.<AccountDataHolder>newSetBuilder(4).add(getProvideMobsiManager()).add(AccountCleanupModule_ProvideRestPushRegistrarFactory.provideRestPushRegistrar(accountCleanupModule)).add(AccountCleanupModule_ProvideTrackAndTraceDbCleanerFactory.provideTrackAndTraceDbCleaner(accountCleanupModule)).add(AccountCleanupModule_ProvideDraftsDbCleanerFactory.provideDraftsDbCleaner(accountCleanupModule)).build();
    }

    private NotificationManagerCompat getNotificationManagerCompat() {
      // The notification manager is built from the application context, not an activity context,
      // so holding it does not pin a UI component. A new one is built on every call.
      return AccountCleanupModule_ProvideNotificationManagerFactory.provideNotificationManager(accountCleanupModule, DaggerLiveApplicationComponent.this.provideApplicationContextProvider.get());
    }

    @Override
    public AccountDataCleaner accountDataCleaner() {
      // Nothing here is cached, so each call builds a new cleaner with new holders, a new
      // notification manager, and new module-provided helpers. Application-wide objects such as
      // Preferences and the provider client come from the outer component's providers. The account
      // UUID is taken from the module twice, once for the cleaner and once inside
      // getProvideMobsiManager, so both see the same account as long as the module returns a
      // stable value.
      return AccountCleanupModule_ProvideAccountDataCleanerFactory.provideAccountDataCleaner(accountCleanupModule, DaggerLiveApplicationComponent.this.provideApplicationContextProvider.get(), DaggerLiveApplicationComponent.this.providePreferencesProvider.get(), AccountCleanupModule_ProvideAccountUuidFactory.provideAccountUuid(accountCleanupModule), getSetOfAccountDataHolder(), DaggerLiveApplicationComponent.this.providePayMailManagerProvider.get(), DaggerLiveApplicationComponent.this.getRestNonPersistedCommandsExecutor(), DaggerLiveApplicationComponent.this.magazinePushAccountManagerProvider.get(), AccountCleanupModule_ProvideMagazinePreferenceManagerFactory.provideMagazinePreferenceManager(accountCleanupModule), DaggerLiveApplicationComponent.this.provideAccountProviderClientProvider.get(), DaggerLiveApplicationComponent.this.getFeedbackDataRepo(), getNotificationManagerCompat(), DaggerLiveApplicationComponent.this.notificationChannelManagerProvider.get(), DaggerLiveApplicationComponent.this.oAuth2LoginControllerProvider.get(), AccountCleanupModule_ProvideAccountDeletionHelperFactory.provideAccountDeletionHelper(accountCleanupModule), KnownReceiversDaggerModule_ProvideKnownReceiversModuleFactory.provideKnownReceiversModule(DaggerLiveApplicationComponent.this.knownReceiversDaggerModule));
    }
  }

  /**
   * Each setter rejects null with a NullPointerException and returns this for chaining. Calling a
   * setter twice keeps only the last module.
   */
  public static final class Builder {
    private ApplicationModule applicationModule;

    private NetworkModule networkModule;

    private AppWidgetModule appWidgetModule;

    private TrackerModule trackerModule;

    private DeveloperModule developerModule;

    private CocosModule cocosModule;

    private OnboardingWizardCocosModule onboardingWizardCocosModule;

    private FAQCocosModule fAQCocosModule;

    private MailSearchModule mailSearchModule;

    private KnownReceiversDaggerModule knownReceiversDaggerModule;

    private ComposeDaggerModule composeDaggerModule;

    private DraftSyncDaggerModule draftSyncDaggerModule;

    private MailOperationQueueModule mailOperationQueueModule;

    private AppMonModule appMonModule;

    private TrackAndTraceModule trackAndTraceModule;

    private DatabaseDaggerModule databaseDaggerModule;

    private MailTrustedDialogModule mailTrustedDialogModule;

    private SyncModule syncModule;

    private VirtualFolderModule virtualFolderModule;

    /**
     * The private constructor means only code inside this class can create a Builder.
     */
    private Builder() {
    }

    public Builder applicationModule(ApplicationModule applicationModule) {
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }

    public Builder networkModule(NetworkModule networkModule) {
      this.networkModule = Preconditions.checkNotNull(networkModule);
      return this;
    }

    public Builder appWidgetModule(AppWidgetModule appWidgetModule) {
      this.appWidgetModule = Preconditions.checkNotNull(appWidgetModule);
      return this;
    }

    public Builder trackerModule(TrackerModule trackerModule) {
      this.trackerModule = Preconditions.checkNotNull(trackerModule);
      return this;
    }

    public Builder developerModule(DeveloperModule developerModule) {
      this.developerModule = Preconditions.checkNotNull(developerModule);
      return this;
    }

    public Builder cocosModule(CocosModule cocosModule) {
      this.cocosModule = Preconditions.checkNotNull(cocosModule);
      return this;
    }

    public Builder onboardingWizardCocosModule(
        OnboardingWizardCocosModule onboardingWizardCocosModule) {
      this.onboardingWizardCocosModule = Preconditions.checkNotNull(onboardingWizardCocosModule);
      return this;
    }

    public Builder fAQCocosModule(FAQCocosModule fAQCocosModule) {
      this.fAQCocosModule = Preconditions.checkNotNull(fAQCocosModule);
      return this;
    }

    public Builder mailSearchModule(MailSearchModule mailSearchModule) {
      this.mailSearchModule = Preconditions.checkNotNull(mailSearchModule);
      return this;
    }

    public Builder knownReceiversDaggerModule(
        KnownReceiversDaggerModule knownReceiversDaggerModule) {
      this.knownReceiversDaggerModule = Preconditions.checkNotNull(knownReceiversDaggerModule);
      return this;
    }

    public Builder composeDaggerModule(ComposeDaggerModule composeDaggerModule) {
      this.composeDaggerModule = Preconditions.checkNotNull(composeDaggerModule);
      return this;
    }

    @Deprecated
    public Builder pgpDaggerModule(PgpDaggerModule pgpDaggerModule) {
      Preconditions.checkNotNull(pgpDaggerModule);
      return this;
    }

    public Builder draftSyncDaggerModule(DraftSyncDaggerModule draftSyncDaggerModule) {
      this.draftSyncDaggerModule = Preconditions.checkNotNull(draftSyncDaggerModule);
      return this;
    }

    public Builder mailOperationQueueModule(MailOperationQueueModule mailOperationQueueModule) {
      this.mailOperationQueueModule = Preconditions.checkNotNull(mailOperationQueueModule);
      return this;
    }

    public Builder appMonModule(AppMonModule appMonModule) {
      this.appMonModule = Preconditions.checkNotNull(appMonModule);
      return this;
    }

    public Builder trackAndTraceModule(TrackAndTraceModule trackAndTraceModule) {
      this.trackAndTraceModule = Preconditions.checkNotNull(trackAndTraceModule);
      return this;
    }

    public Builder databaseDaggerModule(DatabaseDaggerModule databaseDaggerModule) {
      this.databaseDaggerModule = Preconditions.checkNotNull(databaseDaggerModule);
      return this;
    }

    public Builder mailTrustedDialogModule(MailTrustedDialogModule mailTrustedDialogModule) {
      this.mailTrustedDialogModule = Preconditions.checkNotNull(mailTrustedDialogModule);
      return this;
    }

    public Builder syncModule(SyncModule syncModule) {
      this.syncModule = Preconditions.checkNotNull(syncModule);
      return this;
    }

    public Builder virtualFolderModule(VirtualFolderModule virtualFolderModule) {
      this.virtualFolderModule = Preconditions.checkNotNull(virtualFolderModule);
      return this;
    }

    /**
     * applicationModule is the only mandatory module, and a missing one throws
     * IllegalStateException. Every other module left unset is replaced by a new instance from its
     * no-argument constructor, so leaving a setter out means using defaults, not failing.
     */
    public LiveApplicationComponent build() {
      Preconditions.checkBuilderRequirement(applicationModule, ApplicationModule.class);
      if (networkModule == null) {
        this.networkModule = new NetworkModule();
      }
      if (appWidgetModule == null) {
        this.appWidgetModule = new AppWidgetModule();
      }
      if (trackerModule == null) {
        this.trackerModule = new TrackerModule();
      }
      if (developerModule == null) {
        this.developerModule = new DeveloperModule();
      }
      if (cocosModule == null) {
        this.cocosModule = new CocosModule();
      }
      if (onboardingWizardCocosModule == null) {
        this.onboardingWizardCocosModule = new OnboardingWizardCocosModule();
      }
      if (fAQCocosModule == null) {
        this.fAQCocosModule = new FAQCocosModule();
      }
      if (mailSearchModule == null) {
        this.mailSearchModule = new MailSearchModule();
      }
      if (knownReceiversDaggerModule == null) {
        this.knownReceiversDaggerModule = new KnownReceiversDaggerModule();
      }
      if (composeDaggerModule == null) {
        this.composeDaggerModule = new ComposeDaggerModule();
      }
      if (draftSyncDaggerModule == null) {
        this.draftSyncDaggerModule = new DraftSyncDaggerModule();
      }
      if (mailOperationQueueModule == null) {
        this.mailOperationQueueModule = new MailOperationQueueModule();
      }
      if (appMonModule == null) {
        this.appMonModule = new AppMonModule();
      }
      if (trackAndTraceModule == null) {
        this.trackAndTraceModule = new TrackAndTraceModule();
      }
      if (databaseDaggerModule == null) {
        this.databaseDaggerModule = new DatabaseDaggerModule();
      }
      if (mailTrustedDialogModule == null) {
        this.mailTrustedDialogModule = new MailTrustedDialogModule();
      }
      if (syncModule == null) {
        this.syncModule = new SyncModule();
      }
      if (virtualFolderModule == null) {
        this.virtualFolderModule = new VirtualFolderModule();
      }
      // The argument order must match the constructor's parameter order. Several modules share no
      // types, so a swap would not be caught by type checking.
      return new DaggerLiveApplicationComponent(applicationModule, networkModule, appWidgetModule, trackerModule, developerModule, cocosModule, onboardingWizardCocosModule, fAQCocosModule, mailSearchModule, knownReceiversDaggerModule, composeDaggerModule, draftSyncDaggerModule, mailOperationQueueModule, appMonModule, trackAndTraceModule, databaseDaggerModule, mailTrustedDialogModule, syncModule, virtualFolderModule);
    }
  }
}
