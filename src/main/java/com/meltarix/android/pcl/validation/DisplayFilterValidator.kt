/*
 * Subclasses supply the filter class and isValid. validate does the parsing and passes the stored
 * display count and tag along. PCLProvider.getMessageToDisplay calls it for each candidate row.
 */
package com.meltarix.android.pcl.validation

import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import com.meltarix.android.pcl.model.PCLMessage
import java.io.IOException

/**
 * Decides whether a message may show, from its display filter JSON read into the app's filter class.
 * A message without a filter is judged with an empty filter; a filter that cannot be read never shows.
 */
abstract class DisplayFilterValidator<T>(private val displayFilterClass: Class<T>) {

    abstract fun isValid(displayFilter: T, displayCount: Int, tag: String?): Boolean

    fun validate(message: PCLMessage): Boolean {
        val displayFilter = try {
            // A null filter parses as "{}", an object with default fields. Jackson parse errors
            // are IOExceptions, so they return false.
            OBJECT_MAPPER.readValue(message.displayFilter ?: "{}", displayFilterClass)
        } catch (e: IOException) {
            return false
        }
        return isValid(displayFilter, message.displayCounter, message.tag)
    }

    private companion object {
        /**
         * Unknown JSON fields are skipped, so a filter with fields the app's class lacks still
         * parses.
         */
        val OBJECT_MAPPER: ObjectMapper =
            ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
    }
}
