/*
 * Checks what the inbox refresh does about inbox ads by running it against a local mail server and
 * a local ad server, then reading the ad server's recorded requests, the Inbox list on screen and
 * the inbox ad database. Every test goes through refreshInboxWithNewMail. That helper signs in,
 * turns inbox ads on through the remote config JSON and points the ad server URL preference at the
 * local server. It then adds a second mail and runs the refresh job until the inbox holds two
 * mails, so the ad work of that refresh has had its chance to run. setUp must start both servers
 * before any test body, and tearDown stops them in reverse order.
 */
package com.meltarix.portal.ads;

import static com.meltarix.portal.evernotejob.BackgroundJobs.inboxId;
import static com.meltarix.portal.evernotejob.BackgroundJobs.mailCount;
import static com.meltarix.portal.evernotejob.BackgroundJobs.run;
import static com.meltarix.portal.evernotejob.BackgroundJobs.waitFor;
import static com.meltarix.portal.modules.MailTestAccount.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.ads.inboxad.InboxAdPreferences;
import com.meltarix.portal.ads.inboxad.InboxAdResponse;
import com.meltarix.portal.ads.inboxad.InboxAdsDatabase;
import com.meltarix.portal.evernotejob.BackgroundJobs;
import com.meltarix.portal.evernotejob.RefreshFolderJob;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.modules.MailTestAccount;
import com.meltarix.portal.start.AppStart;
import com.meltarix.portal.ui.HostActivity;
import com.meltarix.stubs.adserver.AdServer;
import com.meltarix.stubs.mailserver.MailServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import de.web.mobile.android.mail.R;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Map;

