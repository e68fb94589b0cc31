/*
 * Static-only helper that turns one share answer into a single insert on the account's share URI.
 * The insert carries a label naming the resource, and the operation is returned to the caller
 * without being run.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs;

import android.content.ContentProviderOperation;

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.db.Contract;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.db.RestFSDatabaseHelper;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponseShareDetail;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ContentProviderOperationWrapper;

/**
 * Stores a share in resource_share (one row per resource; a new one replaces the old).
 */
final class SharesHelper {

    /**
     * Private, so the class is never instantiated.
     */
    private SharesHelper() {
    }

    static ContentProviderOperationWrapper buildInsertShareOperation(AccountId accountId, String resourceId, ResponseShareDetail share) {
        // A missing expiry becomes RestFSDatabaseHelper.NO_EXPIRATION. Either way, the value is
        // stored as a decimal string.
        long expiration = share.expirationMillis == null ? RestFSDatabaseHelper.NO_EXPIRATION : share.expirationMillis;
        // Each boolean becomes 1 or 0. The pin is stored as given, even when null, independently
        // of hasPin.
        ContentProviderOperation operation = ContentProviderOperation.newInsert(Contract.getBaseResourceShareUri(accountId))
                .withValue("resource_id", resourceId)
                .withValue("shareUri", share.getShareURI())
                .withValue("writable", share.writable ? 1 : 0)
                .withValue("notificationsEnabled", share.notificationsEnabled ? 1 : 0)
                .withValue("hasPin", share.hasPin ? 1 : 0)
                .withValue("pin", share.pin)
                .withValue("expirationMillis", String.valueOf(expiration))
                .build();
        return new ContentProviderOperationWrapper("INSERT share of " + resourceId, operation);
    }
}
