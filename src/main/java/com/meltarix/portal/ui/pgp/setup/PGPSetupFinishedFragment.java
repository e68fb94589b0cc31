/*
 * Shows the closing screen of the PGP setup: onCreate injects the tracker and records the finished
 * step, and the button in the inflated layout ends the host activity with RESULT_OK.
 */
package com.meltarix.portal.ui.pgp.setup;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.tracking.MailTrackerSections;

import de.web.mobile.android.mail.R;

import javax.inject.Inject;

/**
 * Last PGP setup step: the private key is on the phone; the button closes the setup.
 */
public class PGPSetupFinishedFragment extends Fragment {

    @Inject
    Tracker trackerHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before the tracker call below, which would otherwise hit a null
        // field.
        ComponentProvider.getApplicationComponent().inject(this);
        // A saved state means the fragment is being recreated, for example after a rotation, so
        // the step is counted only once.
        if (savedInstanceState == null) {
            trackerHelper.callTracker(MailTrackerSections.PGP_ACTIVATION_FINISHED);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pgp_fragment_setup_finished, container, false);
        view.findViewById(R.id.btn_pgp_setup_finished).setOnClickListener(v -> {
            Activity activity = getActivity();
            // The click can come after the fragment has left its activity, when getActivity()
            // returns null.
            if (activity != null) {
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }
        });
        return view;
    }
}
