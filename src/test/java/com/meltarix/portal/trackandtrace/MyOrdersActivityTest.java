/*
 * Seeds the mail server's order store with an order held as a Jackson ObjectNode and keeps a
 * reference to it, so assertions read the server's copy after the jobs change it. Each test signs
 * in, opens MyOrdersActivity for the account, finds its ListView by walking the content view, and
 * waits for the adapter to load. A tap on a row hides or shows the order on the device and
 * schedules a job tagged with the job's TAG plus the account id. The test runs that job itself
 * through BackgroundJobs.run and then checks the order's visibility field on the server. Rows are
 * found by their shop-name prefix and judged by their ending.
 */
package com.meltarix.portal.trackandtrace;

import static com.meltarix.portal.evernotejob.BackgroundJobs.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobManager;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.meltarix.portal.account.Account;
import com.meltarix.portal.evernotejob.BackgroundJobs;
import com.meltarix.portal.modules.MailTestAccount;
import com.meltarix.portal.trackandtrace.command.job.HidePendingOrdersJob;
import com.meltarix.portal.trackandtrace.command.job.UnhidePendingOrdersJob;
import com.meltarix.portal.trackandtrace.ui.orders.MyOrdersActivity;
import com.meltarix.stubs.mailserver.MailServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * "My orders": the orders of the account come from the track-and-trace service (mail server
 * stand-in); a tap hides an order on the device and the hide job archives it on the server; a
 * second tap shows it again and the unhide job restores it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BackgroundJobs.SystemAccountManager.class)
public class MyOrdersActivityTest {

    private MailServer server;
    /**
     * The same node object the server's map holds for o1, so its visibility field changes in place
     * when a job archives or restores the order.
     */
    private ObjectNode order;

    @Before
    public void setUp() throws Exception {
        server = MailTestAccount.startServer();
        // One visible order with a single shipment and a single tracking step. The order refers to
        // one mail uid.
        order = (ObjectNode) new ObjectMapper().readTree("{\"orderId\":\"o1\",\"shopName\":\"Shop\",\"mailUids\":[\"4711\"],"
                + "\"visibility\":\"VISIBLE\",\"orderDate\":1000,\"shipments\":[{\"shipmentId\":\"s1\",\"carrier\":\"DHL\","
                + "\"carrierSupported\":true,\"trackingSteps\":[{\"trackingState\":\"DELIVERY_PROGRESS\",\"timestamp\":1000}]}]}");
        server.mailbox(MailTestAccount.USER).orders.put("o1", order);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void hidingAndShowingAnOrderArchivesAndRestoresItOnTheServer() throws Exception {
        // The account id from this sign-in keys both the activity's extra and the job tags below.
        Account account = BackgroundJobs.signIn(MailTestAccount.USER, MailTestAccount.PASSWORD);
        Intent intent = new Intent().putExtra(MyOrdersActivity.EXTRA_ACCOUNT_ID, account.getId());
        MyOrdersActivity activity = Robolectric.buildActivity(MyOrdersActivity.class, intent).setup().get();
        ListView list = listView(activity.findViewById(android.R.id.content));
        // Orders load asynchronously, so the count is polled instead of read once.
        waitFor("the order in the list", () -> list.getAdapter().getCount() == 1);
        String row = list.getAdapter().getItem(0).toString();
        // Only the row's start and end are fixed; the row text itself becomes the failure message.
        assertTrue(row, row.startsWith("Shop · ") && row.endsWith("(1)"));

        // The tap hides the order on the device at once; the server change waits until the hide
        // job runs.
        shadowOf(list).performItemClick(0);
        waitFor("the order hidden on the device", () -> list.getAdapter().getItem(0).toString().endsWith("hidden"));
        // The job is run by hand, not by the scheduler, and its tag carries the account id, so it
        // belongs to this account only.
        assertEquals(Job.Result.SUCCESS, BackgroundJobs.run(HidePendingOrdersJob.TAG + account.getId()));
        assertEquals("ARCHIVED", order.path("visibility").asText());

        // Once the job has run, the row must still end with "hidden", since an archived order is
        // shown the same way as one hidden only on the device.
        waitFor("the order shown as archived", () -> list.getAdapter().getItem(0).toString().endsWith("hidden"));
        shadowOf(list).performItemClick(0);
        // The second tap schedules the unhide job, which is run by hand before checking that the
        // server shows VISIBLE again. Only after that is the row expected to lose its hidden
        // suffix.
        assertEquals(Job.Result.SUCCESS, BackgroundJobs.run(UnhidePendingOrdersJob.TAG + account.getId()));
        assertEquals("VISIBLE", order.path("visibility").asText());
        waitFor("the order visible again", () -> !list.getAdapter().getItem(0).toString().endsWith("hidden"));
    }

    @Test
    public void hidingTwoOrdersInARowArchivesBothOnTheServer() throws Exception {
        // deepCopy leaves the first order untouched. The copy differs only in id and shop name, so
        // both orders have the same shipment and state.
        ObjectNode second = order.deepCopy().put("orderId", "o2").put("shopName", "Other shop");
        server.mailbox(MailTestAccount.USER).orders.put("o2", second);
        Account account = BackgroundJobs.signIn(MailTestAccount.USER, MailTestAccount.PASSWORD);
        Intent intent = new Intent().putExtra(MyOrdersActivity.EXTRA_ACCOUNT_ID, account.getId());
        MyOrdersActivity activity = Robolectric.buildActivity(MyOrdersActivity.class, intent).setup().get();
        ListView list = listView(activity.findViewById(android.R.id.content));
        waitFor("both orders in the list", () -> list.getAdapter().getCount() == 2);
        String tag = HidePendingOrdersJob.TAG + account.getId();

        shadowOf(list).performItemClick(rowOf(list, "Shop · "));
        // Waiting for the first job before the second tap keeps the two requests apart. The second
        // wait then looks for the request whose first ORDER_IDS entry is o2.
        waitFor("the first order's hide job", () -> BackgroundJobs.isScheduled(tag));
        shadowOf(list).performItemClick(rowOf(list, "Other shop · "));
        waitFor("the second order's hide job", () -> JobManager.instance().getAllJobRequestsForTag(tag).stream()
                .anyMatch(request -> "o2".equals(request.getExtras().getStringArray("ORDER_IDS")[0])));
        // Two requests share the tag, so the second tap added a job instead of replacing the
        // first, and each one carries its own order.
        assertEquals(2, JobManager.instance().getAllJobRequestsForTag(tag).size());
        // run is called once per scheduled request. The results are not checked; only the server
        // state afterwards is.
        BackgroundJobs.run(tag);
        BackgroundJobs.run(tag);

        assertEquals("ARCHIVED", order.path("visibility").asText());
        assertEquals("ARCHIVED", second.path("visibility").asText());
    }

    /**
     * Returns the first row whose text starts with the prefix, or -1 when none does. The separator
     * in the prefixes keeps a longer shop name that merely starts with the same word from
     * matching.
     */
    private static int rowOf(ListView list, String start) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i).toString().startsWith(start)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Depth-first search for the first ListView under the given view, or null when there is none.
     * The list is found by type, not looked up by id.
     */
    private static ListView listView(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = listView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
