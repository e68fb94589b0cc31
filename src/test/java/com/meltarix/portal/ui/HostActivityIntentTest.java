/*
 * Drives HostActivity the way the system hands it a new intent while it is already open. A mail
 * test server is seeded with one inbox mail, the account signs in, and the main screen is built
 * and made visible. Two intents are then passed through ActivityController.newIntent, each
 * followed by a wait for the expected main fragment and a check of the bottom navigation's
 * selected item. The seeded inbox subject serves as a marker: it must be on screen first and gone
 * after the switch to the Sent folder.
 */
package com.meltarix.portal.ui;

import static com.meltarix.portal.modules.MailTestAccount.USER;
import static com.meltarix.portal.modules.MailTestAccount.folderId;
import static com.meltarix.portal.modules.MailTestAccount.texts;
import static com.meltarix.portal.modules.MailTestAccount.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.meltarix.portal.account.Account;
import com.meltarix.portal.android.mail.types.FolderTypes;
import com.meltarix.portal.android.onlinestorage.fragment.navigation.SmartDriveFragment;
import com.meltarix.portal.android.onlinestorage.mediabackup.TestCloudHost;
import com.meltarix.portal.evernotejob.BackgroundJobs.SystemAccountManager;
import com.meltarix.portal.helper.IntentBuilder;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.modules.MailTestAccount;
import com.meltarix.portal.modules.ModuleType;
import com.meltarix.portal.ui.maillist.view.MailListFragment;
import com.meltarix.stubs.mailserver.MailServer;

import de.web.mobile.android.mail.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The main screen hands an incoming intent to the module that takes it: the cloud module's "switch to the online
 * storage tab" (as its share notification sends it) opens the cloud tab; a widget's intent naming a mail folder
 * brings back the mail tab showing that folder.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SystemAccountManager.class)
public class HostActivityIntentTest {

    private MailServer server;

    @Before
    public void setUp() throws Exception {
        // A fresh server per test; tearDown stops it, so each test starts with only the mail added
        // on the next line.
        server = MailTestAccount.startServer();
        server.addMail(USER, "INBOX", "bob@example.org", "In the inbox", "Hi");
    }

    @After
    public void tearDown() {
        // TestCloudHost is released after every test, alongside the server, whether or not the
        // test reached the cloud tab.
        server.stop();
        TestCloudHost.release();
    }

    @Test
    public void intentsOpenTheTabOfTheModuleThatTakesThem() throws Exception {
        Account account = MailTestAccount.signIn(USER, 1);
        ActivityController<HostActivity> controller = Robolectric.buildActivity(HostActivity.class).setup().visible();
        HostActivity host = controller.get();
        // Seeing the seeded subject proves the mail tab has loaded the inbox before any intent is
        // sent, so the later checks observe a real switch away from it.
        waitFor("the inbox on screen", () -> texts(host.getWindow().getDecorView()).contains("In the inbox"));
        BottomNavigationView tabs = host.findViewById(R.id.bottom_navigation_linear_layout);

        // Sent as a new intent to the running activity, not as a fresh launch, so the existing
        // tabs must change their selection.
        controller.newIntent(new Intent(host, HostActivity.class).setAction(SmartDriveFragment.SWITCH_TO_ONLINE_STORAGE_TAB));
        waitFor("the cloud tab", () -> host.getCurrentMainFragment() instanceof SmartDriveFragment);
        // The selected item id is compared with the modules manager's tab index, so the bottom
        // navigation's item ids are expected to equal the tab positions.
        assertEquals(ComponentProvider.getApplicationComponent().getMailApplication().getModulesManager()
                .getIndexOfTab(ModuleType.ONLINE_STORAGE), tabs.getSelectedItemId());

        // The last argument false and the Sent folder id are passed to the helper that builds the
        // widget's open intent for this account.
        controller.newIntent(IntentBuilder.createIntentOpenFromIntentOrWidget(RuntimeEnvironment.getApplication(),
                account.getId(), folderId(account, FolderTypes.FOLDER_TYPE_SENT), false));
        waitFor("the mail tab", () -> host.getCurrentMainFragment() instanceof MailListFragment);
        // The mail tab is expected at item id 0, the first tab position.
        assertEquals(0, tabs.getSelectedItemId());
        // the Sent folder (not synced yet: the sign-in synced the Inbox) shows its empty state
        waitFor("the Sent folder", () -> texts(host.getWindow().getDecorView()).contains(host.getString(R.string.empty_list_sent_title)));
        // The inbox subject must be absent, proving the list now shows Sent rather than the inbox
        // with the mail tab merely reselected.
        assertFalse(texts(host.getWindow().getDecorView()).contains("In the inbox"));
    }
}
