/*
 * Static launcher for SmartDriveActivity. Both entry points build the same intent from the
 * credentials (account uuid, Android account, context endpoint) plus a mode. The activity's mode
 * constants double as request codes, so a result's request code tells which mode it came from.
 * Select mode starts from an Activity and insert mode from a Fragment, so the result goes back to
 * that fragment.
 */
package com.meltarix.portal.cloud;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.meltarix.portal.android.onlinestorage.module.cloudcore.slimclient.resourcebrowser.SmartDriveActivity;

/**
 * Opens the cloud picker from mail: to pick a cloud file as attachment, or to choose the cloud
 * folder an attachment is saved to. The picker answers through onActivityResult with these
 * request codes.
 */
public final class SmartDriveActivityHelper {

    /**
     * Equal to the mode value itself, so callers compare requestCode against these constants with
     * no mapping.
     */
    public static final int REQUEST_CODE_SELECT_FILE = SmartDriveActivity.MODE_SELECT;

    public static final int REQUEST_CODE_INSERT_FILE = SmartDriveActivity.MODE_INSERT;

    /**
     * No instances; every member is static.
     */
    private SmartDriveActivityHelper() {
    }

    public static void startSmartDriveActivityInFileSelectMode(Activity activity, SmartDriveCredentials credentials) {
        // The result arrives in the activity's onActivityResult with REQUEST_CODE_SELECT_FILE.
        activity.startActivityForResult(createIntent(activity, credentials, SmartDriveActivity.MODE_SELECT), REQUEST_CODE_SELECT_FILE);
    }

    public static void startSmartDriveActivityInInsertMode(Fragment fragment, SmartDriveCredentials credentials,
                                                           String attachmentName, long attachmentId, Uri attachmentUri) {
        // requireContext throws IllegalStateException when the fragment is not attached, so this
        // may only run while it is. String.valueOf keeps a null Uri from throwing: the extra then
        // holds the text "null".
        Intent intent = createIntent(fragment.requireContext(), credentials, SmartDriveActivity.MODE_INSERT)
                .putExtra(SmartDriveActivity.KEY_UPLOADED_FILE_NAME, attachmentName)
                .putExtra(SmartDriveActivity.KEY_UPLOADED_FILE_ID, attachmentId)
                .putExtra(SmartDriveActivity.KEY_UPLOADED_FILE_URI, String.valueOf(attachmentUri));
        // Starting from the fragment delivers the result to this fragment's onActivityResult
        // rather than only to its activity.
        fragment.startActivityForResult(intent, REQUEST_CODE_INSERT_FILE);
    }

    private static Intent createIntent(Context context, SmartDriveCredentials credentials, int mode) {
        // The same account extras go with both modes; only KEY_MODE and the insert extras differ.
        return new Intent(context, SmartDriveActivity.class)
                .putExtra(SmartDriveActivity.KEY_MODE, mode)
                .putExtra(SmartDriveActivity.KEY_ACCOUNT_ID, credentials.getAccountUuid())
                .putExtra(SmartDriveActivity.KEY_ANDROID_ACCOUNT, credentials.getAccount())
                .putExtra(SmartDriveActivity.KEY_CONTEXT_ENDPOINT, credentials.getContextEndpoint());
    }
}
