/*
 * startedActivities and changingConfigurations are the state shared by the start and stop
 * callbacks; the other lifecycle callbacks do nothing.
 */
package com.meltarix.portal.tracking;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.android.mail.tracking.TrackerSection;
import com.meltarix.portal.android.mail.tracking.TrackingModule;
import com.meltarix.portal.injection.ComponentProvider;

import javax.inject.Inject;

/**
 * Watches the app coming to the foreground (first started screen) and going to the background
 * (last stopped screen): tracks the former, and sends the batched pixels on the latter so they
 * are not held back while the app is not used.
 */
public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    static final TrackerSection APP_TO_FOREGROUND = new TrackerSection("event.app.to_foreground");

    @Inject
    Tracker trackerHelper;

    @Inject
    Context context;

    private int startedActivities;

    private boolean changingConfigurations;

    /**
     * Injection happens in the constructor, so the application component must be available before
     * this tracker is created.
     */
    public ActivityLifecycleTracker() {
        ComponentProvider.getApplicationComponent().inject(this);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The post-increment compares the count before this start. During rotation the stopping
        // activity sets the flag, so the recreated activity's start at count 0 sends no pixel, and
        // the flag is then cleared for later starts.
        if (startedActivities++ == 0 && !changingConfigurations) {
            trackerHelper.callTracker(APP_TO_FOREGROUND);
        }
        changingConfigurations = false;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        changingConfigurations = activity.isChangingConfigurations();
        // The positive check keeps a stop without a matching start from pushing the count below
        // zero. Example: A starts (1), B starts (2), A stops (1), B stops (0) and the batched
        // pixels are sent.
        if (startedActivities > 0 && --startedActivities == 0 && !changingConfigurations) {
            TrackingModule.getTrackingComponent().getBrainEndpoint().forceSend(context);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
