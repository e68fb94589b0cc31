/*
 * Decides what to show when no storage account exists. startLoginActivityIfNoAccountAvailable
 * checks the account list, then either shows the onboarding screen and closes the current
 * activity, or launches the host's login screen. launchLoginActivity picks how login starts from
 * the caller's intent: a main-launcher intent replaces the caller, and any other intent keeps the
 * caller open and waits for a result.
 */
package com.meltarix.portal.android.onlinestorage.utils;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.advertising.onboarding.OnboardingActivity;
import com.meltarix.portal.android.onlinestorage.fragment.navigation.NavigationStore;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;

import timber.log.Timber;

/**
 * Helper class for Login.
 */
public class LoginHelper {
    private final NavigationStore navigationStore;
    private final OnlineStorageAccountManager onlineStorageAccountManager;

    public LoginHelper(NavigationStore navigationStore, OnlineStorageAccountManager onlineStorageAccountManager) {
        this.navigationStore = navigationStore;
        this.onlineStorageAccountManager = onlineStorageAccountManager;
    }

    /**
     * This method checks if there is no account configured already and launches the onboarding or the login activity.
     *
     * @return True if no account is available.
     */
    public boolean startLoginActivityIfNoAccountAvailable(Activity activity, @Nullable Intent intent) {
        // An empty account list is the only thing that triggers onboarding or login; a non-empty
        // list returns false and does nothing.
        boolean noAccountAvailable = onlineStorageAccountManager.getListOfAccounts().isEmpty();

        Timber.w("Found no accounts? %s", noAccountAvailable);

        if (noAccountAvailable) {
            // Onboarding is skipped when the host is all-in-one or when onboarding was already
            // shown, and login starts directly.
            if (ComponentProvider.getApplicationComponent().getHostApi().isAllInOne() || navigationStore.getHasShowedOnboarding()) {
                launchLoginActivity(activity, intent);
            } else {
                OnboardingActivity.show(activity);
                // The calling activity is closed so that it does not stay behind the onboarding
                // screen.
                activity.finish();
            }
        }

        // Returns true even after onboarding or login has been started, so the caller can stop its
        // own setup.
        return noAccountAvailable;
    }

    private void launchLoginActivity(Activity activity, @Nullable Intent intent) {
        Intent loginIntent = ComponentProvider.getApplicationComponent().getHostApi().getLoginActivityIntent();
        if (intent != null) {
            // Copies the caller's action so that the login screen sees how the app was entered.
            loginIntent.setAction(intent.getAction());

            // A launcher start hands control to login completely: the caller finishes and no
            // result is awaited.
            if (Intent.ACTION_MAIN.equals(intent.getAction())) {
                activity.startActivity(loginIntent);
                activity.finish();
                return;
            }
        }

        // setFlags replaces any flags already on the login intent with CLEAR_TOP alone.
        loginIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The caller stays open, and the login result comes back to its onActivityResult with
        // request code 500.
        activity.startActivityForResult(loginIntent, 500);
    }
}
