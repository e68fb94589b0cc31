/*
 * Shows a collapsible panel that filters a photo timeline by media type and by a from/to year
 * range, with a dimmed background behind it. onCreate injects the factory and obtains the view
 * model. onViewCreated then binds the views, sets the first visibility from the arguments, wires
 * the listeners and observers, and initializes the view model with saved state and any params
 * supplied from outside. Button taps and spinner choices go to the view model. Its year-range and
 * params LiveData then set the spinner contents, the spinner selections and the button states.
 * Whether the panel is visible is saved across recreation separately from the view model's state.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.Spinner

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider
import com.meltarix.portal.android.onlinestorage.module.R
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.phototimeline.SearchMediaType
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.phototimeline.TimelineSearchParams

import javax.inject.Inject

class TimelineSearchDialogFragment : Fragment() {
    /**
     * Filled by the injection call in onCreate, which must run before this factory is passed to
     * ViewModelProviders.
     */
    @Inject
    internal lateinit var timelineSearchResultsViewModelFactory: TimelineSearchDialogViewModelFactory

    private lateinit var viewModel: TimelineSearchDialogViewModel

    private lateinit var timelineSearchBackground: View
    private lateinit var timelineSearchView: View
    /**
     * Checked with isInitialized in onSaveInstanceState, because state can be saved before
     * onViewCreated has bound the views.
     */
    internal lateinit var timelineSearchContainer: View
    private lateinit var buttonPhotos: Button
    private lateinit var buttonVideos: Button
    internal lateinit var spinnerFrom: Spinner
    internal lateinit var spinnerTo: Spinner

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ComponentProvider.getApplicationComponent().inject(this)
        // Scoping the view model to this fragment lets it outlive configuration changes, so search
        // state survives them alongside the saved Bundle.
        viewModel = ViewModelProviders.of(this, timelineSearchResultsViewModelFactory).get(TimelineSearchDialogViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.cloud_timeline_search_dialog_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUI(view)

        // With no arguments at all this falls back to true. If arguments exist but lack the key,
        // getBoolean gives false. newInstance always writes the key.
        val visibleByDefault = arguments?.let {
            it.getBoolean(KEY_VISIBLE_BY_DEFAULT)
        } ?: true

        prepareVisibility(visibleByDefault)
        setupListeners()
        // Observers use viewLifecycleOwner, so they are dropped with the view and added again on
        // the next onViewCreated.
        observeLiveData()

        // The supplied params are null whenever newInstance was called without searchParams.
        viewModel.initialize(savedInstanceState, arguments?.getParcelable(KEY_EXTERNALY_SUPPLIED_SEARCH_PARAMS))
    }

    private fun observeLiveData() {
        // Each new range replaces both adapters, which loses the old selection. The current
        // params' years are therefore applied again right after.
        viewModel.yearRangeLiveData.observe(viewLifecycleOwner, Observer<ArrayList<Int>> { range ->
            setUpSpinnerData(spinnerFrom, range)
            setUpSpinnerData(spinnerTo, range)
            setFromYearSelection(viewModel.timelineSearchParamsLiveData.value?.fromYear)
            setToYearSelection(viewModel.timelineSearchParamsLiveData.value?.toYear)
        })
        viewModel.timelineSearchParamsLiveData.observe(viewLifecycleOwner, Observer<TimelineSearchParams> { params ->
            setFromYearSelection(params.fromYear)
            setToYearSelection(params.toYear)
            // A params change also covers the photo/video toggles, so the buttons never change
            // their own selected state.
            updateButtonsUIState(params.mType)
        })
    }

    /**
     * A null year leaves the spinner as it is. Otherwise the position comes from the year's index
     * in the adapter's range.
     */
    internal fun setFromYearSelection(fromYear: Int?) {
            fromYear?.let { year ->
                val adapter = spinnerFrom.adapter as ArrayAdapter<Int>
                val yearPosition = adapter.getPosition(year)
                spinnerFrom.setSelection(yearPosition)
            }
    }

    /**
     * Unlike the from spinner, a null toYear selects the last entry. With a six-year range, count
     * is 6 and position 5 is chosen.
     */
    internal fun setToYearSelection(toYear: Int?) {
        if (toYear != null){
            val adapterTo = spinnerTo.adapter as ArrayAdapter<Int>
            val yearPosition = adapterTo.getPosition(toYear)
            spinnerTo.setSelection(yearPosition)
        }else if(spinnerTo.count > 0){
            spinnerTo.setSelection(spinnerTo.count - 1)
        }

    }
    override fun onSaveInstanceState(outState: Bundle) {
        if (::timelineSearchContainer.isInitialized){
            outState.putBoolean(KEY_SEARCH_VISIBLE, timelineSearchContainer.visibility == View.VISIBLE)
        }
        viewModel.onSaveInstanceState(outState)

        super.onSaveInstanceState(outState)
    }
    /**
     * This runs after onViewCreated, so a saved visibility flag overrides the default taken from
     * the arguments.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        savedInstanceState?.let {
            val visibleByDefault = it.getBoolean(KEY_SEARCH_VISIBLE)
            prepareVisibility(visibleByDefault)
        }
        super.onViewStateRestored(savedInstanceState)
    }

    /**
     * INVISIBLE keeps the panel laid out, so its height can be measured for the hidden offset.
     */
    private fun prepareVisibility(visibleByDefault: Boolean) {
        timelineSearchContainer.visibility = if (visibleByDefault) View.VISIBLE else View.INVISIBLE
        timelineSearchBackground.alpha = if (visibleByDefault) 1f else 0f
        // The translation is posted so it runs after layout, when height is known. A 300px panel
        // is hidden at translationY -300.
        timelineSearchView.post {
            timelineSearchView.translationY = if (visibleByDefault) 0f else -timelineSearchView.height.toFloat()
        }
    }

    private fun initUI(view: View) {
        timelineSearchContainer = view.findViewById(R.id.timeline_search_container_layout)
        timelineSearchBackground = view.findViewById(R.id.timeline_search_background)
        timelineSearchView = view.findViewById(R.id.timeline_search_view)
        buttonPhotos = view.findViewById(R.id.button_photos)
        buttonVideos = view.findViewById(R.id.button_videos)
        spinnerFrom = view.findViewById(R.id.spinner_year_from)
        spinnerTo = view.findViewById(R.id.spinner_year_to)
    }

    internal fun setUpSpinnerData(spinner: Spinner, yearRange: ArrayList<Int>) {
        // A fresh adapter replaces any earlier one, and the spinner then reports its default
        // selection through onItemSelected.
        val adapter = ArrayAdapter<Int>(requireContext(), android.R.layout.simple_spinner_dropdown_item, yearRange)
        spinner.adapter = adapter
    }

    private fun setupListeners() {
        // Tapping the dimmed area outside the panel toggles it, which closes it when open.
        timelineSearchBackground.setOnClickListener { toggleVisibility() }
        // Consumes clicks on the search view itself
        timelineSearchView.setOnClickListener {}
        buttonPhotos.setOnClickListener {
            viewModel.togglePhotos()
        }
        buttonVideos.setOnClickListener {
            viewModel.toggleVideos()
        }
        spinnerFrom.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {}

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {

                // The adapter holds Int years, so the selected item is cast straight to Int before
                // it is reported.
                viewModel.fromYearSelected(spinnerFrom.selectedItem as Int)
            }
        }

        spinnerTo.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {}

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                viewModel.toYearSelected(spinnerTo.selectedItem as Int)
            }
        }
    }

    /**
     * Both animations last 200 ms. Hiding fades the background and slides the panel up by its
     * height, then sets it GONE at the end. Showing makes it VISIBLE first so the slide-in can be
     * seen.
     */
    fun toggleVisibility() {
        if (timelineSearchContainer.visibility == View.VISIBLE) {
            timelineSearchBackground.animate()
                    .setDuration(200)
                    .alpha(0f)

            timelineSearchView.animate()
                    .translationY(-timelineSearchView.height.toFloat())
                    .setDuration(200)
                    .setListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            super.onAnimationEnd(animation)
                            timelineSearchContainer.visibility = View.GONE
                        }
                    })
        } else {
            timelineSearchContainer.visibility = View.VISIBLE

            timelineSearchBackground.animate()
                    .setDuration(200)
                    .alpha(1f)

            timelineSearchView.animate()
                    .translationYBy(-timelineSearchView.height.toFloat())
                    .translationY(0f)
                    .setDuration(200)
                    .setListener(null)
        }
    }

    private fun updateButtonsUIState(type: SearchMediaType?) {
        // A null type deselects both buttons.
        buttonPhotos.isSelected =  type == SearchMediaType.PHOTOS
        buttonVideos.isSelected =  type == SearchMediaType.VIDEOS
    }
    companion object {
        const val TAG = "TimelineSearchDialogFragment"
        private const val KEY_VISIBLE_BY_DEFAULT="KEY_VISIBLE_BY_DEFAULT"
        private const val KEY_SEARCH_VISIBLE="KEY_SEARCH_VISIBLE"
        private const val KEY_EXTERNALY_SUPPLIED_SEARCH_PARAMS="KEY_EXTERNALY_SUPPLIED_SEARCH_PARAMS"

        /**
         * searchParams is optional and is stored only when given, while the visibility flag is
         * always written.
         */
        fun newInstance(
                searchParams: TimelineSearchParams? = null,
                visibleByDefault: Boolean
                        ): TimelineSearchDialogFragment {
            val fragment = TimelineSearchDialogFragment()
            fragment.arguments = Bundle().apply {
                searchParams?.let {
                    putParcelable(KEY_EXTERNALY_SUPPLIED_SEARCH_PARAMS, it)
                }
                putBoolean(KEY_VISIBLE_BY_DEFAULT, visibleByDefault)
            }
            return fragment
        }
    }
}
