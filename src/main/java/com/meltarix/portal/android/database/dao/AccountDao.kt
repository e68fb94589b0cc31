/*
 * Reads accounts and per-account permission rows through the mail content provider. A permission
 * is stored by looking up an existing row for the same account uid and name, then updating that
 * row or inserting a new one when none exists. Queries bind their values as selection arguments,
 * and each result is read from the cursor with toListAndClose.
 */
package com.meltarix.portal.android.database.dao

import android.annotation.SuppressLint
import android.content.ContentResolver
import android.content.Context

import com.meltarix.portal.android.database.MailProvider
import com.meltarix.portal.android.database.converter.toListAndClose
import com.meltarix.portal.android.database.entities.AccountEntity
import com.meltarix.portal.android.database.entities.PermissionEntity
import com.meltarix.portal.android.database.entities.PermissionEntityConverter

class AccountDao(private val contentResolver: ContentResolver,
                          private val context: Context) {

    /**
     * Only the first row is read: with no match, moveToFirst fails, the block yields null, and
     * firstOrNull then returns null.
     */
    @SuppressLint("Recycle")
    fun getAccount(accountId: Long): AccountEntity? =
            contentResolver.query(
                    MailProvider.getAccountUri(context),
                    null, "_id = ?",
                    arrayOf(accountId.toString()),
                    null).toListAndClose { if (this.moveToFirst()) this.accountFromCursor() else null }.firstOrNull()

    @SuppressLint("Recycle")
    fun getAccounts(): List<AccountEntity> =
            contentResolver.query(
                    MailProvider.getAccountUri(context),
                    null, null, null, null
            ).toListAndClose { accountsFromCursor() }


    fun savePermissionForAccount(accountUid: String, name: String, status: Int, version: String) {
        val permission = PermissionEntity(
                accountUid = accountUid,
                name = name,
                status = status,
                version = version)

        val valuesToUpdate = PermissionEntityConverter.parseToContentValues(permission)
        // The lookup by account uid and name decides between insert and update, so saving the same
        // pair twice changes one row instead of adding a second.
        val oldPermission = getPermissionForAccount(accountUid, name)
        val permissionUri = MailProvider.getPermissionsUri(context)
        if (oldPermission == null) {
            contentResolver.insert(permissionUri, valuesToUpdate)
        } else {
            // The existing row's id is reused, so the updated values keep the same primary key.
            valuesToUpdate.put("_id", oldPermission.id)
            contentResolver.update(
                    permissionUri,
                    valuesToUpdate,
                    "_id = ?",
                    arrayOf(oldPermission.id.toString()))
        }
    }

    @SuppressLint("Recycle")
    fun getPermissionForAccount(accountUid: String, permissionName: String): PermissionEntity? =
            contentResolver.query(
                    MailProvider.getPermissionsUri(context),
                    null,
                    "account_uid = ? AND name = ?",
                    arrayOf(accountUid, permissionName),
                    null
            ).toListAndClose { if (this.moveToFirst()) this.permissionFromCursor() else null }.firstOrNull()
}
