package com.meltarix.portal.android.database.dao

import android.annotation.SuppressLint
import android.content.ContentResolver
import android.content.Context

import com.meltarix.portal.android.database.MailProvider
import com.meltarix.portal.android.database.converter.toListAndClose
import com.meltarix.portal.model.Identity

/**
 * Reads the sender identities (aliases) of the accounts.
 */
class MailIdentitiesDao(private val contentResolver: ContentResolver,
                        private val context: Context) {

    /**
     * The account's identities, default sender first.
     */
    @SuppressLint("Recycle")
    fun getIdentities(accountId: Long): List<Identity> =
            contentResolver.query(
                    MailProvider.getIdentitiesUri(context),
                    null,
                    "account_id = ?",
                    arrayOf(accountId.toString()),
                    "defaultSenderAddress DESC, _id"
            ).toListAndClose { identitiesFromCursor() }
}
