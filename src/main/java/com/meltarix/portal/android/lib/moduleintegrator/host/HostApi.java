/*
 * Single entry point a module uses to reach the host. It hands out the other host interfaces, such
 * as LockScreen, Directories, CrashReporter, ModuleAccountEvents and HostTracker. It also gives
 * the host's accounts, intents for its launcher and login screens, and fragments by key. The two
 * request methods only ask the host to act; what follows is up to the host.
 */
package com.meltarix.portal.android.lib.moduleintegrator.host;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.meltarix.portal.android.lib.moduleintegrator.host.model.HostAccount;

import java.util.Collection;

/**
 * What the host app offers to every module.
 */
public interface HostApi {

    LockScreen getLockScreen();

    /** Files and cache folders of the module. */
    Directories getDirectories();

    Intent getLauncherActivityIntent();

    Intent getLoginActivityIntent();

    CrashReporter getCrashReporter();

    Application getApplication();

    ModuleAccountEvents getModuleAccountEvents();

    Collection<HostAccount> getAccountsList();

    /** The account selected in the host, or null. */
    HostAccount getCurrentSelectedAccount();

    Fragment getAccountsFragment();

    HostTracker getHostTracker();

    void dismissAttentionMessage(int attentionId);

    /** Asks the host to drop the push instance id once no module needs it any more. */
    void requestInstanceIdRemoval();

    /** Asks the host to start push and hand the token to every module. */
    void requestFirebaseInitialization();

    Fragment getFragment(String fragmentKey, Bundle args);

    /** True when the host shows all modules in one app. */
    boolean isAllInOne();

    boolean isModuleAllowedToManageAccounts();
}
