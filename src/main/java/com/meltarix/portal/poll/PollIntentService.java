/*
 * Runs one poll pass per handled intent inside a foreground service. onCreate fills pollController
 * from the application component before any intent arrives, and handleIntent hands the work to
 * PollController.poll() without reading the intent.
 */
package com.meltarix.portal.poll;

import android.content.Intent;

import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.service.ForegroundIntentService;

import javax.inject.Inject;

import de.web.mobile.android.mail.R;

/**
 * Started by PollJob: polls the due accounts in the foreground and schedules the next poll.
 */
public class PollIntentService extends ForegroundIntentService {

    @Inject
    PollController pollController;

    public PollIntentService() {
        super("PollIntentService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come after super.onCreate() and before handleIntent, which dereferences
        // pollController.
        ComponentProvider.getApplicationComponent().inject(this);
    }

    @Override
    protected void handleIntent(Intent intent) {
        pollController.poll();
    }

    @Override
    protected String getNotificationTitle() {
        return getString(R.string.poll_foreground_notification_title);
    }
}
