/*
 * Dagger module that supplies application-wide objects, all traced back to the one Application
 * given to its constructor. The Context, Application and MailApplication bindings read that field.
 * Most other providers take Context or objects built here, such as Preferences, MailProviderClient
 * and AccountProviderClient, so Dagger chains them within this module. It also builds the
 * force-update controller from a URL in string resources, exposes database access from
 * PclDatabaseProvider's and DatabaseModule's static holders, and declares AccountCleanupComponent
 * as a subcomponent. No provider carries a scope, so Dagger calls it again for every request.
 */
package com.meltarix.portal.injection.modules;

import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;

import com.meltarix.android.pcl.persistance.PCLProvider;
import com.meltarix.android.pcl.persistance.PclDatabaseProvider;
import com.meltarix.portal.IsInstrumentationTest;
import com.meltarix.portal.MailApplication;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.database.DatabaseModule;
import com.meltarix.portal.android.database.dao.AttachmentDao;
import com.meltarix.portal.android.database.dao.MailDao;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.lib.forceupdate.ForceUpdateController;
import com.meltarix.portal.android.lib.forceupdate.network.ForceUpdateBackend;
import com.meltarix.portal.android.lib.retrofit.RetrofitServiceBuilder;
import com.meltarix.portal.core.restmail.sync.virtualfolder.VirtualFolderQueryProvider;
import com.meltarix.portal.database.providers.clients.AccountProviderClient;
import com.meltarix.portal.database.providers.clients.AttachmentProviderClient;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.database.providers.clients.IdentitiesProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.featuretoggle.EnabledFeatures;
import com.meltarix.portal.featuretoggle.FeatureManager;
import com.meltarix.portal.featuretoggle.features.FeatureProvider;
import com.meltarix.portal.helper.VersionCodeProvider;
import com.meltarix.portal.injection.AccountCleanupComponent;
import com.meltarix.portal.manager.PayMailManager;
import com.meltarix.portal.network.auth.TokenAuthenticatorProvider;
import com.meltarix.portal.notifications.launcher.LauncherBadge;
import com.meltarix.portal.trackingcrashes.CrashManager;
import com.meltarix.portal.trackingcrashes.CrashTrackingConfigBlock;
import com.meltarix.portal.trackingcrashes.optout.CrashTrackingOptOutPreferences;

import dagger.Provides;

import de.web.mobile.android.mail.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

/**
 * Dagger Module to provide the Application object.
 */
@dagger.Module(subcomponents = {AccountCleanupComponent.class})
public class ApplicationModule implements ApplicationModuleInterface {

    private final Application mailApplication;

    /**
     * Constructor.
     *
     * @param app An app.
     */
    public ApplicationModule(final Application app) {
        mailApplication = app;
    }

    @Provides
    @Override
    public Context provideApplicationContext() {
        return mailApplication.getApplicationContext();
    }

    @Provides
    @Override
    public MailApplication provideMailApplication() {
        // The cast assumes the Application passed to the constructor is a MailApplication;
        // otherwise requesting this binding throws ClassCastException.
        return (MailApplication) mailApplication;
    }

    @Provides
    @Override
    public Application provideApplication() {
        return mailApplication;
    }

    @Provides
    @Override
    public Preferences providePreferences(final MailApplication mailApplication, final AccountProviderClient accountProviderClient) {
        // Built from two other bindings of this module, provideMailApplication and
        // provideAccountProviderClient, as a new object per request.
        return new Preferences(mailApplication, accountProviderClient);
    }

    @Provides
    @Override
    public DisplayMetrics provideDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    @Provides
    @Override
    public ForceUpdateController provideForceUpdateController(final Context context, final VersionCodeProvider versionCodeProvider) {
        // The full URL goes to the controller, while getUrlEndpoint derives the base URL Retrofit
        // needs to build the ForceUpdateBackend client.
        String url = context.getResources().getString(R.string.forceUpdateUrl);
        String baseUrl = ForceUpdateController.getUrlEndpoint(url);

        ForceUpdateBackend updateBackend = new RetrofitServiceBuilder(context, baseUrl).build(ForceUpdateBackend.class);
        // Both durations are in milliseconds: 24*60*60*1000 = 86,400,000 (one day) and
        // 6*60*60*1000 = 21,600,000 (six hours); the long suffix makes each product a long.
        return new ForceUpdateController(context, url, versionCodeProvider.provideVersionCode(),
                24 * 60 * 60 * 1000L, 6 * 60 * 60 * 1000L, updateBackend);
    }

