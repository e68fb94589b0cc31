/*
 * Shows the RFC headers of one mail as a list inside a dialog. The fragment gets its view model
 * from the injected factory and holds an adapter that the view model's LiveData fills. The dialog
 * inflates the layout itself, and onCreateView returns that same view so the observer can be tied
 * to the view lifecycle. Each start connects the list and asks the view model for the headers of
 * the mail and account passed in through newInstance.
 */
package com.meltarix.portal.ui.maildetails.mailheader

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.meltarix.portal.android.mail.tracking.Tracker
import com.meltarix.portal.injection.ComponentProvider
import com.meltarix.portal.tracking.MailTrackerSections
import de.web.mobile.android.mail.R
import javax.inject.Inject

class RfcHeaderDialogFragment : DialogFragment() {
    private val listAdapter = RfcHeaderFragmentListAdapter()
    private lateinit var viewModel: RfcHeaderFragmentViewModel
    /**
     * These hold -1 only until onStart reads the arguments; a key missing from the Bundle reads as
     * 0, not -1.
     */
    private var mailId = -1L
    private var accountId = -1L

    private lateinit var dialogView: View

    @Inject
    lateinit var rfcHeaderFragmentViewModelFactory: RfcHeaderFragmentViewModelFactory

    @Inject
    lateinit var tracker: Tracker

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must run before the factory and tracker below are used, or the lateinit fields
        // throw.
        ComponentProvider.getApplicationComponent().inject(this)
        viewModel = ViewModelProvider(this, rfcHeaderFragmentViewModelFactory).get(RfcHeaderFragmentViewModel::class.java)
        tracker.callTracker(MailTrackerSections.MAILVIEW_RFC_HEADERS_DIALOG)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val activity = this.activity ?: throw IllegalStateException("Activity cannot be null")
        // DialogFragment calls onCreateDialog before onCreateView, which is why onCreateView can
        // return this field already set.
        dialogView = activity.layoutInflater.inflate(R.layout.rfc_dialog_view, null)
        val alertDialogBuilder = AlertDialog.Builder(activity)
        alertDialogBuilder.setTitle(R.string.mail_rfc_headers_dialog_title)
        alertDialogBuilder.setPositiveButton(R.string.close) { _, _ -> dismissAllowingStateLoss() }
        alertDialogBuilder.setView(dialogView)
        return alertDialogBuilder.create()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Returning the dialog's own view gives the fragment a view lifecycle, which the observer
        // in onViewCreated relies on.
        return dialogView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.headersMapLiveData.observe(viewLifecycleOwner) {
            listAdapter.setData(it)
        }
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog ?: return
        // The list is looked up through the dialog, which holds the inflated view, and the adapter
        // is set again on every start.
        val recyclerView: RecyclerView = dialog.findViewById(R.id.rfcHeaderList)
        recyclerView.adapter = listAdapter

        val arguments = this.arguments ?: throw IllegalArgumentException("Please supply necessary arguments")
        mailId = arguments.getLong(MAIL_ID)
        accountId = arguments.getLong(ACCOUNT_ID)
        // Loading is requested on each start, so showing the dialog again after a stop fetches the
        // headers again.
        viewModel.loadHeaders(mailId, accountId)
    }

    companion object {
        private const val MAIL_ID = "mail_id"
        private const val ACCOUNT_ID = "account_id"
        const val TAG = "RfcHeaderFragment"

        @JvmStatic
        fun newInstance(mailId: Long, accountId: Long): RfcHeaderDialogFragment {
            // The ids go into a Bundle under the same keys that onStart reads back.
            return RfcHeaderDialogFragment().apply {
                val args = Bundle()
                args.putLong(MAIL_ID, mailId)
                args.putLong(ACCOUNT_ID, accountId)
                this.arguments = args
            }
        }
    }
}
