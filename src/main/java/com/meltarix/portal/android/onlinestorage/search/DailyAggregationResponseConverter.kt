/*
 * Parses each day key with a yyyy-MM-dd format in the US locale and the default time zone, skips
 * days whose count is zero or negative, and sums counts per parsed date into a TreeMap. A key that
 * does not begin with a parsable date throws ParseException, so one bad key fails the whole
 * conversion.
 */
package com.meltarix.portal.android.onlinestorage.search

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponseDailyAggregation
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Date
import java.util.Locale
import java.util.TreeMap

/**
 * Turns the daily aggregation facet of the photo timeline into a map of day (local midnight) to media count, newest
 * day first, the order of the timeline itself.
 */
class DailyAggregationResponseConverter {

    @Throws(ParseException::class)
    fun convertResponseToDailyAggregation(response: ResponseDailyAggregation): Map<Date, Int> {
        // Created on every call, so concurrent calls never share one SimpleDateFormat.
        val dayFormat = SimpleDateFormat(DAY_PATTERN, Locale.US)
        val result = TreeMap<Date, Int>(Collections.reverseOrder())
        response.countsPerDay
            .filter { (_, count) -> count > 0 }
            .forEach { (day, count) ->
                val date = dayFormat.parse(day.take(DAY_PATTERN.length)) ?: throw ParseException(day, 0)
                // Keys are cut to their first ten characters before parsing, so two keys with the
                // same day but different time suffixes map to one date and their counts add up,
                // e.g. 2 + 3 = 5.
                result[date] = (result[date] ?: 0) + count
            }
        return result
    }

    private companion object {
        const val DAY_PATTERN = "yyyy-MM-dd"
    }
}
