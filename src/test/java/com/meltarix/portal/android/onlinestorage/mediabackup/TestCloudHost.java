/*
 * Implements HostApi for Robolectric tests of the cloud module and holds the clean-up shared by
 * all tests. The constructor resets static caches and routes the media store authority to
 * MediaStoreProviderStub. It signs the single TestAccount in through the shadow account manager,
 * reports an unmetered Wi-Fi network and grants media permissions. initGraph then builds the
 * module's component graph over this host. Tests add media with addMedia, drive started services
 * with runStartedServices and poll with await. Services that keep running are kept in the static
 * SERVICES list until release destroys them, together with open activities and job requests. Most
 * HostApi methods return fixed values or do nothing.
 */
package com.meltarix.portal.android.onlinestorage.mediabackup;

import android.Manifest;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.meltarix.portal.android.lib.moduleintegrator.host.CrashReporter;
import com.meltarix.portal.android.lib.moduleintegrator.host.Directories;
import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;
import com.meltarix.portal.android.lib.moduleintegrator.host.HostTracker;
import com.meltarix.portal.android.lib.moduleintegrator.host.LockScreen;
import com.meltarix.portal.android.lib.moduleintegrator.host.ModuleAccountEvents;
import com.meltarix.portal.android.lib.moduleintegrator.host.model.Capability;
import com.meltarix.portal.android.lib.moduleintegrator.host.model.HostAccount;
import com.meltarix.portal.android.lib.moduleintegrator.host.model.HostTrackerSection;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.db.RestFSDatabaseHelper;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.util.SmartDriveFileUtils;
import com.meltarix.portal.android.onlinestorage.modules.FileModule;

import org.greenrobot.eventbus.EventBus;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubs.cloudserver.CloudServer;
import stubs.mediastore.MediaStoreProviderStub;

/**
 * The host side the cloud module needs in a test: one host account with the cloud capability, whose mobile context
 * is served at the given endpoint, the media store stand-in and helpers to put photos and videos on the "device".
 */
public final class TestCloudHost implements HostApi {

    /**
     * Static because runStartedServices and release are static; holds the controllers of services
     * that are not IntentServices, which must stay alive until release destroys them.
     */
    private static final List<ServiceController<?>> SERVICES = new ArrayList<>();

    public final Application application = RuntimeEnvironment.getApplication();
    /**
     * Tracker events as "section label" strings; copy-on-write, so it can be read while other
     * threads append.
     */
    final List<String> pixels = new CopyOnWriteArrayList<>();
    /**
     * Root of the files addMedia writes, inside the application's cache directory.
     */
    final File storage;
    private final HostAccount account;

    public TestCloudHost(final String mobileContextEndpoint) {
        // Runs before anything else, so no cache from an earlier test's application is still in
        // use when this host sets up.
        forgetStatics();
        storage = new File(application.getCacheDir(), "sdcard");
        account = new TestAccount(mobileContextEndpoint);
        // Routes MediaStore.AUTHORITY to MediaStoreProviderStub, which is where addMedia inserts
        // its rows.
        Robolectric.setupContentProvider(MediaStoreProviderStub.class, MediaStore.AUTHORITY);
        // the account is signed in: the host's account manager holds its tokens
        final AccountManager accounts = AccountManager.get(application);
        Shadows.shadowOf(accounts).addAccount(account.getAndroidAccount());
        // Two tokens are stored: one for the "context" token type and one for
        // CloudServer.REST_FS_SCOPE.
        accounts.setAuthToken(account.getAndroidAccount(), "context", "context-token");
        accounts.setAuthToken(account.getAndroidAccount(), CloudServer.REST_FS_SCOPE, "restfs-token");
        goOnline();
        // Both the storage permissions and the per-media read permissions are granted, so
        // permission checks pass whichever set the code asks for.
        Shadows.shadowOf(application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO);
    }

