/*
 * Instance wrapper over the PGP and cloud modules' static delete calls, passed into
 * AccountDataCleaner as one of its collaborators.
 */
package com.meltarix.portal.cleaning

import android.content.Context
import com.meltarix.android.pgp.db.PGPProviderClient
import com.meltarix.portal.cloud.SmartDriveContentProviderHelper

/**
 * Deletes the data other modules keep for an account: its PGP keys and its cloud database.
 */
class AccountDeletionHelper {

    fun removePgpKeysForAccount(context: Context, accountId: Long) {
        // PGP keys are deleted through the content resolver by the account's numeric id, and the
        // changelog is cleared afterwards; the cloud database is addressed by the uuid instead.
        context.contentResolver.delete(PGPProviderClient.getKeyRingsUri(context, accountId), null, null)
        PGPProviderClient.clearChangelog(context, accountId)
    }

    /**
     * @return true when the cloud module deleted the database
     */
    fun removeCloudDbForAccount(context: Context, accountUuid: String): Boolean =
        SmartDriveContentProviderHelper.deleteCloudDbForAccountId(context.contentResolver, accountUuid)
}
