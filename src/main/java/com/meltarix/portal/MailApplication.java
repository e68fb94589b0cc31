/*
 * Starts the mail app's process. onCreate installs error handlers, builds the dependency graph and
 * injects this object's fields. It then sets up feature modules, the job scheduler, emoji fonts,
 * lifecycle observers, logging and tracking, schedules background jobs, and reports how long
 * start-up took. Some steps run only in the mail process, as reported once by ProcessHelper, while
 * notification channels, the advertising id, poll scheduling and account cleanup run through
 * RxCommandExecutor. Injection must come before anything that reads the @Inject fields, and the
 * modules manager is only usable after initAfterOnCreate has set it.
 */
package com.meltarix.portal;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.provider.FontRequest;
import androidx.emoji2.text.EmojiCompat;
import androidx.emoji2.text.FontRequestEmojiCompatConfig;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.evernote.android.job.JobApi;
import com.evernote.android.job.JobConfig;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;
import com.meltarix.android.pgp.PgpModule;
import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.ads.AdvertisingIdGetter;
import com.meltarix.portal.android.database.DatabaseModule;
import com.meltarix.portal.android.lib.LoginLogicConfig;
import com.meltarix.portal.android.lib.appmon.events.SingleDurationEvent;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.lib.debug.StrictModeEnabler;
import com.meltarix.portal.android.lib.util.TimeHelper;
import com.meltarix.portal.android.mail.compose.ComposeModule;
import com.meltarix.portal.android.mail.draftsync.DraftSyncModule;
import com.meltarix.portal.android.mail.emig.EmigDomainsModule;
import com.meltarix.portal.android.mail.knownreceivers.KnownReceiversModule;
import com.meltarix.portal.android.mail.knownreceivers.KnownReceiversModuleAdapter;
import com.meltarix.portal.android.mail.trackandtrace.TrackAndTraceModule;
import com.meltarix.portal.android.mail.tracking.InfOnlineReachTracker;
import com.meltarix.portal.android.mail.tracking.TrackingModule;
import com.meltarix.portal.android.mail.trusteddialog.TrustedDialogModule;
import com.meltarix.portal.appmon.AppMonUncaughtExceptionHandler;
import com.meltarix.portal.appmon.MailAppMonProxy;
import com.meltarix.portal.consents.ConsentStatusProvider;
import com.meltarix.portal.core.MailComposeModulePlugin;
import com.meltarix.portal.core.MailDraftSyncModuleAdapter;
import com.meltarix.portal.core.MailPgpModulePlugin;
import com.meltarix.portal.core.protocol.transfer.BinaryTempFileBody;
import com.meltarix.portal.core.restmail.RESTPushRegistrar;
import com.meltarix.portal.database.MailDatabaseModuleAdapter;
import com.meltarix.portal.database.providers.AttachmentProviderInvocationException;
import com.meltarix.portal.database.providers.TokenBasedAttachmentProvider;
import com.meltarix.portal.developer.DeveloperOptions;
import com.meltarix.portal.evernotejob.CleanMailDatabaseJob;
import com.meltarix.portal.evernotejob.DownloadFAQConfigJob;
import com.meltarix.portal.evernotejob.DownloadOnboardingWizardConfigJob;
import com.meltarix.portal.evernotejob.DownloadTrustedDialogConfigJob;
import com.meltarix.portal.evernotejob.GenericJobCreator;
import com.meltarix.portal.evernotejob.MailJobCreator;
import com.meltarix.portal.evernotejob.MailPollJobCreator;
import com.meltarix.portal.evernotejob.RatingDialogJob;
import com.meltarix.portal.evernotejob.RetryOperationsJob;
import com.meltarix.portal.featuretoggle.FeatureEnum;
import com.meltarix.portal.featuretoggle.FeatureManager;
import com.meltarix.portal.gradlemoduleadapter.DomainsModuleAdapter;
import com.meltarix.portal.helper.AnnotationBugFixHelper;
import com.meltarix.portal.helper.ProcessHelper;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.modules.AbstractModulesManager;
import com.meltarix.portal.modules.ModulesAdapter;
import com.meltarix.portal.notifications.NotificationChannelManager;
import com.meltarix.portal.pcl.RequestPCLJob;
import com.meltarix.portal.poll.PollController;
import com.meltarix.portal.poll.ReschedulePollJob;
import com.meltarix.portal.push.FirebasePushPreferences;
import com.meltarix.portal.trackandtrace.TrackAndTraceAdapter;
import com.meltarix.portal.tracking.ActivityLifecycleTracker;
import com.meltarix.portal.tracking.ActivityScreenTimeTracker;
import com.meltarix.portal.tracking.TrackingModulePlugin;
import com.meltarix.portal.trackingcrashes.CrashManager;
import com.meltarix.portal.trackingcrashes.CrashTrackingType;
import com.meltarix.portal.trackingcrashes.DisabledCrashManager;
import com.meltarix.portal.trackingcrashes.optout.CrashTrackingOptOutPreferences;
import com.meltarix.portal.trackingcrashes.sentry.SentryCrashManager;
import com.meltarix.portal.trusteddialog.TrustedDialogAdapter;
import com.meltarix.portal.ui.pinlock.PinLockLifecycleObserver;
import com.meltarix.portal.util.ComposeToggle;
import com.meltarix.portal.util.logging.FileLogTree;

