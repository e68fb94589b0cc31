/*
 * Shows the rating prompt as an AlertDialog built from a RatingDialogData parcelable in the
 * fragment arguments, with three buttons that each record a date in RatingDialogStorage, notify
 * the RatingCallback and dismiss. The callback and storage are set in onAttach only when the host
 * context implements RatingCallbackProvider, so otherwise every safe call on them is skipped.
 * onCreateDialog registers the fragment as the show listener, and onShow then styles the buttons
 * and records the shown date. The positive button opens the store page for the host package, while
 * the negative button opens the data's user voice URL.
 */
package com.meltarix.portal.android.rating.ui

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment

import com.meltarix.portal.android.rating.R
import com.meltarix.portal.android.rating.backend.RatingDialogStorage

import timber.log.Timber

class RatingDialogFragment : DialogFragment(), DialogInterface.OnShowListener {

    private var ratingCallback: RatingCallback? = null
    private var storage: RatingDialogStorage? = null
    /**
     * Lazy so that resources are read only once the fragment is attached; for example, 16 dp
     * becomes 48 px at a density of 3.
     */
    private val marginRight by lazy { TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, resources.displayMetrics).toInt() }
    private val marginBottom by lazy { TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, resources.displayMetrics).toInt() }

    companion object {
        val TAG: String = RatingDialogFragment::class.java.simpleName
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is RatingCallbackProvider) {
            ratingCallback = context.ratingCallback
            storage = RatingDialogStorage(context)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Throws if the arguments are missing or lack this parcelable, so it must be set before
        // the fragment is shown.
        val ratingDialogData = checkNotNull(arguments).getParcelable<RatingDialogData>("KEY_DATA_PARCELABLE")!!

        val view = LayoutInflater.from(context!!).inflate(R.layout.rating_dialog, null)
        setUpDialogText(view, ratingDialogData)
        setUpIcon(view, ratingDialogData)
        // DialogFragment applies this fragment flag to the dialog after onCreateDialog, so it
        // overrides the builder's setCancelable(false).
        isCancelable = ratingDialogData.cancelable

        val builder = AlertDialog.Builder(context!!, ratingDialogData.theme).apply {
            this.setView(view)
            this.setCancelable(false)
            this.setPositiveButton(ratingDialogData.positiveButtonString) { _, _ ->
                storage?.saveRateNowPressedDate()
                ratingCallback?.onRatingDialogPositiveButtonClicked()
                openPlayStore()
                dismiss()
            }
            this.setNegativeButton(ratingDialogData.negativeButtonString) { _, _ ->
                storage?.saveFeedbackClickedDate()
                ratingCallback?.onRatingDialogNegativeButtonClicked()
                openUserVoice(ratingDialogData)
                dismiss()
            }
            this.setNeutralButton(ratingDialogData.neutralButtonString) { _, _ ->
                storage?.saveDismissPressedDate()
                ratingCallback?.onRatingDialogNeutralButtonClicked()
                dismiss()
            }
        }

        val dialog = builder.create().apply {
            // Window features have to be requested before the dialog's content is installed, which
            // happens when it is first shown.
            this.requestWindowFeature(Window.FEATURE_NO_TITLE)
            this.setOnShowListener(this@RatingDialogFragment)
        }

        return dialog
    }

    /**
     * Buttons can only be styled here, because getButton returns null until the dialog has been
     * shown.
     */
    override fun onShow(dialog: DialogInterface) {
        // Without a context, ContextCompat colour lookups and storage would be unusable, so the
        // whole block is skipped.
        if (context != null) {
            if (dialog is AlertDialog) {
                setUpButton(dialog.getButton(DialogInterface.BUTTON_POSITIVE), R.color.accentColor)
                setUpButton(dialog.getButton(DialogInterface.BUTTON_NEGATIVE), R.color.accentColor)
                setUpButton(dialog.getButton(DialogInterface.BUTTON_NEUTRAL), R.color.neutralButtonTextcolor)
            }

            storage?.setLastDialogShownDate()
            ratingCallback?.onRatingDialogDisplayed()
        }
    }

    /**
     * Only back presses or outside touches reach here, since the button handlers call dismiss,
     * which does not go through onCancel.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        ratingCallback?.onRatingDialogDismissed()
    }

    private fun setUpButton(positiveButton: Button, textColor: Int) {
        positiveButton.setTextColor(ContextCompat.getColor(positiveButton.context, textColor))

        // The cast assumes the button's parent gives it margin-capable layout params.
        val layoutParams = positiveButton.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.setMargins(0, marginBottom, marginRight, 0)
    }

    private fun setUpDialogText(view: View, ratingDialogData: RatingDialogData) {
        (view.findViewById<View>(R.id.ratingDialogTitle) as TextView).apply {
            this.text = ratingDialogData.title
        }
        (view.findViewById<View>(R.id.ratingDialogMessage) as TextView).apply {
            this.text = ratingDialogData.message
        }
    }

    private fun setUpIcon(view: View, ratingDialogData: RatingDialogData) {
        (view.findViewById<View>(R.id.ratingDialogImageView) as ImageView).apply {
            this.setImageResource(ratingDialogData.iconRes)
        }
    }

    private fun openUserVoice(ratingDialogData: RatingDialogData) {
        val intent = Intent(Intent.ACTION_VIEW).apply {
            this.data = Uri.parse(ratingDialogData.userVoiceUrl)
        }
        startActivity(intent)
    }

    private fun openPlayStore() {
        val packageName = activity?.packageName
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
        } catch (e: ActivityNotFoundException) {
            Timber.i(e, "ActivityNotFound")
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName"))
            startActivity(intent)
        }
    }
}
