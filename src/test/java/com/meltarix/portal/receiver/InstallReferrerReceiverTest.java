/*
 * Hands the receiver install-referrer broadcasts whose referrer extra is a query string. It then
 * reads the stored utm_campaign value back from the default shared preferences under the
 * receiver's key. The second test shows that a later referrer without a campaign clears the
 * earlier value instead of keeping it.
 */
package com.meltarix.portal.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Play Store's install referrer broadcast stores the campaign of the install. */
@RunWith(RobolectricTestRunner.class)
public class InstallReferrerReceiverTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void referrerCampaignIsStored() {
        // Of the three parameters, only the utm_campaign value is expected in storage.
        new InstallReferrerReceiver().onReceive(context, referrer("utm_source=play&utm_campaign=spring_sale&utm_medium=banner"));

        assertEquals("spring_sale", campaign());
    }

    @Test
    public void referrerWithoutCampaignRemovesAnEarlierOne() {
        new InstallReferrerReceiver().onReceive(context, referrer("utm_campaign=spring_sale"));
        new InstallReferrerReceiver().onReceive(context, referrer("utm_source=play"));

        assertNull(campaign());
    }

    /**
     * The referrer text travels in the "referrer" extra, and the receiver's stored result shows
     * that this is where it reads it.
     */
    private static Intent referrer(String referrer) {
        return new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", referrer);
    }

    /**
     * The null default makes an absent key read as null, which is what the second test asserts.
     */
    private String campaign() {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString(InstallReferrerReceiver.INSTALL_REFERRER_PREFERENCES_KEY, null);
    }
}
