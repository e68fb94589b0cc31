/*
 * Confirmation dialog built on GenericDialogFragment with fixed positive and negative texts. It
 * reports its outcome to the hosting activity through SmartInboxSettingsOverviewActivityCallback.
 * newInstance stores the optional intent and the go-up flag in the arguments, so they survive
 * recreation, and onCreate reads them back. Positive discards the dialog, then starts the stored
 * intent or dismisses if there is none. Negative resets permissions, then navigates up or back
 * according to the flag.
 */
package com.meltarix.portal.ui.smartinbox

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.meltarix.portal.android.mail.dialog.GenericDialogFragment

import de.web.mobile.android.mail.R

const val SmartInboxSettingsDialogFragmentTag = "SmartInboxSettingsDialogFragment"
private const val INTENT_TO_OPEN = "INTENT_TO_OPEN"
private const val GO_UP = "GO_UP"

class SmartInboxSettingsDialogFragment : GenericDialogFragment() {

    private var intentToOpen: Intent? = null
    private var shouldGoUp = false
    private lateinit var activityCallback: SmartInboxSettingsOverviewActivityCallback

    companion object {

        @JvmStatic
        fun newInstance(dialogMessageRes: Int, intent: Intent? = null, shouldGoUp: Boolean, context: Context): SmartInboxSettingsDialogFragment {
            val fragment = SmartInboxSettingsDialogFragment()
            fragment.arguments = getGenericArgsBundle(0, dialogMessageRes, R.string.smart_inbox_settings_dialog_positive_text, R.string.smart_inbox_settings_dialog_negative_text, false, context).also {
                it.putParcelable(INTENT_TO_OPEN, intent)
                it.putBoolean(GO_UP, shouldGoUp)
            }
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intentToOpen = arguments?.getParcelable(INTENT_TO_OPEN)
        shouldGoUp = arguments?.getBoolean(GO_UP, false) ?: false
        // A host that does not implement the callback fails here, as soon as the dialog is
        // created, rather than on a button press.
        activityCallback = requireActivity() as? SmartInboxSettingsOverviewActivityCallback
            ?: throw IllegalArgumentException("Parent activity has to implement SmartInboxSettingsOverviewActivityCallback")
    }

    override fun onPositiveButtonClicked() {
        super.onPositiveButtonClicked()
        activityCallback.discardDialog()
        // discardDialog has already run, and dismiss is called only when no intent was supplied.
        intentToOpen?.also {
            startActivity(it)
        } ?: dismiss()
    }

    override fun onNegativeButtonClicked() {
        super.onNegativeButtonClicked()
        // Permissions are reset before navigation in both branches.
        activityCallback.resetPermissions()

        if (shouldGoUp) {
            activityCallback.goUp()
        } else {
            activityCallback.goBack()
        }
    }
}