import dagger.Lazy;

import de.infonline.lib.IOLSessionType;
import de.web.mobile.android.mail.R;

import io.reactivex.plugins.RxJavaPlugins;

import java.util.List;
import java.util.Set;

import javax.inject.Inject;

import okhttp3.OkHttpClient;

import timber.log.Timber;

/**
 * Suppresses the "Registered" lint check, which flags components that are missing from the
 * manifest.
 */
@SuppressLint("Registered")
public class MailApplication extends Application {
    public static final String IDENTITY_HEADER = "X-K9mail-Identity";
    public static final String LOCAL_UID_PREFIX = "K9LOCAL:";

    public static final int NOTIFICATION_LED_ON_TIME = 500;
    public static final int NOTIFICATION_LED_OFF_TIME = 2000;

    /**
     * Notifications for failed mail
     */
    public static final int SEND_FAILED_NOTIFICATION = -1500;
    public static final int NOTIFICATION_LED_SENDING_FAILURE_COLOR = 0xffff0000;  // red

    public static final String FOLDER_NONE = "-NONE-";

    public static final String UNBEKANNT = "Unbekannt";
    /**
     * Key under which retrieveAdvertisingId stores the id in the account preferences and from
     * which getAdvertisingId reads it back.
     */
    private static final String PREF_ADVERTISING_ID = "advertisingId";
    /**
     * Key read from the default SharedPreferences at start-up; when it was never written,
     * screenshots stay enabled.
     */
    private static final String PREF_ENABLE_SCREENSHOTS = "enable_screenshots";
    @Inject
    RxCommandExecutor rxCommandExecutor;

    @Inject
    ProcessHelper processHelper;

    @Inject
    Lazy<PollController> pollController;

    @Inject
    Preferences preferences;

    @Inject
    FeatureManager featureManager;

    @Inject
    TrustedDialogAdapter trustedDialogAdapter;

    @Inject
    MailAppMonProxy mailAppMonProxy;

    @Inject
    ComposeToggle composeToggle;

    @Inject
    PinLockLifecycleObserver pinLockLifecycleObserver;

    @Inject
    OkHttpClient okHttpClient;

    @Inject
    MailDraftSyncModuleAdapter mailDraftSyncModuleAdapter;

    @Inject
    MailComposeModulePlugin mailComposeModulePlugin;

    @Inject
    MailPgpModulePlugin mailPgpModulePlugin;

    @Inject
    DomainsModuleAdapter domainsModuleAdapter;

    @Inject
    TrackingModulePlugin trackingModulePlugin;

    @Inject
    TrackAndTraceAdapter trackAndTraceAdapter;

    @Inject
    DeveloperOptions developerOptions;

    @Inject
    ConsentStatusProvider consentStatusProvider;

    @Inject
    ActivityScreenTimeTracker activityScreenTimeTracker;

    /**
     * Process-wide and true until loadScreenShotsEnabled copies the stored setting during
     * onCreate; static so it can be read without an application instance.
     */
    private static boolean screenshotsEnabled = true;

