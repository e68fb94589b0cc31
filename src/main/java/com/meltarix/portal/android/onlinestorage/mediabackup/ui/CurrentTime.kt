/*
 * Reads the wall clock in milliseconds fresh on each access of millis.
 */
package com.meltarix.portal.android.onlinestorage.mediabackup.ui

class CurrentTime {

    val millis: Long
        get() = System.currentTimeMillis()
}
