/*
 * Supplies the application-wide object graph to Dagger. ApplicationModule is built with a context,
 * an account manager, a file module and a host API. Each @Provides method either returns one of
 * those held references or builds a new object from them and from other bindings the graph
 * resolves. Context-taking providers receive the context this module itself binds, so every helper
 * is built on the same application context. ApplicationModuleInterface fixes the signatures, and
 * the ApplicationModule_ Factory classes call these methods and reject null results. No method
 * carries a scope annotation, so Dagger calls a provider again for each injection request.
 */
package com.meltarix.portal.android.onlinestorage.injection.module;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import androidx.preference.PreferenceManager;

import com.meltarix.android.pcl.controller.CocosPCLConfiguration;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.lib.moduleintegrator.host.CrashReporter;
import com.meltarix.portal.android.lib.moduleintegrator.host.Directories;
import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;
import com.meltarix.portal.android.lib.rest.RequestsInterceptor;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.advertising.pcl.PclSetup;
import com.meltarix.portal.android.onlinestorage.config.AutobackupConfig;
import com.meltarix.portal.android.onlinestorage.injection.PresenterProvider;
import com.meltarix.portal.android.onlinestorage.jobs.ModuleJobScheduler;
import com.meltarix.portal.android.onlinestorage.mediabackup.AutoUploadManager;
import com.meltarix.portal.android.onlinestorage.mediabackup.AutoUploadStore;
import com.meltarix.portal.android.onlinestorage.mediabackup.BackupFolderCache;
import com.meltarix.portal.android.onlinestorage.mediabackup.MediaObservingServiceController;
import com.meltarix.portal.android.onlinestorage.mediabackup.SyncDatabaseHelper;
import com.meltarix.portal.android.onlinestorage.mediabackup.advertising.AutoBackupAdvertisingPreferences;
import com.meltarix.portal.android.onlinestorage.mediabackup.notification.NotificationManager;
import com.meltarix.portal.android.onlinestorage.mediabackup.ui.AutoUploadResumingJob;
import com.meltarix.portal.android.onlinestorage.mediabackup.ui.CurrentTime;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.EventBusNotifications;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ResourceHelper;
import com.meltarix.portal.android.onlinestorage.modules.FileModule;
import com.meltarix.portal.android.onlinestorage.notifications.FileNotificationManager;
import com.meltarix.portal.android.onlinestorage.tracking.TrackerStore;
import com.meltarix.portal.android.onlinestorage.transfer.CancellableExecutor;
import com.meltarix.portal.android.onlinestorage.transfer.TransferQueueHelper;
import com.meltarix.portal.android.onlinestorage.transfer.database.TransferDatabaseHelper;
import com.meltarix.portal.android.onlinestorage.upselling.UpsellingPerformer;
import com.meltarix.portal.android.onlinestorage.upselling.UpsellingPreferences;
import com.meltarix.portal.android.onlinestorage.utils.FileLoadSaveManager;
import com.meltarix.portal.android.onlinestorage.utils.NetworkUtils;
import com.meltarix.portal.android.onlinestorage.utils.SystemPermission;
import com.meltarix.portal.android.onlinestorage.utils.deviceinfo.PackageInformation;

import dagger.Provides;

import java.util.Collections;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;

@dagger.Module
@SuppressWarnings({"PMD.TooManyMethods", "PMD.GodClass",
        "PMD.ExcessiveImports", "PMD.CouplingBetweenObjects"


})
public class ApplicationModule implements ApplicationModuleInterface {
    // Held for the module's lifetime and returned by provideApplicationContext, so every Context
    // resolved through this module is this one object.
    private final Context applicationContext;
    // Like the context, these three references are stored unchanged and returned as-is by their
    // providers, so every injection site shares the instances passed to the constructor.
    private final OnlineStorageAccountManager accountManager;
    private final FileModule fileModule;
    private final HostApi hostApi;

    // Nothing is checked here: a null argument is stored and later returned by the matching
    // provider.
    public ApplicationModule(final Context context, final OnlineStorageAccountManager accountManager, final FileModule fileModule, final HostApi hostApi) {
        applicationContext = context;
        this.accountManager = accountManager;
        this.fileModule = fileModule;
        this.hostApi = hostApi;
    }

    @Provides
    @Override
    public Context provideApplicationContext() {
        return applicationContext;
    }

    @Provides
    @Override
    public SharedPreferences provideSharedPreferences() {
        // Looks up the package's default preferences file on each injection; Android caches
        // SharedPreferences per file, so every injection site reads and writes the same data.
        return PreferenceManager.getDefaultSharedPreferences(applicationContext);
    }

    @Provides
    @Override
    public FileLoadSaveManager providePreferences(final Context context) {
        return new FileLoadSaveManager(context);
    }

    @Provides
    @Override
    public NetworkUtils provideNetworkUtils(final Context context) {
        return new NetworkUtils(context);
    }

    @Provides
    @Override
    public PresenterProvider providePresenterProvider() {
        return new PresenterProvider();
    }

    @Provides
    @Override
    public CancellableExecutor provideTransferServiceExecutor() {
        // Each injection gets its own CancellableExecutor around a new single-thread executor.
        // Tasks submitted through one instance run one at a time in order, but two separately
        // injected instances do not serialise against each other.
        return new CancellableExecutor(Executors.newSingleThreadExecutor());
    }

    @Provides
    @Override
    public NotificationManager provideNotificationManager(final Context context) {
        return new NotificationManager(context);
    }