    /**
     * Cached by retrieveAdvertisingId; getAdvertisingId falls back to the stored value while this
     * is null or empty.
     */
    private String advertisingId;

    /**
     * Null until initAfterOnCreate or setModulesManager assigns it; getModulesManager throws while
     * it is null.
     */
    private AbstractModulesManager modulesManager;

    private static void loadScreenShotsEnabled(SharedPreferences prefs) {
        // The default of true keeps the static field's initial value when the key is missing.
        boolean enabled = prefs.getBoolean(PREF_ENABLE_SCREENSHOTS, true);
        setScreenshotsEnabled(enabled);
    }

    public static boolean isScreenshotsEnabled() {
        return screenshotsEnabled;
    }

    public static void setScreenshotsEnabled(boolean enabled) {
        screenshotsEnabled = enabled;
    }

    /**
     * @throws IllegalStateException When you try to access this before the modules are loaded.
     */
    public AbstractModulesManager getModulesManager() {
        if (modulesManager == null) {
            throw new IllegalStateException(
                    "modulesManager is null, you're trying to use it before initialization!"
            );
        }
        return modulesManager;
    }

    /**
     * Assigning a non-null manager here before initAfterOnCreate runs makes that method skip both
     * createModulesManager and registerPush, because it only acts while the field is null.
     */
    protected void setModulesManager(final AbstractModulesManager modulesManager) {
        this.modulesManager = modulesManager;
    }

    @Override
    public void onCreate() {
        // Wall-clock start time; it is subtracted at the end to report this method's duration as
        // the "applicationOnCreate" event.
        final long startime = System.currentTimeMillis();
        super.onCreate();
        // Installed first so that RxJava errors with nowhere to be delivered are logged instead of
        // going to the thread's uncaught-exception handler.
        RxJavaPlugins.setErrorHandler(e -> Timber.e(e, "There was an uncaught exception in RxJava"));
        LoginLogicConfig.setBlockHttp(true);
        // The component must exist before setupCrashreporting and the inject call, because both
        // read ComponentProvider.getApplicationComponent().
        initComponentProvider();
        setupCrashreporting();
        FirebaseApp.initializeApp(this);
        // The @Inject fields are filled from here on; every later step that uses them, starting
        // with the AppMon handler setup, depends on this order.
        ComponentProvider.getApplicationComponent().inject(this);
        AppMonUncaughtExceptionHandler.setup(mailAppMonProxy);

        // WebView data directory suffixes exist from API 28 (P) and must be set before any WebView
        // is created in the process, so this runs early.
        if (Build.VERSION_CODES.P <= Build.VERSION.SDK_INT) {
            setWebViewDirectory();
        }

        // Passes injected adapters and plugins to the modules, so it must run after inject.
        initGradleModules();

        // Creates the job manager before scheduleJobs and schedulePollIfNecessary call
        // JobManager.instance().
        initJobManager();
        initEmojiCompat();

        initLifeCycleListeners();

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        setupTimber(preferences);
        // Computed once and reused to gate strict mode, setupAgof and initAfterOnCreate.
        final boolean isMailProcess = processHelper.isMailProcess();
        if (isMailProcess) {
            activateStrictModeForDebug();
        }
        registerActivityLifecycleCallbacks(new ActivityLifecycleTracker());
        registerActivityLifecycleCallbacks(activityScreenTimeTracker);

        loadScreenShotsEnabled(preferences);

        // Returns after queueing; notification channels, the advertising id and the launcher badge
        // are handled on the executor.
        initAsyncComponents();

        if (isMailProcess) {
            setupAgof();
        }

        // Runs in every process, so BinaryTempFileBody always has the cache directory for its
        // temporary files.
        BinaryTempFileBody.setTempDirectory(getCacheDir());
        if (isMailProcess) {
            initAfterOnCreate();
        }

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        scheduleJobs();
        schedulePollIfNecessary();
        deleteUnsupportedAccounts();
        // Reapplies the compose toggle on every start from the NEW_COMPOSE feature flag.
        composeToggle.toggleCompose(featureManager.isFeatureEnabled(FeatureEnum.NEW_COMPOSE));

        long time = System.currentTimeMillis() - startime;
        mailAppMonProxy.sendEvent(new SingleDurationEvent("applicationOnCreate", time));
    }

