/*
 * Requests location suggestions for a typed text at five levels (country, state, city, suburb and
 * street) in a single multi-facet POST to the facet search endpoint. For each level, the builder
 * adds a prefix query on a ui:geo name property together with a facet on the matching id property,
 * and getHeaders adds a vendor Accept type for multi-facet queries. parseResponse reads the reply
 * as ResponseGeoSearchSuggestionsAggregationRaw, then turns each level's facet map, whose keys are
 * JSON-encoded OsmLocation objects, into lists of location and count. Parcelling writes the
 * superclass state and then the search text, and the Parcel constructor reads them back in that
 * order.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.phototimeline

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.JavaType
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.node.ContainerNode
import com.fasterxml.jackson.databind.type.TypeFactory
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.OsmLocation
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.OsmLocationAndCount
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponseCount
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponseGeoSearchSuggestionsAggregation
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponseGeoSearchSuggestionsAggregationRaw
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.AbstractRestFSOperation
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.LocalDataSyncFailedException
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.AbstractBodyBuilder
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.BodyBuilder
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.NonParcelableBodyBuilder
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.SearchQueryBuilder
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.facets.FacetBody
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.facets.FacetOperations
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.facets.GeoSuggestionsMultiFacetBody
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.JacksonUtils

import java.io.IOException

import okhttp3.Response

open class GetGeoSearchSuggestionsAggregationOperation : AbstractRestFSOperation<ResponseGeoSearchSuggestionsAggregation> {

    /**
     * Used as the prefix in all five facet queries; only set in the constructors.
     */
    private var geoSearchText: String
    /**
     * Created on first use and shared by parseResponse and parseOsmLocationForGeoIdName, so both
     * use the same configured mapper.
     */
    private val mapper by lazy { ObjectMapper() }

    constructor(input: Parcel) : super(input) {
        // A null string in the parcel fails the !! check with a NullPointerException.
        geoSearchText = input.readString()!!
    }

    constructor(accountId: AccountId, geoSearchText: String) : super(FACETS_REQUEST_PATH, AbstractRestFSOperation.Method.POST, null, accountId, "") {
        this.geoSearchText = geoSearchText
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Must follow the superclass write to match the read order in the Parcel constructor.
        super.writeToParcel(out, flags)
        out.writeString(geoSearchText)
    }

    /**
     * Returns the raw type rather than the declared result type; parseResponse converts the raw
     * object afterwards.
     */
    override fun getResponseType(factory: TypeFactory): JavaType {
        return factory.constructType(ResponseGeoSearchSuggestionsAggregationRaw::class.java)
    }

    @Throws(IOException::class)
    override fun parseResponse(response: Response): ResponseGeoSearchSuggestionsAggregation? {
        // Makes enums in the reply match by their toString() value rather than their constant
        // name. The call repeats on every parse but only sets the feature to enabled.
        mapper.enable(DeserializationFeature.READ_ENUMS_USING_TO_STRING)
        // use closes the body stream after reading. A null parse result yields a null return
        // instead of an exception.
        return response.body()?.byteStream().use { inputStream ->
            (JacksonUtils.readValueOrNull(mapper, inputStream, getResponseType(mapper.typeFactory)) as ResponseGeoSearchSuggestionsAggregationRaw?)?.let {
                // Arguments follow the constructor order of
                // ResponseGeoSearchSuggestionsAggregation, with state last, unlike the request
                // order. Each level's uiGeo map is looked up by that level's id property name.
                ResponseGeoSearchSuggestionsAggregation(
                    parseOsmLocationForGeoIdName(
                        it.countryQuery.uiGeo,
                        Property.GeoIdName.COUNTRY_ID_NAME
                    ),
                    parseOsmLocationForGeoIdName(it.cityQuery.uiGeo, Property.GeoIdName.CITY_ID_NAME),
                    parseOsmLocationForGeoIdName(it.suburbQuery.uiGeo, Property.GeoIdName.SUBURB_ID_NAME),
                    parseOsmLocationForGeoIdName(it.streetQuery.uiGeo, Property.GeoIdName.STREET_ID_NAME),
                    parseOsmLocationForGeoIdName(it.stateQuery.uiGeo, Property.GeoIdName.STATE_ID_NAME)
                )
            }
        }
    }

    override fun getHeaders(context: Context): MutableMap<String, String> {
        // put replaces any Accept value supplied by the superclass headers.
        return super.getHeaders(context).apply { put("Accept", ACCEPT_HEADER) }
    }

    override fun builder(): AbstractBodyBuilder = object : NonParcelableBodyBuilder() {
        override fun build(): ContainerNode<*>? {
            // Five facet bodies in the order country, state, city, suburb, street, each built by
            // createFacetBody from the same search text.
            val facetBody = GeoSuggestionsMultiFacetBody(
                createFacetBody(Property.GeoName.COUNTRY_NAME, Property.GeoIdName.COUNTRY_ID_NAME),
                createFacetBody(Property.GeoName.STATE_NAME, Property.GeoIdName.STATE_ID_NAME),
                createFacetBody(Property.GeoName.CITY_NAME, Property.GeoIdName.CITY_ID_NAME),
                createFacetBody(Property.GeoName.SUBURB_NAME, Property.GeoIdName.SUBURB_ID_NAME),
                createFacetBody(Property.GeoName.STREET_NAME, Property.GeoIdName.STREET_ID_NAME)
            )
            return BodyBuilder(facetBody).build()
        }
    }

    override fun convertURLsToInternalIds(responseWithRelativePaths: ResponseGeoSearchSuggestionsAggregation?) {
    }

    @Throws(LocalDataSyncFailedException::class)
    override fun syncLocalDB(context: Context, responsePojo: ResponseGeoSearchSuggestionsAggregation?, headers: Map<String, String>) {
    }

    object Query {
        const val COUNTRY_QUERY = "countryQuery"
        const val STATE_QUERY = "stateQuery"
        const val CITY_QUERY = "cityQuery"
        const val SUBURB_QUERY = "suburbQuery"
        const val STREET_QUERY = "streetQuery"
    }

    /**
     * GeoName properties are prefix-searched; GeoIdName properties are faceted and also serve as
     * the keys read back in parseResponse.
     */
    object Property {
        object GeoName {
            const val COUNTRY_NAME = "countryName"
            const val STATE_NAME = "stateName"
            const val CITY_NAME = "cityName"
            const val SUBURB_NAME = "suburbName"
            const val STREET_NAME = "streetName"
        }

        object GeoIdName {
            const val COUNTRY_ID_NAME = "countryIdName"
            const val STATE_ID_NAME = "stateIdName"
            const val CITY_ID_NAME = "cityIdName"
            const val SUBURB_ID_NAME = "suburbIdName"
            const val STREET_ID_NAME = "streetIdName"
        }
    }

    /**
     * For example, with COUNTRY_NAME, COUNTRY_ID_NAME and the text "Ber", the query is a prefix
     * match of ui:geo countryName on "Ber", and the facets map is {"ui:geo": {"countryIdName":
     * FacetOperations(null)}}.
     */
    private fun createFacetBody(propertyGeoName : String, propertyGeoIdName : String) : FacetBody {
        val query = SearchQueryBuilder.prefix(NAMESPACE_UI_GEO, propertyGeoName, geoSearchText).node
        val facets = mapOf((NAMESPACE_UI_GEO to mapOf(propertyGeoIdName to FacetOperations(null))))
        return FacetBody(query, facets)
    }

    @Throws(IOException::class)
    private fun parseOsmLocationForGeoIdName(geoIdNameToOsmModelAndCount: Map<String, Map<String, ResponseCount>>, geoIdName: String): List<OsmLocationAndCount> {
        return geoIdNameToOsmModelAndCount[geoIdName]?.map {
            OsmLocationAndCount(
                mapper.readValue(it.key, OsmLocation::class.java),
                it.value.count
            )
        } ?: emptyList()
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<GetGeoSearchSuggestionsAggregationOperation> {
            override fun createFromParcel(source: Parcel): GetGeoSearchSuggestionsAggregationOperation {
                return GetGeoSearchSuggestionsAggregationOperation(source)
            }

            override fun newArray(size: Int): Array<GetGeoSearchSuggestionsAggregationOperation?> {
                return arrayOfNulls(size)
            }
        }

        private const val FACETS_REQUEST_PATH = "search/facets"
        /**
         * Sent as the Accept header so the endpoint treats the body as a multi-facet query.
         */
        private const val ACCEPT_HEADER = "application/vnd.ui.restfs.multifacetquery+json"
        private const val NAMESPACE_UI_GEO = "ui:geo"
    }
}
