/*
 * Every call reads the selected account at that moment through the client property, so a change of
 * account applies at once and a missing account throws IllegalStateException. Database reads are
 * synchronous content-resolver queries. Server work is wrapped in Rx Single or Completable sources
 * that make the call only when subscribed. Some of them turn exceptions into Result.Error values.
 */
package com.meltarix.portal.android.onlinestorage.shares

import android.content.Context
import android.net.Uri
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager
import com.meltarix.portal.android.onlinestorage.module.R
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.RestFSClient
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.db.Contract
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ShareDetail
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ResourceHelper
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.Result
import com.meltarix.portal.android.onlinestorage.shares.list.internal.InternalShareListItem
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single

/**
 * The shares of the selected account: read from its database (active shares, then expired ones, each under a
 * section title), synced with and changed on the server through its RestFS client.
 */
class SharesRepository(
    private val resourceHelper: ResourceHelper,
    private val onlineStorageAccountManager: OnlineStorageAccountManager,
    private val context: Context,
    private val repositoryHelper: RepositoryHelper
) {

    private val client: RestFSClient
        get() = onlineStorageAccountManager.selectedAccount?.restFsClient
            ?: throw IllegalStateException("No cloud account selected")

    /** Emits once at once and then on every change of the share tables. */
    fun observeDatabaseUpdates(): Flowable<DatabaseChangedEvent> = repositoryHelper.observeDatabaseChanges()

    /**
     * The active section comes first. A section with no rows is left out entirely, title included,
     * so an account with no shares gives an empty list.
     */
    fun getSharesWithSectionFromDb(): List<InternalShareListItem> {
        val accountId = onlineStorageAccountManager.selectedAccountId
        return section(Contract.getResourceShareAllActive(accountId), R.string.cloud_shares_section_active) +
            section(Contract.getResourceShareAllExpired(accountId), R.string.cloud_shares_section_expired)
    }

    private fun section(uri: Uri, title: Int): List<InternalShareListItem> {
        val items = mutableListOf<InternalShareListItem>()
        // A null cursor from the resolver gives an empty section, and use closes the cursor even
        // if building a Resource throws.
        context.contentResolver.query(uri, null, null, null, null)?.use { cursor ->
            while (cursor.moveToNext()) {
                items.add(InternalShareListItem.Resource(Resource(cursor)))
            }
        }
        // Example: two active rows give [Section(active title), Resource, Resource].
        return if (items.isEmpty()) items else listOf<InternalShareListItem>(InternalShareListItem.Section(title)) + items
    }

    /** Fetches the shares from the server into the database; the database observers then see them. */
    fun performSyncShares(): Single<Boolean> = Single.fromCallable {
        // The value is always true; a failure arrives only as an error of the Single.
        client.performSyncShares()
        true
    }

    fun requestDeleteShares(resourceIds: List<String>) {
        // Not wrapped in an Rx source, so the client call is made as soon as this method is
        // called, on the calling thread.
        client.requestDeleteShares(resourceIds)
    }

    fun getResourceForId(resourceId: String, parentResourceId: String): Single<Resource> =
        resourceHelper.queryResourceForId(context.contentResolver, resourceId, onlineStorageAccountManager.selectedAccountId)

    /**
     * The client is read inside the try, so a missing account also ends as Result.Error rather
     * than as an error of the Single.
     */
    fun createShareSingle(resource: Resource): Single<Result<ShareDetail, Exception>> = Single.fromCallable {
        try {
            Result.Success(client.performCreateShare(resource.resourceId, null))
        } catch (e: Exception) {
            Result.Error(e)
        }
    }

    /** Stores the share's changed permissions, pin, notifications and expiration on the server. */
    fun updateShareCompletable(shareDetail: ShareDetail): Completable = Completable.fromAction { client.performUpdateShare(shareDetail) }

    /**
     * As with updateShareCompletable, failures, a missing account included, reach subscribers as
     * Completable errors rather than Result values.
     */
    fun deleteShareCompletable(shareId: String): Completable = Completable.fromAction { client.performDeleteShare(shareId) }

    fun getShareDetailSingle(resourceId: String): Single<Result<ShareDetail, Exception>> = Single.fromCallable {
        try {
            Result.Success(client.performGetShare(resourceId))
        } catch (e: Exception) {
            Result.Error(e)
        }
    }
}
