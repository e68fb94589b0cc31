/*
 * Runs two independent steps for the same uuid: the list controller marks the entry read, then the
 * stored ad is looked up and its read pixel URL, if it has one, goes to the tracker.
 */
package com.meltarix.portal.commands.ads;

import android.text.TextUtils;

import com.meltarix.portal.adapter.RestUiController;
import com.meltarix.portal.ads.inboxad.InboxAdResponse;
import com.meltarix.portal.ads.inboxad.InboxAdsDatabase;
import com.meltarix.portal.android.lib.commands.CompletableCommand;
import com.meltarix.portal.android.mail.tracking.Tracker;

/** An inbox ad was opened: marks its list entry read and calls the ad's read pixel. */
public class TrackInboxAdReadCommand implements CompletableCommand {

    private final RestUiController restUiController;
    private final InboxAdsDatabase inboxAdsDatabase;
    private final Tracker tracker;
    private final String uuid;

    public TrackInboxAdReadCommand(RestUiController restUiController, InboxAdsDatabase inboxAdsDatabase,
                                   Tracker tracker, String uuid) {
        this.restUiController = restUiController;
        this.inboxAdsDatabase = inboxAdsDatabase;
        this.tracker = tracker;
        this.uuid = uuid;
    }

    @Override
    public void doCommand() {
        // Marking comes first and does not depend on the lookup, so the entry is marked read even
        // when the ad is gone or has no read pixel.
        restUiController.markInboxAdAsRead(uuid);
        InboxAdResponse inboxAd = inboxAdsDatabase.getInboxAdByUuid(uuid);
        if (inboxAd != null && !TextUtils.isEmpty(inboxAd.getReadPixelUrl())) {
            tracker.trackCustomUrl(inboxAd.getReadPixelUrl());
        }
    }
}
