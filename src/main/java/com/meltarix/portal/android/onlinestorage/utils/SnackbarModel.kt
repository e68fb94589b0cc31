/*
 * An immutable description of a snackbar, assembled through Builder and read when the snackbar is
 * shown. Text and action label can each come from a string or a resource id; the string wins, and
 * ids are resolved against the Resources passed in. The action is an explicit click listener or an
 * intent wrapped in one, and the duration follows the persistent flag.
 */
package com.meltarix.portal.android.onlinestorage.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.view.View
import timber.log.Timber

class SnackbarModel private constructor(
    val view: View?,
    private val textInt: Int?,
    private val textStr: String?,
    private val actionLabelInt: Int?,
    private val actionLabelStr: String?,
    private val onClickListener: View.OnClickListener?,
    private val intent: Intent?,
    private val persistent: Boolean?
) {

    /**
     * Either textStr or textInt must be set; with neither, textInt!! throws a
     * NullPointerException.
     */
    fun getText(resources: Resources): String = textStr ?: resources.getString(textInt!!)

    fun getActionLabel(resources: Resources): String {
        // With no label set, the action reads as the platform's OK string; a string label beats a
        // resource id.
        return if (actionLabelInt == null && actionLabelStr == null) {
            resources.getString(android.R.string.ok)
        } else actionLabelStr ?: resources.getString(actionLabelInt!!)
    }

    fun getActionOnClickListener(context: Context): View.OnClickListener? {
        // An explicit listener wins over the intent. The intent is launched from the given
        // context, and a missing handling activity is logged rather than thrown. The result is
        // null when neither is set.
        return onClickListener ?: if (intent != null) {
            View.OnClickListener {
                try {
                    context.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    Timber.w(e, "Intent in notification not found")
                }
            }
        } else {
            null
        }
    }

    fun getDuration(): Int {
        // Only an explicit true gives the indefinite duration; null and false both give the long
        // duration.
        return if (persistent == true) {
            -2 // Snackbar.LENGTH_INDEFINITE
        } else {
            0 // Snackbar.LENGTH_LONG
        }
    }

    @Suppress("TooManyFunctions")
    data class Builder(
        var view: View? = null,
        var textInt: Int? = null,
        var textStr: String? = null,
        var actionLabelInt: Int? = null,
        var actionLabelStr: String? = null,
        var onClickListener: View.OnClickListener? = null,
        var intent: Intent? = null,
        var persistent: Boolean? = null
    ) {

        fun view(view: View): Builder = apply { this.view = view }
        fun text(textInt: Int): Builder = apply { this.textInt = textInt }
        fun text(textStr: String): Builder = apply { this.textStr = textStr }
        fun actionLabel(actionLabelStr: String): Builder =
            apply { this.actionLabelStr = actionLabelStr }

        fun actionLabel(actionLabelInt: Int?): Builder =
            apply { this.actionLabelInt = actionLabelInt }

        fun onClickListener(onClickListener: View.OnClickListener?): Builder =
            apply { this.onClickListener = onClickListener }

        fun intent(intent: Intent): Builder = apply { this.intent = intent }
        fun persistent(persistent: Boolean): Builder = apply { this.persistent = persistent }

        /**
         * build copies the current values, so later builder changes do not affect a model already
         * built.
         */
        fun build() = SnackbarModel(
            view,
            textInt,
            textStr,
            actionLabelInt,
            actionLabelStr,
            onClickListener,
            intent,
            persistent
        )
    }
}
