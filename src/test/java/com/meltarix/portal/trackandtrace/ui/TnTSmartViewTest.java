package com.meltarix.portal.trackandtrace.ui;

import static com.meltarix.portal.modules.MailTestAccount.USER;
import static com.meltarix.portal.modules.MailTestAccount.signIn;
import static com.meltarix.portal.modules.MailTestAccount.texts;
import static com.meltarix.portal.modules.MailTestAccount.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.meltarix.portal.evernotejob.BackgroundJobs;
import com.meltarix.portal.evernotejob.BackgroundJobs.SystemAccountManager;
import com.meltarix.portal.modules.MailTestAccount;
import com.meltarix.portal.ui.HostActivity;
import com.meltarix.portal.ui.maildetails.MailViewActivity;
import com.meltarix.stubs.mailserver.MailServer;

import de.web.mobile.android.mail.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * With the smart view switched on by the remote config, a shopping mail with an order at the track
 * and trace service shows the order's parcel above the
 * mail: the smart view fetches the mail's orders and shows the shipment's state.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SystemAccountManager.class)
public class TnTSmartViewTest {

    private static final String SUBJECT = "Your order has shipped";
    private static final String PARCEL = "The parcel is in the delivery vehicle";

    private MailServer server;

    @Before
    public void setUp() throws Exception {
        server = MailTestAccount.startServer();
        ObjectMapper json = new ObjectMapper();
        MailServer.Mailbox box = server.mailbox(USER);
        box.permissions.put("SI_TRACK_AND_TRACE", json.readTree(
                "{\"permissionType\":\"SI_TRACK_AND_TRACE\",\"status\":\"VALID\",\"version\":\"1.0.2\"}"));
        MailServer.Mail mail = server.addMail(USER, "INBOX", "Shop <shop@example.org>", SUBJECT, "On its way.");
        mail.tags.add("shopping");
        box.orders.put("o1", (ObjectNode) json.readTree("{\"orderId\":\"o1\",\"shopName\":\"Shop\",\"mailUids\":[\""
                + mail.id + "\"],\"shipments\":[{\"shipmentId\":\"s1\",\"carrier\":\"DHL\",\"carrierSupported\":true,"
                + "\"trackingSteps\":[{\"trackingState\":\"DELIVERY_PROGRESS\",\"carrierMessage\":\"" + PARCEL + "\",\"timestamp\":1000}]}]}"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void openedShoppingMailShowsItsParcel() throws Exception {
        signIn(USER, 1);
        BackgroundJobs.enableFeatures("{\"smartInbox\":{\"tntSmartView\":true}}");
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().visible().get();
        waitFor("the mail in the list", () -> texts(host.getWindow().getDecorView()).contains(SUBJECT));
        RecyclerView list = host.findViewById(R.id.mail_list_recycler_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(SUBJECT)) {
                list.getChildAt(i).performClick();
            }
        }
        MailViewActivity view = Robolectric.buildActivity(MailViewActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().visible().get();

        waitFor("the parcel in the smart view", () -> {
            View smartView = view.findViewById(R.id.smart_inbox_view);
            return smartView != null && String.join("\n", texts(smartView)).contains(PARCEL);
        });
    }
}
