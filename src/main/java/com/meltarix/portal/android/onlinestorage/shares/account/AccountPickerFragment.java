/*
 * Shows the accounts handed to newInstance as a list dialog and reports the tapped account's id,
 * or a cancel, to whoever implements Callback. The list travels through the fragment arguments as
 * parcelable AccountItemModel objects, so it survives the dialog being recreated. onCreateDialog
 * reads the list back and builds one two-line label per account. The callback is looked up at the
 * moment of each event, the parent fragment first and the activity second, so a receiver recreated
 * since the dialog was shown still gets the result.
 */
package com.meltarix.portal.android.onlinestorage.shares.account;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user pick one of the accounts given (name and login shown); the pick, or a cancel, goes to the parent
 * fragment (or the activity), which implements {@link Callback}.
 */
public class AccountPickerFragment extends DialogFragment {

    /**
     * Argument key under which newInstance stores the list and onCreateDialog reads it back; both
     * sides must use the same key.
     */
    private static final String KEY_ACCOUNTS = "KEY_ACCOUNTS";

    public interface Callback {
        void onAccountSelected(AccountId accountId);

        void onAccountSelectionCanceled();
    }

    public static AccountPickerFragment newInstance(List<AccountItemModel> accounts) {
        AccountPickerFragment fragment = new AccountPickerFragment();
        Bundle arguments = new Bundle();
        // The list is copied into an ArrayList because the Bundle stores parcelable lists only as
        // that type; later changes to the caller's list don't reach the dialog.
        arguments.putParcelableArrayList(KEY_ACCOUNTS, new ArrayList<>(accounts));
        fragment.setArguments(arguments);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The labels and the click handler index this same list, so label i always belongs to
        // accounts.get(i).
        final List<AccountItemModel> accounts = requireArguments().getParcelableArrayList(KEY_ACCOUNTS);
        final CharSequence[] labels = new CharSequence[accounts.size()];
        for (int i = 0; i < labels.length; i++) {
            // Example: an account with full name Ann Smith and login ann shows as two lines, the
            // name above the login.
            labels[i] = accounts.get(i).getFullName() + "\n" + accounts.get(i).getLoginName();
        }
        return new AlertDialog.Builder(requireContext())
                .setItems(labels, (dialog, which) -> {
                    Callback callback = getCallback();
                    if (callback != null) {
                        callback.onAccountSelected(accounts.get(which).getAccountId());
                    }
                })
                .create();
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        Callback callback = getCallback();
        if (callback != null) {
            callback.onAccountSelectionCanceled();
        }
    }

    /**
     * Returns null when neither the parent fragment nor the activity implements Callback; both
     * callers then drop the event silently.
     */
    private Callback getCallback() {
        if (getParentFragment() instanceof Callback) {
            return (Callback) getParentFragment();
        }
        return getActivity() instanceof Callback ? (Callback) getActivity() : null;
    }

    /**
     * One account of the list: its full name, its login name and its id.
     */
    public static class AccountItemModel implements Parcelable {

        private final String fullName;
        private final String loginName;
        private final AccountId accountId;

        public AccountItemModel(String fullName, String loginName, AccountId accountId) {
            this.fullName = fullName;
            this.loginName = loginName;
            this.accountId = accountId;
        }

        /**
         * Reads the fields in the same order writeToParcel writes them; changing one order without
         * the other mixes up the values.
         */
        AccountItemModel(Parcel in) {
            fullName = in.readString();
            loginName = in.readString();
            accountId = in.readParcelable(AccountId.class.getClassLoader());
        }

        public String getFullName() {
            return fullName;
        }

        public String getLoginName() {
            return loginName;
        }

        public AccountId getAccountId() {
            return accountId;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(fullName);
            dest.writeString(loginName);
            dest.writeParcelable(accountId, flags);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Parcelable needs this public static CREATOR to rebuild items from the Bundle, as
         * getParcelableArrayList does in onCreateDialog.
         */
        public static final Creator<AccountItemModel> CREATOR = new Creator<AccountItemModel>() {
            @Override
            public AccountItemModel createFromParcel(Parcel source) {
                return new AccountItemModel(source);
            }

            @Override
            public AccountItemModel[] newArray(int size) {
                return new AccountItemModel[size];
            }
        };
    }
}
