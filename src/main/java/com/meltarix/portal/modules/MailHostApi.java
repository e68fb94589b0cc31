/*
 * Gives plugged-in modules their view of the mail host: the lock screen, storage directories,
 * launcher and login intents, the account list and selected account, a tracker and host fragments.
 * Most answers are read fresh from the application component on each call, while the lock screen,
 * directories, crash reporter and attention preferences are built once in the constructor. The two
 * push methods switch Firebase on and off: removal runs only when no enabled module still needs
 * FCM and ends by registering every module with an empty token, while initialization fetches a
 * token and registers every module with it.
 */
package com.meltarix.portal.modules;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.event.ForceLogoutEvent;
import com.meltarix.portal.android.lib.moduleintegrator.host.CrashReporter;
import com.meltarix.portal.android.lib.moduleintegrator.host.Directories;
import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;
import com.meltarix.portal.android.lib.moduleintegrator.host.HostTracker;
import com.meltarix.portal.android.lib.moduleintegrator.host.LockScreen;
import com.meltarix.portal.android.lib.moduleintegrator.host.ModuleAccountEvents;
import com.meltarix.portal.android.lib.moduleintegrator.host.model.HostAccount;
import com.meltarix.portal.core.restmail.RESTPushRegistrar;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.push.FirebasePushPreferences;
import com.meltarix.portal.ui.HostActivity;
import com.meltarix.portal.ui.account.AccountListFragment;
import com.meltarix.portal.ui.login.LoginActivity;
import com.meltarix.portal.ui.pinlock.PinLockManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

/**
 * ModulesAdapter creates one instance for each wrapped module, passing that module's type, which
 * the lock screen checks below.
 */
class MailHostApi implements HostApi {

    private final Context context;
    private final ModuleType moduleType;
    private final PinLockManager pinlockManager;
    private final LockScreenImpl lockScreen = new LockScreenImpl();
    private final AttentionMessageSharedPreferences attentionMessageSharedPrefs;

    private Directories directories;
    private final CrashReporter crashReporter;

    MailHostApi(final Context context, final ModuleType moduleType) {
        this.context = context;
        this.moduleType = moduleType;
        // The module type's string form is handed to the directories object, so each module type
        // gets its own directories instance.
        directories = new MailHostDirectories(context, moduleType.toString());
        crashReporter = new ModuleCrashReporter();
        pinlockManager = ComponentProvider.getApplicationComponent().getPinlockMananger();
        attentionMessageSharedPrefs= new AttentionMessageSharedPreferences(context);

    }

    @Override
    public LockScreen getLockScreen() {
        return lockScreen;
    }

    @Override
    public Directories getDirectories() {
        return directories;
    }

    @Override
    public Intent getLauncherActivityIntent() {
        return new Intent(context, HostActivity.class);
    }

    @Override
    public Intent getLoginActivityIntent() {
        final Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("needs_main_activity_to_be_started", true);
        return intent;
    }

    @Override
    public CrashReporter getCrashReporter() {
        return crashReporter;
    }

    @Override
    public Application getApplication() {
        return ComponentProvider.getApplicationComponent().getMailApplication();
    }

    @Override
    public ModuleAccountEvents getModuleAccountEvents() {
        return new ModuleAccountEvents() {
            @Override
            public void onTokenExpired(final Activity activity, final HostAccount account, final int responseCode) {
                // Only the account's login name and the response code go into the event; the
                // activity argument is not used.
                EventBus.getDefault().post(new ForceLogoutEvent(account.getLoginName(), responseCode));
            }

            @Override
            public void deleteAccount(final String name) {

            }
        };
    }

    @Override
    public Collection<HostAccount> getAccountsList() {
        // The accounts are copied into a fresh ArrayList, so changes a caller makes to the
        // returned collection do not touch the collection the preferences returned.
        final List<HostAccount> hostAccounts = new ArrayList<>();
        hostAccounts.addAll(ComponentProvider.getApplicationComponent().getPreferences().getAvailableAccounts());
        return hostAccounts;
    }

    @Override
    public HostAccount getCurrentSelectedAccount() {
        final Preferences prefs = ComponentProvider.getApplicationComponent().getPreferences();
        // -333L is the value passed to the lookup, and together with -100L it is rejected below: a
        // stored id of 7 returns account 7, while -333 or -100 returns null.
        final long accountId = prefs.getLastUsedAccountId(-333L);
        if (accountId != -333L && accountId != -100L) {
            return prefs.getAccount(accountId);
        }

        return null;
    }

