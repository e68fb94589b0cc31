/*
 * Shows a search screen where text typed in the toolbar fetches suggestions, and opens the results
 * activity when a suggestion is picked or the query is submitted. Each text change stores the text
 * in searchPhrase and asks the view model for suggestions. The view model's live data then fills
 * the adapter, drives the refresh spinner and reports errors. A picked suggestion is turned into
 * TimelineSearchParams, while Enter sends the raw text as a geo text search. searchPhrase survives
 * recreation through the saved bundle and is queried again in onResume.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText

import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.meltarix.portal.android.onlinestorage.crashtracking.CrashInfo
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider
import com.meltarix.portal.android.onlinestorage.module.R
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.phototimeline.GeoLocationType
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.phototimeline.GeoSearch
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.phototimeline.SearchMediaType
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.phototimeline.TimelineSearchParams
import com.meltarix.portal.android.onlinestorage.search.timeline.search.Suggestion
import com.meltarix.portal.android.onlinestorage.search.timeline.search.SuggestionType
import com.meltarix.portal.android.onlinestorage.search.timeline.search.SuggestionsAdapter
import com.meltarix.portal.android.onlinestorage.utils.ExceptionHelper

import javax.inject.Inject

class TimelineSearchFragment : Fragment() {

    @Inject
    internal lateinit var viewModelFactory: TimelineSearchViewModelFactory

    private lateinit var viewModel: TimelineSearchViewModel

    @Inject
    lateinit var exceptionHelper: ExceptionHelper

    /**
     * Created along with the fragment rather than the view, so one instance serves every view it
     * inflates; its selection listener is attached in initList.
     */
    private val adapter = SuggestionsAdapter()

    /**
     * Holds the latest typed or submitted text; it is empty until the user types or a saved bundle
     * restores it.
     */
    private var searchPhrase = ""

    lateinit var recyclerView: RecyclerView
    lateinit var swipeRefreshLayout: SwipeRefreshLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before onCreateView reads viewModelFactory, since the lateinit field would
        // otherwise throw on access.
        ComponentProvider.getApplicationComponent().inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.cloud_fragment_timeline_search, container, false)
        recyclerView = view.findViewById(R.id.rv)
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout)
        // The pull gesture is turned off, so the layout serves only as a loading spinner driven by
        // showLoadingLiveData and errorLiveData.
        swipeRefreshLayout.isEnabled = false

        viewModel = ViewModelProviders.of(this, viewModelFactory).get(TimelineSearchViewModel::class.java)
        viewModel.initialize()
        // Restoring here sets searchPhrase before onResume runs its suggestion query, so a
        // recreated screen searches its old text.
        restoreState(savedInstanceState)
        initList()
        initializeLiveData()
        initActionBar()
        return view
    }

    private fun initActionBar() {
        (requireActivity() as AppCompatActivity).supportActionBar!!.apply {
            // The OR adds the custom-view flag while keeping whatever display flags were already
            // set.
            displayOptions = displayOptions or ActionBar.DISPLAY_SHOW_CUSTOM
            setCustomView(R.layout.cloud_toolbar_search)
            val searchEditText = customView.findViewById<EditText>(R.id.edittext)
            searchEditText.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(editable: Editable?) {
                    editable ?: return
                    onQueryTextChange(editable.toString())
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            })

            // Only an Enter key-down submits. A null event, such as an IME action, returns false
            // and keeps the default handling.
            searchEditText.setOnEditorActionListener { v, actionId, event ->
                if (event != null && event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_ENTER) {
                    // A null view still consumes the event, but nothing is submitted.
                    v ?: return@setOnEditorActionListener true
                    onQueryTextSubmit(v.text.toString())
                    true
                } else false
            }

            searchEditText.requestFocus()
        }
    }

    private fun initList() {
        adapter.selectionListener = object : SuggestionsAdapter.SelectionListener {
            override fun onSelected(suggestion: Suggestion) {
                TimelineSearchResultsActivity.startActivity(requireContext(),
                    suggestion.toTimelineSearchParams(),
                    suggestion.shouldShowSearchParams(),
                    suggestion.displayName)
            }
        }
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = adapter
    }

    /**
     * Media-type suggestions map straight to a media filter, and location types become a GeoSearch
     * carrying the suggestion's id and name. For example, CITY_NAME gives GeoSearch(type = CITY,
     * ...). Any other type is reported as a handled crash and falls back to searching ALL.
     */
    fun Suggestion.toTimelineSearchParams(): TimelineSearchParams {
        return when {
            type == SuggestionType.ALL_PHOTOS -> TimelineSearchParams(SearchMediaType.PHOTOS)
            type == SuggestionType.ALL_VIDEOS -> TimelineSearchParams(SearchMediaType.VIDEOS)
            type == SuggestionType.ALL -> TimelineSearchParams(SearchMediaType.ALL)
            // The !! cannot throw here because containsKey was checked just before.
            SUGGESTION_TYPE_TO_LOCATION_TYPE.containsKey(type) -> TimelineSearchParams(
                geoSearch = GeoSearch(
                    type = SUGGESTION_TYPE_TO_LOCATION_TYPE[type]!!,
                    id = id,
                    name = name
                )
            )
            else -> {
                CrashInfo.submitHandledCrash(RuntimeException("Unknown type for conversion: $type"))
                TimelineSearchParams(SearchMediaType.ALL)
            }
        }
    }

    /**
     * Only the ALL suggestion asks the results screen to show its search-params dialog.
     */
    private fun Suggestion.shouldShowSearchParams(): Boolean {
        return if (type == SuggestionType.ALL) true else false
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the list refreshes after returning from results. On a first
        // launch the phrase is empty.
        viewModel.searchSuggestions(searchPhrase)
    }

    private fun restoreState(savedInstanceState: Bundle?) {
        savedInstanceState?.let {
            if (it.containsKey(SEARCH_PHRASE_KEY)) {
                // The empty default guards against a stored null value.
                searchPhrase = it.getString(SEARCH_PHRASE_KEY, "")
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString(SEARCH_PHRASE_KEY, searchPhrase)
        super.onSaveInstanceState(outState)
    }

    private fun initializeLiveData() {
        viewModel.suggestionsLiveData.observe(viewLifecycleOwner) {
            // Each emission replaces the whole adapter list.
            adapter.setList(it)
        }

        viewModel.errorLiveData.observe(viewLifecycleOwner, object : Observer<Throwable> {
            override fun onChanged(e: Throwable) {
                // Stops the spinner first so it does not stay running after a failed load.
                swipeRefreshLayout.isRefreshing = false
                exceptionHelper.handleException(requireActivity(), requireView(), e, childFragmentManager,false)
            }
        })

        viewModel.showLoadingLiveData.observe(viewLifecycleOwner, object : Observer<Boolean> {
            override fun onChanged(b: Boolean) {
                swipeRefreshLayout.isRefreshing = b
            }
        })
    }

    /**
     * The submitted text becomes a free-text geo search and the results title. The dialog flag is
     * left at its default of true.
     */
    private fun onQueryTextSubmit(query: String) {
        searchPhrase = query
        val searchParams = TimelineSearchParams(
            geoSearchByText = searchPhrase
        )
        TimelineSearchResultsActivity.startActivity(requireContext(), searchParams, title = query)
    }

    private fun onQueryTextChange(searchText: String) {
        searchPhrase = searchText
        // Every change, including clearing the field to empty, triggers a new suggestion request.
        viewModel.searchSuggestions(searchText)
    }

    companion object {

        /**
         * Lists the suggestion types treated as places; toTimelineSearchParams turns them into a
         * GeoSearch.
         */
        private val SUGGESTION_TYPE_TO_LOCATION_TYPE = mapOf(
            SuggestionType.COUNTRY_NAME to GeoLocationType.COUNTRY,
            SuggestionType.CITY_NAME to GeoLocationType.CITY,
            SuggestionType.SUBURB_NAME to GeoLocationType.SUBURB,
            SuggestionType.STREET_NAME to GeoLocationType.STREET,
            SuggestionType.STATE_NAME to GeoLocationType.STATE
        )

        const val TAG = "TimelineSearchFragment"

        private const val SEARCH_PHRASE_KEY = "SEARCH_PHRASE_KEY"

        /**
         * The arguments bundle is always empty; the fragment takes all its input from the view
         * model and saved state.
         */
        fun newInstance(): TimelineSearchFragment {
            val args = Bundle()

            val fragment = TimelineSearchFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
