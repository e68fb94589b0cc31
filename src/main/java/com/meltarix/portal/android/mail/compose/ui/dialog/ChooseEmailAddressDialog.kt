/*
 * Lets the user pick one email address for a recipient field. The candidates and a field code
 * arrive in the fragment arguments. The chosen address goes back to the host activity together
 * with that code, and only when OK is pressed.
 */
package com.meltarix.portal.android.mail.compose.ui.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.meltarix.portal.android.mail.compose.R
import com.meltarix.portal.android.mail.draftsync.helper.Address

class ChooseEmailAddressDialog : DialogFragment() {

    private lateinit var addressChosenInterface: AddressChosenInterface
    /**
     * This value is echoed back as the `requestCode` so the host knows which recipient field to
     * fill.
     */
    private var recipientType: Int = 0
    private lateinit var selectedAddress: Address

    interface AddressChosenInterface {
        fun selectedAddress(address: Address, requestCode: Int)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        addressChosenInterface = activity as AddressChosenInterface
        // The arguments must contain the list, because the `!!` below throws when it is missing.
        val addressList = requireArguments().getParcelableArrayList<Address>(EMAILS)
        // Addresses without an email string are dropped here; shownAddresses keeps the same
        // positions as the displayed list.
        val shownAddresses = addressList!!.filter { it.address != null }
        val emailList = shownAddresses.mapNotNull {
            it.address
        }
        recipientType = requireArguments().getInt(RECIPIENT_FIELD_TYPE)
        // Starts at the first shown entry, which matches the checked index 0. If no entry has an
        // address, it falls back to the raw first item, which needs a non-empty list.
        selectedAddress = shownAddresses.firstOrNull() ?: addressList[0]

        val builder = AlertDialog.Builder(requireContext())
        builder.setTitle(R.string.compose_dialog_choose_email_title)
        // `which` indexes `shownAddresses` directly, since `emailList` maps it one to one in the
        // same order.
        builder.setSingleChoiceItems(emailList.toTypedArray(), 0) { _, which ->
            selectedAddress = shownAddresses[which]
        }

        // Without a tap on a row, the preselected first address is sent.
        builder.setPositiveButton(android.R.string.ok) { _, _ ->
            addressChosenInterface.selectedAddress(selectedAddress, recipientType)
            dismissAllowingStateLoss()
        }
        return builder.create()
    }

    companion object {
        private const val EMAILS = "emails"
        private const val RECIPIENT_FIELD_TYPE = "recipientFieldType"

        /**
         * The list is copied into an `ArrayList` because the bundle stores only that type of
         * parcelable list.
         */
        fun newInstance(emails: List<Address>, recipientFieldType: Int): ChooseEmailAddressDialog {
            val args = Bundle()
            args.putParcelableArrayList(EMAILS, ArrayList(emails))
            args.putInt(RECIPIENT_FIELD_TYPE, recipientFieldType)
            val dialog = ChooseEmailAddressDialog()
            dialog.arguments = args
            return dialog
        }
    }
}