    @Override
    public Fragment getAccountsFragment() {
        return AccountListFragment.newInstance(false);
    }

    @Override
    public HostTracker getHostTracker() {
        // A null label is sent as an empty string, so ("menu", null) reaches the tracker as
        // ("menu", "").
        return (category, label) -> ComponentProvider.getApplicationComponent().getTracker().callTracker(category, label != null ? label : "");
    }

    @Override
    public void dismissAttentionMessage(final int attentionId) {
        attentionMessageSharedPrefs.requireDismissAttentionMessage(attentionId);
    }

    @Override
    public void requestInstanceIdRemoval() {
        final AbstractModulesManager modulesManager = ComponentProvider.getApplicationComponent().getMailApplication()
            .getModulesManager();
        // Starts false and is OR-ed with each enabled module's answer; once one module says true,
        // the short-circuit skips asking the rest. With no enabled modules it stays false and the
        // removal below runs.
        boolean isInstanceIdRequired = false;

        for (final ModulesAdapter module : modulesManager.getOrderedEnabledModules()) {
            isInstanceIdRequired = isInstanceIdRequired || module.isFCMRequired();
        }

        // Teardown order: clear the stored token and the REST registration states, turn off
        // Firebase auto-init and data collection, hand deletion of the instance id to the command
        // executor, then tell every module to register with an empty token.
        if (!isInstanceIdRequired) {
            Timber.i("Removing instance id");

            final FirebasePushPreferences pushPreferences = new FirebasePushPreferences();
            pushPreferences.storePushToken("");

            RESTPushRegistrar restPushRegistrar = new RESTPushRegistrar();
            restPushRegistrar.clearAllPushRegistrationStates();

            FirebaseMessaging.getInstance().setAutoInitEnabled(false);
            FirebaseApp.getInstance().setDataCollectionDefaultEnabled(false);

            ComponentProvider.getApplicationComponent().getRxCommandExecutor().execute(() -> {
                try {
                    // An IOException here is only logged; the steps before it are not undone.
                    FirebaseInstanceId.getInstance().deleteInstanceId();
                } catch (IOException e) {
                    Timber.e(e, "Deleting instance id failed!");
                }
            });
            modulesManager.registerAllModulesForPush("");
        }
    }

    @Override
    public void requestFirebaseInitialization() {
        // Turns back on what requestInstanceIdRemoval turned off, then asks for the instance id;
        // only a success listener is attached, so modules are registered with the new token only
        // when the lookup succeeds.
        FirebaseApp.getInstance().setDataCollectionDefaultEnabled(true);
        FirebaseMessaging.getInstance().setAutoInitEnabled(true);

        FirebaseInstanceId.getInstance().getInstanceId()
            .addOnSuccessListener(result -> ComponentProvider.getApplicationComponent().getMailApplication().getModulesManager()
                .registerAllModulesForPush(result.getToken()));
    }

    @Override
    public Fragment getFragment(final String fragmentKey, final Bundle args) {
        // Only the image detail key is known, and its fragment is built by class name through
        // Fragment.instantiate with the given args. Any other key throws a RuntimeException, and a
        // null key throws a NullPointerException from the string switch.
        switch (fragmentKey) {
            case "image_detail_fragment":
                return Fragment.instantiate(this.context,
                    "com.meltarix.portal.android.onlinestorage.mediaviewer.exif.ImageDetailFragment",
                    args);
            default:
                throw new RuntimeException("Using an unsupported fragment key");
        }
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
     * Maps the module-facing lock screen calls onto the PIN lock manager held by the outer class.
     */
    private class LockScreenImpl implements LockScreen {

        @Override
        public void callLockScreen(final Activity context) {
            // Unlike lockApp, this also asks the manager to show the PIN screen on the given
            // activity right after marking the app locked.
            pinlockManager.setLocked();
            pinlockManager.showPinLockIfNeeded(context);
        }

        @Override
        public boolean isLocked() {
            return pinlockManager.isLocked();
        }

        @Override
        public boolean isLockConfigured() {
            return pinlockManager.isLockingEnabled();
        }

        @Override
        public void lockApp() {
            pinlockManager.setLocked();
        }

        @Override
        public boolean isModuleAllowedToConfigureLockScreen() {
            // Only the host API built for the MAIL module type may change lock settings; every
            // other module type gets false.
            return moduleType == ModuleType.MAIL;
        }

        @Override
        public void startTimeout() {
        }
    }
}
