/*
 * Keeps a local copy of smart inbox permissions in the account database, filled from the network
 * handler. Downloads save each permission as it is emitted, while uploads save only after the
 * server reports success. Local reads turn stored entities back into PermissionData. Two checks
 * compare the stored smart inbox version with the app's local version to decide what to show the
 * user.
 */
package com.meltarix.portal.ui.smartinbox

import com.meltarix.portal.account.Preferences
import com.meltarix.portal.android.database.dao.AccountDao
import com.meltarix.portal.android.database.entities.PermissionEntity

import dagger.Reusable

import io.reactivex.Observable
import io.reactivex.Single

/**
 * This class reacts only on certain incoming permission to enable/disable certain actions e.g. when certain
 * permissions are changed the folders etag needs to be cleared so the folders are reloaded.
 */
@Reusable
class SmartInboxPermissionStore(
    private val networkHandler: SmartInboxPermissionNetworkHandler,
    private val accountDao: AccountDao,
    private val preferences: Preferences
) {

    /**
     * Saving is a side effect on each item, so permissions emitted before a later error stay
     * saved.
     */
    fun downloadPermissions(accountUuid: String): Observable<PermissionData> {
        return networkHandler.requestSmartInboxPermissionTypes(accountUuid)
                .doOnNext { smartInboxPermission -> persist(smartInboxPermission, accountUuid) }
    }

    /**
     * Completion maps to true and any error to false, so callers never get onError here.
     */
    fun reloadPermissions(accountUuid: String): Single<Boolean> {
        return downloadPermissions(accountUuid).ignoreElements()
            .toSingleDefault(true)
            .onErrorReturn { false }
    }

    /**
     * Blocks the calling thread until every permission is saved; a download error is rethrown to
     * the caller.
     */
    fun reloadPermissionsBlocking(accountUuid: String) {
        downloadPermissions(accountUuid).ignoreElements()
            .blockingAwait()
    }

    /**
     * UNKNOWN is rejected by a synchronous throw, before any Single exists, rather than through
     * onError.
     */
    fun uploadPermission(accountUuid: String, smartInboxPermission: PermissionData): Single<Boolean> =
            if (smartInboxPermission.state == PermissionStatus.UNKNOWN) {
                throw IllegalArgumentException("Failed requirement.")
            } else {
                // This runs when the method is called, before subscription, so the etag is cleared
                // even if the upload later fails or is never subscribed.
                resetAccountEtagForFoldersUpdate(accountUuid, smartInboxPermission)
                // A false result leaves the stored permission unchanged.
                requestSetPermission(accountUuid, smartInboxPermission)
                        .doOnSuccess { success -> if (success) persist(smartInboxPermission, accountUuid) }
            }

    fun getPermission(accountUid: String, permissionData: PermissionType): PermissionData? {
        // Looks the row up by the enum name, the same key that persist writes.
        return accountDao.getPermissionForAccount(accountUid, permissionData.name)?.let { toPermissionData(it) }
    }

    private fun resetAccountEtagForFoldersUpdate(accountUid: String, smartInboxPermission: PermissionData) {
        // When smart inbox gets enabled, we reset the account's etag to ensure that we'll receive an update
        // of actual folder names and hierarchy.
        if (smartInboxPermission.type == PermissionType.SI_SMART_INBOX &&
                smartInboxPermission.state == PermissionStatus.VALID) {
            val account = preferences.getAccount(accountUid)
            // With no account for this uid, the reset does nothing.
            account?.foldersEtag = null
            account?.save(preferences)
        }
    }

    private fun toPermissionData(entity: PermissionEntity): PermissionData {
        // The stored int status is decoded by fromInt. valueOf throws IllegalArgumentException
        // when a stored name matches no PermissionType.
        return PermissionData(PermissionStatus.fromInt(entity.status), PermissionType.valueOf(entity.name), entity.version)
    }

    private fun requestSetPermission(accountUuid: String, smartInboxPermission: PermissionData):
            Single<Boolean> {
        return Single.create { emitter ->
            try {
                emitter.onSuccess(networkHandler.setPermissionForAccount(accountUuid, smartInboxPermission))
            } catch (e: Exception) {
                emitter.onError(e)
            }
        }
    }

    private fun persist(smartInboxPermission: PermissionData, accountUuid: String) {
        accountDao.savePermissionForAccount(accountUuid, smartInboxPermission.type.name,
                smartInboxPermission.state.value, smartInboxPermission.version)
    }

    /**
     * Without a stored smart inbox permission the answer is false. Otherwise it is true when the
     * stored version number is at least the local one, whatever the state.
     */
    fun shouldShowSmartInboxOnBoardingWizard(accountUid: String): Boolean {
        val smartInboxPermission = getPermission(accountUid, PermissionType.SI_SMART_INBOX)
        return if (smartInboxPermission == null) {
            false
        } else {
            val localVersionInt = PermissionVersionStringConverter.computeVersionNameInt(
                    PermissionType.SI_SMART_INBOX.localVersion)
            smartInboxPermission.versionInt >= localVersionInt
        }
    }

    /**
     * Same version rule as the wizard check, but the stored state must also be INVALID.
     */
    fun shouldShowSmartInboxTeaserForNewsletterMail(accountUid: String): Boolean {
        val smartInboxPermission = getPermission(accountUid, PermissionType.SI_SMART_INBOX)
        return if (smartInboxPermission == null) {
            false
        } else {
            val localVersionInt = PermissionVersionStringConverter.computeVersionNameInt(
                    PermissionType.SI_SMART_INBOX.localVersion)
            smartInboxPermission.versionInt >= localVersionInt && smartInboxPermission.state == PermissionStatus.INVALID
        }
    }
}
