/*
 * Builds each request's path below guest/, sends it through one shared execute step, and turns the
 * answer into a typed result or an exception. Reads of one resource return the parsed body;
 * changes that answer in parts go through executeParts and checkParts, where a part with status
 * 409 becomes the conflict type the caller chose. For an error answer, execute looks first at the
 * server's errorType, then at the HTTP status.
 */
package com.meltarix.portal.android.onlinestorage.shares.link.network

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponseInfo
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponsePartialInfoCompact
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.UploadResource
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.UploadType
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.ErrorType
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.SmartDriveException
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.AbstractRestFSOperation.Method
import com.meltarix.portal.android.onlinestorage.shares.link.ExternalShareContext

/**
 * Reads and changes someone else's share (an external share) through the RestFS guest API: the share is named by
 * its owner's id and its hash, and a share with a pin needs it on every request. A share that wants a pin, a wrong
 * pin, an expired share and an unknown share end in their own exceptions; other failures in SmartDriveException.
 */
class ExternalShareNetworkRequest(private val externalShareRestApiBuilder: ExternalShareRestApiBuilder) {

    /**
     * Carries the forbidden type, so code that checks only the ErrorType sees a missing pin as a
     * refused request.
     */
    class PinMissingException : SmartDriveException(ErrorType.NETWORK_RESPONSE_FORBIDDEN, "The share needs a pin")
    class WrongPinException : SmartDriveException(ErrorType.SHARE_WRONG_PIN, "The pin of the share is wrong")
    class ExpiredShareException : SmartDriveException(ErrorType.SHARE_EXPIRED, "The share has expired")
    class NotFoundException : SmartDriveException(ErrorType.SHARE_NOT_FOUND, "The share does not exist")

    /** The resource of the share (the share's root for the root alias) with its children. */
    @Throws(SmartDriveException::class)
    fun getShareDetails(ownerId: String, shareHash: String, resourceId: String, pin: String?): ResponseInfo {
        /**
         * Example: owner o1, hash h1 and resource r1 request guest/o1/h1/r1?option=children; a
         * null parsed result throws GENERAL_DATA_INCONSISTENT.
         */
        return execute<ResponseInfo>(path(ownerId, shareHash, "$resourceId?option=children"), Method.GET, pin, null) {
            it.constructType(ResponseInfo::class.java)
        } ?: throw SmartDriveException(ErrorType.GENERAL_DATA_INCONSISTENT, "Empty answer for $resourceId")
    }

    @Throws(SmartDriveException::class)
    fun renameResource(ownerId: String, shareHash: String, resourceId: String, newName: String, pin: String?) {
        // A failed part with status 409 becomes GENERAL_FILE_NAME_CONFLICT; any other failed
        // status is mapped from its HTTP code.
        checkParts(executeParts(path(ownerId, shareHash, resourceId), Method.PATCH, pin, mapOf("name" to newName)), ErrorType.GENERAL_FILE_NAME_CONFLICT)
    }

    @Throws(SmartDriveException::class)
    fun createContainerResource(ownerId: String, shareHash: String, parentId: String, folderName: String, pin: String?) {
        // The body is a list of entries to create, here holding one; a part with status 409
        // becomes GENERAL_DUPLICATE_FOLDER.
        val body = listOf(mapOf("path" to folderName, "resourceType" to "container"))
        checkParts(executeParts(path(ownerId, shareHash, parentId), Method.POST, pin, body), ErrorType.GENERAL_DUPLICATE_FOLDER)
    }

    /** A failure of some of the resources ends in GENERAL_MULTIPART_PARTIAL_ERROR. */
    @Throws(SmartDriveException::class)
    fun moveResourcesToTrash(ownerId: String, shareHash: String, resourceIds: List<String>, pin: String?) {
        // Posts the list of ids to the share's trash path and counts the failed parts of the
        // answer.
        val parts = executeParts(path(ownerId, shareHash, TRASH), Method.POST, pin, resourceIds)
        val failed = parts.values.count { !it.isSuccessful }
        // Example: 3 parts with 3 failed throw NETWORK_RESPONSE_CONFLICT; 3 parts with 1 failed
        // throw the partial error naming 1; an answer without parts throws nothing.
        if (failed == parts.size && failed > 0) {
            throw SmartDriveException(ErrorType.NETWORK_RESPONSE_CONFLICT, "No resource moved to the trash")
        } else if (failed > 0) {
            throw SmartDriveException(ErrorType.GENERAL_MULTIPART_PARTIAL_ERROR, "$failed resources not moved to the trash")
        }
    }

