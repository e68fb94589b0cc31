/*
 * Implemented by app objects that can supply a display filter JSON, or null when they have none.
 */
package com.meltarix.android.pcl.local

/**
 * Gives the display filter JSON of a local message.
 */
interface LocalPclDisplayFilterProvider {

    fun getDisplayFilterJson(): String?
}
