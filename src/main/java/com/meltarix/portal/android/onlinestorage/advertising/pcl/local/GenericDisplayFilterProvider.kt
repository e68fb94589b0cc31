/*
 * Turns one fixed PCLDisplayFilter into JSON for the PCL library's local PCL support.
 */
package com.meltarix.portal.android.onlinestorage.advertising.pcl.local

import com.fasterxml.jackson.databind.ObjectMapper
import com.meltarix.android.pcl.local.LocalPclDisplayFilterProvider
import com.meltarix.portal.android.onlinestorage.advertising.pcl.PCLDisplayFilter

/**
 * Gives a local PCL the JSON of a fixed display filter.
 */
internal class GenericDisplayFilterProvider(private val displayFilter: PCLDisplayFilter) : LocalPclDisplayFilterProvider {
    /**
     * A new ObjectMapper is made on each call. The filter's NON_NULL setting leaves out null
     * fields, so an all-null filter gives {}.
     */
    override fun getDisplayFilterJson(): String? = ObjectMapper().writeValueAsString(displayFilter)
}
