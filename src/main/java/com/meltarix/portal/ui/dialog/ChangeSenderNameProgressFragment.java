/*
 * Changes an account's sender name through a command from the injected CommandFactory while a
 * progress dialog is shown. newInstance stores the account uuid and the new name in the arguments.
 * onCreate injects dependencies, reads both values and subscribes to the command once, since the
 * retained instance does not run onCreate again. The success and error callbacks show a toast,
 * refresh a parent AccountSettingsFragment on success, and dismiss, but only while the fragment is
 * attached. The name is saved locally only on success. The subscription is disposed in onDestroy.
 */
package com.meltarix.portal.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.commands.mail.CommandFactory;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.ui.preferences.AccountSettingsFragment;

import de.web.mobile.android.mail.R;

import io.reactivex.disposables.Disposable;

import javax.inject.Inject;

import timber.log.Timber;

public class ChangeSenderNameProgressFragment extends DialogFragment {

    public static final String TAG = "ChangeSender";
    /**
     * Bundle key for the account uuid; its string value is used only as a key and does not need to
     * match the constant's name.
     */
    protected static final String ARGUMENTS_EXTRA_ACCOUNT_UID = "sourceUri";
    protected static final String ARGUMENTS_EXTRA_NEWNAME = "newName";

    @Inject CommandFactory commandFactory;

    @Inject Preferences preferences;

    /**
     * Holds the single subscription started in startChangeNameCommand, so onDestroy can cancel it.
     */
    private Disposable disposable;

    /**
     * @param account The account whose sender name is changed
     * @param newName Parameter for the new user name to be set
     * @return A newly created instance of the {@link ChangeSenderNameProgressFragment} containing the
     * account uid and the new name.
     */
    public static ChangeSenderNameProgressFragment newInstance(Account account, String newName) {
        ChangeSenderNameProgressFragment frag = new ChangeSenderNameProgressFragment();

        Bundle args = new Bundle();
        args.putString(ARGUMENTS_EXTRA_ACCOUNT_UID, account.getUuid());
        args.putString(ARGUMENTS_EXTRA_NEWNAME, newName);
        frag.setArguments(args);
        frag.setRetainInstance(true);

        return frag;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection has to come before startChangeNameCommand, which reads preferences and
        // commandFactory.
        ComponentProvider.getApplicationComponent().inject(ChangeSenderNameProgressFragment.this);

        final String accountUid = getArguments().getString(ARGUMENTS_EXTRA_ACCOUNT_UID);
        final String newUserInfo = getArguments().getString(ARGUMENTS_EXTRA_NEWNAME);
        startChangeNameCommand(accountUid, newUserInfo);
    }

    protected void startChangeNameCommand(String accountUid, String newUserInfo) {
        // An unknown uuid yields null; then only an error is logged and no command is started.
        final Account account = preferences.getAccount(accountUid);
        if (account != null) {
            disposable = commandFactory
                    .createChangeIdentitiesCommand(account, newUserInfo)
                    .subscribe(isSuccessful -> {
                        final Context context = getContext();

                        // All three checks guard the toast and the dismiss against a fragment that
                        // has been detached or destroyed before the command finished.
                        if ((context != null)
                                && (getFragmentManager() != null)
                                && isAdded()) {
                            if (isSuccessful) {
                                Toast.makeText(context, R.string.account_settings_sent_name_change_successful, Toast.LENGTH_LONG).show();

                                // Only an AccountSettingsFragment parent is refreshed, so it shows
                                // the new name; any other parent is left alone.
                                final Fragment parentFragment = getParentFragment();
                                if (parentFragment instanceof AccountSettingsFragment) {
                                    ((AccountSettingsFragment)parentFragment).initUserNamePreference();
                                }
                            } else {
                                Toast.makeText(context, R.string.account_settings_sent_name_change_failed, Toast.LENGTH_LONG).show();
                            }

                            // Allows state loss because the result can arrive after the host has
                            // saved its state.
                            dismissAllowingStateLoss();
                        }
                        // The name is stored locally only when the command reported success,
                        // even when the fragment is no longer attached.
                        if (isSuccessful) {
                            account.setName(newUserInfo);
                            account.save(ComponentProvider.getApplicationComponent().getPreferences());
                        }
                    }, throwable -> {
                        // On error the name is not stored locally; the failure toast and the
                        // dismiss again need an attached fragment.
                        Timber.e(throwable, "Error when changing name");
                        final Context context = getContext();
                        if ((context != null)
                                && (getFragmentManager() != null)
                                && isAdded()) {
                            Toast.makeText(context, R.string.account_settings_sent_name_change_failed, Toast.LENGTH_LONG).show();
                            dismissAllowingStateLoss();
                        }
                    });
        } else {
            Timber.e("Trying to change Sender name of an account which doesn't exist.");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing stops the callbacks from running after the fragment is gone; the isDisposed
        // check skips a subscription that is already finished.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        final LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Inflated without a parent because the AlertDialog builder adds the view itself.
        final View view = inflater.inflate(R.layout.progressbar_with_text_right, null);

        builder.setView(view);
        builder.setTitle(R.string.account_settings_sent_name_progress_title);

        final TextView txtMessage = view.findViewById(R.id.txtMessage);
        txtMessage.setText(R.string.account_settings_sent_name_progress_text);

        final Dialog dialog = builder.create();
        // Keeps the dialog from closing on outside taps while the command is running.
        dialog.setCanceledOnTouchOutside(false);

        return dialog;
    }
}
