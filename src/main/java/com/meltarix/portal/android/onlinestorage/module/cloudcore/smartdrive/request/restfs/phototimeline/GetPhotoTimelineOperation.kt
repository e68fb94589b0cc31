/*
 * Builds the paged photo-timeline search request. It is a POST to the search endpoint: the URL
 * carries fixed options, sort and field selection plus this page's length and offset, and the JSON
 * body is an AND of filters from timelineQuery. The constructor fixes the paging string, the
 * creation-time upper bound and the TimelineSearchParams. writeToParcel and the Parcel constructor
 * carry those three values after the superclass state, in the same order. builder() produces the
 * body only when build() runs, looking up the trash alias at that moment. timelineQuery is public
 * so other search operations can reuse the same filter set.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.phototimeline

import android.annotation.SuppressLint
import android.content.Context
import android.os.Parcel
import android.os.Parcelable

import com.fasterxml.jackson.databind.JavaType
import com.fasterxml.jackson.databind.node.ContainerNode
import com.fasterxml.jackson.databind.node.ObjectNode
import com.fasterxml.jackson.databind.type.TypeFactory
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.SmartDriveCommunicator
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponsePagedSearch
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.AbstractRestFSOperation
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.LocalDataSyncFailedException
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.AbstractBodyBuilder
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.NonParcelableBodyBuilder
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.SearchQueryBuilder
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.SearchQueryElement

import kotlin.jvm.JvmField
import kotlin.math.max
import kotlin.math.min

@SuppressLint("ParcelCreator")
open class GetPhotoTimelineOperation : AbstractRestFSOperation<ResponsePagedSearch> {

    /**
     * Fixed query string with this page's length and offset appended. It is parceled and appended
     * by getSubstitutedPath, so a restored operation asks for the same page.
     */
    private val searchQueryParamsWithOffset: String
    /**
     * Passed to timelineQuery as the rangeTo bound on ui:fs creationMillis. Unlike timelineQuery's
     * own parameter it is never null here, so this request always carries that bound.
     */
    private val serverCreationTimeRangeTo: Long
    private val searchParams: TimelineSearchParams

    constructor(
        accountId: AccountId,
        offset: Int,
        pageSize: Int,
        serverCreationTimeRangeTo: Long,
        params: TimelineSearchParams,
    ) : super(
        SEARCH_REQUEST_PATH,
        AbstractRestFSOperation.Method.POST,
        null,
        accountId,
        "",
    ) {
        // For pageSize 50 and offset 100 the suffix is &length=50&offset=100, placed after the
        // constant's sort and fields parameters. The offset is used as given, not multiplied by
        // the page size.
        searchQueryParamsWithOffset =
            "$SEARCH_OPERATION_QUERY_PARAMS&length=$pageSize&offset=$offset"
        this.serverCreationTimeRangeTo = serverCreationTimeRangeTo
        this.searchParams = params
    }

    /**
     * Restores what writeToParcel wrote. super(input) reads first, then the string, the long and
     * the parcelable in exactly the written order; any other order misaligns every later read.
     */
    constructor(input: Parcel) : super(input) {
        searchQueryParamsWithOffset = input.readString()!!
        serverCreationTimeRangeTo = input.readLong()
        // The class loader of TimelineSearchParams is passed so the parcelable can be
        // instantiated. The !! turns a missing value into a NullPointerException.
        searchParams = input.readParcelable<TimelineSearchParams>(TimelineSearchParams::class.java.classLoader)!!
    }

    override fun getResponseType(factory: TypeFactory): JavaType =
        factory.constructType(ResponsePagedSearch::class.java)

    /**
     * Adds the search-result media type as Accept by changing the superclass's header map in place
     * and returning that same map.
     */
    override fun getHeaders(context: Context): Map<String, String> =
        super.getHeaders(context).also {
            it.put(
                "Accept",
                ACCEPT_HEADER,
            )
        }

    /**
     * The body is built when build() runs, not when the operation is created, so the trash alias
     * is read at request time rather than stored.
     */
    override fun builder(): AbstractBodyBuilder = object : NonParcelableBodyBuilder() {
        override fun build(): ContainerNode<*> {
            val trashPath = SmartDriveCommunicator.getAliases().trash
            return timelineQuery(
                trashPath = trashPath,
                serverCreationTimeRangeTo = serverCreationTimeRangeTo,
                params = searchParams,
            )
        }
    }

    /**
     * Writes the superclass state first and then the three fields, matching the read order in the
     * Parcel constructor.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        super.writeToParcel(out, flags)
        out.writeString(searchQueryParamsWithOffset)
        out.writeLong(serverCreationTimeRangeTo)
        out.writeParcelable(searchParams, flags)
    }

    /**
     * Appends the stored query string, which starts with ?, to the resolved search path.
     */
    override fun getSubstitutedPath() =
        super.getSubstitutedPath() + searchQueryParamsWithOffset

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
        private const val NAMESPACE_UI_MEDIA = "ui:media"
        private const val NAMESPACE_UI_GEO = "ui:geo"
        private const val NAMESPACE_UI_FS = "ui:fs"
        private const val NAMESPACE_UI_META_USER = "ui:meta:user"
        private const val NAMESPACE_UI_META_DOCUMENT = "ui:meta:document"

        private const val PROPERTY_VISUAL = "visual"
        private const val PROPERTY_CREATED_DATE = "created"
        private const val PROPERTY_CREATION_MILLIS = "creationMillis"
        private const val PROPERTY_WIDTH = "width"

        private const val PROPERTY_GEO_COUNTRY_NAME = "countryName"
        private const val PROPERTY_GEO_STATE_NAME = "stateName"
        private const val PROPERTY_GEO_CITY_NAME = "cityName"
        private const val PROPERTY_GEO_SUBURB_NAME = "suburbName"
        private const val PROPERTY_GEO_STREET_NAME = "streetName"

        private const val SEARCH_REQUEST_PATH = "search"
        private const val ACCEPT_HEADER = "application/vnd.ui.restfs.searchresult-v2+json"

        private const val MINIMUM_TIMELINE_MEDIA_WIDTH = "100"
        /**
         * Sort and field selection sent with every page; the paging parameters are appended per
         * instance, not here.
         */
        private const val SEARCH_OPERATION_QUERY_PARAMS =
            "?option=shares&option=thumbnails&option=metadata&option=parents&option=props&sort=ui:meta:user.created-d,creationMillis-d" +
                    "&fields=ui%3Afs%2Cui%3Ashare%2Cui%3Alink%2Cui%3Ameta%3Aexif%2Cui%3Ameta%3Adocument.latitude%2Cui%3Ameta%3Adocument.longitude" +
                    "%2Cui%3Ameta%3Adocument.height%2Cui%3Ameta%3Adocument.width%2Cui%3Ameta%3Aexif.10F%2Cui%3Ameta%3Aexif.110%2Cui%3Ameta%3Aexif" +
                    ".819A%2Cui%3Ameta%3Aexif.9201%2Cui%3Ameta%3Aexif.9202%2Cui%3Ameta%3Aexif.829D%2Cui%3Ameta%3Aexif.8827%2Cui%3Ameta%3Aexif" +
                    ".920A%2Cui%3Ameta%3Auser.created%2Cui%3Ameta%3Aresource.mimetype%2Cui%3Aphotoalbum.description"

        /**
         * Android's static creator, which rebuilds instances through the Parcel constructor;
         * newArray returns an array of nulls.
         */
        @Suppress("MagicNumber")
        @JvmField
        val CREATOR: Parcelable.Creator<GetPhotoTimelineOperation?> =
            object : Parcelable.Creator<GetPhotoTimelineOperation?> {
                override fun createFromParcel(source: Parcel): GetPhotoTimelineOperation? =
                    GetPhotoTimelineOperation(source)

                override fun newArray(size: Int): Array<GetPhotoTimelineOperation?> =
                    arrayOfNulls(size)
            }

        /**
         * Returns the request body as an ObjectNode. Callers that pass no
         * serverCreationTimeRangeTo get no creationMillis bound, while the width lower bound of
         * 100 is always set.
         */
        fun timelineQuery(
            trashPath: String,
            serverCreationTimeRangeTo: Long? = null,
            params: TimelineSearchParams,
        ): ObjectNode {
            // SearchMediaType.ALL adds no media-type filter; any other type filters on its value.
            val mimetypeSearchParam =
                if (params.mType == SearchMediaType.ALL) null else
                    SearchQueryBuilder.mType(params.mType.value)

            // Each of these is null when its parameter is absent or blank, and it is handed to
            // and() as it is.
            val creationDateSearchParam = constructRangeSearch(params)
            val geoSearchByText = constructGeoSearch(params.geoSearchByText)
            val geoSearchById = constructGeoSearchById(params.geoSearchById)

            // The conditions combined here: the item is marked visual, is not under the trash
            // path, has a width from 100 up, and meets whichever optional filters are present.
            return SearchQueryBuilder.and(
                SearchQueryBuilder.exact(
                    NAMESPACE_UI_MEDIA,
                    PROPERTY_VISUAL,
                    "true",
                ),
                SearchQueryBuilder.not(SearchQueryBuilder.ancestor(trashPath, false)),
                SearchQueryBuilder.RangeBuilder()
                    .apply {
                        // Only the creationMillis upper bound is conditional. rangeFrom on width
                        // runs on the same builder either way, so one range element carries both
                        // bounds when a bound is given.
                        serverCreationTimeRangeTo?.let {
                            rangeTo(
                                NAMESPACE_UI_FS,
                                PROPERTY_CREATION_MILLIS,
                                it.toString(),
                            )
                        }
                    }
                    .rangeFrom(
                        NAMESPACE_UI_META_DOCUMENT,
                        PROPERTY_WIDTH,
                        MINIMUM_TIMELINE_MEDIA_WIDTH,
                    )
                    .build(),
                mimetypeSearchParam,
                creationDateSearchParam,
                geoSearchByText,
                geoSearchById,
            ).node
        }

        /**
         * Exact match on the ui:geo property named by the type's value against the id; null input
         * yields no filter.
         */
        private fun constructGeoSearchById(geoSearch: GeoSearch?): SearchQueryElement? =
            geoSearch?.let { SearchQueryBuilder.exact(NAMESPACE_UI_GEO, it.type.value, it.id) }

        /**
         * Null, empty or whitespace-only text yields no filter. Otherwise the text may match any
         * of the five place-name levels, from country down to street.
         */
        private fun constructGeoSearch(geoSearchText: String?): SearchQueryElement? =
            if (geoSearchText.isNullOrBlank().not()) {
                SearchQueryBuilder.or(
                    SearchQueryBuilder.like(NAMESPACE_UI_GEO, PROPERTY_GEO_COUNTRY_NAME, geoSearchText!!),
                    SearchQueryBuilder.like(NAMESPACE_UI_GEO, PROPERTY_GEO_STATE_NAME, geoSearchText),
                    SearchQueryBuilder.like(NAMESPACE_UI_GEO, PROPERTY_GEO_CITY_NAME, geoSearchText),
                    SearchQueryBuilder.like(NAMESPACE_UI_GEO, PROPERTY_GEO_SUBURB_NAME, geoSearchText),
                    SearchQueryBuilder.like(NAMESPACE_UI_GEO, PROPERTY_GEO_STREET_NAME, geoSearchText),
                )
            } else {
                null
            }

        /**
         * Builds a created-date range on ui:meta:user from whole years. With no year set, the when
         * yields null and ?.build() is skipped, so the result is null.
         */
        private fun constructRangeSearch(params: TimelineSearchParams): SearchQueryElement? =
            SearchQueryBuilder.RangeBuilder().run {
                when {
                    params.fromYear != null && params.toYear != null -> {
                        // Years given in reverse are swapped: fromYear Y2 and toYear Y1, with Y1 <
                        // Y2, span Y1-01-01T00:00:00.000 to Y2-12-31T23:59:59.999.
                        val start = min(params.fromYear!!, params.toYear!!)
                        val end = max(params.fromYear!!, params.toYear!!)
                        range(
                            NAMESPACE_UI_META_USER,
                            PROPERTY_CREATED_DATE,
                            asFromDate(start),
                            asToDate(end),
                        )
                    }

                    // With only a start year, the range is open-ended from the first millisecond
                    // of that year.
                    params.fromYear != null -> {
                        rangeFrom(
                            NAMESPACE_UI_META_USER,
                            PROPERTY_CREATED_DATE,
                            asFromDate(params.fromYear!!),
                        )
                    }

                    // With only an end year, the range runs up to the last millisecond of that
                    // year.
                    params.toYear != null -> {
                        rangeTo(
                            NAMESPACE_UI_META_USER,
                            PROPERTY_CREATED_DATE,
                            asToDate(params.toYear!!),
                        )
                    }

                    else -> null
                }
            }?.build()

        /**
         * Timestamps without a zone offset, at millisecond precision, together covering the whole
         * year.
         */
        private fun asFromDate(year: Int) = "$year-01-01T00:00:00.000"
        private fun asToDate(year: Int) = "$year-12-31T23:59:59.999"
    }
}
