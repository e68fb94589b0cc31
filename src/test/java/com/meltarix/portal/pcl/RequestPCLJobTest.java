/*
 * setUp waits until the cocos test server can bind its port. Each test then fills it with a promo
 * document and calls RequestPCLJob.onRunJob directly, passing null as the parameters. Results are
 * read back in one of two ways: through a PCLProvider over the mail_pcl.db store, or from the
 * views of a HostActivity. Only the Inbox test needs a signed-in account and a mail server. The
 * message bodies are hand-written JSON, and pcl supplies a minimal list message.
 */
package com.meltarix.portal.pcl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.evernote.android.job.Job;
import com.meltarix.android.pcl.persistance.PCLProvider;
import com.meltarix.android.pcl.persistance.PclDatabaseProvider;
import com.meltarix.portal.evernotejob.BackgroundJobs;
import com.meltarix.portal.modules.MailTestAccount;
import com.meltarix.portal.start.AppStart;
import com.meltarix.portal.ui.HostActivity;
import com.meltarix.stubs.cocosserver.CocosServer;
import com.meltarix.stubs.mailserver.MailServer;

import de.web.mobile.android.mail.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.BindException;
import java.util.List;

/**
 * The promo message job as the job manager runs it (RequestPCLJob, scheduled at app start): the messages of the
 * mail app's bundle come from the cocos stand-in at the configured look-up address into the app's PCL store, with the
 * app's context as query; messages the server drops leave the store. A downloaded list message shows at the top
 * of the Inbox in the theme's colours, and its upsell button opens the one-time-token jump to the offer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BackgroundJobs.SystemAccountManager.class)
public class RequestPCLJobTest {

    private CocosServer cocosServer;
    private MailServer mailServer;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Port 8091 may still be in use, so binding is retried every 500 ms. After 120 s the
        // BindException is rethrown.
        long end = System.currentTimeMillis() + 120_000;
        while (cocosServer == null) {
            try {
                cocosServer = CocosServer.start(8091);
            } catch (BindException e) {
                if (System.currentTimeMillis() > end) {
                    throw e;
                }
                Thread.sleep(500);
            }
        }
    }

    @After
    public void tearDown() {
        cocosServer.stop();
        // Only the Inbox test starts a mail server, so this field is null after the other test.
        if (mailServer != null) {
            mailServer.stop();
        }
    }

    @Test
    public void downloadedMessagesReplaceTheOldOnes() throws Exception {
        // The assertions below rely on the job writing to this same database name.
        PCLProvider provider = new PCLProvider(PclDatabaseProvider.getInstance().getPclDatabase(context, "mail_pcl.db"));
        cocosServer.putDocument("mail-pcl", "{\"pcls\":[" + pcl("spring") + "," + pcl("summer") + "]}");

        assertEquals(Job.Result.SUCCESS, new RequestPCLJob().onRunJob(null));

        assertEquals("Offer spring", provider.getMessage("spring").getHeadline());
        assertNotNull(provider.getMessage("summer"));
        // The server keeps the context query of the last request per document, so a non-null value
        // shows that the job queried with one.
        assertNotNull(cocosServer.getLastContext("mail-pcl"));

        // The second run serves only summer, so spring must be deleted from the store rather than
        // kept from the first run.
        cocosServer.putDocument("mail-pcl", "{\"pcls\":[" + pcl("summer") + "]}");
        new RequestPCLJob().onRunJob(null);

        assertNull(provider.getMessage("spring"));
        assertNotNull(provider.getMessage("summer"));
    }

    @Test
    public void inboxShowsTheMessageAndItsUpsellButtonJumpsToTheOffer() throws Exception {
        mailServer = MailTestAccount.startServer();
        BackgroundJobs.signIn(MailTestAccount.USER, MailTestAccount.PASSWORD);
        // Type 3 with first and second actions makes a list message with two buttons, and the
        // second one is highlighted. secondAction is the upsell deep link, whose URL-encoded
        // ottUrl is the page the click must open.
        cocosServer.putDocument("mail-pcl", "{\"pcls\":[{\"id\":\"premium\",\"type\":3,\"headline\":\"Go premium\","
                + "\"firstActionText\":\"Later\",\"firstAction\":\"close://\",\"secondActionText\":\"Upgrade\","
                + "\"secondActionHighlight\":true,\"secondAction\":\"action://MAIL_UPSELLING?productId=premium-2"
                + "&ottUrl=https%3A%2F%2Fpremium.example%2Foffer&pin=4711\",\"validUntil\":4102444800}]}");
        new RequestPCLJob().onRunJob(null);

        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().visible().get();
        // The promo row appears asynchronously, so the test waits until all three texts are on
        // screen before reading the row's views.
        AppStart.await("the promo row", host, () -> AppStart.texts(host).containsAll(List.of("Go premium", "Later", "Upgrade")));
        TextView upgrade = host.findViewById(R.id.pclItemRightButton);
        assertEquals(host.getColor(R.color.mailUnreadSubjectColor), ((TextView) host.findViewById(R.id.pclItemTitleTextView)).getCurrentTextColor());
        assertEquals(host.getColor(R.color.mailReadSubjectColor), ((TextView) host.findViewById(R.id.pclItemLeftButton)).getCurrentTextColor());
        assertEquals(host.getColor(R.color.navigation_drawer_header_background_color), upgrade.getCurrentTextColor());
        // The highlighted button's text colour must differ from its background tint in its current
        // drawable state, otherwise the label would not stand out.
        assertNotEquals(upgrade.getCurrentTextColor(), upgrade.getBackgroundTintList().getColorForState(upgrade.getDrawableState(), 0));

        upgrade.performClick();
        Intent[] opened = new Intent[1];
        AppStart.await("the offer opened", host, () -> {
            Intent next = shadowOf(host).getNextStartedActivity();
            // Only an ACTION_VIEW intent is kept. A later poll that finds no such intent does not
            // clear one already found.
            opened[0] = next != null && Intent.ACTION_VIEW.equals(next.getAction()) ? next : opened[0];
            return opened[0] != null;
        });
        Uri offer = opened[0].getData();
        // With its query removed, the opened URI must equal the decoded ottUrl. Its ott parameter
        // must be a token the mail server issued for the signed-in user.
        assertEquals("https://premium.example/offer", offer.buildUpon().clearQuery().build().toString());
        assertEquals(MailTestAccount.USER, mailServer.oneTimeTokens.get(offer.getQueryParameter("ott")));
    }

    /**
     * Builds one minimal type 3 message for an id. Its headline is "Offer " plus the id, which the
     * first test checks.
     */
    private static String pcl(String id) {
        return "{\"id\":\"" + id + "\",\"type\":3,\"headline\":\"Offer " + id
                + "\",\"important\":false,\"showNewBadge\":true,\"validUntil\":4102444800}";
    }
}
