/*
 * Reads and writes account permissions through the per-account mail communicator, and converts
 * between the server's Permission model and PermissionData. Each write wraps the given entries in
 * a Permissions list stamped with the current ISO 8601 time. Each read joins the permission types'
 * JSON names with commas into one query. RequestException from the communicator is rethrown as
 * whatever NetworkCommandHelper.convertRequestException returns. The Rx entry point fetches four
 * smart inbox types and emits each returned entry as PermissionData.
 */
package com.meltarix.portal.ui.smartinbox

import com.meltarix.portal.android.lib.RequestException
import com.meltarix.portal.android.lib.commands.CommandException
import com.meltarix.portal.commands.NetworkCommandHelper
import com.meltarix.portal.helper.DateFormatter
import com.meltarix.portal.network.MailCommunicatorProvider
import com.meltarix.portal.permissions.api.model.Permission
import com.meltarix.portal.permissions.api.model.Permissions

import dagger.Reusable

import io.reactivex.Observable
import io.reactivex.Single

@Reusable
class SmartInboxPermissionNetworkHandler(private val mailCommunicatorProvider: MailCommunicatorProvider) {

    fun setPermissionForAccount(accountUuid: String, smartInboxPermission: PermissionData): Boolean {
        return setPermissionsForAccount(accountUuid, Permissions(listOf(toPermission(smartInboxPermission))))
    }

    /**
     * The result is the response's success flag, so a non-success status returns false instead of
     * throwing; only a RequestException is converted.
     */
    fun setPermissionsForAccount(accountUuid: String, permissions: Permissions): Boolean {
        return try {
            val mailCommunicator = mailCommunicatorProvider.getMailCommunicator(accountUuid)
            val response = mailCommunicator.setPermissions(permissions)

            response.isSuccessful
        } catch (e: RequestException) {
            throw NetworkCommandHelper.convertRequestException(e)
        }
    }

    /**
     * Only the first returned entry is used. An empty result, including the empty Permissions
     * produced by a 404, throws CommandException, and so does an entry without a type or status.
     */
    fun loadPermissionForAccount(accountUuid: String, smartInboxPermission: PermissionData): PermissionData {
        return loadPermissionsForAccount(accountUuid, listOf(smartInboxPermission))
                .content
                .firstOrNull()?.let {
                    if (it.permissionType == null || it.status == null) {
                        throw CommandException("Unexpected state")
                    }
                    return toPermissionData(it)
                } ?: throw CommandException("Unexpected state")
    }

    fun loadPermissionsForAccount(
        accountUuid: String,
        commaSeparatedListOfPermissions: String
    ): Permissions {
        return try {
            val mailCommunicator = mailCommunicatorProvider.getMailCommunicator(accountUuid)
            val response = mailCommunicator.getPermissions(commaSeparatedListOfPermissions)

            return if (response.isSuccessful) {
                // A successful response without a body throws CommandException; the catch below
                // does not convert it.
                response.body() ?: throw CommandException("No response body found")
            } else {
                // A 404 means the account has none of the requested permissions and yields an
                // empty Permissions. Any other failing code raises a RequestException inside the
                // try, so the catch converts it as well.
                if (response.code() == 404) {
                    Permissions()
                } else {
                    throw RequestException("Could not get permission: $commaSeparatedListOfPermissions")
                }
            }
        } catch (e: RequestException) {
            throw NetworkCommandHelper.convertRequestException(e)
        }
    }

    fun loadPermissionsForAccount(accountUuid: String, smartInboxPermissions: List<PermissionData>): Permissions {
        // Each entry contributes its type's toJsonRepresentation, joined by commas without spaces;
        // two entries therefore give "first,second" in list order.
        val permissionNames: (PermissionData) -> String = { it.type.toJsonRepresentation() }
        return loadPermissionsForAccount(
                accountUuid, smartInboxPermissions.joinToString(separator = ",", transform = permissionNames))
    }

    fun requestSmartInboxPermissionTypes(accountUuid: String): Observable<PermissionData> {
        return requestSmartInboxPermissions(accountUuid)
                .flatMapObservable { toPermissionData(it) }
    }

    /**
     * State is sent by enum name and version as stored. The timestamp is taken when the conversion
     * runs, so each upload carries the time it was built.
     */
    private fun toPermission(permissionData: PermissionData): Permission {
        return Permission(
                permissionData.type.toJsonRepresentation(),
                permissionData.state.name,
                permissionData.version,
                DateFormatter().currentTimeFormattedISO8601
        )
    }

    private fun toPermissionData(permission: Permission): PermissionData {
        // error throws IllegalStateException, so callers that check these fields first never reach
        // it.
        if (permission.permissionType == null || permission.status == null) {
            error("Unknown type or status")
        }
        val type = PermissionType.fromJsonRepresentation(permission.permissionType)
        val status = PermissionStatus.fromString(permission.status)
        // A missing version is stored as an empty string.
        return PermissionData(status, type, permission.version ?: "")
    }

    private fun toPermissionData(permissions: Permissions): Observable<PermissionData> {
        return Observable.fromIterable(permissions.content)
                .map {
                    // This check throws IllegalArgumentException before the inner check can be
                    // reached; inside map the throw ends the stream with onError, so later entries
                    // are not emitted.
                    if (it.permissionType == null || it.status == null) {
                        throw IllegalArgumentException("Unexpected state")
                    }
                    toPermissionData(it)
                }
    }

    private fun requestSmartInboxPermissions(accountUuid: String): Single<Permissions> {
        // Nothing runs until subscription, and the blocking load then runs on the subscribing
        // thread. Any Exception, including converted request errors and CommandException, reaches
        // subscribers through onError.
        return Single.create { emitter ->
            try {
                emitter.onSuccess(loadPermissionsForAccount(accountUuid,
                        getSmartInboxPermissionCommaSeparatedList(getSmartInboxPermissionList())))
            } catch (e: Exception) {
                emitter.onError(e)
            }
        }
    }

    private fun getSmartInboxPermissionList(): List<PermissionType> {
        // The order here sets both the query order and, through the server's reply, the order in
        // which entries are emitted.
        return listOf(PermissionType.SI_SMART_INBOX, PermissionType.SI_MANUAL, PermissionType.SI_TRACK_AND_TRACE,
            PermissionType.SI_INTEREST_BASED_ADS)
    }

    private fun getSmartInboxPermissionCommaSeparatedList(types: List<PermissionType>): String {
        return types.joinToString(separator = ",", transform = { it.toJsonRepresentation() })
    }
}
