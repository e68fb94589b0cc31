/*
 * Five place levels from country to street, each carrying the property name used at that level.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.phototimeline

/** Level of a place; the value is the geo id property searched for. */
enum class GeoLocationType(val value: String) {
    COUNTRY("countryIdName"),
    STATE("stateIdName"),
    CITY("cityIdName"),
    SUBURB("suburbIdName"),
    STREET("streetIdName")
}
