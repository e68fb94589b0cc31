/*
 * Shows the onboarding layout and records once that it was shown. When the call-to-action button
 * is pressed, it tells Onboarding the onboarding is finished and then calls back to the parent
 * fragment. The application component fills its onboarding and tracker fields when the fragment
 * attaches.
 */
package com.meltarix.portal.android.onlinestorage.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.meltarix.portal.android.onlinestorage.advertising.onboarding.Onboarding;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import com.meltarix.portal.android.onlinestorage.tracking.TrackerSection;

import javax.inject.Inject;

/**
 * The full-screen onboarding that the cloud tab shows once while its attention message is on. Its call to action
 * marks the onboarding as done and lets the parent show the normal start screen.
 */
public class AttentionMessageOnboardingFragment extends Fragment {

    /** Implemented by the parent fragment. */
    public interface Callback {
        void onAttentionMessageCallToActionClicked();
    }

    @Inject
    Onboarding onboarding;
    @Inject
    Tracker tracker;

    @Override
    public void onAttach(@NonNull Context context) {
        // Injects before super.onAttach, so the fields are set before any later lifecycle step
        // uses them.
        ComponentProvider.getApplicationComponent().inject(this);
        super.onAttach(context);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cloud_attention_message_onboarding, container, false);
        view.findViewById(R.id.attention_message_call_to_action).setOnClickListener(v -> onCallToActionClicked());
        // A saved state means the view is being recreated, so the shown event is tracked only on
        // the first creation.
        if (savedInstanceState == null) {
            tracker.callTracker(TrackerSection.ONBOARDING_SHOWN);
        }
        return view;
    }

    private void onCallToActionClicked() {
        // Marks the onboarding finished even when no parent callback exists.
        onboarding.onOnboardingFinished();
        // If there is no parent, or the parent is not a Callback, no one is notified.
        if (getParentFragment() instanceof Callback) {
            ((Callback) getParentFragment()).onAttentionMessageCallToActionClicked();
        }
    }
}
