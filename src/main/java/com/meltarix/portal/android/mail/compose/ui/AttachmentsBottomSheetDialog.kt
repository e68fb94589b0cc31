/*
 * A bottom sheet that lists attachment sources as plain text rows. Each tap calls the hosting
 * activity's listener and then closes the sheet. newInstance stores the PGP flag in the arguments,
 * and onCreateView reads it back to decide whether the cloud row is shown.
 */
package com.meltarix.portal.android.mail.compose.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.meltarix.portal.android.mail.compose.R

/**
 * Where to attach from: gallery, the phone's files, or the online storage (not offered for an encrypted mail, whose
 * attachments must be local).
 */
class AttachmentsBottomSheetDialog : BottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The hosting activity must implement AttachmentsBottomSheetDialogListener, or this cast
        // throws ClassCastException when the view is created.
        val listener = requireActivity() as AttachmentsBottomSheetDialogListener
        // requireArguments throws when the fragment was made without arguments instead of through
        // newInstance.
        val pgpOn = requireArguments().getBoolean(PGP_ON)
        return LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            addView(option(R.string.compose_attach_from_gallery) { listener.onAttachFromGalleryClick() })
            addView(option(R.string.compose_attach_from_phone) { listener.onAttachFromPhoneClick() })
            if (!pgpOn) {
                addView(option(R.string.compose_attach_from_cloud) { listener.onAttachFromCloudClick() })
            }
        }
    }

    /**
     * setPadding takes pixels, so the row spacing is fixed in pixels, not scaled by density.
     */
    private fun option(text: Int, action: () -> Unit) = TextView(requireContext()).apply {
        setText(text)
        setPadding(48, 36, 48, 36)
        setOnClickListener {
            action()
            // Runs after the action, so every option closes the sheet.
            dismiss()
        }
    }

    companion object {
        private const val PGP_ON = "pgp_on"

        /**
         * The flag is kept in the arguments so that it is still there when the system recreates
         * the fragment.
         */
        fun newInstance(pgpOn: Boolean) = AttachmentsBottomSheetDialog().apply {
            arguments = Bundle().apply { putBoolean(PGP_ON, pgpOn) }
        }
    }
}