    /** Announces a new file in a folder of the share; a taken name ends in NETWORK_RESPONSE_CONFLICT. */
    @Throws(SmartDriveException::class)
    fun createFilesForSharedResource(
        parentResourceId: String,
        externalShareContext: ExternalShareContext,
        pin: String?,
        fileName: String,
        fileSize: Long,
        uploadType: UploadType
    ): UploadResource {
        // The upload type is sent as its enum name in lower case.
        val body = listOf(mapOf("path" to fileName, "resourceType" to "file", "size" to fileSize, "uploadType" to uploadType.name.toLowerCase()))
        val parts = executeParts(path(externalShareContext.ownerId, externalShareContext.shareHash, parentResourceId), Method.POST, pin, body)
        // Prefers the part keyed by the file name and falls back to the first part, so an answer
        // keyed some other way still yields a part.
        val part = parts[fileName] ?: parts.values.firstOrNull()
        // Runs after the lookup, so a failed part throws here before its upload address is read.
        checkParts(parts, ErrorType.NETWORK_RESPONSE_CONFLICT)
        // A successful part without meta or without an upload address counts as inconsistent data,
        // as does an answer with no parts.
        val uploadUri = part?.meta?.uploadURI ?: throw SmartDriveException(ErrorType.GENERAL_DATA_INCONSISTENT, "No upload address for $fileName")
        // The name from the answer is used when present; otherwise the requested fileName is used.
        return UploadResource(part.info.resourceUri, uploadUri, part.info.name ?: fileName)
    }

    /**
     * Example: o1, h1 and trash give guest/o1/h1/trash.
     */
    private fun path(ownerId: String, shareHash: String, resource: String) = "guest/$ownerId/$shareHash/$resource"

    private fun executeParts(path: String, method: Method, pin: String?, body: Any): Map<String, ResponsePartialInfoCompact> =
        execute<Map<String, ResponsePartialInfoCompact>>(path, method, pin, body) {
            // Parses the answer as a map from part name to part details; a null result becomes an
            // empty map, which checkParts lets pass.
            it.constructMapType(HashMap::class.java, String::class.java, ResponsePartialInfoCompact::class.java)
        } ?: emptyMap()

    private fun checkParts(parts: Map<String, ResponsePartialInfoCompact>, conflictType: ErrorType) {
        // Only the first failed part is reported; later failures go unnamed.
        val failed = parts.values.firstOrNull { !it.isSuccessful } ?: return
        // Example: in renameResource a part with status 409 throws GENERAL_FILE_NAME_CONFLICT,
        // while a part with 403 throws the type fromHttpStatus gives for 403.
        throw if (failed.status == 409) SmartDriveException(conflictType, "Name taken") else
            SmartDriveException(SmartDriveException.fromHttpStatus(failed.status), "Part answered ${failed.status}")
    }

    private fun <T> execute(path: String, method: Method, pin: String?, body: Any?, type: (com.fasterxml.jackson.databind.type.TypeFactory) -> com.fasterxml.jackson.databind.JavaType): T? {
        // Builds a new API client for each request; the lambda receives the account id that the
        // operation is built with.
        val operation = externalShareRestApiBuilder.build().perform { ExternalShareOperation<T>(path, method, it, pin, body, type) }
        val status = operation.statusCode
        // Any 2xx status returns the parsed result, which may be null; each caller decides what
        // null means.
        if (status in 200..299) {
            return operation.result
        }
        // Set by the operation from the error answer; it is null when the body was missing, was
        // not JSON or had no errorType.
        val serverType = operation.serverErrorType
        // Checked in this order, so a pin-required type wins over any status, and a 410 without a
        // known errorType still counts as expired. Other answers use the ErrorType named by the
        // server, or else one taken from the HTTP status.
        throw when {
            serverType == PIN_REQUIRED -> PinMissingException()
            serverType == ErrorType.SHARE_WRONG_PIN.value -> WrongPinException()
            serverType == ErrorType.SHARE_EXPIRED.value || status == 410 -> ExpiredShareException()
            serverType == ErrorType.SHARE_NOT_FOUND.value -> NotFoundException()
            else -> SmartDriveException(ErrorType.fromString(serverType) ?: SmartDriveException.fromHttpStatus(status), "Share answered $status")
        }
    }

    companion object {
        /** The error type of the answer to a request without the pin a share needs. */
        const val PIN_REQUIRED = "SHARE_PIN_REQUIRED"
        /** The guest API's name for the share owner's trash. */
        private const val TRASH = "trash"
    }
}
