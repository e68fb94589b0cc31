/*
 * Titles an action mode with the selection count; nothing happens when there is no action mode.
 */
package com.meltarix.portal.android.onlinestorage.utils

import android.content.res.Resources
import androidx.appcompat.view.ActionMode
import com.meltarix.portal.android.onlinestorage.module.R

/** Titles the action mode with the number of selected items, e.g. "3 selected". */
fun selectedCount(actionMode: ActionMode?, count: Int, resources: Resources) {
    // count appears twice: once to choose the plural form, once to fill its placeholder.
    actionMode?.title = resources.getQuantityString(R.plurals.cloud_action_mode_selected_count, count, count)
}