    @Provides
    @Override
    public ExecutorService provideExecutorService() {
        // Two worker threads; because the binding is unscoped, each injection gets its own pool.
        return Executors.newFixedThreadPool(2);
    }

    @Provides
    @Override
    public MailProviderClient provideMailProviderClient(final Context context, final VirtualFolderQueryProvider virtualFolderQueryProvider, final AttachmentProviderClient attachmentProviderClient) {
        // The attachment client comes from provideAttachmentProviderClient below, so both clients
        // share the same application context.
        return new MailProviderClient(context, virtualFolderQueryProvider, attachmentProviderClient);
    }

    @Provides
    @Override
    public FolderProviderClient provideFolderProviderClient(final Context context) {
        return new FolderProviderClient(context);
    }

    @Provides
    @Override
    public IdentitiesProviderClient provideIdentitiesProviderClient(final Context context) {
        return new IdentitiesProviderClient(context);
    }

    @Provides
    @Override
    public AccountProviderClient provideAccountProviderClient(final Context context) {
        return new AccountProviderClient(context);
    }

    @Provides
    @Override
    public AttachmentProviderClient provideAttachmentProviderClient(final Context context) {
        return new AttachmentProviderClient(context);
    }

    @Provides
    @Override
    public LauncherBadge provideLauncherBadge(final Context context, final MailProviderClient mailProviderClient, final Preferences preferences) {
        // All three arguments are bindings from this module: Context, MailProviderClient and
        // Preferences.
        return new LauncherBadge(context, mailProviderClient, preferences);
    }

    @Provides
    @Override
    public TokenAuthenticatorProvider provideTokenAuthenticatorProvider() {
        return new TokenAuthenticatorProvider();
    }

    @Provides
    @Override
    public PayMailManager providePayMailManager(final Context context, final Preferences preferences) {
        return new PayMailManager(context, preferences);
    }

    @Provides
    @Override
    public FeatureManager provideFeatureManager(final FeatureProvider featureProvider) {
        // The feature list comes statically from EnabledFeatures; only the provider comes from the
        // graph.
        return new FeatureManager(EnabledFeatures.getFeatures(), featureProvider);
    }

    @Provides
    @Override
    public RxCommandExecutor provideCommandExecutor() {
        return new RxCommandExecutor();
    }

    @Provides
    @Override
    public CrashManager provideCrashReporter(final MailApplication application, final CrashTrackingConfigBlock crashTrackingConfigBlock) {
        // The application itself creates the crash manager, given the tracking type from the crash
        // config block and fresh opt-out preferences.
        return application.provideCrashManager(crashTrackingConfigBlock.getCrashTrackingType(), new CrashTrackingOptOutPreferences(application));
    }

    @Provides
    @Override
    public PCLProvider providePCLProvider(final Context context) {
        // Wraps the database that PclDatabaseProvider's shared instance returns for the file name
        // mail_pcl.db.
        return new PCLProvider(PclDatabaseProvider.getInstance().getPclDatabase(context, "mail_pcl.db"));
    }

    @Provides
    @Override
    public MailDao provideMailDao() {
        // Taken from the static component DatabaseModule exposes, not built through this graph.
        return DatabaseModule.getDatabaseComponent().getMailDao();
    }

    @Provides
    @Override
    public AttachmentDao provideAttachmentDao() {
        return DatabaseModule.getDatabaseComponent().getAttachmentDao();
    }

    @Provides
    @Override
    public CoroutineDispatcher provideBackgroundDispatcher() {
        // Background coroutine work is bound to the IO dispatcher.
        return Dispatchers.getIO();
    }

    @Provides
    @IsInstrumentationTest
    @Override
    public boolean provideIsInstrumentationTest() {
        // The qualified boolean is always false in this module, so code that injects it follows
        // its non-test path.
        return false;
    }
}
