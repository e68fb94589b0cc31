package com.meltarix.portal.upselling;

import android.text.TextUtils;

import com.meltarix.portal.account.Account;

/**
 * Decides whether the navigation drawer footer offers the upselling entry: only for an account of
 * the running app's brand (the OTT jump works only there) that does not pay already.
 */
public class NavigationDrawerFooterItemDecider {

    public boolean shouldShowUpselling(final String upsellingUrl, final Account account, final int applicationBrand,
                                       final boolean isPayMailCustomer) {
        return !TextUtils.isEmpty(upsellingUrl)
                && account != null
                && account.getBrand() == applicationBrand
                && !isPayMailCustomer;
    }
}
