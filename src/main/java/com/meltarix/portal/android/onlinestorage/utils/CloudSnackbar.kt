/*
 * Builds and shows Material snackbars from a SnackbarModel; the plain overload wraps a view and a
 * string resource into a model first.
 */
package com.meltarix.portal.android.onlinestorage.utils

import android.content.Context
import android.view.View
import com.google.android.material.snackbar.Snackbar

/**
 * Shows the module's snackbars: a plain message, or a SnackbarModel with its action and duration.
 */
class CloudSnackbar(private val context: Context) {

    fun show(view: View, textRes: Int) {
        show(SnackbarModel.Builder().view(view).text(textRes).build())
    }

    fun show(model: SnackbarModel) {
        // A model without a view shows nothing, since a snackbar needs a view to attach to.
        val view = model.view ?: return
        val snackbar = Snackbar.make(view, model.getText(context.resources), model.getDuration())
        // An action button is added only when the model yields a click listener. The listener is
        // built with the view's context, while the texts use the stored context's resources.
        model.getActionOnClickListener(view.context)?.let { listener ->
            snackbar.setAction(model.getActionLabel(context.resources), listener)
        }
        snackbar.show()
    }
}
