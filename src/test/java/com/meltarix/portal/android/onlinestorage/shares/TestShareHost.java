package com.meltarix.portal.android.onlinestorage.shares;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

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
import com.meltarix.portal.android.onlinestorage.modules.FileModule;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;


/**
 * The host side the cloud module needs in a share test: one host account with the cloud capability, whose mobile
 * context is served at the given endpoint (as the backup tests' host, without the media store).
 */
public final class TestShareHost implements HostApi {

    public final Application application = RuntimeEnvironment.getApplication();
    final List<String> pixels = new CopyOnWriteArrayList<>();
    private final HostAccount account;

    public TestShareHost(final String mobileContextEndpoint) {
        account = new TestAccount(mobileContextEndpoint);
        // the tokens the module's sign-in asks the system for: the mobile context's and the RestFS scope's
        android.accounts.AccountManager accountManager = android.accounts.AccountManager.get(application);
        Shadows.shadowOf(accountManager).addAccount(account.getAndroidAccount());
        accountManager.setAuthToken(account.getAndroidAccount(), "context", "context-token");
        accountManager.setAuthToken(account.getAndroidAccount(), stubs.cloudserver.CloudServer.REST_FS_SCOPE, "restfs-token");
    }

    /**
     * Builds the module's graph as FileModule.onCreate does, over this host.
     */
    public OnlineStorageAccountManager initGraph() {
        final OnlineStorageAccountManager accountManager = new OnlineStorageAccountManager(application, this);
        ComponentProvider.init(application, accountManager, new FileModule(false), this);
        // FileModule.onCreate creates the job manager right after the graph; pausing and stopping backup use it
        com.evernote.android.job.JobManager.create(application);
        return ComponentProvider.getApplicationComponent().getOnlineStorageAccountManager();
    }

    public static void await(final BooleanSupplier condition) throws InterruptedException {
        final long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
        while (!condition.getAsBoolean()) {
            if (System.nanoTime() > end) {
                throw new AssertionError("condition not met in 10 s");
            }
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    @Override
    public LockScreen getLockScreen() {
        return null;
    }

    @Override
    public Directories getDirectories() {
        return new Directories() {
            @Override
            public File getModuleFilesDir() {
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
        return Collections.singletonList(account);
    }

    @Override
    public HostAccount getCurrentSelectedAccount() {
        return account;
    }

    @Override
    public Fragment getAccountsFragment() {
        return null;
    }

    @Override
    public HostTracker getHostTracker() {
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
