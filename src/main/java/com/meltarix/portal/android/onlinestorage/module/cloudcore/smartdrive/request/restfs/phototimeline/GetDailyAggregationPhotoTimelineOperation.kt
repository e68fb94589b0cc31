/*
 * Builds a POST to the facet search endpoint that asks for counts over the created-date property
 * of photos matched by the shared timeline query. The query comes from
 * GetPhotoTimelineOperation.timelineQuery, given the trash alias path, the upper creation-time
 * bound and the search parameters. The operation is Parcelable: the Parcel constructor reads the
 * superclass state first and then its own two fields, in the order writeToParcel writes them. The
 * server answer is deserialized as ResponseDailyAggregation and returned unchanged, because URL
 * conversion and local database sync do nothing here.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.phototimeline

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

import com.fasterxml.jackson.databind.JavaType
import com.fasterxml.jackson.databind.node.ContainerNode
import com.fasterxml.jackson.databind.type.TypeFactory
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.SmartDriveCommunicator
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponseDailyAggregation
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.AbstractRestFSOperation
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.LocalDataSyncFailedException
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.AbstractBodyBuilder
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.BodyBuilder
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.NonParcelableBodyBuilder
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.facets.FacetBody
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.facets.FacetOperations

open class GetDailyAggregationPhotoTimelineOperation : AbstractRestFSOperation<ResponseDailyAggregation> {
    /**
     * Upper bound on server creation time handed to the timeline query; fixed for the operation's
     * life and parcelled as a long.
     */
    private val serverCreationTimeRangeTo: Long

    /**
     * Only assigned in the constructors, so it holds the parameters the operation was created or
     * restored with.
     */
    private var searchParams: TimelineSearchParams

    constructor(accountId: AccountId, serverCreationTimeRangeTo: Long, params: TimelineSearchParams)
            : super(SEARCH_REQUEST_PATH, AbstractRestFSOperation.Method.POST, null, accountId, "") {
        this.serverCreationTimeRangeTo = serverCreationTimeRangeTo
        this.searchParams = params
    }

    @Suppress("UNCHECKED_CAST")
    constructor(input: Parcel) : super(input) {
        serverCreationTimeRangeTo = input.readLong()
        // The !! makes a parcel whose entry here is null throw a NullPointerException instead of
        // leaving the operation without search parameters.
        searchParams = input.readParcelable(TimelineSearchParams::class.java.classLoader)!!
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The superclass state goes first because the Parcel constructor calls super(input) before
        // reading these fields; swapping the order would misread both.
        super.writeToParcel(out, flags)
        out.writeLong(serverCreationTimeRangeTo)
        out.writeParcelable(searchParams, flags)
    }

    override fun getResponseType(factory: TypeFactory): JavaType {
        return factory.constructType(ResponseDailyAggregation::class.java)
    }


    /**
     * The body is rebuilt on every build() call from the current field values.
     */
    override fun builder(): AbstractBodyBuilder = object : NonParcelableBodyBuilder() {
        override fun build(): ContainerNode<*>? {
            val query = GetPhotoTimelineOperation.timelineQuery("../" + SmartDriveCommunicator.getAliases().trash,
                serverCreationTimeRangeTo,
                searchParams)
            // Produces the nested facet map {"ui:meta:user": {"createdate":
            // FacetOperations(null)}}, which requests one facet on the created-date property.
            val facets = mapOf(Pair(NAMESPACE_META_USER, mapOf(Pair(PROPERTY_CREATED_DATE, FacetOperations(null)))))
            return BodyBuilder(FacetBody(query, facets)).build()
        }
    }

    /**
     * Left empty: the response has no paths that need converting.
     */
    override fun convertURLsToInternalIds(responseWithRelativePaths: ResponseDailyAggregation?) {
    }

    /**
     * Nothing is written to the local database, so callers receive the parsed response without
     * local side effects.
     */
    @Throws(LocalDataSyncFailedException::class)
    override fun syncLocalDB(context: Context, responsePojo: ResponseDailyAggregation?, headers: Map<String, String>) {
    }

    companion object {
        private const val SEARCH_REQUEST_PATH = "search/facets"
        const val NAMESPACE_META_USER = "ui:meta:user"
        const val PROPERTY_CREATED_DATE = "createdate"

        @JvmField
        val CREATOR = object : Parcelable.Creator<GetDailyAggregationPhotoTimelineOperation> {
            override fun createFromParcel(source: Parcel): GetDailyAggregationPhotoTimelineOperation {
                return GetDailyAggregationPhotoTimelineOperation(source)
            }

            override fun newArray(size: Int): Array<GetDailyAggregationPhotoTimelineOperation?> {
                return arrayOfNulls(size)
            }
        }
    }
}
