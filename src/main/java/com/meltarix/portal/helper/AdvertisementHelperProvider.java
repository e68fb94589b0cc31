/*
 * Each call constructs a new AdvertisementHelper, which injects itself, so no two callers share
 * targeting state.
 */
package com.meltarix.portal.helper;

/** Gives the ad request helper of an account (one per request, as it keeps the targeting). */
public class AdvertisementHelperProvider {

    public AdvertisementHelper getAdvertisementHelper(String accountUid) {
        return new AdvertisementHelper(accountUid);
    }
}
