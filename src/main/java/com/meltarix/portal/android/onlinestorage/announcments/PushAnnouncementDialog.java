/*
 * Shows an AlertDialog whose two buttons both end in PushAnnouncement.onDecision, one passing true
 * and the other false. The PushAnnouncement field is injected in onCreate, which runs before
 * onCreateDialog, so the button lambdas find it set.
 */
package com.meltarix.portal.android.onlinestorage.announcments;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.module.R;

import javax.inject.Inject;

/**
 * Announces the pushes for changes in shared folders and lets the user turn them on or off.
 */
public class PushAnnouncementDialog extends DialogFragment {

    /**
     * PushAnnouncement looks the dialog up by this tag to avoid showing it twice.
     */
    public static final String TAG = "PushAnnouncementDialog";

    @Inject
    PushAnnouncement pushAnnouncement;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection follows super.onCreate, so a dialog recreated by the fragment manager gets its
        // field filled again before the dialog is built.
        ComponentProvider.getApplicationComponent().inject(this);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.cloud_push_announcement_title)
                .setMessage(R.string.cloud_push_announcement_message)
                .setPositiveButton(R.string.cloud_push_announcement_enable, (dialog, which) -> pushAnnouncement.onDecision(true))
                .setNegativeButton(R.string.cloud_push_announcement_disable, (dialog, which) -> pushAnnouncement.onDecision(false))
                .create();
    }
}
