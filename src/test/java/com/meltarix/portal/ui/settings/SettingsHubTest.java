/*
 * Each test starts at SettingsActivity and follows the intents it starts. A click is made, the
 * next started activity is read from a shadow, and the target is built from that intent. Every
 * controller kept in screens is torn down in tearDown, and the server exists only in the account
 * test, hence the null check there. The purchase test registers a billing service with the shadow
 * package manager, so a bind to the billing action reaches a PlayBillingService offering
 * adfree_monthly; the feature is then enabled by remote config. findButton returns the first
 * Button in a view tree.
 */
package com.meltarix.portal.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.meltarix.portal.MailApplication;
import com.meltarix.portal.account.Account;
import com.meltarix.portal.billing.BillingProduct;
import com.meltarix.portal.billing.BillingUserInventory;
import com.meltarix.portal.evernotejob.BackgroundJobs;
import com.meltarix.portal.mail.BuildConfig;
import com.meltarix.portal.modules.MailTestAccount;
import com.meltarix.portal.start.AppStart;
import com.meltarix.portal.trackingcrashes.CrashTrackingType;
import com.meltarix.portal.trackingcrashes.DisabledCrashManager;
import com.meltarix.portal.trackingcrashes.optout.CrashTrackingOptOutPreferences;
import com.meltarix.portal.trackingcrashes.sentry.SentryCrashManager;
import com.meltarix.portal.ui.iapPurchase.IAPPurchaseActivity;
import com.meltarix.portal.ui.preferences.AboutActivity;
import com.meltarix.portal.ui.preferences.AboutPreferenceFragment;
import com.meltarix.portal.ui.preferences.AccountSettingsActivity;
import com.meltarix.portal.ui.preferences.DataPrivacyActivity;
import com.meltarix.stubs.billing.PlayBillingService;
import com.meltarix.stubs.mailserver.MailServer;

import de.web.mobile.android.mail.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The settings hub as the drawer opens it: "about" leads to the about screen (under its bar with the up arrow), whose
 * crash-report switch decides which crash manager the app builds and whose privacy entry opens the privacy page under
 * its title; the ad-free entry leads to the purchase screen, which shows the store's offer
 * (the Play billing stand-in) and starts the store's purchase flow, and without a purchase the app stays unpaid; each
 * signed-in account shows and opens its own settings.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BackgroundJobs.SystemAccountManager.class)
public class SettingsHubTest {

