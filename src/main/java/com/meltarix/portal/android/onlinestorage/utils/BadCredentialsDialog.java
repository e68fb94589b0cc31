/*
 * Dialog fragment shown when credentials are rejected, offering to sign in or to cancel. The
 * application component injects its fields in onCreate, before onCreateDialog builds the alert.
 * The positive button's listener then asks the injected host for its login activity intent.
 */
package com.meltarix.portal.android.onlinestorage.utils;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.module.R;

import javax.inject.Inject;

/**
 * Tells that the server refused the account's credentials and offers to sign in again.
 */
public class BadCredentialsDialog extends DialogFragment {

    /**
     * Fragment tag the dialog is shown under; ExceptionHelper looks it up so that a second copy is
     * not stacked on the first.
     */
    public static final String TAG = "BadCredentialsDialog";

    /**
     * Supplies the login activity intent; it is null until injection in onCreate.
     */
    @Inject
    HostApi hostApi;
    @Inject
    OnlineStorageAccountManager onlineStorageAccountManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to happen here, before onCreateDialog runs, because the button listener
        // reads hostApi.
        ComponentProvider.getApplicationComponent().inject(this);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setMessage(R.string.cloud_bad_credentials_message)
                .setPositiveButton(R.string.cloud_bad_credentials_login, (dialog, which) -> {
                    Intent loginIntent = hostApi.getLoginActivityIntent();
                    // The host may offer no login screen; the button then only closes the dialog.
                    if (loginIntent != null) {
                        startActivity(loginIntent);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