/**
 * Inbox ads as the inbox refresh fetches them once the remote config switches them on: an account whose
 * context says it gets advertising has the inbox ad server asked with the targeting built for it (the
 * stand-in is given no ad; with no consent data served the account counts as opted out); an ad-free account has
 * no ad server asked. An ad the server serves shows in the Inbox list; with swipe to upsell on, swiping it puts
 * the upsell in its place.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BackgroundJobs.SystemAccountManager.class)
public class InboxAdRequestTest {

    private MailServer server;
    private AdServer adServer;

    @Before
    public void setUp() throws Exception {
        // The mailbox starts with exactly one mail, so a count of two, and later three, marks that
        // a given refresh has finished.
        server = BackgroundJobs.startMailServer();
        server.addMailbox("anna@web.de", "secret");
        server.addMail("anna@web.de", "INBOX", "bob@web.de", "First", "hello");
        adServer = AdServer.start(0);
    }

    @After
    public void tearDown() {
        adServer.stop();
        server.stop();
    }

    @Test
    public void inboxRefreshAsksForInboxAdsWithTheAccountsTargeting() throws Exception {
        // Set before the helper signs in and refreshes, so that run sees an account that gets
        // advertising.
        server.mailbox("anna@web.de").showAdvertising = true;
        refreshInboxWithNewMail("");

        // Each entry of requests is the parameter map of one ad request, and the first one is the
        // request this refresh made.
        assertFalse(adServer.requests.isEmpty());
        Map<String, String> targeting = adServer.requests.get(0);
        assertEquals("maillist_inbox", targeting.get("section"));
        assertEquals("inboxad", targeting.get("categorytype"));
        assertEquals("mail", targeting.get("category"));
        assertEquals("1", targeting.get("optout"));
        assertEquals("0", targeting.get("uids"));
        // The targeting must carry no hid key at all, not merely an empty value.
        assertFalse(targeting.containsKey("hid"));
    }

    @Test
    public void adFreeAccountAsksForNoInboxAds() throws Exception {
        // The account keeps its default advertising flag. The helper still waits for the refresh
        // to finish, so an empty request list is not just a request that had not arrived yet.
        refreshInboxWithNewMail("");

        // The ad server must have received no request at all from this refresh.
        assertTrue(adServer.requests.isEmpty());
    }

    @Test
    public void servedAdShowsInTheInboxAndGivesWayToTheUpsellWhenSwiped() throws Exception {
        // This is the only test that builds HostActivity, and it installs the app's providers
        // before the refresh and the activity.
        AppStart.installProviders();
        server.mailbox("anna@web.de").showAdvertising = true;
        // The ad server will serve this JSON ad, and its subject is the text the list checks look
        // for.
        adServer.addAd("{\"uuid\":\"ad-1\",\"mailType\":\"email_ad\",\"sender\":\"Travel Shop\",\"subject\":\"Flights to the sea\"}");
        // moreFeatures is spliced in after the advertisement object, inside the outer braces, so
        // it has to begin with a comma. Here it yields
        // {"advertisement":{...},"swipe2Upsell":{...}} with one swipe needed.
        refreshInboxWithNewMail(",\"swipe2Upsell\":{\"enabled\":true,\"targetUrl\":\"ottjump://premium\","
                + "\"numberOfSwipes\":1,\"upsellType\":\"PREMIUM\"}");
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().visible().get();
        RecyclerView list = host.findViewById(R.id.mail_list_recycler_view);
        MailTestAccount.waitFor("the ad in the Inbox list", () -> texts(list).contains("Flights to the sea"));

        // ItemTouchHelper keeps its callback in the private field mCallback. Reading it by
        // reflection lets the test call onSwiped directly instead of faking a drag gesture.
        Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
        callback.setAccessible(true);
        // Only the visible row whose texts contain the ad subject is swiped. The ItemTouchHelper
        // is taken to be the list's first item decoration.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains("Flights to the sea")) {
                ((ItemTouchHelper.Callback) callback.get(list.getItemDecorationAt(0)))
                        .onSwiped(list.getChildViewHolder(list.getChildAt(i)), ItemTouchHelper.LEFT);
            }
        }

        // Both conditions must hold at once: the ad row is gone and the upsell title is shown.
        MailTestAccount.waitFor("the upsell in its place", () -> !texts(list).contains("Flights to the sea")
                && texts(list).contains(host.getString(R.string.mail_list_upsell_item_ads_title_text)));
    }

    @Test
    public void storedAdTheServerNoLongerServesIsDroppedAtTheNextRefresh() throws Exception {
        server.mailbox("anna@web.de").showAdvertising = true;
        Account account = refreshInboxWithNewMail("");
        Context app = RuntimeEnvironment.getApplication();
        InboxAdsDatabase ads = InboxAdsDatabase.getInstance(app);
        // The ad is written straight into the database after the first refresh, so only the next
        // refresh can decide to drop it.
        ads.saveInboxAds(account.getUuid(), Collections.singletonList(new InboxAdResponse("ad-1", "email_ad",
                "Travel Shop", "Flights to the sea", null, null, null, null, null, null, 0)));
        // The inbox ad preferences are wiped so the second refresh starts from empty preferences.
        app.getSharedPreferences("inbox_ad_preferences", Context.MODE_PRIVATE).edit().clear().commit();

        int inbox = inboxId(account);
        server.addMail("anna@web.de", "INBOX", "dora@web.de", "Third", "more");
        RefreshFolderJob.schedule(account.getId(), inbox);
        run(RefreshFolderJob.TAG + inbox);
        waitFor("the third mail", () -> mailCount(account, inbox) == 3);

        // The ad server has no ad queued, so once the third mail proves the refresh ran, the
        // stored ad must be gone.
        assertTrue(ads.getInboxAds(account.getUuid()).isEmpty());
    }

    private Account refreshInboxWithNewMail(String moreFeatures) throws Exception {
        Account account = BackgroundJobs.signIn("anna@web.de", "secret", 1);
        // With moreFeatures empty, this becomes {"advertisement":{"inboxAdEnabled":true}}.
        BackgroundJobs.enableFeatures("{\"advertisement\":{\"inboxAdEnabled\":true}" + moreFeatures + "}");
        // The ad server URL preference is written before the refresh job is scheduled, so that
        // refresh asks the local ad server.
        ComponentProvider.getApplicationComponent().getPreferences().getPreferences().edit()
                .putString(InboxAdPreferences.KEY_SERVER_URL, adServer.url()).commit();
        int inbox = inboxId(account);
        server.addMail("anna@web.de", "INBOX", "carl@web.de", "Second", "news");

        RefreshFolderJob.schedule(account.getId(), inbox);
        run(RefreshFolderJob.TAG + inbox);
        // waitFor polls until the refresh has stored the second mail.
        waitFor("the second mail", () -> mailCount(account, inbox) == 2);
        return account;
    }
}
