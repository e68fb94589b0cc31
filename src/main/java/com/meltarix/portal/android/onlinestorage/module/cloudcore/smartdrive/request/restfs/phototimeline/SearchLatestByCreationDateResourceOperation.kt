/*
 * Builds a search request for the single newest visual item. It reuses
 * GetPhotoTimelineOperation.timelineQuery for the body, with default TimelineSearchParams and no
 * creationMillis bound. Its fixed query string sorts by creationMillis descending and asks for
 * length 1 at offset 0. Only that query string is parceled after the superclass state, and the
 * body is rebuilt on each build() call.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.phototimeline

import android.annotation.SuppressLint
import android.content.Context
import android.os.Parcel
import android.os.Parcelable

import com.fasterxml.jackson.databind.JavaType
import com.fasterxml.jackson.databind.node.ContainerNode
import com.fasterxml.jackson.databind.type.TypeFactory
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.SmartDriveCommunicator
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponsePagedSearch
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.AbstractRestFSOperation
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.LocalDataSyncFailedException
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.AbstractBodyBuilder
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.NonParcelableBodyBuilder

import kotlin.jvm.JvmField

@SuppressLint("ParcelCreator")
open class SearchLatestByCreationDateResourceOperation :
    AbstractRestFSOperation<ResponsePagedSearch> {

    /**
     * Always the fixed constant after construction. It is still parceled, so the Parcel
     * constructor restores it from the slot writeToParcel uses.
     */
    private val searchQueryParams: String

    constructor(accountId: AccountId) : super(
        SEARCH_REQUEST_PATH,
        AbstractRestFSOperation.Method.POST,
        null,
        accountId,
        "",
    ) {
        searchQueryParams = SEARCH_OPERATION_QUERY_PARAMS
    }

    /**
     * Reads the superclass state first, then the query string, mirroring writeToParcel.
     */
    constructor(input: Parcel) : super(input) {
        searchQueryParams = input.readString()!!
    }

    override fun getResponseType(factory: TypeFactory): JavaType =
        factory.constructType(ResponsePagedSearch::class.java)

    /**
     * Requests the same search-result media type as the timeline operation by adding it to the
     * superclass header map in place.
     */
    override fun getHeaders(context: Context): Map<String, String> =
        super.getHeaders(context).also {
            it.put(
                "Accept",
                ACCEPT_HEADER,
            )
        }

    override fun builder(): AbstractBodyBuilder = object : NonParcelableBodyBuilder() {
        override fun build(): ContainerNode<*> {
            val trashPath = SmartDriveCommunicator.getAliases().trash
            // Omitting serverCreationTimeRangeTo leaves creationMillis unbounded; the other
            // optional filters follow whatever the default TimelineSearchParams holds.
            return GetPhotoTimelineOperation.timelineQuery(params = TimelineSearchParams(), trashPath = trashPath)
        }
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        super.writeToParcel(out, flags)
        out.writeString(searchQueryParams)
    }

    /**
     * Appends the fixed query string, which asks for one result from offset 0 in descending
     * creationMillis order.
     */
    override fun getSubstitutedPath() =
        super.getSubstitutedPath() + searchQueryParams

    override fun convertURLsToInternalIds(responseWithRelativePaths: ResponsePagedSearch?) {
    }

    @Throws(LocalDataSyncFailedException::class)
    override fun syncLocalDB(
        context: Context,
        responsePojo: ResponsePagedSearch?,
        headers: MutableMap<String, String>,
    ) {
    }

    companion object {
        private const val SEARCH_REQUEST_PATH = "search"
        private const val ACCEPT_HEADER = "application/vnd.ui.restfs.searchresult-v2+json"

        /**
         * Unlike the timeline query, paging is part of this constant, and the sort uses
         * creationMillis alone rather than the user-created date first.
         */
        private const val SEARCH_OPERATION_QUERY_PARAMS =
            "?option=shares&option=thumbnails&option=metadata&option=parents&option=props&sort=creationMillis-d&" +
                    "fields=ui%3Afs%2Cui%3Ashare%2Cui%3Alink%2Cui%3Ameta%3Auser.created%2Cui%3Ameta%3Aresource.mimetype&length=1&offset=0"

        /**
         * Android's static creator, which rebuilds instances through the Parcel constructor.
         */
        @Suppress("MagicNumber")
        @JvmField
        val CREATOR: Parcelable.Creator<SearchLatestByCreationDateResourceOperation?> =
            object : Parcelable.Creator<SearchLatestByCreationDateResourceOperation?> {
                override fun createFromParcel(source: Parcel): SearchLatestByCreationDateResourceOperation? =
                    SearchLatestByCreationDateResourceOperation(source)

                override fun newArray(size: Int): Array<SearchLatestByCreationDateResourceOperation?> =
                    arrayOfNulls(size)
            }
    }
}
