/*
 * Serializes the filter on each call with one shared ObjectMapper. Because PCLDisplayFilter uses
 * NON_NULL inclusion, a filter with only location set yields just {"location":"mail_list"}.
 */
package com.meltarix.portal.pcl.local

import com.fasterxml.jackson.databind.ObjectMapper
import com.meltarix.android.pcl.local.LocalPclDisplayFilterProvider
import com.meltarix.portal.pcl.PCLDisplayFilter

/** Gives a local PCL the given display filter, written as JSON. */
class GenericDisplayFilterProvider(private val displayFilter: PCLDisplayFilter) : LocalPclDisplayFilterProvider {

    override fun getDisplayFilterJson(): String? = MAPPER.writeValueAsString(displayFilter)

    private companion object {
        val MAPPER = ObjectMapper()
    }
}