    /** The device is online on Wi-Fi, not roaming. */
    public static void goOnline() {
        final Context application = RuntimeEnvironment.getApplication();
        final ConnectivityManager connectivity = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        Shadows.shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        Shadows.shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        Shadows.shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED);
        Shadows.shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_ROAMING);
        // The capabilities are attached to the current active network, so code asking for that
        // network's capabilities sees Wi-Fi with internet, unmetered and not roaming.
        Shadows.shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), wifi);
    }

    /**
     * Builds the module's graph as FileModule.onCreate does, over this host.
     */
    public OnlineStorageAccountManager initGraph() {
        // Returns the manager held by the built component, not this local object, so the caller
        // works on the instance the graph uses.
        final OnlineStorageAccountManager accountManager = new OnlineStorageAccountManager(application, this);
        ComponentProvider.init(application, accountManager, new FileModule(false), this);
        // FileModule.onCreate creates the job manager right after the graph; pausing and stopping backup use it
        com.evernote.android.job.JobManager.create(application);
        return ComponentProvider.getApplicationComponent().getOnlineStorageAccountManager();
    }

    /**
     * Writes a small file at storage/relativePath and adds it to the media store as a photo or a video.
     */
    public Uri addMedia(final String relativePath, final boolean photo, final long dateTaken) throws IOException {
        final File file = new File(storage, relativePath);
        // The result of mkdirs is ignored; if the folders cannot be made, the write below fails
        // with an IOException.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Content is "media " plus the path, e.g. "media DCIM/Camera/second.mp4", which the
            // upload test compares with the server copy.
            out.write(("media " + relativePath).getBytes("UTF-8"));
        }
        final ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getPath());
        // The backup test derives its month folder from this dateTaken value.
        values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, dateTaken);
        // photo true inserts into the images table, false into the video table.
        return application.getContentResolver().insert(photo
                ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                : MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * Polls every 20 ms for up to 60 s and throws AssertionError on timeout instead of returning.
     */
    public static void await(final BooleanSupplier condition) throws InterruptedException {
        final long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(60);
        while (!condition.getAsBoolean()) {
            if (System.nanoTime() > end) {
                throw new AssertionError("condition not met in 60 s");
            }
            // Runs the main-looper messages posted since the last check, which the condition may
            // depend on.
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    /**
     * Runs the services the module started (intent, foreground), as the system would. An IntentService is waited
     * for until it stops itself and is then destroyed, so no work of a test goes on into the next one; release()
     * destroys the others.
     */
    @SuppressWarnings("unchecked")
    public static void runStartedServices() {
        Intent next;
        // Takes started-service intents one at a time until none is left, so a service started
        // while another runs is handled in the same call.
        while ((next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            try {
                final Class<? extends android.app.Service> service =
                        (Class<? extends android.app.Service>) Class.forName(next.getComponent().getClassName());
                final ServiceController<? extends android.app.Service> controller =
                        Robolectric.buildService(service, next).create().startCommand(0, 1);
                if (controller.get() instanceof android.app.IntentService) {
                    // it works on its own thread and stops itself when done; destroying it ends the thread
                    final long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(30);
                    // An IntentService signals the end of its work with stopSelf, so this waits up
                    // to 30 s, idling the main looper and parking 10 ms per turn.
                    while (!Shadows.shadowOf(controller.get()).isStoppedBySelf()) {
                        if (System.nanoTime() > end) {
                            throw new AssertionError(service.getSimpleName() + " did not finish in 30 s");
                        }
                        org.robolectric.shadows.ShadowLooper.idleMainLooper();
                        java.util.concurrent.locks.LockSupport.parkNanos(TimeUnit.MILLISECONDS.toNanos(10));
                    }
                    controller.destroy();
                } else {
                    // Other services stay created and started; their controller is kept so release
                    // can destroy them.
                    SERVICES.add(controller);
                }
            } catch (ClassNotFoundException e) {
                // An unknown service class fails the test at once.
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Ends what a test left behind (call it in @After): the screens it opened (they leave the event bus), the
     * services runStartedServices kept running, the job requests, and the module's caches kept for the process's life.
     */
    public static void release() {
        // Robolectric's activity thread keeps open activities in its mActivities map, read here by
        // reflection.
        final Map<?, ?> screens = ReflectionHelpers.getField(RuntimeEnvironment.getActivityThread(), "mActivities");
        // Iterates over a copy, because closing an activity removes it from the map.
        for (Object screen : new ArrayList<>(screens.values())) {
            // Reads the controller field from the shadow of each record's activity; activities
            // without a controller are skipped.
            final Object controller = ReflectionHelpers.getField(Shadow.extract(ReflectionHelpers.getField(screen, "activity")), "controller");
            if (controller != null) {
                ((ActivityController<?>) controller).close();
            }
        }
        // Clearing the list after destroying keeps a controller from being destroyed again in a
        // later test.
        SERVICES.forEach(ServiceController::destroy);
        SERVICES.clear();
        // Cancels every job request, so none is left scheduled for a later test.
        com.evernote.android.job.JobManager.instance().cancelAll();
        // Clears the statics again, so they do not hold this test's objects until the next
        // constructor runs.
        forgetStatics();
    }

    /**
     * The event bus, the account folders and the file provider's roots are static: each test has its own application
     * and folders, so an earlier test's subscribers and folders are dropped, as are its database helpers.
     */
    private static void forgetStatics() {
        // With defaultInstance null, EventBus.getDefault creates a new bus with no subscribers on
        // its next use.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        // The maps are cleared in place, so any code holding the same map sees it empty.
        ReflectionHelpers.<Map<?, ?>>getStaticField(SmartDriveFileUtils.class, "sUserCacheDirectories").clear();
        ReflectionHelpers.<Map<?, ?>>getStaticField(SmartDriveFileUtils.class, "sUserPermanentDirectories").clear();
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        // Drops the per-account database helpers, so the next test opens its databases again under
        // its own application.
        RestFSDatabaseHelper.releaseAllInstances();
    }

    @Override
    public LockScreen getLockScreen() {
        // the host keeps its PIN lock to itself, as the mail app does for the cloud module: not set, not the module's
        return new LockScreen() {
            public void callLockScreen(final Activity activity) {
            }

            public boolean isLocked() {
                return false;
            }

            public boolean isLockConfigured() {
                return false;
            }

            public void lockApp() {
            }

            public boolean isModuleAllowedToConfigureLockScreen() {
                return false;
            }

            public void startTimeout() {
            }
        };
    }

    @Override
    public Directories getDirectories() {
        return new Directories() {
            @Override
            public File getModuleFilesDir() {
                // Module files and cache use the application's own directories; storage from the
                // constructor also lies in this cache directory.
                return application.getFilesDir();
            }

            @Override
            public File getModuleCacheDir() {
                return application.getCacheDir();
            }
        };
    }

    @Override
    public Intent getLauncherActivityIntent() {
        // Launcher and login intents are a bare ACTION_MAIN with no component.
        return new Intent(Intent.ACTION_MAIN);
    }

    @Override
    public Intent getLoginActivityIntent() {
        return new Intent(Intent.ACTION_MAIN);
    }

    @Override
    public CrashReporter getCrashReporter() {
        return new CrashReporter() {
            @Override
            public boolean isAllowedToShowCrashReportingSettings() {
                return false;
            }

            @Override
            public boolean isCrashReportingEnabled() {
                return false;
            }

            @Override
            public void enableCrashReporting(final boolean enabled) {
            }

            @Override
            public String getCrashReporterUserId() {
                return "test";
            }
        };
    }

    @Override
    public Application getApplication() {
        return application;
    }

    @Override
    public ModuleAccountEvents getModuleAccountEvents() {
        return new ModuleAccountEvents() {
            @Override
            public void onTokenExpired(final Activity activity, final HostAccount hostAccount, final int responseCode) {
            }

            @Override
            public void deleteAccount(final String name) {
            }
        };
    }

    @Override
    public Collection<HostAccount> getAccountsList() {
        // The one account is both the only listed account and the selected one.
        return Collections.singletonList(account);
    }

    @Override
    public HostAccount getCurrentSelectedAccount() {
        return account;
    }

    @Override
    public Fragment getAccountsFragment() {
        // null: this host provides no accounts fragment.
        return null;
    }

    @Override
    public HostTracker getHostTracker() {
        // Each event is stored as the section's getBrainPixelSection value, a space and the label.
        return (section, label) -> pixels.add(section.getBrainPixelSection() + " " + label);
    }

    @Override
    public void dismissAttentionMessage(final int attentionId) {
    }

    @Override
    public void requestInstanceIdRemoval() {
    }

    @Override
    public void requestFirebaseInitialization() {
    }

    @Override
    public Fragment getFragment(final String fragmentKey, final Bundle args) {
        return null;
    }

    @Override
    public boolean isAllInOne() {
        return true;
    }

    @Override
    public boolean isModuleAllowedToManageAccounts() {
        return false;
    }

    /**
     * Fixed-value account; only the context endpoint varies, and it is set to the CloudServer's,
     * so the module's requests for this account go to the local server.
     */
    private static final class TestAccount implements HostAccount {
        private final String mobileContextEndpoint;

        TestAccount(final String mobileContextEndpoint) {
            this.mobileContextEndpoint = mobileContextEndpoint;
        }

        @Override
        public String getUuid() {
            return "uuid-1";
        }

        @Override
        public String getLoginName() {
            return "anna@example.com";
        }

        @Override
        public String getFirstName() {
            return "Anna";
        }

        @Override
        public String getLastName() {
            return "Test";
        }

        @Override
        public Set<Capability> getCapabilities() {
            return EnumSet.of(Capability.CLOUD);
        }

        @Override
        public int getBrand() {
            return 0;
        }

        @Override
        public android.accounts.Account getAndroidAccount() {
            // Returns a new Account on each call, but with equal name and type, so it equals the
            // one the constructor added to the account manager.
            return new android.accounts.Account(getLoginName(), "de.web.mobile.android.mail");
        }

        @Override
        public String getMobileContextEndpoint() {
            return mobileContextEndpoint;
        }

        @Override
        public String getRestServiceId() {
            return "rest-1";
        }

        @Override
        public String getHashedAccountId() {
            return "hashed-1";
        }

        @Override
        public int getOptOutFlag() {
            return 0;
        }
    }
}
