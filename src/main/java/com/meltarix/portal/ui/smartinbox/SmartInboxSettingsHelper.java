/*
 * Picks either the WEB.DE set or the GMX set of brand name and link string resources for one
 * account. The choice is made once, in the constructor, and every getter reads it.
 */
package com.meltarix.portal.ui.smartinbox;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.meltarix.portal.account.Account;

import de.web.mobile.android.mail.R;

/**
 * Brand name and the brand's links (string resources with one %s slot for the country code) that
 * the smart inbox screens show.
 */
public class SmartInboxSettingsHelper {

    private final boolean isWebDe;

    public SmartInboxSettingsHelper(@Nullable Account account) {
        // A null account, or any account whose isWEBDE() is false, falls back to the GMX values.
        isWebDe = account != null && account.isWEBDE();
    }

    public String getBrandString() {
        return isWebDe ? "WEB.DE" : "GMX";
    }

    /**
     * Returns a resource id, not text; callers resolve it with a Context and fill in any format
     * arguments.
     */
    @StringRes
    public int getSmartInboxUrl() {
        return isWebDe ? R.string.smart_inbox_url_webde : R.string.smart_inbox_url_gmx;
    }

    @StringRes
    public int getQualityUrl() {
        return isWebDe ? R.string.smart_inbox_quality_url_webde : R.string.smart_inbox_quality_url_gmx;
    }

    @StringRes
    public int getPrivacyUrl() {
        return isWebDe ? R.string.smart_inbox_privacy_url_webde : R.string.smart_inbox_privacy_url_gmx;
    }

    @StringRes
    public int getSmartAdUrl() {
        return isWebDe ? R.string.smart_inbox_smart_ad_url_webde : R.string.smart_inbox_smart_ad_url_gmx;
    }

    @StringRes
    public int getInformationUrl() {
        return isWebDe ? R.string.smart_inbox_information_url_webde : R.string.smart_inbox_information_url_gmx;
    }
}
