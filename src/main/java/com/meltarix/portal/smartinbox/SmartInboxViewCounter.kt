/*
 * Keeps one Int per view type in a private SharedPreferences file, keyed by the view type string.
 */
package com.meltarix.portal.smartinbox

import android.content.Context

/**
 * Counts how often each kind of smart inbox view was shown (the promo layer targets on it).
 */
class SmartInboxViewCounter(context: Context) {
    private val preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    fun increment(viewType: String) {
        // apply() updates the in-memory value at once, so getCount sees the new count right away.
        preferences.edit().putInt(viewType, getCount(viewType) + 1).apply()
    }

    fun getCount(viewType: String): Int = preferences.getInt(viewType, 0)

    /**
     * Non-Int entries count as 0.
     */
    fun getTotalCount(): Int = preferences.all.values.sumOf { (it as? Int) ?: 0 }

    private companion object {
        const val PREFS = "smart_inbox_view_counter"
    }
}
