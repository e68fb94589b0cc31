/*
 * Declares the signatures of the app-wide bindings; the factories in this package call
 * ApplicationModule methods with these same names and parameters. The parameters show the
 * dependency order: a Context feeds the provider clients, AccountProviderClient feeds Preferences,
 * and Preferences feeds LauncherBadge and PayMailManager.
 */
package com.meltarix.portal.injection.modules;

import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;

import com.meltarix.android.pcl.persistance.PCLProvider;
import com.meltarix.portal.MailApplication;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.database.dao.AttachmentDao;
import com.meltarix.portal.android.database.dao.MailDao;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.lib.forceupdate.ForceUpdateController;
import com.meltarix.portal.core.restmail.sync.virtualfolder.VirtualFolderQueryProvider;
import com.meltarix.portal.database.providers.clients.AccountProviderClient;
import com.meltarix.portal.database.providers.clients.AttachmentProviderClient;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.database.providers.clients.IdentitiesProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.featuretoggle.FeatureManager;
import com.meltarix.portal.featuretoggle.features.FeatureProvider;
import com.meltarix.portal.helper.VersionCodeProvider;
import com.meltarix.portal.manager.PayMailManager;
import com.meltarix.portal.network.auth.TokenAuthenticatorProvider;
import com.meltarix.portal.notifications.launcher.LauncherBadge;
import com.meltarix.portal.trackingcrashes.CrashManager;
import com.meltarix.portal.trackingcrashes.CrashTrackingConfigBlock;

import java.util.concurrent.ExecutorService;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * The bindings of ApplicationModule, as an interface like CocosModuleInterface.
 */
public interface ApplicationModuleInterface {

    /**
     * Root of most chains below; every provider client here is built from a Context.
     */
    Context provideApplicationContext();

    MailApplication provideMailApplication();

    Application provideApplication();

    /**
     * Needs an AccountProviderClient, so that client must be buildable before Preferences can be.
     */
    Preferences providePreferences(MailApplication mailApplication, AccountProviderClient accountProviderClient);

    DisplayMetrics provideDisplayMetrics(Context context);

    ForceUpdateController provideForceUpdateController(Context context, VersionCodeProvider versionCodeProvider);

    ExecutorService provideExecutorService();

    /**
     * For example, building a MailProviderClient first needs a Context, a
     * VirtualFolderQueryProvider and an AttachmentProviderClient, which itself needs the Context.
     */
    MailProviderClient provideMailProviderClient(Context context, VirtualFolderQueryProvider virtualFolderQueryProvider,
                                                 AttachmentProviderClient attachmentProviderClient);

    FolderProviderClient provideFolderProviderClient(Context context);

    IdentitiesProviderClient provideIdentitiesProviderClient(Context context);

    AccountProviderClient provideAccountProviderClient(Context context);

    AttachmentProviderClient provideAttachmentProviderClient(Context context);

    /**
     * Sits at the end of the longest chain: Context, then AttachmentProviderClient and
     * MailProviderClient, plus Preferences built from AccountProviderClient.
     */
    LauncherBadge provideLauncherBadge(Context context, MailProviderClient mailProviderClient, Preferences preferences);

    TokenAuthenticatorProvider provideTokenAuthenticatorProvider();

    PayMailManager providePayMailManager(Context context, Preferences preferences);

    FeatureManager provideFeatureManager(FeatureProvider featureProvider);

    RxCommandExecutor provideCommandExecutor();

    /**
     * Returns a CrashManager and takes the MailApplication itself, not a plain Context, together
     * with the crash-tracking config block.
     */
    CrashManager provideCrashReporter(MailApplication application, CrashTrackingConfigBlock crashTrackingConfigBlock);

    PCLProvider providePCLProvider(Context context);

    MailDao provideMailDao();

    AttachmentDao provideAttachmentDao();

    CoroutineDispatcher provideBackgroundDispatcher();

    /**
     * Returns a primitive boolean, so this binding can never be null.
     */
    boolean provideIsInstrumentationTest();
}
