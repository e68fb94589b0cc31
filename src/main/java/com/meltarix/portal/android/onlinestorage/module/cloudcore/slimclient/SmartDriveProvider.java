/*
 * Keeps one SmartDriveCommunicator per SmartDriveCredentials in a static map shared by all
 * provider instances, creating it on first use with its own OkHttp client. Cache hits therefore
 * depend on the equals and hashCode of SmartDriveCredentials. initSmartDrive makes sure a
 * communicator exists, then starts the user info and system folder download only if the account
 * Uri has no rows yet.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.slimclient;

import android.content.Context;
import android.database.Cursor;

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.SmartDriveCommunicator;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.db.Contract;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import timber.log.Timber;

public class SmartDriveProvider {
    private static final Map<SmartDriveCredentials, SmartDriveCommunicator> cache = new ConcurrentHashMap<SmartDriveCredentials, SmartDriveCommunicator>();


    public synchronized SmartDriveCommunicator getSmartDriveCommunicator(Context context, SmartDriveCredentials credentials) {
        // Check, put, then get: equal credentials receive the same cached instance on later calls.
        if (cache.get(credentials) == null) {
            cache.put(credentials, new SmartDriveCommunicator(context, new AccountId(credentials.getAccountUuid()), credentials.getAccount(),
                    credentials.getContextEndpoint(), null, SmartDriveCommunicator.OkHttpCreator.createOkHttpClient(context)));
        }
        return cache.get(credentials);
    }

    /**
     * Requires a communicator already cached for these credentials, because its account id selects
     * the Uri to query. Any row counts as downloaded, and a null cursor counts as not downloaded.
     */
    private boolean isUserInfoDownloaded(final Context context, final SmartDriveCredentials credentials) {
        final SmartDriveCommunicator smartDriveCommunicator = cache.get(credentials);

        final AccountId accountId = smartDriveCommunicator.getAccountId();
        try (Cursor cursor = context.getContentResolver().query(Contract.getBaseAccountUri(accountId), null, null, null, null)) {
            if (cursor != null) {
                return cursor.getCount() > 0;
            } else {
                Timber.w("cursor is null");
                return false;
            }
        }
    }

    /**
     * Can be called repeatedly: the communicator is created at most once per credentials, and the
     * download is skipped once rows exist.
     */
    public void initSmartDrive(Context context, final SmartDriveCredentials credentials) {

        if (cache.get(credentials) == null) {
            this.getSmartDriveCommunicator(context, credentials);
        }
        final SmartDriveCommunicator smartDriveCommunicator = cache.get(credentials);

        final boolean userinfoDownloaded = isUserInfoDownloaded(context, credentials);


        if (!userinfoDownloaded) {
            // Runs on the caller's thread, with no catch here.
            smartDriveCommunicator.downloadUserInfosAndSystemFolders();
        }
    }


}
