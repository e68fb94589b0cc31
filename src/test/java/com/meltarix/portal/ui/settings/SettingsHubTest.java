package com.meltarix.portal.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.meltarix.portal.MailApplication;
import com.meltarix.portal.billing.BillingProduct;
import com.meltarix.portal.billing.BillingUserInventory;
import com.meltarix.portal.trackingcrashes.CrashTrackingType;
import com.meltarix.portal.trackingcrashes.DisabledCrashManager;
import com.meltarix.portal.trackingcrashes.optout.CrashTrackingOptOutPreferences;
import com.meltarix.portal.trackingcrashes.sentry.SentryCrashManager;
import com.meltarix.portal.ui.iapPurchase.IAPPurchaseActivity;
import com.meltarix.portal.ui.preferences.AboutActivity;
import com.meltarix.portal.ui.preferences.AboutPreferenceFragment;

import de.web.mobile.android.mail.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The settings hub as the drawer opens it: "about" leads to the about screen, whose crash-report switch decides
 * which crash manager the app builds; the ad-free entry leads to the purchase screen, and without a purchase from
 * the store (none can be made here) the app stays unpaid and the buy button stays off.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsHubTest {

    private final MailApplication application = (MailApplication) RuntimeEnvironment.getApplication();

    @Test
    public void aboutScreenTurnsCrashReportsOff() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.settings_about_the_app).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), next.getComponent().getClassName());
        CrashTrackingOptOutPreferences optOut = new CrashTrackingOptOutPreferences(application);
        assertTrue(application.provideCrashManager(CrashTrackingType.SENTRY, optOut) instanceof SentryCrashManager);

        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, next).setup().get();
        AboutPreferenceFragment fragment = null;
        for (Fragment candidate : about.getSupportFragmentManager().getFragments()) {
            if (candidate instanceof AboutPreferenceFragment) {
                fragment = (AboutPreferenceFragment) candidate;
            }
        }
        assertTrue(fragment.findPreference(AboutPreferenceFragment.PREFERENCE_USE_CRASHTRACKING).callChangeListener(false));

        assertFalse(optOut.isCrashTrackingAllowed());
        assertTrue(application.provideCrashManager(CrashTrackingType.SENTRY, optOut) instanceof DisabledCrashManager);
    }

    @Test
    public void withoutAStorePurchaseTheAppStaysUnpaid() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        TextView adFree = settings.findViewById(R.id.settings_adfree_subscription);
        assertEquals(settings.getString(R.string.settings_iap_subscription_not_subscribed), adFree.getText().toString());

        adFree.performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(IAPPurchaseActivity.class.getName(), next.getComponent().getClassName());
        IAPPurchaseActivity purchase = Robolectric.buildActivity(IAPPurchaseActivity.class, next).setup().get();

        Button buy = findButton(purchase.getWindow().getDecorView());
        assertFalse(buy.isEnabled());
        buy.performClick();
        assertFalse(new BillingUserInventory(application).hasProduct(BillingProduct.ADFREE));
    }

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
