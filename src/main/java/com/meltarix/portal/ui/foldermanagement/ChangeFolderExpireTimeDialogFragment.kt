/*
 * Shows a plain ListView of fixed day counts inside a bottom sheet. The folder id, name and
 * current day count travel as fragment arguments set by newInstance. Each row is bound by
 * ExpireDaysItemViewHolder and shows the selection icon only where its days equal the current
 * value. A click passes the chosen days and the folder id to the host activity if it implements
 * ExpireTimeSelected, and the sheet always closes.
 */
package com.meltarix.portal.ui.foldermanagement

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import de.web.mobile.android.mail.R

/** One choice of how many days mails stay in a folder; 0 = never deleted. */
data class ExpireTimeObject(val days: Int)

/** Told which expire time the user chose for a folder. */
interface ExpireTimeSelected {
    fun selectedExpireTimeForFolder(expireDays: Int, folderId: Long)
}

/**
 * Bottom sheet listing the expire times a folder can get; the current one is marked. A click
 * hands the choice to the activity ([ExpireTimeSelected]) and closes the sheet.
 */
class ChangeFolderExpireTimeDialogFragment : BottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val arguments = requireArguments()
        val folderId = arguments.getLong(ARG_FOLDER_ID)
        // A missing value reads as 0, which matches the first option, so that row is marked.
        val currentDays = arguments.getInt(ARG_EXPIRE_DAYS)
        val options = EXPIRE_DAYS.map { ExpireTimeObject(it) }
        val listView = ListView(inflater.context)
        listView.adapter = object : ArrayAdapter<ExpireTimeObject>(inflater.context, 0, options) {
            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                // A new holder wraps every view, recycled or fresh, so the whole row state is set
                // again on each call.
                val view = convertView ?: inflater.inflate(R.layout.folder_management_expire_days_item, parent, false)
                val holder = ExpireDaysItemViewHolder(view)
                holder.bind(options[position])
                // Both branches set the icon, because a recycled row may carry the other state;
                // e.g. with currentDays 7 only the row at index 3 shows it.
                if (options[position].days != currentDays) {
                    holder.hideIcon()
                } else {
                    view.findViewById<View>(R.id.expire_days_spinner_icon).visibility = View.VISIBLE
                }
                return view
            }
        }
        listView.setOnItemClickListener { _, _, position, _ ->
            (activity as? ExpireTimeSelected)?.selectedExpireTimeForFolder(options[position].days, folderId)
            dismiss()
        }
        // The title comes from the arguments, so it is restored together with the rest of the
        // sheet.
        dialog?.setTitle(arguments.getString(ARG_FOLDER_NAME))
        return listView
    }

    companion object {
        private const val ARG_FOLDER_ID = "folderId"
        private const val ARG_FOLDER_NAME = "folderName"
        private const val ARG_EXPIRE_DAYS = "expireDays"

        /**
         * Offered day counts in display order. A current value that is not in this list, such as
         * 10, leaves every row unmarked.
         */
        private val EXPIRE_DAYS = listOf(0, 1, 3, 7, 14, 21, 30, 92, 184, 365)

        /**
         * Everything the sheet needs goes into the arguments, which onCreateView reads back, so
         * the sheet can be rebuilt from them.
         */
        fun newInstance(folderId: Long, folderName: String, expireDays: Int) = ChangeFolderExpireTimeDialogFragment().apply {
            arguments = Bundle().apply {
                putLong(ARG_FOLDER_ID, folderId)
                putString(ARG_FOLDER_NAME, folderName)
                putInt(ARG_EXPIRE_DAYS, expireDays)
            }
        }
    }
}
