/*
 * Answers both checks afresh on each call by asking the application component's pay mail manager.
 * shouldShowAds is the negation, offered as an instance method.
 */
package com.meltarix.portal.ads;

import com.meltarix.portal.injection.ComponentProvider;

/** Tells whether ads are shown at all: not to ad-free (paying) customers. */
public class AdController {

    public static boolean isAdfree() {
        return ComponentProvider.getApplicationComponent().getPayMailManager().isAdFreeCustomer();
    }

    public boolean shouldShowAds() {
        return !isAdfree();
    }
}
