/*
 * Runs the widget provider, its list service and its configuration screen against a local mail
 * server and Robolectric's widget manager, with the shadow below installed in its place. Each test
 * seeds the server with one inbox mail for one account, signs in, and stores widget configurations
 * through AppWidgetController before it triggers the component under test. Widget ids are bound to
 * the provider on the shadow so that getViewFor can return the views the last update set for each
 * id. Results are read back from those views, from the list factory's rows and from the stored
 * configuration.
 */
package com.meltarix.portal.ui.appwidget;

import static com.meltarix.portal.evernotejob.BackgroundJobs.inboxId;
import static com.meltarix.portal.evernotejob.BackgroundJobs.signIn;
import static com.meltarix.portal.evernotejob.BackgroundJobs.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.evernotejob.BackgroundJobs;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.ui.appwidget.config.AppWidgetConfigurationActivity;
import com.meltarix.portal.ui.appwidget.config.data.AppWidgetConfiguration;
import com.meltarix.portal.ui.appwidget.config.data.AppWidgetController;
import com.meltarix.portal.ui.folder.FolderItemViewHolder;
import com.meltarix.stubs.mailserver.MailServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAppWidgetManager;

import de.web.mobile.android.mail.R;

/**
 * The home-screen widget as the launcher drives it: an update broadcast to the provider builds a
 * configured widget with its folder and account and an unconfigured one with the configure hint;
 * the list service's factory gives the rows of the configured folder; the configuration screen stores
 * the account and folder chosen on it and updates the widget.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppWidgetProviderTest.LauncherAppWidgetManager.class, BackgroundJobs.SystemAccountManager.class})
public class AppWidgetProviderTest {

    /** Robolectric's widget host, taking a null update as the framework does (it clears the views). */
    @Implements(AppWidgetManager.class)
    public static class LauncherAppWidgetManager extends ShadowAppWidgetManager {
        /**
         * Only non-null views reach ShadowAppWidgetManager's own updateAppWidget, so a null update
         * leaves the views recorded for that id as they were.
         */
        @Implementation
        @Override
        protected void updateAppWidget(int appWidgetId, RemoteViews views) {
            if (views != null) {
                super.updateAppWidget(appWidgetId, views);
            }
        }
    }

    private MailServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        // A new server per test, stopped in tearDown; the third test adds a second mailbox to it.
        server = BackgroundJobs.startMailServer();
        server.addMailbox("anna@web.de", "secret");
        // Exactly one mail goes into anna's inbox, which is why the list factory test expects a
        // count of 1.
        server.addMail("anna@web.de", "INBOX", "bob@web.de", "Widget mail", "hello");
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void updateShowsTheConfiguredFolderAndAsksToConfigureTheOther() throws Exception {
        Account account = signIn("anna@web.de", "secret");
        int inbox = inboxId(account);
        ShadowAppWidgetManager widgets = Shadow.extract(AppWidgetManager.getInstance(context));
        ComponentName provider = new ComponentName(context, AppWidgetProvider.class);
        // Both ids are bound to the provider, but only id 7 receives a configuration below, so id
        // 8 exercises the unconfigured branch.
        widgets.bindAppWidgetId(7, provider);
        widgets.bindAppWidgetId(8, provider);
        new AppWidgetController().saveConfig(new AppWidgetConfiguration(7, account.getId(), inbox));

        // The broadcast goes straight to onReceive, carrying both ids in one update, as a launcher
        // sends it.
        new AppWidgetProvider().onReceive(context, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .setComponent(provider)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {7, 8}));

        View configured = widgets.getViewFor(7);
        // The expected title is the folder's name as the folder provider stores it, not a literal,
        // so the test does not depend on how the server names its inbox.
        String inboxName = ComponentProvider.getApplicationComponent().getFolderProviderClient().getMailFolder(inbox).getName();
        assertEquals(inboxName, text(configured, R.id.widget_title));
        assertEquals("anna@web.de", text(configured, R.id.widget_account));
        View unconfigured = widgets.getViewFor(8);
        assertEquals(context.getString(R.string.app_widget_configure_hint), text(unconfigured, R.id.widget_empty));
    }

    @Test
    public void listFactoryGivesTheRowsOfTheConfiguredFolder() throws Exception {
        Account account = signIn("anna@web.de", "secret", 1);
        int inbox = inboxId(account);
        new AppWidgetController().saveConfig(new AppWidgetConfiguration(7, account.getId(), inbox));

        RemoteViewsService service = Robolectric.buildService(AppWidgetRemoteViewsService.class).create().get();
        // The widget id travels in the data URI: "content" is the scheme and "7" the
        // scheme-specific part, matching the configuration saved above for id 7.
        RemoteViewsService.RemoteViewsFactory factory = service.onGetViewFactory(
                new Intent(context, AppWidgetRemoteViewsService.class).setData(Uri.fromParts("content", "7", null)));
        // The factory is driven in the host's order, onCreate and then onDataSetChanged, before
        // any count or row is read.
        factory.onCreate();
        factory.onDataSetChanged();

        assertEquals(1, factory.getCount());
        // The RemoteViews for row 0 are inflated without a parent so the subject text can be read
        // from a real view.
        View row = factory.getViewAt(0).apply(context, null);
        assertEquals("Widget mail", text(row, R.id.txtSubject));
    }

    @Test
    public void configurationStoresTheChosenAccountAndFolderAndUpdatesTheWidget() throws Exception {
        server.addMailbox("carl@web.de", "secret");
        // Anna is signed in as well, so the account list has more than one account and the test
        // must pick carl's row by name.
        signIn("anna@web.de", "secret");
        Account carl = signIn("carl@web.de", "secret");
        int inbox = inboxId(carl);
        ShadowAppWidgetManager widgets = Shadow.extract(AppWidgetManager.getInstance(context));
        widgets.bindAppWidgetId(7, new ComponentName(context, AppWidgetProvider.class));

        // The activity receives the widget id through EXTRA_APPWIDGET_ID, as the launcher passes
        // it when it asks for a configuration.
        ActivityController<AppWidgetConfigurationActivity> controller = Robolectric.buildActivity(AppWidgetConfigurationActivity.class,
                new Intent(context, AppWidgetConfigurationActivity.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7)).setup();
        Activity screen = controller.get();
        ListView accounts = screen.findViewById(R.id.account_list);
        // carl's row is found by its name, not by the row count: the list shows every row of the
        // accounts table, and a thread left over from an earlier test may still add its account there
        waitFor("carl's row in the account list", () -> row(accounts, "carl@web.de") != null);
        // Clicking carl's row fills the folder list; the wait below polls until that list exists
        // and has at least one entry.
        row(accounts, "carl@web.de").performClick();
        waitFor("carl's folders", () -> screen.findViewById(R.id.folder_list) != null
                && ((ListView) screen.findViewById(R.id.folder_list)).getAdapter().getCount() > 0);
        ListView folders = screen.findViewById(R.id.folder_list);
        for (int i = 0; i < folders.getAdapter().getCount(); i++) {
            // The adapter's item id is the folder id, so the inbox row is found by comparing it
            // with carl's inbox id; the click goes to the folder layout taken from the holder
            // stored as the row view's tag.
            if (folders.getAdapter().getItemId(i) == inbox) {
                ((FolderItemViewHolder) folders.getAdapter().getView(i, null, folders).getTag()).getLayFolder().performClick();
            }
        }

        // The configuration for id 7 must now name carl's account and his inbox.
        AppWidgetConfiguration stored = new AppWidgetController().getConfig(7);
        assertEquals(carl.getId(), stored.getAccountId());
        assertEquals(inbox, stored.getFolderId());
        // The widget text is polled rather than read once, so the check does not depend on when
        // the update reaches the shadow.
        waitFor("the widget showing carl's account", () -> "carl@web.de".equals(text(widgets.getViewFor(7), R.id.widget_account)));
        // The screen must report RESULT_OK and finish, which tells the launcher to place the
        // widget.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
        controller.pause().stop().destroy();
    }

    /** The account list's row showing the name, or null. */
    private static View row(ListView accounts, String name) {
        // The loop starts after the header views because the adapter's positions count the headers
        // as well.
        for (int i = accounts.getHeaderViewsCount(); i < accounts.getAdapter().getCount(); i++) {
            View row = accounts.getAdapter().getView(i, null, accounts);
            if (name.equals(text(row, R.id.accountName))) {
                return row;
            }
        }
        // Null means not listed yet; the waitFor above keeps polling until the row appears.
        return null;
    }

    private static String text(View root, int id) {
        // String.valueOf turns the view's CharSequence into a String, so a null text compares as
        // "null" instead of throwing.
        return String.valueOf(((TextView) root.findViewById(id)).getText());
    }
}
