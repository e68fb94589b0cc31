/*
 * Holds one search suggestion with its kind and match count, and picks a drawable for it from its
 * kind. displayName starts equal to name but is a var, so it can differ after construction.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline.search

import com.meltarix.portal.android.onlinestorage.module.R

data class Suggestion(
    val name: String,
    val id: String,
    val type: SuggestionType,
    val count: Int,
    val country: String? = null,
    var displayName: String = name
) {

    /**
     * The three ALL kinds map to resource id 0 instead of a drawable. UNKNOWN uses the same
     * location icon as street and suburb.
     */
    val icon get() = when (type) {
        SuggestionType.COUNTRY_NAME -> R.drawable.cloud_ic_country
        SuggestionType.STATE_NAME -> R.drawable.cloud_ic_state
        SuggestionType.CITY_NAME -> R.drawable.cloud_ic_city
        SuggestionType.STREET_NAME, SuggestionType.SUBURB_NAME -> R.drawable.cloud_ic_location
        SuggestionType.ALL_VIDEOS, SuggestionType.ALL_PHOTOS,
        SuggestionType.ALL -> 0
        SuggestionType.UNKNOWN -> R.drawable.cloud_ic_location
    }
}
