/*
 * Keeps the rating dialog's state in a private SharedPreferences file: the downloaded document as
 * JSON, plus wall-clock millisecond stamps for first sight, the last showing and each button.
 * Construction records first sight once, and isDialogDue combines the document's settings with
 * those stamps. All writes use apply, which queues the disk write, while a read right after
 * already sees the new value.
 */
package com.meltarix.portal.android.rating.backend

import android.content.Context
import com.fasterxml.jackson.databind.ObjectMapper
import java.util.concurrent.TimeUnit

/**
 * What the rating dialog remembers: the latest document, when the app was first seen, when the
 * dialog was last shown and what the user pressed.
 */
class RatingDialogStorage(context: Context) {

    /**
     * Uses the application context, so holding this object does not hold the caller's activity.
     */
    private val preferences = context.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    init {
        // Only the first construction writes this stamp, so it marks when the storage was first
        // created, not each launch.
        if (!preferences.contains(KEY_FIRST_SEEN)) {
            preferences.edit().putLong(KEY_FIRST_SEEN, now()).apply()
        }
    }

    fun storeDocument(document: RatingDocument) {
        preferences.edit().putString(KEY_DOCUMENT, mapper.writeValueAsString(document)).apply()
    }

    /** Null until a document was downloaded. */
    fun getDocument(): RatingDocument? = preferences.getString(KEY_DOCUMENT, null)?.let {
        try {
            // A stored string that no longer parses gives null, which makes the dialog not due.
            mapper.readValue(it, RatingDocument::class.java)
        } catch (e: Exception) {
            null
        }
    }

    fun setLastDialogShownDate() = putNow(KEY_LAST_SHOWN)

    fun saveRateNowPressedDate() = putNow(KEY_RATE_NOW)

    fun saveFeedbackClickedDate() = putNow(KEY_FEEDBACK)

    fun saveDismissPressedDate() = putNow(KEY_DISMISS)

    /**
     * Due when the document switches the dialog on, the user has not rated yet, the app is older
     * than the wait after installation and the last showing lies far enough back.
     */
    fun isDialogDue(): Boolean {
        val document = getDocument() ?: return false
        // Any rate-now stamp stops the dialog for good; the feedback and dismiss stamps do not.
        if (!document.enabled || preferences.contains(KEY_RATE_NOW)) {
            return false
        }
        // Without a first-seen stamp, the default of now gives 0 elapsed time. With
        // daysAfterInstall 7, this needs 604,800,000 ms since first seen.
        val installedLongEnough = now() - preferences.getLong(KEY_FIRST_SEEN, now()) >=
            TimeUnit.DAYS.toMillis(document.daysAfterInstall.toLong())
        val lastShown = preferences.getLong(KEY_LAST_SHOWN, 0L)
        // A dialog that was never shown has no pause. With daysBetweenDialogs 90 and a last
        // showing 30 days ago, this gives false.
        val pauseOver = lastShown == 0L || now() - lastShown >= TimeUnit.DAYS.toMillis(document.daysBetweenDialogs.toLong())
        return installedLongEnough && pauseOver
    }

    private fun putNow(key: String) {
        preferences.edit().putLong(key, now()).apply()
    }

    private fun now() = System.currentTimeMillis()

    private companion object {
        const val PREFS = "rating_dialog"
        const val KEY_DOCUMENT = "document"
        const val KEY_FIRST_SEEN = "first_seen"
        const val KEY_LAST_SHOWN = "last_shown"
        const val KEY_RATE_NOW = "rate_now_pressed"
        const val KEY_FEEDBACK = "feedback_clicked"
        const val KEY_DISMISS = "dismiss_pressed"
        // One mapper, shared by all instances, both writes and reads the document.
        val mapper = ObjectMapper()
    }
}
