/*
 * Tests the mail list's filter menu under Robolectric. setUp seeds one unread and one read INBOX
 * mail. The test signs in, opens HostActivity and clicks the filter menu items through the
 * activity's shadow, polling the RecyclerView's texts after each. In between it taps the unread
 * mail and reads the filter list from the intent that tap started.
 */
package com.meltarix.portal.ui.maillist;

import static com.meltarix.portal.modules.MailTestAccount.USER;
import static com.meltarix.portal.modules.MailTestAccount.signIn;
import static com.meltarix.portal.modules.MailTestAccount.texts;
import static com.meltarix.portal.modules.MailTestAccount.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.meltarix.portal.evernotejob.BackgroundJobs.SystemAccountManager;
import com.meltarix.portal.modules.MailTestAccount;
import com.meltarix.portal.ui.HostActivity;
import com.meltarix.stubs.mailserver.MailServer;

import de.web.mobile.android.mail.R;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The mail list's filter menu: "Unread" leaves only the unread mails in the list (and a mail opened from it pages
 * over the unread ones), "Show all" brings the read ones back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SystemAccountManager.class)
public class MailListFilterTest {

    private MailServer server;

    @Before
    public void setUp() throws Exception {
        server = MailTestAccount.startServer();
        // The read flags are set on the server, so the list starts with one mail of each kind.
        server.addMail(USER, "INBOX", "Bob <bob@example.org>", "Still new", "Not read yet").read = false;
        server.addMail(USER, "INBOX", "Shop <shop@example.com>", "Seen before", "Old offer").read = true;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void unreadFilterShowsOnlyUnreadMails() throws Exception {
        // Two, matching the two INBOX mails seeded in setUp.
        signIn(USER, 2);
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().visible().get();
        RecyclerView list = host.findViewById(R.id.mail_list_recycler_view);
        waitFor("both mails in the list", () -> texts(list).contains("Still new") && texts(list).contains("Seen before"));

        shadowOf(host).clickMenuItem(R.id.maillist_filter_unread);
        waitFor("only the unread mail", () -> texts(list).contains("Still new") && !texts(list).contains("Seen before"));
        // Only the matching attached row is clicked, which records the intent for the mail view
        // without starting it.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains("Still new")) {
                list.getChildAt(i).performClick();
            }
        }
        Intent open = shadowOf(host).getNextStartedActivity();
        // The filter reaches the mail view as a string list under the extra key
        // MailViewActivity.Filters. The single entry UNREAD is what makes it page over unread
        // mails only.
        assertEquals(Collections.singletonList("UNREAD"), open.getStringArrayListExtra("MailViewActivity.Filters"));

        // Clearing the filter must bring the read mail back into the same list view without
        // rebuilding the activity.
        shadowOf(host).clickMenuItem(R.id.maillist_filter_clear);
        waitFor("the read mail back", () -> texts(list).contains("Still new") && texts(list).contains("Seen before"));
    }
}
