package com.meltarix.portal.injection;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;
import com.meltarix.portal.android.mail.contracts.AccountDataHolder;
import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.cleaning.AccountDataCleaner;
import com.meltarix.portal.commands.login.OAuth2LoginController;
import com.meltarix.portal.database.providers.clients.AccountProviderClient;
import com.meltarix.portal.featuretoggle.FeatureManager;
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
import com.meltarix.portal.injection.modules.AppWidgetModule;
import com.meltarix.portal.injection.modules.ApplicationModule;
import com.meltarix.portal.injection.modules.CocosModule;
import com.meltarix.portal.injection.modules.ComposeDaggerModule;
import com.meltarix.portal.injection.modules.DatabaseDaggerModule;
import com.meltarix.portal.injection.modules.DeveloperModule;
import com.meltarix.portal.injection.modules.DraftSyncDaggerModule;
import com.meltarix.portal.injection.modules.FAQCocosModule;
import com.meltarix.portal.injection.modules.KnownReceiversDaggerModule;
import com.meltarix.portal.injection.modules.KnownReceiversDaggerModule_ProvideKnownReceiversModuleFactory;
import com.meltarix.portal.injection.modules.MailOperationQueueModule;
import com.meltarix.portal.injection.modules.MailSearchModule;
import com.meltarix.portal.injection.modules.MailTrustedDialogModule;
import com.meltarix.portal.injection.modules.NetworkModule;
import com.meltarix.portal.injection.modules.OnboardingWizardCocosModule;
import com.meltarix.portal.injection.modules.PgpDaggerModule;
import com.meltarix.portal.injection.modules.SyncModule;
import com.meltarix.portal.injection.modules.TrackAndTraceModule;
import com.meltarix.portal.injection.modules.TrackerModule;
import com.meltarix.portal.injection.modules.VirtualFolderModule;
import com.meltarix.portal.magazine.preferences.MagazinePreferenceManager;
import com.meltarix.portal.magazine.preferences.MagazinePreferenceManager_MembersInjector;
import com.meltarix.portal.magazine.preferences.MagazinePushAccountManager;
import com.meltarix.portal.manager.CalDavConfigBlock;
import com.meltarix.portal.manager.CardDavConfigBlock;
import com.meltarix.portal.manager.PayMailManager;
import com.meltarix.portal.modules.di.MailHostApiComponent;
import com.meltarix.portal.modules.di.MailHostApiModule;
import com.meltarix.portal.modules.di.MailHostApiModule_ProvideHostApiFactory;
import com.meltarix.portal.notifications.NotificationChannelManager;
import com.meltarix.portal.trackingcrashes.sentry.SentryCustomEventBuilderHelper;
import com.meltarix.portal.ui.IndeterminateProgressDialogFragment;
import com.meltarix.portal.ui.account.SelectableAccountListAdapter;
import com.meltarix.portal.ui.attachment.AttachmentViewModelFactory;
import com.meltarix.portal.ui.dialog.ConfirmDeleteFolderDialogFragment;
import com.meltarix.portal.ui.maildetails.InlineResourceConverter;
import com.meltarix.portal.ui.maildetails.helper.NewsletterOptInShowHelper;
import com.meltarix.portal.ui.maillist.view.adapter.MailListMailViewHolder;
import com.meltarix.portal.ui.preferences.AccountSettingsFragment;
import com.meltarix.portal.ui.preferences.AccountSettingsFragment_MembersInjector;
import com.meltarix.portal.ui.preferences.viewmodel.AccountSettingsViewModelFactory;
import com.meltarix.portal.ui.smartinbox.SmartInboxPermissionStore;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.SetBuilder;
import java.util.Set;

import javax.inject.Provider;

/**
 * Root application graph. It keeps only the modules it still needs after construction, and it
 * exposes shared dependencies as Provider fields, which the nested subcomponents read through
 * DaggerLiveApplicationComponent.this.
 */
@SuppressWarnings("unchecked")
public final class DaggerLiveApplicationComponent implements LiveApplicationComponent {
  private final ApplicationModule applicationModule;

  private final DatabaseDaggerModule databaseDaggerModule;

  private final KnownReceiversDaggerModule knownReceiversDaggerModule;

  private final DraftSyncDaggerModule draftSyncDaggerModule;

  private final ComposeDaggerModule composeDaggerModule;

  private final AppWidgetModule appWidgetModule;

  /**
   * Provider fields are not final because they are assigned after construction begins. Reading one
   * before assignment yields null.
   */
  private Provider<NotificationChannelManager> notificationChannelManagerProvider;

  private Provider<PayMailManager> providePayMailManagerProvider;

  private Provider<OAuth2LoginController> oAuth2LoginControllerProvider;

  private Provider<MagazinePushAccountManager> magazinePushAccountManagerProvider;

  private Provider<AccountProviderClient> provideAccountProviderClientProvider;

  private Provider<CardDavConfigBlock> cardDavConfigBlockProvider;

  private Provider<CalDavConfigBlock> calDavConfigBlockProvider;

  private Provider<Preferences> providePreferencesProvider;

  private Provider<FeatureManager> provideFeatureManagerProvider;

  private Provider<SmartInboxPermissionStore> smartInboxPermissionStoreProvider;

  private Provider<AccountSettingsViewModelFactory> accountSettingsViewModelFactoryProvider;

  private Provider<Tracker> provideTrackerProvider;

  private Provider<Context> provideApplicationContextProvider;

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
