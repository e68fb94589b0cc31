/*
 * Runs the contacts step of account setup. The host activity supplies the account and is told when
 * the step ends. This fragment turns on contacts sync for that account only when the user agrees
 * and both contacts permissions are held. onAttach checks and stores the host's two roles,
 * onCreate injects the context, and the two buttons lead to onSyncContactsChosen or finishStep.
 * Every path ends in finishStep reporting step 1, whether the user grants, denies or skips, and
 * even when there is no account.
 */
package com.meltarix.portal.ui.login;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.authorities.EnableAuthorityAsyncTask;
import com.meltarix.portal.injection.ComponentProvider;

import de.web.mobile.android.mail.R;

import javax.inject.Inject;

/**
 * Setup step 1: offers to sync the new account's contacts. "Yes" asks for the contacts permissions and turns on the
 * account's contacts sync; either answer ends the step.
 */
public class LoginContactsFragment extends Fragment {

    /**
     * finishStep reports this value to the listener as the id of this step.
     */
    static final int SETUP_STEP_ID = 1;
    /**
     * onRequestPermissionsResult matches this code. Any other code there ends the step without
     * enabling sync.
     */
    private static final int REQUEST_CONTACTS = 4711;

    @Inject
    Tracker trackerHelper;
    @Inject
    Context context;
    @Inject
    RxCommandExecutor rxCommandExecutor;

    private AccountHolder accountHolder;
    private OnSetupStepListener onSetupStepListener;

    public static LoginContactsFragment newInstance() {
        return new LoginContactsFragment();
    }

    @Override
    public void onAttach(@NonNull final Context context) {
        super.onAttach(context);
        // The host must take both roles. A host missing either one fails when the fragment
        // attaches, not on the first button press.
        if (!(context instanceof AccountHolder && context instanceof OnSetupStepListener)) {
            throw new LoginInterfacesNotImplementedException(context.toString());
        }
        accountHolder = (AccountHolder) context;
        onSetupStepListener = (OnSetupStepListener) context;
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection happens here, so context is null before onCreate. The buttons that need it
        // exist only after onCreateView, which runs later.
        ComponentProvider.getApplicationComponent().inject(this);
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.login_contacts_fragment, container, false);
        view.findViewById(R.id.login_contacts_sync_button).setOnClickListener(v -> onSyncContactsChosen());
        view.findViewById(R.id.login_contacts_skip_button).setOnClickListener(v -> finishStep());
        return view;
    }

    private void onSyncContactsChosen() {
        if (hasContactsPermissions()) {
            enableContactSync();
        } else {
            // If either permission is missing, both are requested together. The answer arrives in
            // onRequestPermissionsResult.
            requestPermissions(new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS},
                REQUEST_CONTACTS);
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions,
                                           @NonNull final int[] grantResults) {
        // The code checks the permissions again instead of reading grantResults. A partial grant,
        // such as read only, counts as refused, and the step ends without sync.
        if (requestCode == REQUEST_CONTACTS && hasContactsPermissions()) {
            enableContactSync();
        } else {
            finishStep();
        }
    }

    private boolean hasContactsPermissions() {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED
            && ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED;
    }

    private void enableContactSync() {
        final Account account = accountHolder.getAccount();
        // With no account, nothing is synced, but the step still finishes.
        if (account != null) {
            new EnableAuthorityAsyncTask(context, account.getLazyAndroidAccount(context)).execute(ContactsContract.AUTHORITY);
        }
        finishStep();
    }

    private void finishStep() {
        // This is null after onDetach, so a result that arrives after the fragment has left its
        // host reports nothing.
        if (onSetupStepListener != null) {
            onSetupStepListener.onSetupStepFinished(SETUP_STEP_ID);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        accountHolder = null;
        onSetupStepListener = null;
    }
}
