/*
 * Provides a debug drawer panel that lets a tester override swipe-to-upsell settings, and writes
 * every edit straight into Swipe2UpsellDebugPreferences. onCreateView injects the preferences,
 * inflates the layout and attaches a listener to each control. It must run before onOpened, which
 * reads the stored values back into those controls and would otherwise hit uninitialized lateinit
 * views. Text fields push on every non-empty change, while the two spinners push only after
 * skipping their first selection callback. The two phases share only the view references and the
 * injected preferences object.
 */
package com.meltarix.portal.debug

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.EditText
import android.widget.Spinner

import com.meltarix.portal.injection.ComponentProvider
import com.meltarix.portal.ui.maillist.view.ads.Swipe2UpsellDebugPreferences
import com.meltarix.portal.ui.maillist.view.ads.UpsellType
import com.meltarix.portal.ui.maillist.view.ads.UpsellViewType

import de.web.mobile.android.mail.R

import io.palaima.debugdrawer.base.DebugModule

class Swipe2UpsellModule(private val context: Context) : DebugModule {

    /**
     * Assigned by the application component's inject call in onCreateView; being lateinit, reading
     * it before that throws.
     */
    lateinit var swipe2UpsellDebugPreferences: Swipe2UpsellDebugPreferences
    private lateinit var swipe2UpsellCheckbox: CheckBox
    private lateinit var upsellUrlEditText: EditText
    private lateinit var variantEditText: EditText
    private lateinit var numberOfSwipeEditText: EditText
    private lateinit var upsellTypeSpinner: Spinner
    private lateinit var upsellViewTypeSpinner: Spinner

    /**
     * Backs the view-type spinner directly, so a spinner position is also an index into this list.
     */
    private val upsellViewTypes: ArrayList<UpsellViewType> = arrayListOf(
            UpsellViewType.INLINE,
            UpsellViewType.BOTTOM_SHEET
    )

    /**
     * Display labels for the type spinner; entries must stay in the same order as
     * upsellTypesValues, since a selected position is looked up there.
     */
    private val upsellTypes: ArrayList<String> = arrayListOf(
        UpsellType.PREMIUM.toString(),
        UpsellType.IAP_AD_FREE.toString(),
        UpsellType.NONE.toString()
    )

    private val upsellTypesValues: ArrayList<UpsellType> = arrayListOf(
            UpsellType.PREMIUM,
            UpsellType.IAP_AD_FREE,
            UpsellType.NONE
    )

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View {
        // Injection comes first so the preferences field exists before any listener or onOpened
        // can use it.
        ComponentProvider.getApplicationComponent().inject(this)

        val view = inflater.inflate(R.layout.debug_module_swipe2upsell, parent, false)

        initUpsellVariant(view)
        initSwipeToUpsell(view)

        return view
    }

    private fun initSwipeToUpsell(view: View) {
        swipe2UpsellCheckbox = view.findViewById(R.id.debug_swipe_2_upsell_switch)
        swipe2UpsellCheckbox.setOnCheckedChangeListener { _, newValue ->
            swipe2UpsellDebugPreferences.setSwipe2UpsellDebugOverride(newValue)
        }

        upsellUrlEditText = view.findViewById(R.id.upsell_url_text)
        upsellUrlEditText.addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Empty text is ignored, so clearing the field leaves the stored URL unchanged
                // rather than saving an empty one.
                if (s?.isNotEmpty() == true) {
                    swipe2UpsellDebugPreferences.setTargetUrl(s.toString())
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // not implemented
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // not implemented
            }
        })

        numberOfSwipeEditText = view.findViewById(R.id.number_of_swipes_text)
        numberOfSwipeEditText.addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s?.isNotEmpty() == true) {
                    // Text is parsed to an Int on each non-empty change, so typing 12 stores 1 and
                    // then 12.
                    swipe2UpsellDebugPreferences.setNumberOfSwipes(s.toString().toInt())
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // not implemented
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // not implemented
            }
        })

        upsellTypeSpinner = view.findViewById(R.id.upsell_type_spinner)
        val adapter = ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item,
                upsellTypes)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        upsellTypeSpinner.adapter = adapter
        // Captured by the listener below; it lets the first onItemSelected call, which the spinner
        // makes by itself once the adapter is set, pass without overwriting the stored type.
        var defaultSelection = true
        upsellTypeSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                if (!defaultSelection) {
                    // Maps the position to the enum through the parallel list, e.g. choosing the
                    // NONE label at position 2 stores UpsellType.NONE.
                    swipe2UpsellDebugPreferences.setUpsellType(upsellTypesValues[parent!!.selectedItemPosition])
                }
                defaultSelection = false
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
                // do nothing
            }
        }

        upsellViewTypeSpinner = view.findViewById(R.id.upsell_view_type_spinner)
        val adapterViewType = ArrayAdapter<UpsellViewType>(context, android.R.layout.simple_spinner_dropdown_item,
                upsellViewTypes)
        adapterViewType.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        upsellViewTypeSpinner.adapter = adapterViewType
        // Same one-shot skip as for the type spinner, kept separately so each spinner ignores only
        // its own first callback.
        var defaultViewSelection = true
        upsellViewTypeSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                if (!defaultViewSelection) {
                    swipe2UpsellDebugPreferences.setUpsellViewType(upsellViewTypes[parent!!.selectedItemPosition])
                }
                defaultViewSelection = false
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
                // do nothing
            }
        }
    }

    private fun initUpsellVariant(view: View) {
        variantEditText = view.findViewById(R.id.variant_text)
        variantEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s?.isNotEmpty() == true) {
                    swipe2UpsellDebugPreferences.setVariant(s.toString())
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // not implemented
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // not implemented
            }
        })
    }

    /**
     * Copies the current preference values into the controls each time the drawer opens; setting
     * the text fires the watchers above, which write the same non-empty values back.
     */
    override fun onOpened() {
        swipe2UpsellCheckbox.isChecked = swipe2UpsellDebugPreferences.isSwipe2UpsellEnabled()
        upsellUrlEditText.setText(swipe2UpsellDebugPreferences.getTargetUrl())
        variantEditText.setText(swipe2UpsellDebugPreferences.getVariant())
        numberOfSwipeEditText.setText(swipe2UpsellDebugPreferences.getNumberOfSwipes().toString())
        // Selects the spinner entry whose enum equals the stored type; if none matches, the
        // spinner keeps its current position.
        upsellTypesValues.forEachIndexed { index, _ ->
            if (swipe2UpsellDebugPreferences.getUpsellType() == upsellTypesValues[index]) {
                upsellTypeSpinner.setSelection(index)
            }
        }
        upsellViewTypes.forEachIndexed { index, _ ->
            if (swipe2UpsellDebugPreferences.getViewType() == upsellViewTypes[index]) {
                upsellViewTypeSpinner.setSelection(index)
            }
        }
    }

    /**
     * The remaining lifecycle callbacks are required by DebugModule but do no work here, since all
     * settings live in the preferences.
     */
    override fun onClosed() {

    }

    override fun onStart() {

    }

    override fun onStop() {

    }

    override fun onResume() {

    }

    override fun onPause() {

    }
}