    /**
     * Cast to MailApplication so that provideCrashManager can be called on it.
     */
    private final MailApplication application = (MailApplication) RuntimeEnvironment.getApplication();
    /**
     * Each controller added here is paused, stopped and destroyed in tearDown; the ad-free wait
     * also empties the list on every try.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();
    private MailServer server;

    @After
    public void tearDown() {
        screens.forEach(screen -> screen.pause().stop().destroy());
        // Only the account test starts a server, so the other tests leave it null.
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void aboutScreenTurnsCrashReportsOffAndOpensThePrivacyPage() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.settings_about_the_app).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), next.getComponent().getClassName());
        // The same opt-out preferences are asked before and after the switch, which shows that the
        // switch writes where provideCrashManager reads.
        CrashTrackingOptOutPreferences optOut = new CrashTrackingOptOutPreferences(application);
        // While tracking is allowed, the SENTRY type yields a SentryCrashManager; after the
        // opt-out, the same call must yield a DisabledCrashManager.
        assertTrue(application.provideCrashManager(CrashTrackingType.SENTRY, optOut) instanceof SentryCrashManager);

        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, next).setup().get();
        AboutPreferenceFragment fragment = null;
        // The about fragment is found by type among the support fragments; if several match, the
        // last one wins, and none would leave it null.
        for (Fragment candidate : about.getSupportFragmentManager().getFragments()) {
            if (candidate instanceof AboutPreferenceFragment) {
                fragment = (AboutPreferenceFragment) candidate;
            }
        }
        assertTrue((AppStart.bar(about, fragment.getListView()).getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // The summary must contain the version name followed by the code in parentheses, preceded
        // by a space.
        assertTrue(fragment.findPreference("app_version").getSummary().toString()
                .contains(" " + BuildConfig.VERSION_NAME + " (" + BuildConfig.VERSION_CODE + ")"));
        // true means the opt-out is accepted, and it takes effect at once, without tearing the
        // screen down.
        assertTrue(fragment.findPreference(AboutPreferenceFragment.PREFERENCE_USE_CRASHTRACKING).callChangeListener(false));

        assertFalse(optOut.isCrashTrackingAllowed());
        assertTrue(application.provideCrashManager(CrashTrackingType.SENTRY, optOut) instanceof DisabledCrashManager);

        // The privacy screen is built from the intent the about screen started for this click.
        fragment.findPreference(AboutPreferenceFragment.PREFERENCE_PRIVACY_LEGAL).performClick();
        DataPrivacyActivity privacy = Robolectric.buildActivity(DataPrivacyActivity.class,
                shadowOf(about).getNextStartedActivity()).setup().get();
        assertEquals(application.getString(R.string.privacy_pref_title),
                AppStart.bar(privacy, privacy.findViewById(R.id.fragment_container)).getTitle());
    }

    @Test
    public void purchaseScreenShowsTheStoreOfferAndStartsItsFlowButNothingUnlocksUnpaid() throws Exception {
        // Registers the billing service component and gives it an intent filter for the billing
        // action. Binds by that action and package are then served by a PlayBillingService
        // instance offering adfree_monthly.
        ComponentName play = new ComponentName(PlayBillingService.PACKAGE, PlayBillingService.class.getName());
        shadowOf(application.getPackageManager()).addServiceIfNotPresent(play);
        shadowOf(application.getPackageManager()).addIntentFilterForService(play, new IntentFilter(PlayBillingService.ACTION));
        shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(new Intent(PlayBillingService.ACTION)
                .setPackage(PlayBillingService.PACKAGE).setComponent(play), play, new PlayBillingService(application, "adfree_monthly"));
        // The sku in the remote config is the same product the billing service offers.
        BackgroundJobs.enableFeatures("{\"adFreeIAP\":{\"enabled\":true,\"sku\":\"adfree_monthly\"}}");

        // the store is asked for the offer after the config download; the hub shows the entry once it knows it
        MailTestAccount.waitFor("the ad-free entry in the settings hub", () -> {
            // Each try tears down the previous screen and builds a new one, so only one remains,
            // at index 0, and the entry's visibility is read from a freshly set-up screen.
            screens.forEach(screen -> screen.pause().stop().destroy());
            screens.clear();
            screens.add(Robolectric.buildActivity(SettingsActivity.class).setup());
            return screens.get(0).get().findViewById(R.id.settings_adfree_subscription).getVisibility() == View.VISIBLE;
        });
        SettingsActivity settings = (SettingsActivity) screens.get(0).get();
        TextView adFree = settings.findViewById(R.id.settings_adfree_subscription);
        // Without any purchase, the entry shows the not-subscribed text.
        assertEquals(settings.getString(R.string.settings_iap_subscription_not_subscribed), adFree.getText().toString());

        adFree.performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(IAPPurchaseActivity.class.getName(), next.getComponent().getClassName());
        screens.add(Robolectric.buildActivity(IAPPurchaseActivity.class, next).setup());
        IAPPurchaseActivity purchase = (IAPPurchaseActivity) screens.get(1).get();
        // The price text comes from the product data the billing service returned.
        assertTrue(MailTestAccount.texts(purchase.getWindow().getDecorView()).contains("1,99 €"));
        BillingUserInventory inventory = new BillingUserInventory(application);
        // Waits until the inventory holds the store's answer on purchases, so the unpaid check
        // below is not just an inventory that was never fetched.
        MailTestAccount.waitFor("the store's answer on purchases", () -> !inventory.needsUpdate());

        // The first Button in the view tree is taken as the buy button.
        Button buy = findButton(purchase.getWindow().getDecorView());
        assertTrue(buy.isEnabled());
        buy.performClick();
        Intent flow = shadowOf(purchase).getNextStartedActivity();
        // The click only starts Play billing's proxy activity with a BUY_INTENT extra. No result
        // ever comes back from it, so the inventory must still lack the product.
        assertEquals("com.android.billingclient.api.ProxyBillingActivity", flow.getComponent().getClassName());
        assertTrue(flow.hasExtra("BUY_INTENT"));
        assertFalse(inventory.hasProduct(BillingProduct.ADFREE));
    }

    @Test
    public void bothAccountsShowAndEachOpensItsOwnSettings() throws Exception {
        server = BackgroundJobs.startMailServer();
        server.addMailbox(MailTestAccount.USER, MailTestAccount.PASSWORD);
        server.addMailbox("bob@web.de", MailTestAccount.PASSWORD);
        // USER signs in first, so the hub is expected to list the accounts in sign-in order.
        Account anna = BackgroundJobs.signIn(MailTestAccount.USER, MailTestAccount.PASSWORD);
        Account bob = BackgroundJobs.signIn("bob@web.de", MailTestAccount.PASSWORD);

        screens.add(Robolectric.buildActivity(SettingsActivity.class).setup());
        RecyclerView list = screens.get(0).get().findViewById(R.id.settings_account_list);
        // The list is filled asynchronously; two children mean both account rows are bound.
        MailTestAccount.waitFor("both accounts in the hub", () -> list.getChildCount() == 2);
        assertEquals(List.of(MailTestAccount.USER, "bob@web.de"), MailTestAccount.texts(list));
        // Clears earlier started intents on the application's shadow, so each click's intent is
        // the next one read from that queue.
        shadowOf(application).clearNextStartedActivities();
        List<String> opened = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            list.getChildAt(i).findViewById(R.id.settings_account_name).performClick();
            Intent next = shadowOf(application).getNextStartedActivity();
            assertEquals(AccountSettingsActivity.class.getName(), next.getComponent().getClassName());
            // Each click must start AccountSettingsActivity carrying that row's account uuid.
            opened.add(next.getStringExtra("ACCOUNT_UUID"));
        }
        // Rows open their settings in list order, each with its own account's uuid.
        assertEquals(List.of(anna.getUuid(), bob.getUuid()), opened);
    }

    /**
     * Searches depth-first and returns the first Button found, or null when there is none.
     */
    private static Button findButton(View view) {
        if (view instanceof Button) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button button = findButton(((ViewGroup) view).getChildAt(i));
                if (button != null) {
                    return button;
                }
            }
        }
        return null;
    }
}