    protected void initComponentProvider() {
        ComponentProvider.init(this);
    }

    @TargetApi(Build.VERSION_CODES.P)
    private void setWebViewDirectory() {
        String processName = processHelper.getCurrentProcessName();

        // The mail process always gets the fixed suffix "mail_process". Any other named process
        // uses its own name, so "app.main:sync" becomes "app_main_sync" and each process gets its
        // own directory. A null name leaves the default directory.
        if (processHelper.isMailProcess()) {
            WebView.setDataDirectorySuffix("mail_process");
        } else if (processName != null) {
            //WebView.setDataDirectorySuffix isn't allowed to contain any of ":", "/" or ".". Any
            // of ":", "." replace with _.
            WebView.setDataDirectorySuffix(processName.replaceAll("[:.]", "_"));
        }
    }

    void initGradleModules() {
        // Each module receives this Application plus its adapter or plugin; TrackingModule also
        // receives three strings from resources.
        TrackingModule.init(this, trackingModulePlugin, getString(R.string.brain_batch_base_tracking_url),
                getString(R.string.einsundeins_tracking_url_trop), getString(R.string.agof_id));
        DatabaseModule.init(this, new MailDatabaseModuleAdapter(this));
        EmigDomainsModule.init(this, okHttpClient, domainsModuleAdapter);
        // The empty anonymous subclass uses KnownReceiversModuleAdapter's own behaviour unchanged.
        KnownReceiversModule.init(this, new KnownReceiversModuleAdapter() {
        });
        DraftSyncModule.init(this, mailDraftSyncModuleAdapter);
        ComposeModule.init(this, mailComposeModulePlugin);
        PgpModule.init(this, mailPgpModulePlugin);
        TrackAndTraceModule.init(this, trackAndTraceAdapter);
        TrustedDialogModule.init(this, trustedDialogAdapter);
    }

    private void deleteUnsupportedAccounts() {
        // Each account that does not use the REST store is removed from Preferences. Separately,
        // the database file named after the account's UUID is deleted if it exists, whether or not
        // the account was removed.
        rxCommandExecutor.execute(() -> {
            final Account[] accounts = preferences.getAccounts();
            for (com.meltarix.portal.account.Account account : accounts) {
                if (!account.isUsingRestStore()) {
                    preferences.deleteAccount(account);
                }

                // For a UUID "abc" the file is "abc.db"; getDatabasePath confirms the file exists
                // before deleteDatabase is called.
                final String databaseName = account.getUuid() + ".db";
                if (getDatabasePath(databaseName).exists()) {
                    deleteDatabase(databaseName);
                }
            }
        });
    }

    private void initLifeCycleListeners() {
        // Observes the whole process rather than single activities, so the pin lock observer sees
        // the app moving to the foreground and background.
        LifecycleOwner lifecycleOwner = ProcessLifecycleOwner.get();
        Lifecycle lifecycle = lifecycleOwner.getLifecycle();
        lifecycle.addObserver(pinLockLifecycleObserver);
    }

    private void schedulePollIfNecessary() {
        rxCommandExecutor.execute(() -> {
            // Schedules ReschedulePollJob only when some account has polling enabled and no job
            // request tagged "PollJob.TAG" exists, so repeated starts don't queue duplicates.
            if (pollController.get().accountWithPollEnabledExists()) {
                Set<JobRequest> existingPollJobs = JobManager.instance()
                        .getAllJobRequestsForTag("PollJob.TAG");
                if (existingPollJobs.isEmpty()) {
                    ReschedulePollJob.schedule();
                }
            }
        });
    }

    private void initJobManager() {
        // Logcat output and the WorkManager backend are switched off before create, so the library
        // chooses among its other job APIs; the three creators turn job tags into job instances.
        JobConfig.setLogcatEnabled(false);
        JobConfig.setApiEnabled(JobApi.WORK_MANAGER, false);
        final JobManager jobManager = JobManager.create(this);
        jobManager.addJobCreator(new MailJobCreator());
        jobManager.addJobCreator(new MailPollJobCreator());
        jobManager.addJobCreator(new GenericJobCreator());
    }

