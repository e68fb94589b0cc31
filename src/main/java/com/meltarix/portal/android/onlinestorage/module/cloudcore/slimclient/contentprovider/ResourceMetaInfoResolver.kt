/*
 * Resolves a storage resource's download and thumbnail URLs from a query-parameter URI and returns
 * them as a one-row cursor. getMetaInfo drives the flow. It parses the account and resource
 * parameters into credentials, then has a communicator-backed client fetch the resource. Finally
 * it writes either the URLs or an error code into the cursor. Failures during the fetch are logged
 * and turned into a SlimErrorType integer in the error column instead of being thrown.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.slimclient.contentprovider

import android.accounts.Account
import android.content.Context
import android.database.MatrixCursor
import android.net.Uri

import com.meltarix.portal.android.onlinestorage.module.cloudcore.slimclient.SlimErrorType
import com.meltarix.portal.android.onlinestorage.module.cloudcore.slimclient.SlimRestFSClientImpl
import com.meltarix.portal.android.onlinestorage.module.cloudcore.slimclient.SmartDriveCredentials
import com.meltarix.portal.android.onlinestorage.module.cloudcore.slimclient.SmartDriveProvider
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.ErrorType
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.SmartDriveException

import java.io.IOException

import timber.log.Timber

internal class ResourceMetaInfoResolver(private val context: Context) {

    private val smartDriveProvider = SmartDriveProvider()

    /**
     * Returns a cursor with exactly one row of download URL, thumbnail URL and error; on success
     * the error is null, on failure both URLs are null and the error holds a code, e.g. an
     * IOException yields NETWORK's 4. Parsing runs before the try, so a missing required parameter
     * throws to the caller rather than becoming an error row.
     */
    internal fun getMetaInfo(uri: Uri): MatrixCursor {
        val (credentials, resourceId) = parseUriToParameters(uri)

        val result = MatrixCursor(
            arrayOf(
                KEY_RESULT_DOWNLOAD_URL,
                KEY_RESULT_THUMBNAIL_URL,
                KEY_RESULT_ERROR
            ),
            1
        )

        try {
            val metaInfo = requestMetaInfo(credentials, resourceId)

            result.addRow(
                arrayOf<Any?>(
                    metaInfo.downloadUrl,
                    metaInfo.thumbnailUrl,
                    null
                )
            )
        } catch (e: Exception) {
            Timber.e(e)
            result.addRow(
                arrayOf<Any?>(
                    null,
                    null,
                    exceptionToSlimErrorType(e).intValue
                )
            )
        }

        return result
    }

    /**
     * Account name and type are read without null checks and handed to Account as they are;
     * account id, context endpoint and resource id are required, and !! throws
     * NullPointerException when any of them is absent.
     */
    private fun parseUriToParameters(uri: Uri): Pair<SmartDriveCredentials, String> {
        val accountName = uri.getQueryParameter(KEY_ANDROID_ACCOUNT_NAME)
        val accountType = uri.getQueryParameter(KEY_ANDROID_ACCOUNT_TYPE)
        val account = Account(accountName, accountType)

        val accountId = uri.getQueryParameter(KEY_ACCOUNT_ID)!!
        val contextEndpoint = uri.getQueryParameter(KEY_CONTEXT_ENDPOINT)!!

        val credentials = SmartDriveCredentials(accountId, account, contextEndpoint)

        val resourceId = uri.getQueryParameter(KEY_RESOURCE_ID)!!

        return Pair(credentials, resourceId)
    }

    /**
     * Builds a new communicator and client on each call and asks only by resource id. A null
     * response, null meta or null download URI becomes an IOException, which maps to NETWORK,
     * while a null thumbnail is allowed through.
     */
    private fun requestMetaInfo(credentials: SmartDriveCredentials, resourceId: String): MetaInfo {
        val smartDriveCommunicator = smartDriveProvider.getSmartDriveCommunicator(context, credentials)
        val fsClient = SlimRestFSClientImpl(smartDriveCommunicator)

        val responseInfo = fsClient.performResourceSync(null, resourceId, null)
        val responseMetaInfo = responseInfo?.meta
        val downloadURI = responseMetaInfo?.downloadURI
        val thumbnailURI = responseMetaInfo?.thumbnailURI

        // Checked before downloadURI because a null meta also leaves downloadURI null, and this
        // order gives the more specific message.
        if (responseMetaInfo == null) {
            throw IOException("Unable to load responseMetaInfo")
        }

        if (downloadURI == null) {
            throw IOException("Unable to load downloadURI")
        }

        return MetaInfo(downloadURI, thumbnailURI)
    }

    /**
     * Pairs a general and a network-response type for both conflict and quota; unlisted
     * SmartDriveException types and any non-IOException throwable give UNKNOWN. The
     * SmartDriveException branch comes first, so it wins for an exception that matches both
     * branches.
     */
    private fun exceptionToSlimErrorType(error: Throwable): SlimErrorType {
        return when (error) {
            is SmartDriveException -> {
                when (error.type) {
                    ErrorType.GENERAL_FILE_NAME_CONFLICT,
                    ErrorType.NETWORK_RESPONSE_CONFLICT -> SlimErrorType.FILE_NAME_CONFLICT

                    ErrorType.QUOTA_EXCEEDED_CONTENT_SIZE,
                    ErrorType.NETWORK_RESPONSE_INSUFFICIENT_STORAGE -> SlimErrorType.QUOTA_EXCEEDED

                    ErrorType.GENERAL_NAME_NOT_VALID -> SlimErrorType.NAME_NOT_VALID

                    ErrorType.GENERAL_FILENAME_TOO_LONG -> SlimErrorType.NAME_TOO_LONG

                    else -> SlimErrorType.UNKNOWN
                }
            }
            is IOException -> SlimErrorType.NETWORK
            else -> SlimErrorType.UNKNOWN
        }
    }

    /**
     * downloadUrl is non-null because requestMetaInfo throws before building one without it; a
     * null thumbnailUrl is written to the cursor as null.
     */
    private data class MetaInfo(
        val downloadUrl: String,
        val thumbnailUrl: String?
    )

    /**
     * The first five keys are query parameter names read from the incoming URI; the last three are
     * the result cursor's column names.
     */
    companion object {
        const val KEY_ANDROID_ACCOUNT_NAME = "key_android_account_name"
        const val KEY_ANDROID_ACCOUNT_TYPE = "key_android_account_type"
        const val KEY_ACCOUNT_ID = "key_account_id"
        const val KEY_CONTEXT_ENDPOINT = "key_context_endpoint"
        const val KEY_RESOURCE_ID = "key_resource_id"

        const val KEY_RESULT_DOWNLOAD_URL = "key_result_download_url"
        const val KEY_RESULT_THUMBNAIL_URL = "key_result_thumbnail_url"
        const val KEY_RESULT_ERROR = "key_result_error"
    }
}
