/*
 * Keeps two stores side by side. The first is the server's list of connected shares, read afresh
 * from the account's RestFS client on every call. The second is a private SharedPreferences file
 * with each share's expiry, pin flag and resource type, under keys built from account id, owner
 * and hash. A server entry is matched to its ExternalShareContext by parsing its shareUri with
 * contextOf, the reverse of shareUri. getConnectedShares joins both stores and falls back to
 * server data where nothing is stored locally.
 */
package com.meltarix.portal.android.onlinestorage.shares

import android.content.Context
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.RestFSClient
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ConnectedShare
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponseConnectedShare
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponseInfo
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.ErrorType
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.SmartDriveException
import com.meltarix.portal.android.onlinestorage.restfsrepository.UserInfoRepository
import com.meltarix.portal.android.onlinestorage.shares.link.ExternalShareAlteredEventBus
import com.meltarix.portal.android.onlinestorage.shares.link.ExternalShareContext

/**
 * The shares of others that the user keeps in their storage ("connected shares"): kept on the server through the
 * account's RestFS client (its address is "OWNER/HASH"), with what the app last learnt of each (expiry, whether it
 * needs a pin, file or folder) kept on the device. The user's own shares are never connected.
 */
class ConnectedSharesRepository(
    private val onlineStorageAccountManager: OnlineStorageAccountManager,
    private val shareExpirityDecider: ShareExpirityDecider,
    private val externalShareAlteredEventBus: ExternalShareAlteredEventBus,
    private val userInfoRepository: UserInfoRepository
) {

    /** A connected share as the list shows it. */
    data class ConnectedShareInfo(
        val id: String,
        val externalShareContext: ExternalShareContext,
        val name: String,
        val resourceType: String,
        val shareExpirationMillis: Long,
        val hasPin: Boolean
    )

    /**
     * Lazy, so the application component is asked for a context only on first use, not when the
     * repository is built.
     */
    private val preferences by lazy {
        ComponentProvider.getApplicationComponent().context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
    }

    /**
     * Connects the share whose root answered [shareResponse] to the account, or brings its name up to date; remembers
     * the share's expiry and kind. Own and expired shares are left out. Returns whether the server was changed.
     */
    @Throws(SmartDriveException::class)
    fun createOrUpdateConnectedShare(accountId: AccountId, externalShareContext: ExternalShareContext, shareResponse: ResponseInfo): Boolean {
        // The share's owner id is compared with the osServiceId of the account's user info. When
        // they are equal, nothing is stored or sent and false is returned.
        if (userInfoRepository.getAccount(accountId)?.osServiceId == externalShareContext.ownerId) {
            return false
        }
        // Only the first share entry of the response counts. With no entry, -1 is used, and
        // ShareExpirityDecider treats -1 as never expired because it is 0 or less.
        val expiration = shareResponse.share?.share?.firstOrNull()?.expirationMillis ?: -1L
        if (shareExpirityDecider.isExpired(expiration)) {
            return false
        }
        val name = shareResponse.info.name
        // The local notes are written before any server call, so they stay even if the calls below
        // throw; apply() writes them in the background.
        preferences.edit()
            .putLong(key(accountId, externalShareContext, KEY_EXPIRATION), expiration)
            .putBoolean(key(accountId, externalShareContext, KEY_PIN), shareResponse.share?.share?.firstOrNull()?.hasPin ?: false)
            .putString(key(accountId, externalShareContext, KEY_TYPE), shareResponse.info.resourceType)
            .apply()
        val client = client(accountId)
        // find fetches the full list from the server again, so one call here costs a list request
        // plus at most one create or update.
        val existing = find(client, externalShareContext)
        // Three outcomes: no match creates, a different name updates, and the same name returns
        // false without touching the server or posting an event, although the notes above were
        // still rewritten.
        when {
            // A new connected share is sent with no id and no pin, and with the "OWNER/HASH"
            // address from shareUri.
            existing == null -> client.performCreateConnectedShare(ConnectedShare(null, shareUri(externalShareContext), name, null))
            // An update keeps the existing id, address and pin and changes only the name.
            existing.name != name -> client.performUpdateConnectedShare(ConnectedShare(existing.id, existing.shareUri, name, existing.pin))
            else -> return false
        }
        externalShareAlteredEventBus.post(ExternalShareAlteredEventBus.Event(ExternalShareAlteredEventBus.EventType.CONNECTED_SHARE_MODIFIED))
        return true
    }

    /** Remembers that the share has expired (an expiration date in the past) or now asks for a pin. */
    fun updateConnectedShareOnError(
        accountId: AccountId,
        externalShareContext: ExternalShareContext,
        expirationDate: Long? = null,
        pinRequired: Boolean? = null
    ) {
        // A null argument leaves its stored value alone; with both null, only the event is posted.
        val editor = preferences.edit()
        expirationDate?.let { editor.putLong(key(accountId, externalShareContext, KEY_EXPIRATION), it) }
        pinRequired?.let { editor.putBoolean(key(accountId, externalShareContext, KEY_PIN), it) }
        editor.apply()
        externalShareAlteredEventBus.post(ExternalShareAlteredEventBus.Event(ExternalShareAlteredEventBus.EventType.CONNECTED_SHARE_MODIFIED))
    }

    /** Whether the selected account keeps the share. */
    @Throws(SmartDriveException::class)
    fun isShareConnected(externalShareContext: ExternalShareContext): Boolean =
        find(client(onlineStorageAccountManager.selectedAccountId), externalShareContext) != null

    /** Removes the share with the given hash from the selected account's connected shares. */
    @Throws(SmartDriveException::class)
    fun deleteShare(shareHash: String) {
        val client = client(onlineStorageAccountManager.selectedAccountId)
        // Every connected share whose address ends in the given hash is removed, whatever its
        // owner. Entries whose address cannot be parsed are skipped.
        client.performGetConnectedShares().orEmpty()
            .filter { contextOf(it)?.shareHash == shareHash }
            .forEach { client.performDeleteConnectedShares(it.id) }
    }

    /** The account's connected shares, newest first. */
    @Throws(SmartDriveException::class)
    fun getConnectedShares(accountId: AccountId): List<ConnectedShareInfo> =
        client(accountId).performGetConnectedShares().orEmpty()
            .sortedByDescending { it.creationMillis }
            .mapNotNull { share ->
                val context = contextOf(share) ?: return@mapNotNull null
                // Shares whose address has fewer than two segments were dropped just above. Where
                // nothing is stored locally, the name falls back to the hash, the type to
                // "container", the expiry to -1 (never), and the pin flag to whether the server
                // entry carries a pin.
                ConnectedShareInfo(
                    share.id,
                    context,
                    share.name ?: context.shareHash,
                    preferences.getString(key(accountId, context, KEY_TYPE), null) ?: "container",
                    preferences.getLong(key(accountId, context, KEY_EXPIRATION), -1L),
                    preferences.getBoolean(key(accountId, context, KEY_PIN), share.pin != null)
                )
            }

    /**
     * A null id or an account the manager does not know becomes a SmartDriveException of type
     * GENERAL_BAD_CREDENTIALS.
     */
    private fun client(accountId: AccountId?): RestFSClient =
        accountId?.let { onlineStorageAccountManager.getAccount(it) }?.restFsClient
            ?: throw SmartDriveException(ErrorType.GENERAL_BAD_CREDENTIALS, "No account $accountId")

    private fun find(client: RestFSClient, externalShareContext: ExternalShareContext): ResponseConnectedShare? =
        client.performGetConnectedShares().orEmpty().firstOrNull { contextOf(it) == externalShareContext }

    /**
     * Example: account value A, owner O, hash H and field "pin" give the key "A/O/H/pin".
     */
    private fun key(accountId: AccountId, context: ExternalShareContext, field: String) =
        "${accountId.value}/${context.ownerId}/${context.shareHash}/$field"

    companion object {
        private const val PREFERENCES = "connected_shares"
        private const val KEY_EXPIRATION = "expiration"
        private const val KEY_PIN = "pin"
        private const val KEY_TYPE = "type"

        /** The address a connected share keeps: "OWNER/HASH", as the share's link names them. */
        @JvmStatic
        fun shareUri(context: ExternalShareContext) = "${context.ownerId}/${context.shareHash}"

        @JvmStatic
        fun contextOf(share: ResponseConnectedShare): ExternalShareContext? {
            // Leading and trailing slashes are trimmed and the last two segments are taken. For
            // example, "/x/O/H/" gives owner O and hash H, while "H" alone gives null.
            val segments = share.shareUri?.trim('/')?.split('/') ?: return null
            return if (segments.size >= 2) ExternalShareContext(segments[segments.size - 2], segments[segments.size - 1]) else null
        }
    }
}
