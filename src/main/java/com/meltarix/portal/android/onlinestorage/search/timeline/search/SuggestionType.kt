/*
 * Lists the kinds of suggestion, each paired with the string key that identifies it.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline.search

enum class SuggestionType(val value: String) {
    COUNTRY_NAME("countryIdName"),
    STATE_NAME("stateIdName"),
    CITY_NAME("cityIdName"),
    STREET_NAME("streetIdName"),
    SUBURB_NAME("suburbIdName"),
    ALL_VIDEOS("videos"),
    ALL_PHOTOS("photos"),
    ALL("all"),
    UNKNOWN("unknown");

    companion object {
        /**
         * Scans every constant and compares value exactly, so "cityIdName" gives CITY_NAME. Any
         * unmatched key, such as "zipIdName", yields UNKNOWN rather than null.
         */
        fun fromGeoIdName(geoIdName: String): SuggestionType {
            return enumValues<SuggestionType>().firstOrNull { it.value == geoIdName }
                ?: UNKNOWN
        }
    }
}