    private void initEmojiCompat() {
        // Loads the emoji font through a downloadable-font provider identified by authority,
        // package, query and certificate array.
        FontRequest fontRequest = new FontRequest(
                "com.google.android.gms.fonts",
                "com.google.android.gms",
                "Noto Color Emoji Compat",
                R.array.com_google_android_gms_fonts_certs);

        EmojiCompat.Config config = new FontRequestEmojiCompatConfig(getApplicationContext(), fontRequest)
                .setReplaceAll(true)
                .registerInitCallback(new EmojiCompat.InitCallback() {
                    @Override
                    public void onInitialized() {
                        Timber.d("EmojiCompat.Config - onInitialized");
                        Timber.d("EmojiCompat load state: %s", EmojiCompat.get().getLoadState());
                    }
                    @Override
                    public void onFailed(Throwable throwable) {
                        Timber.d(throwable, "EmojiCompat.Config - onFailed");
                    }
                });
        EmojiCompat.init(config);
    }

    private void setupTimber(SharedPreferences preferences) {
        // A file logging tree is planted in the cache directory only when "debug_logging" is true.
        if (preferences.getBoolean("debug_logging", false)) {
            Timber.plant(new FileLogTree(getCacheDir().getAbsolutePath()));
        }
    }

    private void scheduleJobs() {
        // Every job class's schedule() is called on each start.
        RequestPCLJob.schedule();
        RatingDialogJob.schedule();
        CleanMailDatabaseJob.schedule();
        RetryOperationsJob.schedule();
        DownloadOnboardingWizardConfigJob.schedule();
        DownloadFAQConfigJob.schedule();
        DownloadTrustedDialogConfigJob.schedule();
    }

