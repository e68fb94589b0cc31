/*
 * Starts the local servers before each test and stops them after. In between it drives AppStart's
 * launch and sign-in path, then checks what that path left behind. The preferences must list
 * exactly the signed-in user, the visible texts must include every seeded subject, and the modules
 * manager must place mail at tab 0, online storage at tab 1, and give the news reader no tab.
 */
package com.meltarix.portal.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.evernotejob.BackgroundJobs.SystemAccountManager;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.modules.AbstractModulesManager;
import com.meltarix.portal.modules.ModuleType;
import com.meltarix.portal.ui.HostActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * The program's start: the registered Application starts, the launcher screen hands over to the sign-in screen,
 * the seeded account signs in against the sign-in stand-in, and the main screen shows its Inbox with the seeded mails.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp-xxhdpi", shadows = SystemAccountManager.class)
public class StartTest {

    /**
     * JUnit creates a new test object for every test method, so each test gets its own AppStart
     * and its own servers.
     */
    private final AppStart app = new AppStart();

    @Before
    public void setUp() throws Exception {
        app.startServers();
    }

    @After
    public void tearDown() {
        app.stopServers();
    }

    @Test
    public void signedInAccountSeesItsInbox() throws Exception {
        HostActivity host = app.startAndSignIn();

        Account[] accounts = ComponentProvider.getApplicationComponent().getPreferences().getAccounts();
        // Exactly one account: the sign-in created it, and nothing else was set up before.
        assertEquals(1, accounts.length);
        assertEquals(AppStart.USER, accounts[0].getEmail());
        List<String> texts = AppStart.texts(host);
        // The text list doubles as the failure message, so a failing run shows what the screen
        // held.
        assertTrue(texts.toString(), texts.containsAll(List.of(AppStart.SUBJECTS)));
        // the modules manager's tabs: the enabled modules in type order, the news reader (disabled by default) left out
        AbstractModulesManager modules = ComponentProvider.getApplicationComponent().getMailApplication().getModulesManager();
        assertEquals(0, modules.getIndexOfTab(ModuleType.MAIL));
        assertEquals(1, modules.getIndexOfTab(ModuleType.ONLINE_STORAGE));
        // getIndexOfTab returns -1 for a module that has no tab.
        assertEquals(-1, modules.getIndexOfTab(ModuleType.NEWS_READER));
    }
}
