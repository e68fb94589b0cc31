/*
 * Covers the magazine module's breaking-news setting under Robolectric, with a mail server from
 * BackgroundJobs and a mailbox whose newsSubscriptions map records what the app subscribes. One
 * test checks that adding a null account subscribes nothing, even with the always-subscribed
 * feature on. The other opens the settings the way the module does, clicks the switch twice, and
 * polls until the stored preference and subscription type follow each click. The map is checked
 * after each wait.
 */
package com.meltarix.portal.magazine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.appcompat.app.ActionBar;
import androidx.preference.SwitchPreference;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.meltarix.portal.evernotejob.BackgroundJobs;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.magazine.preferences.MagazinePreferenceActivity;
import com.meltarix.portal.magazine.preferences.MagazinePreferenceFragment;
import com.meltarix.portal.magazine.preferences.MagazinePreferenceManager;
import com.meltarix.portal.magazine.push.SubscriptionType;
import com.meltarix.portal.modules.MailTestAccount;
import com.meltarix.portal.start.AppStart;
import com.meltarix.stubs.mailserver.MailServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;

/**
 * The news tab's settings (as the magazine module's settings entry opens them, under their bar with the up arrow) on
 * a device with Play services: switching breaking news on subscribes the web.de account to notifications at the news
 * service and stores the switch; switching it off ends the subscription and stores that.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {BackgroundJobs.SystemAccountManager.class, BreakingNewsSettingsTest.PlayServicesPresent.class})
public class BreakingNewsSettingsTest {

    /** A device with Google Play services (Robolectric's has none). */
    @Implements(GoogleApiAvailability.class)
    public static class PlayServicesPresent {
        @Implementation
        protected int isGooglePlayServicesAvailable(Context context) {
            return ConnectionResult.SUCCESS;
        }
    }

    private MailServer server;
    private MailServer.Mailbox box;

    @Before
    public void setUp() throws Exception {
        // One server per test, stopped in tearDown.
        server = BackgroundJobs.startMailServer();
        box = server.addMailbox("anna@web.de", "secret");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void addedNullAccountSubscribesNothing() throws Exception {
        // Even with breakingNewsAlwaysSubscribed on, adding a null account must leave the
        // subscription map empty.
        BackgroundJobs.enableFeatures("{\"features\":{\"breakingNewsAlwaysSubscribed\":true}}");
        MagazineModule module = new MagazineModule();
        // The module is created with new, so its dependencies are injected by hand before its
        // account events handler is used.
        ComponentProvider.getApplicationComponent().inject(module);

        module.getAccountEventsHandler().onAccountAdded(null);

        assertTrue(box.newsSubscriptions.isEmpty());
    }

    @Test
    public void breakingNewsSwitchSubscribesAndUnsubscribes() throws Exception {
        BackgroundJobs.signIn("anna@web.de", "secret");
        // The intent comes from the module's own settings entry, as the app opens it.
        MagazinePreferenceActivity activity = Robolectric.buildActivity(MagazinePreferenceActivity.class,
                new MagazineModule().getSettings().getIntentToSettingsActivity(RuntimeEnvironment.getApplication()))
                .setup().get();
        MagazinePreferenceFragment settings = MailTestAccount.fragment(activity, MagazinePreferenceFragment.class);
        // The bar must have the home-as-up bit set in its display options.
        assertTrue((AppStart.bar(activity, settings.getListView()).getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        SwitchPreference breakingNews = settings.findPreference("magazine_settings_push_enabled");
        assertTrue(breakingNews.isEnabled());
        assertFalse(breakingNews.isChecked());

        breakingNews.performClick();
        // The subscription completes asynchronously, so waitFor repeats the check and idles the
        // main looper each time until the stored flag turns true.
        BackgroundJobs.waitFor("the subscription", () -> {
            ShadowLooper.idleMainLooper();
            return new MagazinePreferenceManager().isBreakingNewsNotificationEnabled();
        });
        // Subscriptions are keyed by the app install id from preferences, with "notification" as
        // the value.
        String appInstallId = new MagazinePreferenceManager().getApplicationId();
        assertEquals("notification", box.newsSubscriptions.get(appInstallId));
        assertEquals(SubscriptionType.NOTIFICATION, new MagazinePreferenceManager().getSubscriptionType());
        assertTrue(breakingNews.isChecked());

        breakingNews.performClick();
        // The enabled flag is false right after the second click, before the unsubscription
        // finishes; the wait below is for the subscription type.
        assertFalse(new MagazinePreferenceManager().isBreakingNewsNotificationEnabled());
        BackgroundJobs.waitFor("the unsubscription", () -> {
            ShadowLooper.idleMainLooper();
            return new MagazinePreferenceManager().getSubscriptionType() == SubscriptionType.NOT_SUBSCRIBED;
        });
        assertTrue(box.newsSubscriptions.isEmpty());
        assertFalse(breakingNews.isChecked());
    }
}