    private void createNotificationChannels() {
        Timber.v("createNotificationChannels");
        // Notification channels exist only from API 26 (O); older versions skip channel creation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Timber.v("createNotificationChannels, do it, we are an Oreo or newer.");
            NotificationChannelManager manager = new NotificationChannelManager();
            manager.initAllNotificationChannels();
        }
    }

    private void initAsyncComponents() {
        rxCommandExecutor.execute(() -> {
            createNotificationChannels();
            retrieveAdvertisingId();
            // The launcher badge is refreshed on the executor, after the channels and the
            // advertising id.
            ComponentProvider.getApplicationComponent()
                    .getLauncherBadge()
                    .showShortcutBadge();
        });
    }

    protected void setupAgof() {
        // Reach tracking starts only if the boolean resource feature_reach_tracking is true.
        if (hasReachTrackingFeature()) {
            initReachTracking();
        }
    }

    public void initAfterOnCreate() {
        // The null check means a manager is created, and push registered, at most once while the
        // field stays set.
        if (modulesManager == null) {
            modulesManager = createModulesManager();
            registerPush();
        }
    }

    protected void retrieveAdvertisingId() {
        AdvertisingIdGetter k9AdvertisingIdGetter = new AdvertisingIdGetter();
        // Whatever AdvertisingIdGetter returns is cached and written with apply(), which commits
        // to disk asynchronously.
        advertisingId = k9AdvertisingIdGetter.execute(getApplicationContext());
        Timber.d("Got the Advertising Id: %s", advertisingId);
        SharedPreferences preferences = this.preferences.getPreferences();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(PREF_ADVERTISING_ID, advertisingId);
        editor.apply();
    }

    protected void registerPush() {
        boolean shouldRegisterForPush = false;
        // The loop ends with shouldRegisterForPush true when at least one enabled module reports
        // isFCMRequired(); once true it stays true, so modules reporting false, true, false give
        // true.
        for (ModulesAdapter adapter : modulesManager.getOrderedEnabledModules()) {
            if (!(shouldRegisterForPush || adapter.isFCMRequired())) continue;
            shouldRegisterForPush = true;
        }

        // When push is needed, auto-init is switched on and registration starts; otherwise
        // auto-init is switched off, stored registration states are cleared and the stored push
        // token is overwritten.
        if (shouldRegisterForPush) {
            FirebaseMessaging.getInstance().setAutoInitEnabled(true);
            RESTPushRegistrar pushRegistrar = new RESTPushRegistrar();
            pushRegistrar.registerCloudMessaging(false);
        } else {
            FirebaseMessaging.getInstance().setAutoInitEnabled(false);
            RESTPushRegistrar pushRegistrar = new RESTPushRegistrar();
            pushRegistrar.clearAllPushRegistrationStates();
            FirebasePushPreferences firebasePushPreferences = new FirebasePushPreferences();
            firebasePushPreferences.storePushToken("");
        }
    }

    public void setupCrashreporting() {
        // Runs before inject, so it takes the CrashManager directly from the component.
        CrashManager crashManager = ComponentProvider.getApplicationComponent().getCrashManager();
        crashManager.register();
    }

    protected void activateStrictModeForDebug() {
        SharedPreferences preferences = this.preferences.getPreferences();
        // The "debug_strict_mode_no_death" preference is inverted into the second argument, so a
        // missing or false value passes true.
        boolean disableDeathOnStrictMode = preferences.getBoolean("debug_strict_mode_no_death", false);
        boolean strictDebugEnabled = developerOptions.shouldEnableStrictMode();
        StrictModeEnabler.activateStrictModeForDebugBuilds(strictDebugEnabled, !disableDeathOnStrictMode);
    }

    protected void initReachTracking() {
        // An Exception from resources or from the tracker's init is only logged, so it doesn't
        // abort onCreate.
        try {
            Timber.d("initReachTracking");

            final String agofAppname = getResources().getString(R.string.agof_appname);
            final boolean useReachTracking = useReachTracking();
            InfOnlineReachTracker.init(getApplicationContext(), agofAppname, IOLSessionType.SZM, useReachTracking);
        } catch (Exception e) {
            Timber.e(e, "initReachTracking crashed, catching all Throwable");
        }
    }

    public boolean useReachTracking() {
        // True only when the resource flag is set and ConsentStatusProvider reports no opted-out
        // user; initReachTracking passes this as the last argument of InfOnlineReachTracker.init.
        return hasReachTrackingFeature() && !consentStatusProvider.hasAnyUserTgpOptedOut();
    }

    private boolean hasReachTrackingFeature() {
        // Checks getResources() for null before reading the boolean resource.
        return getResources() != null && getResources().getBoolean(R.bool.feature_reach_tracking);
    }

    public TokenBasedAttachmentProvider getAttachmentProvider() {
        throw new AttachmentProviderInvocationException("getAttachmentProvider");
    }

    public String getAdvertisingId() {
        // When the cached id is null or empty, the stored value is read, defaulting to "0" if it
        // was never saved; the result is cached for later calls.
        if (TextUtils.isEmpty(advertisingId)) {
            SharedPreferences preferences = this.preferences.getPreferences();
            advertisingId = preferences.getString(PREF_ADVERTISING_ID, "0");
        }
        return advertisingId;
    }

    @Override
    protected void attachBaseContext(final Context baseContext) {
        super.attachBaseContext(baseContext);
        // attachBaseContext runs before onCreate, so AnnotationBugFixHelper loads its classes
        // before any other start-up code.
        AnnotationBugFixHelper.loadAnnotationClasses();
    }

    public CrashManager provideCrashManager(final CrashTrackingType crashTrackingType, CrashTrackingOptOutPreferences optOutPreferences) {
        // Starts from DisabledCrashManager; a SentryCrashManager is built only when the opt-out
        // preferences allow crash tracking and the type is SENTRY, so an opt-out or any other type
        // yields the disabled manager.
        CrashManager crashManager = new DisabledCrashManager();
        if (optOutPreferences.isCrashTrackingAllowed()) {
            switch (crashTrackingType) {
                case SENTRY:
                    crashManager = new SentryCrashManager(this, new TimeHelper(), PreferenceManager.getDefaultSharedPreferences(this));
                    break;
                default:
                    crashManager = new DisabledCrashManager();
                    break;
            }
        }
        return crashManager;
    }

    /**
     * Returns the same SZM session type that initReachTracking passes to the tracker.
     */
    public IOLSessionType provideIOLSessionType() {
        return IOLSessionType.SZM;
    }

    /**
     * Called by initAfterOnCreate; its result becomes modulesManager and is then read by
     * registerPush.
     */
    protected AbstractModulesManager createModulesManager() {
        return null;
    }
}
