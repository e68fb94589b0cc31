/*
 * Lets the debug drawer choose which newsletter opt-in PermissionStatus the debug preferences
 * hold. The spinner shows the names of STATES, and a picked position maps back to a status by
 * indexing the same list, so the list order links what is displayed to what is stored. The stored
 * state is selected when the view is built and again each time the drawer opens, and picking an
 * entry writes it straight to the preferences.
 */
package com.meltarix.portal.debug

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import com.meltarix.portal.injection.ComponentProvider
import com.meltarix.portal.ui.maildetails.helper.NewsletterOptInDebugPreferences
import com.meltarix.portal.ui.smartinbox.PermissionStatus
import io.palaima.debugdrawer.base.DebugModule

/** Debug drawer module to set the newsletter opt-in state the app assumes. */
class NewsletterOptinModule : DebugModule {

    lateinit var newsletterOptInDebugPreferences: NewsletterOptInDebugPreferences
    private lateinit var stateSpinner: Spinner

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View {
        ComponentProvider.getApplicationComponent().inject(this)
        stateSpinner = Spinner(parent.context)
        stateSpinner.adapter = ArrayAdapter(parent.context, android.R.layout.simple_spinner_dropdown_item, STATES.map { it.name })
        // indexOf gives -1 for a stored value that is not in STATES, and coerceAtLeast(0) turns
        // that into position 0, UNKNOWN. For example, stored VALID selects 1 and an unmatched
        // value selects 0.
        stateSpinner.setSelection(STATES.indexOf(newsletterOptInDebugPreferences.getNewsletterOptInDebugState()).coerceAtLeast(0))
        stateSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // position indexes STATES directly, so reordering or extending STATES changes
                // which state each entry stores.
                newsletterOptInDebugPreferences.setDebugOptInState(STATES[position])
            }

            override fun onNothingSelected(adapterView: AdapterView<*>?) = Unit
        }
        return stateSpinner
    }

    override fun onOpened() {
        stateSpinner.setSelection(STATES.indexOf(newsletterOptInDebugPreferences.getNewsletterOptInDebugState()).coerceAtLeast(0))
    }

    override fun onClosed() = Unit
    override fun onResume() = Unit
    override fun onPause() = Unit
    override fun onStart() = Unit
    override fun onStop() = Unit

    /**
     * This order fixes both the spinner labels and the mapping from position to state, and UNKNOWN
     * comes first, so it is the fallback for unmatched stored values.
     */
    private companion object {
        val STATES = listOf(PermissionStatus.UNKNOWN, PermissionStatus.VALID, PermissionStatus.INVALID)
    }
}
