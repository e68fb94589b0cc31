/*
 * Holds the list side of the mail header dialog: the header record and a RecyclerView adapter that
 * keeps its own copy of the headers. It also holds the ViewModelProvider.Factory, which builds
 * RfcHeaderFragmentViewModel with the executor and commands provider it was given.
 */
package com.meltarix.portal.ui.maildetails.mailheader

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.meltarix.portal.android.lib.commands.RxCommandExecutor
import com.meltarix.portal.core.controller.rest.CommandsProvider
import de.web.mobile.android.mail.R

/** One header line of a mail: name and value. */
data class RfcHeader(val key: String, val value: String)

/** The header lines of a mail as a list. */
class RfcHeaderFragmentListAdapter : RecyclerView.Adapter<RfcHeaderItemViewHolder>() {

    private val headers = mutableListOf<RfcHeader>()

    fun setData(newHeaders: List<RfcHeader>) {
        // Copies into the adapter's own list, so later changes to the caller's list do not reach
        // the rows until setData runs again.
        headers.clear()
        headers.addAll(newHeaders)
        notifyDataSetChanged()
    }

    /**
     * attachToRoot is false because RecyclerView adds the row view to the parent itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RfcHeaderItemViewHolder =
            RfcHeaderItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.mail_header_item, parent, false))

    override fun onBindViewHolder(holder: RfcHeaderItemViewHolder, position: Int) = holder.bind(headers[position])

    override fun getItemCount(): Int = headers.size
}

/** Builds the view model of the header dialog. */
class RfcHeaderFragmentViewModelFactory(
        private val rxCommandExecutor: RxCommandExecutor,
        private val commandsProvider: CommandsProvider
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Any class assignable from RfcHeaderFragmentViewModel passes, including ViewModel itself;
        // any other class throws IllegalArgumentException.
        require(modelClass.isAssignableFrom(RfcHeaderFragmentViewModel::class.java)) { "Unknown view model $modelClass" }
        return RfcHeaderFragmentViewModel(rxCommandExecutor, commandsProvider) as T
    }
}
