/*
 * The ad is read from the database when the command runs, not when it is built, so a pixel URL
 * stored after construction is still used.
 */
package com.meltarix.portal.commands.ads;

import android.text.TextUtils;

import com.meltarix.portal.ads.inboxad.InboxAdResponse;
import com.meltarix.portal.ads.inboxad.InboxAdsDatabase;
import com.meltarix.portal.android.lib.commands.CompletableCommand;
import com.meltarix.portal.android.mail.tracking.Tracker;

/** Calls the display pixel of a stored inbox ad when the mail list shows it. */
public class TrackInboxAdDisplayedCommand implements CompletableCommand {

    private final InboxAdsDatabase inboxAdsDatabase;
    private final Tracker tracker;
    private final String uuid;

    public TrackInboxAdDisplayedCommand(InboxAdsDatabase inboxAdsDatabase, Tracker tracker, String uuid) {
        this.inboxAdsDatabase = inboxAdsDatabase;
        this.tracker = tracker;
        this.uuid = uuid;
    }

    @Override
    public void doCommand() {
        InboxAdResponse inboxAd = inboxAdsDatabase.getInboxAdByUuid(uuid);
        // A missing ad, or a pixel URL that is null or of zero length, ends the command quietly,
        // since TextUtils.isEmpty covers both cases.
        if (inboxAd != null && !TextUtils.isEmpty(inboxAd.getDisplayPixelUrl())) {
            tracker.trackCustomUrl(inboxAd.getDisplayPixelUrl());
        }
    }
}
