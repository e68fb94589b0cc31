/*
 * Deletes an account's local RestFS database: cleanForAccount first releases the account's
 * database helper and then removes the database file.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.data;

import android.content.Context;

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.db.RestFSDatabaseHelper;

import timber.log.Timber;

/**
 * Removes what the cloud core keeps for an account: its local resource database.
 */
public class CloudCoreDataCleaner {

    private final Context context;

    public CloudCoreDataCleaner(Context context) {
        this.context = context;
    }

    public void cleanForAccount(AccountId accountId) {
        // The open helper is released first so no connection keeps the deleted file alive.
        RestFSDatabaseHelper.getInstance(context, accountId).release();
        // A false result is only logged at debug level. The method returns normally either way, so
        // a missing database is no error.
        if (!RestFSDatabaseHelper.deleteDatabase(context, accountId)) {
            Timber.d("No resource database to delete for the account");
        }
    }
}
