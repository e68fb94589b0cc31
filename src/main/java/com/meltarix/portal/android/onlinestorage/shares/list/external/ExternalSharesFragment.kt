/*
 * Shows the connected shares of others as a list driven by ExternalSharesViewModel. The view model
 * is obtained in onCreate. The adapter and swipe-to-refresh are bound in onViewCreated, where
 * items, loading and errors are observed for the view's lifetime. A pull to refresh reloads
 * through the view model, and a row tap starts ExternalShareActivity with a link built from the
 * share's owner id and hash.
 */
package com.meltarix.portal.android.onlinestorage.shares.list.external

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.EmptyStateViewManager
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider
import com.meltarix.portal.android.onlinestorage.module.R
import com.meltarix.portal.android.onlinestorage.shares.link.ExternalShareActivity
import com.meltarix.portal.android.onlinestorage.shares.list.external.adapter.ExternalShareListViewHolder
import com.meltarix.portal.android.onlinestorage.utils.ExceptionHelper
import javax.inject.Inject

/**
 * The tab of the shares screen that lists the shares of others the user keeps; a tap opens the share.
 */
class ExternalSharesFragment : Fragment(), ExternalShareListViewHolder.OnItemClickListener {

    @Inject
    internal lateinit var externalSharesViewModelFactory: ExternalSharesViewModelFactory
    @Inject
    internal lateinit var exceptionHelper: ExceptionHelper
    @Inject
    internal lateinit var onlineStorageAccountManager: OnlineStorageAccountManager
    @Inject
    internal lateinit var hostApi: HostApi

    private lateinit var viewModel: ExternalSharesViewModel
    /**
     * Created with the fragment and kept across view recreation; only its items and the
     * RecyclerView it is attached to change.
     */
    private val adapter = Adapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come before the view model lookup, because the factory used there is an
        // injected field.
        ComponentProvider.getApplicationComponent().inject(this)
        // Scoped to this fragment, so the same view model and its loaded list are kept across
        // configuration changes.
        viewModel = ViewModelProviders.of(this, externalSharesViewModelFactory).get(ExternalSharesViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.cloud_fragment_shares_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recyclerView: RecyclerView = view.findViewById(R.id.recycler_view)
        // Treated as optional: every later use goes through a null-safe call.
        val swipeRefresh: SwipeRefreshLayout? = view.findViewById(R.id.pull_refresh_list)
        val emptyStateViewManager = EmptyStateViewManager(view)
        // Hides the quick-share button if the layout has one.
        view.findViewById<View>(R.id.fab_quick_share)?.visibility = View.GONE
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = adapter
        swipeRefresh?.setOnRefreshListener { viewModel.load() }

        // Observing with viewLifecycleOwner ends the observers with the view, so they do not pile
        // up when the view is recreated.
        viewModel.itemsLiveData.observe(viewLifecycleOwner, { items ->
            adapter.items = items
            // The whole list is redrawn on every update, because the adapter computes no diff.
            adapter.notifyDataSetChanged()
            if (items.isEmpty()) {
                // An empty list shows the empty state, using this tab's title string.
                emptyStateViewManager.showState(R.string.cloud_shares_tab_external)
            } else {
                emptyStateViewManager.setVisible(false)
            }
        })
        viewModel.loadingLiveData.observe(viewLifecycleOwner, { swipeRefresh?.isRefreshing = it })
        viewModel.errorLiveData.observe(viewLifecycleOwner, {
            exceptionHelper.handleException(requireActivity(), view, it, childFragmentManager)
        })
    }

    override fun onItemClicked(position: Int, resource: ExternalShareListItem.Resource, isSelectable: Boolean) {
        val context = resource.resource.externalShareContext
        // The link has no scheme or host, only two path segments: the owner id first, then the
        // share hash.
        val link = Uri.Builder().appendPath(context.ownerId).appendPath(context.shareHash).build()
        startActivity(Intent(requireContext(), ExternalShareActivity::class.java).setData(link))
    }

    private inner class Adapter : RecyclerView.Adapter<ExternalShareListViewHolder>() {
        var items: List<ExternalShareListItem> = emptyList()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ExternalShareListViewHolder.create(parent, this@ExternalSharesFragment)

        override fun onBindViewHolder(holder: ExternalShareListViewHolder, position: Int) {
            (items[position] as? ExternalShareListItem.Resource)?.let { holder.bind(it, false) }
        }

        override fun getItemCount(): Int = items.size
    }
}
