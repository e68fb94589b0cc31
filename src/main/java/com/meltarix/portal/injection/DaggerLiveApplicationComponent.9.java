package com.meltarix.portal.injection;

import com.meltarix.portal.authenticator.Authenticator;
import com.meltarix.portal.calculation.MailSizeCalculator;
import com.meltarix.portal.commands.DoAdditionalServiceCommand;
import com.meltarix.portal.commands.DownloadUserDataCommand;
import com.meltarix.portal.commands.login.AccountSetupWithAuthCodeCommand;
import com.meltarix.portal.commands.login.ChangeLegacyTokenPasswordCommand;
import com.meltarix.portal.commands.login.ChangeOAuthPasswordCommand;
import com.meltarix.portal.commands.login.OAuth2LoginController;
import com.meltarix.portal.commands.login.OwnerNameResolver;
import com.meltarix.portal.commands.mail.LoadMoreMailsCommand;
import com.meltarix.portal.commands.mail.RefreshFolderCommand;
import com.meltarix.portal.commands.mail.rest.ChangeFolderExpireDaysRestCommand;
import com.meltarix.portal.commands.mail.rest.ChangeServerSideIdentitiesCommand;
import com.meltarix.portal.commands.mail.rest.ChangeServerSideIdentityCommand;
import com.meltarix.portal.commands.mail.rest.DownloadAttachmentRestCommand;
import com.meltarix.portal.commands.mail.rest.DownloadAttachmentThumbnailCommand;
import com.meltarix.portal.commands.mail.rest.DownloadInlineAttachmentsCommand;
import com.meltarix.portal.commands.mail.rest.DownloadMessageRFCHeaderCommand;
import com.meltarix.portal.commands.mail.rest.DownloadMessagesHeadersCommand;
import com.meltarix.portal.commands.mail.rest.FetchServerSideIdentitiesCommand;
import com.meltarix.portal.commands.mail.rest.GetMailMetaInfoCommand;
import com.meltarix.portal.commands.mail.rest.GetMailQuotaCommand;
import com.meltarix.portal.commands.mail.rest.GetMessagesIdsCommand;
import com.meltarix.portal.commands.mail.rest.GetSpamSettingCommand;
import com.meltarix.portal.commands.mail.rest.SendDenyDispositionNotificationRestCommand;
import com.meltarix.portal.commands.mail.rest.push.RegisterPushCommand;
import com.meltarix.portal.commands.mail.rest.push.UnRegisterPushCommand;
import com.meltarix.portal.debug.AdvertisementModule;
import com.meltarix.portal.debug.BadgesModule;
import com.meltarix.portal.debug.DebugSmartInboxWizardConfigActivity;
import com.meltarix.portal.debug.JobsModule;
import com.meltarix.portal.debug.NewsletterOptinModule;
import com.meltarix.portal.debug.Swipe2UpsellModule;
import com.meltarix.portal.evernotejob.CleanMailDatabaseJob;
import com.meltarix.portal.evernotejob.DownloadFAQConfigJob;
import com.meltarix.portal.evernotejob.DownloadOnboardingWizardConfigJob;
import com.meltarix.portal.evernotejob.DownloadTrustedDialogConfigJob;
import com.meltarix.portal.evernotejob.LocalPCLJob;
import com.meltarix.portal.evernotejob.PacsRequestJob;
import com.meltarix.portal.evernotejob.RatingDialogJob;
import com.meltarix.portal.evernotejob.RefreshFolderJob;
import com.meltarix.portal.evernotejob.RetryOperationsJob;
import com.meltarix.portal.helpandfeedback.ui.HelpAndFeedbackActivity;
import com.meltarix.portal.helper.AdvertisementHelper;
import com.meltarix.portal.magazine.MagazineModule;
import com.meltarix.portal.magazine.model.MagazineViewModelFactory;
import com.meltarix.portal.modules.ModuleCrashReporter;
import com.meltarix.portal.network.auth.LegacyTokenAuthenticator;
import com.meltarix.portal.newsletteroptin.NewsletterOptInOptOutJob;
import com.meltarix.portal.notifications.NotificationChannelManager;
import com.meltarix.portal.pcl.RequestPCLJob;
import com.meltarix.portal.poll.PollIntentService;
import com.meltarix.portal.poll.ReschedulePollJob;
import com.meltarix.portal.push.PushController;
import com.meltarix.portal.service.PersistentCommandEnqueuer;
import com.meltarix.portal.service.UserActionServiceHelper;
import com.meltarix.portal.smartinbox.energy.EnergySmartViewFragment;
import com.meltarix.portal.smartinbox.newsletter.NewsletterSmartViewFragment;
import com.meltarix.portal.smartinbox.newsletter.teaser.NewsletterTeaserSmartViewFragment;
import com.meltarix.portal.trackandtrace.command.job.HidePendingOrdersJob;
import com.meltarix.portal.trackandtrace.command.job.UnhidePendingOrdersJob;
import com.meltarix.portal.trackandtrace.ui.TnTSmartViewFragment;
import com.meltarix.portal.trackandtrace.ui.onboarding.OnboardingActivity;
import com.meltarix.portal.trackandtrace.ui.onboarding.viewmodel.OnboardingViewModelFactory;
import com.meltarix.portal.trackandtrace.ui.orders.MyOrdersActivity;
import com.meltarix.portal.ui.attachment.preview.AttachmentGalleryActivity;
import com.meltarix.portal.ui.attachment.preview.AttachmentPreviewFragment;
import com.meltarix.portal.ui.checkmarkscreen.CheckMarkActivity;
import com.meltarix.portal.ui.dialog.ChangeSenderNameProgressFragment;
import com.meltarix.portal.ui.dialog.ChooseFolderDialogFragment;
import com.meltarix.portal.ui.foldermanagement.FolderManagementActivity;
import com.meltarix.portal.ui.iapPurchase.CancellationSurveyDialog;
import com.meltarix.portal.ui.iapPurchase.IAPPurchaseActivity;
import com.meltarix.portal.ui.login.ChangePasswordActivity;
import com.meltarix.portal.ui.login.MfARedirectActivity;
import com.meltarix.portal.ui.login.legacy.setup.SendToSettingsDialogFragment;
import com.meltarix.portal.ui.maildetails.MailObserver;
import com.meltarix.portal.ui.maildetails.MailViewActivityViewModelFactory;
import com.meltarix.portal.ui.maildetails.MailViewFragmentViewModelFactory;
import com.meltarix.portal.ui.maildetails.NewsletterLegalInfoActivity;
import com.meltarix.portal.ui.maildetails.NewsletterPermissionBottomSheet;
import com.meltarix.portal.ui.maildetails.UnsubscribeConsentDialogFragment;
import com.meltarix.portal.ui.maildetails.mailheader.RfcHeaderDialogFragment;
import com.meltarix.portal.ui.maillist.view.EmptyFolderConfirmationDialog;
import com.meltarix.portal.ui.maillist.viewmodel.MailListViewModelFactory;
import com.meltarix.portal.ui.permissionPlayOut.PermissionPlayOutDialogFragment;
import com.meltarix.portal.ui.pgp.keychain.PublicKeySearchDialogFragment;
import com.meltarix.portal.ui.post.PostAviseWebviewActivity;
import com.meltarix.portal.ui.preferences.DataPrivacyActivity;
import com.meltarix.portal.ui.preferences.DebugSettingsFragment;
import com.meltarix.portal.ui.preferences.ImprintActivity;
import com.meltarix.portal.ui.preferences.TermsAndConditionsActivity;
import com.meltarix.portal.ui.registration.RegistrationFragment;
import com.meltarix.portal.ui.settings.SettingsActivity;
import com.meltarix.portal.ui.smartinbox.PackageTrackingSettingsActivity;
import com.meltarix.portal.ui.smartinbox.SmartAdSettingsActivity;
import com.meltarix.portal.ui.smartinbox.SmartInboxPrivacyActivity;
import com.meltarix.portal.ui.smartinbox.SmartInboxSettingsActivity;
import com.meltarix.portal.ui.smartinbox.SmartInboxSettingsOverviewActivity;
import com.meltarix.portal.ui.smartinbox.SmartInboxSettingsViewModelFactory;
import com.meltarix.portal.ui.utils.MailTimeFormatter;

/**
 * Final implementation of LiveApplicationComponent with one inject overload per supported type.
 * Each override passes its argument straight to the helper of the same name with an inject prefix.
 * No null check or other test happens here, so what the helper does with a given argument is all
 * that counts.
 */
public final class DaggerLiveApplicationComponent implements LiveApplicationComponent {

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
}
