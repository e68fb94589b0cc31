/*
 * Maps ResponseInfo records received from the server into Resource objects, either one at a time
 * or as a list. The single-record convert gathers fields from the info, meta, metaResource, share
 * and description parts of a record. It chooses the ETag by the container flag and the capture
 * date through getCreationTime. It builds IDs for the resource and its first parent with
 * convertResourceUriToResourceId, which keeps the text after the last slash and prefixes it
 * according to whether that text is numeric.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.converter

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResourceType
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponseInfo
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ResourceHelper
import java.util.regex.Pattern

/**
 * Converts the [ResponseInfo] coming over the wire to a more internal Resource
 * representation.
 */
@Suppress("ComplexMethod", "ReturnCount")
object ToResourceConverter {

    /**
     * Matches an optional minus sign, digits and an optional decimal fraction, so "12", "-3" and
     * "1.5" all count as numeric.
     */
    private val NUMBER_PATTERN = Pattern.compile("-?\\d+(\\.\\d+)?")

    @JvmStatic
    fun convert(responseInfo: ResponseInfo): Resource {
        val resourceId = convertResourceUriToResourceId(responseInfo.info.resourceUri)
        val displayName = responseInfo.info.name
        val normalizedDisplayName = ResourceHelper.normalizeFileName(responseInfo.info.name)
        val mimeType: String? =
            if (responseInfo.metaResource == null) null else responseInfo.metaResource["mimetype"]
        val type = ResourceType.getEnum(responseInfo.info.resourceType)
        // Containers take the metadata ETag; all other resources take the content ETag.
        val eTag: String? = if (responseInfo.info.isContainer) {
            responseInfo.info.metaETag
        } else {
            responseInfo.info.contentETag
        }
        val size = responseInfo.info.size
        val thumbnailUri: String? =
            if (responseInfo.meta == null) null else responseInfo.meta.thumbnailURI
        val downloadUri: String? =
            if (responseInfo.meta == null) null else responseInfo.meta.downloadURI
        val imageCaptureDate = getCreationTime(responseInfo)
        val parentId: String =
            if (responseInfo.info.parents.size > 0) {
                convertResourceUriToResourceId(responseInfo.info.parents[0]?.info?.resourceUri!!)
            } else ""
        val isShared = responseInfo.isShared
        // Falls back to -1 when the resource is not shared or when its first share has no
        // expiration.
        val expirationMillis =
            if (responseInfo.isShared && responseInfo.share!!.share[0]?.expirationMillis != null)
                responseInfo.share!!.share[0].expirationMillis!! else -1
        // True only if the resource is shared, has at least one share, and the first share has a
        // PIN.
        val hasPin =
            responseInfo.isShared && responseInfo.share!!.share.size != 0 && responseInfo.share!!.share[0].hasPin
        val description =
            if (responseInfo.description == null) null else responseInfo.description["description"]
        val modificationMillis = responseInfo.info.modificationMillis
        val creationMillis = responseInfo.info.creationMillis

        // Arguments are positional, so their order must match the Resource constructor exactly.
        return Resource(
            resourceId, displayName, normalizedDisplayName, mimeType, type, eTag,
            null, size, false, thumbnailUri, downloadUri, imageCaptureDate,
            null, parentId,
            isShared, expirationMillis, hasPin, description, modificationMillis, creationMillis
        )
    }

    @JvmStatic
    fun convertResourceUriToResourceId(resourceUri: String): String {
        val lastPart = getLastPartOfUri(resourceUri)

        // Traced examples: "x/42" gives "resource/42", "x/abc" gives "resourceAlias/abc", and "x/"
        // has an empty last part and throws. The numeric check runs first, so "x/1.5" gives
        // "resource/1.5" instead of hitting the dot rule.
        return when {
            isNumeric(lastPart) -> "resource/$lastPart"
            lastPart.contains('.') || lastPart.isEmpty() -> {
                throw IllegalArgumentException("resourceUri in form '.' or '..' or '' is not supported here")
            }
            else -> "resourceAlias/$lastPart"
        }
    }

    private fun getLastPartOfUri(uri: String): String {
        val lastIndexOfSlash = uri.lastIndexOf("/")

        // Without a slash, the whole string is the last part.
        return if (lastIndexOfSlash < 0) {
            uri
        } else uri.substring(lastIndexOfSlash + 1, uri.length)
    }

    private fun isNumeric(str: String): Boolean {
        return NUMBER_PATTERN.matcher(str).matches()
    }

    /**
     * Get the creationTimeGMT from [ResponseInfo.metaUser], otherwise get
     * [ResponseInfo.info.creationMillis].
     *
     * @param responseInfo [ResponseInfo] coming over the wire
     *
     * @return long: the creationTimeGMT or if not present the creationMillis
     */
    private fun getCreationTime(responseInfo: ResponseInfo): Long {
        val creationTimeGMT: Long? = responseInfo.metaUser?.creationTimeGMT

        // A creationTimeGMT that is zero or negative is treated as absent, and creationMillis is
        // used instead.
        return if (creationTimeGMT != null && creationTimeGMT > 0) {
            creationTimeGMT
        } else responseInfo.info.creationMillis
    }

    //todo:ignoreShareInformation: do we really need it?
    @JvmStatic
    fun convert(
        responseInfoList: List<ResponseInfo>?,
        ignoreShareInformation: Boolean = false
    ): List<Resource> {
        // A null list yields an empty list.
        return responseInfoList?.map {
            // Sets share to null on the caller's own ResponseInfo before converting it, so the
            // record stays cleared after this call returns.
            if (ignoreShareInformation) {
                it.share = null
            }
            convert(it)
        } ?: emptyList()
    }

}
