/*
 * Reads per-account details (the system version, the service id and quota definitions) from the
 * account's content-provider tables through the app's ContentResolver. The version and service id
 * are fetched once and cached in fields. Quota definitions are queried afresh on each call, and a
 * missing quota row can start a server download of user info.
 */
package com.meltarix.portal.android.onlinestorage.utils;

import android.content.Context;
import android.database.Cursor;

import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.lib.util.Io;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccount;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.db.Contract;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.QuotaDefinition;

public class UserAccountInfoManager {

    private final Context context;
    private final OnlineStorageAccount onlineStorageAccount;
    /**
     * -1 serves both as "not loaded yet" and as the value returned when no row exists, so an
     * account without a row is queried again on every getVersion call.
     */
    private int systemVersion = -1;
    /**
     * Null means not loaded; a missing row or a null value is not cached, so the lookup repeats on
     * the next call.
     */
    private String osServiceId;
    private final RxCommandExecutor rxCommandExecutor = new RxCommandExecutor();

    public UserAccountInfoManager(Context context, OnlineStorageAccount onlineStorageAccount) {
        this.context = context;
        this.onlineStorageAccount = onlineStorageAccount;
    }


    public int getVersion() {
        if(systemVersion == -1){
            systemVersion = getVersionFromDb();
        }
        return systemVersion;
    }

    public String getOsServiceId() {
        if(osServiceId == null){
            osServiceId = getOsServiceIdFromDb();
        }
        return osServiceId;
    }

    private String getOsServiceIdFromDb() {
        String serviceIdBuffer = null;

        // try-with-resources skips close() for a null cursor, so a null query result simply leads
        // to returning null below.
        try (
                Cursor cursor = this.context.getContentResolver().query(
                        Contract.getBaseAccountUri(onlineStorageAccount.getAccountId()),
                        new String[]{"osServiceId"},
                        null,
                        null,
                        null)
        ) {
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    serviceIdBuffer = cursor.getString(cursor.getColumnIndex("osServiceId"));
                }
            }
            return serviceIdBuffer;
        }
    }

    private int getVersionFromDb() {
        Cursor c = null;
        try {
            c = this.context.getContentResolver().query(
                    Contract.getBaseAccountUri(onlineStorageAccount.getAccountId()),
                    new String[]{"systemVersion"},
                    null,
                    null,
                    null);
            // Reads only the first row; any further rows for the account are ignored.
            if (c != null && c.moveToFirst()) {
                return c.getInt(c.getColumnIndex("systemVersion"));
            } else {
                return -1;
            }
        } finally {
            Io.closeQuietly(c);
        }
    }

    /**
     * Returns the stored definition, or null when no row matches. With reloadIfNotFramDb set, a
     * miss also triggers refreshUserInfoFromServer, but this call still returns null, so callers
     * must ask again once the download has completed.
     */
    public QuotaDefinition getQuotaDefinition(Contract.QUOTA_TYPES quotaType, boolean reloadIfNotFramDb) {

        Cursor quotaDefinitionCursor = null;
        QuotaDefinition quotaDefinitionFromDb = null;
        try {
            String where = "quota = ? ";
            // The quota type's name is bound to the ? placeholder rather than pasted into the
            // where clause.
            final String[] function = {quotaType.getName()};
            quotaDefinitionCursor = this.context.getContentResolver().query(Contract.getBaseQuotaUri(onlineStorageAccount.getAccountId()),
                    null,
                    where,
                    function,
                    null
            );
            if (quotaDefinitionCursor != null && quotaDefinitionCursor.moveToFirst()) {
                quotaDefinitionFromDb = new QuotaDefinition(quotaDefinitionCursor);
            } else {
                if (reloadIfNotFramDb) {
                    refreshUserInfoFromServer();
                }
                quotaDefinitionFromDb = null;
            }
        } finally {
            Io.closeQuietly(quotaDefinitionCursor);
        }
        return quotaDefinitionFromDb;
    }

    private void refreshUserInfoFromServer() {
        rxCommandExecutor.execute(() -> {
            onlineStorageAccount.getRestFsClient().getSmartDriveCommunicator().downloadUserInfosAndSystemFolders();
        });
    }
}