    @Provides
    @Override
    public AutoUploadManager provideAutoUploadManager(final Context context,
                                                      final TrackerStore trackerStore,
                                                      final OnlineStorageAccountManager accountManager,
                                                      final SyncDatabaseHelper syncDatabaseHelper,
                                                      final AutoBackupAdvertisingPreferences advertisingPreferences,
                                                      final RxCommandExecutor commandExecutor,
                                                      final TransferQueueHelper transferQueueHelper,
                                                      final AutoUploadStore autoUploadStore,
                                                      final CurrentTime currentTime,
                                                      final MediaObservingServiceController mediaObservingServiceController,
                                                      final AutobackupConfig config,
                                                      final AutoUploadResumingJob.Scheduler autoUploadResumingJobScheduler) {
        // The twelve arguments go to the constructor in their declared order, so reordering
        // parameters here must be matched in the interface and in
        // ApplicationModule_ProvideAutoUploadManagerFactory. The accountManager parameter shadows
        // the field and is the value the graph resolves.
        return new AutoUploadManager(context, trackerStore, accountManager, syncDatabaseHelper, advertisingPreferences, commandExecutor, transferQueueHelper, autoUploadStore, currentTime, mediaObservingServiceController, config, autoUploadResumingJobScheduler);
    }

    @Provides
    @Override
    public OkHttpClient provideOkHttpClient(final RequestsInterceptor requestsInterceptor) {
        // Listing only HTTP_1_1 stops OkHttp from negotiating HTTP/2. The pool keeps at most 5
        // idle connections, each evicted after 5 idle minutes. Connect, write and read each time
        // out after 30000 ms, that is 30 seconds. addInterceptor registers an application
        // interceptor, which runs once per call rather than once per network attempt or redirect.
        // Every injection builds a separate client with its own pool.
        return new OkHttpClient.Builder()
                .protocols(Collections.singletonList(Protocol.HTTP_1_1))
                .connectionPool(new ConnectionPool(5, 5, TimeUnit.MINUTES))
                .connectTimeout(30000L, TimeUnit.MILLISECONDS)
                .writeTimeout(30000L, TimeUnit.MILLISECONDS)
                .readTimeout(30000L, TimeUnit.MILLISECONDS)
                .addInterceptor(requestsInterceptor)
                .build();
    }

    @Provides
    @Override
    public OnlineStorageAccountManager provideOnlineStorageAccountManager() {
        return accountManager;
    }

    @Provides
    @Override
    public SystemPermission provideSystemPermission(final Context context) {
        return new SystemPermission(context);
    }

    @Provides
    @Override
    public EventBusNotifications provideEventBusNotifications() {
        return new EventBusNotifications();
    }

    @Provides
    @Override
    public Handler provideMainThreadHandler() {
        // Bound to the main looper, so anything posted through it runs on the UI thread, whichever
        // thread injects or posts.
        return new Handler(Looper.getMainLooper());
    }

    @Provides
    @Override
    public TransferQueueHelper providerTransferQueueHelper(final TransferDatabaseHelper transferDatabaseHelper,
                                                           final Context context,
                                                           final AutoUploadStore autoUploadStore,
                                                           final CancellableExecutor transferServiceExecutor) {
        // provideTransferServiceExecutor is unscoped, so each TransferQueueHelper built here
        // receives its own single-thread executor.
        return new TransferQueueHelper(transferDatabaseHelper, context, autoUploadStore, transferServiceExecutor);
    }

    @Provides
    @Override
    public FileModule provideFileModule() {
        return fileModule;
    }

    @Provides
    @Override
    public HostApi provideHostApi() {
        return hostApi;
    }


    @Provides
    @Override
    public Directories provideDirectories() {
        // Asks hostApi on every injection instead of caching, so the result is whatever
        // getDirectories returns at that moment.
        return hostApi.getDirectories();
    }

    @Provides
    @Override
    public CrashReporter provideCrashReporter() {
        return hostApi.getCrashReporter();
    }

    @Provides
    @Override
    public UpsellingPerformer provideUpsellingPerformer() {
        return new UpsellingPerformer();
    }

    @Provides
    @Override
    public UpsellingPreferences provideUpsellingPreferences() {
        return new UpsellingPreferences();
    }

    @Provides
    @Override
    public BackupFolderCache provideBackupFolderCache() {
        // The second argument is 5 minutes in milliseconds: TimeUnit.MINUTES.toMillis(5) = 300000.
        // Each injection builds a separate cache, so entries are not shared between injection
        // sites.
        return new BackupFolderCache(10, TimeUnit.MINUTES.toMillis(5));
    }

    @Provides
    @Override
    public RequestsInterceptor provideHeaderInterceptor(Context context) {
        // A new RequestsInterceptor per injection; provideOkHttpClient receives one of these
        // through the graph.
        return new RequestsInterceptor(context);
    }

    @Provides
    @Override
    public FileNotificationManager provideFileNotificationManager(final Context context) {
        return new FileNotificationManager(context);
    }

    @Provides
    @Override
    public RxCommandExecutor provideCommandExecutor() {
        return new RxCommandExecutor();
    }

    @Provides
    @Override
    public ModuleJobScheduler provideModuleJobScheduler() {
        return new ModuleJobScheduler();
    }

    @Provides
    public CocosPCLConfiguration pclConfiguration(final Context context,
                                                  final OnlineStorageAccountManager onlineStorageAccountManager,
                                                  final PackageInformation packageInformation) {
        return new PclSetup(context, packageInformation, onlineStorageAccountManager);
    }

    @Provides
    @Override
    public ResourceHelper provideResourceHelper(final Context context) {
        return new ResourceHelper(context);
    }

    @Provides
    @Override
    public android.app.NotificationManager provideAndroidNotificationManager(final Context context) {
        // getSystemService returns Object, hence the cast, and it is called on every injection. A
        // null result is rejected by ApplicationModule_ProvideAndroidNotificationManagerFactory
        // with a NullPointerException. The android.app type is written in full because the module
        // also provides the app's own NotificationManager.
        return (android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
