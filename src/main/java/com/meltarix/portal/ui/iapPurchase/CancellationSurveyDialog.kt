/*
 * Shows a single-choice survey in an alert dialog and reports what the user does to
 * IAPTrackerHelper under the campaign passed in the arguments. The view model supplies the answers
 * and holds the selected position, and observers registered in onStart mirror both into
 * SurveyAnswerAdapter. The two button handlers set flags that onDismiss reads to decide whether a
 * close without a button is tracked and whether the host activity is finished.
 */
package com.meltarix.portal.ui.iapPurchase

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.meltarix.portal.android.mail.mailutils.lazyUnsync
import com.meltarix.portal.injection.ComponentProvider
import de.web.mobile.android.mail.R
import javax.inject.Inject

class CancellationSurveyDialog : DialogFragment(), SurveyQuestionAdapterClickListener {
    companion object {
        const val TAG = "LeavePurchaseActivitySurveyDialog"

        private const val CAMPAIGN_ARGUMENT = "campaign_argument"

        /**
         * The campaign goes into the arguments bundle so it survives fragment recreation; the
         * campaign property throws if it is absent.
         */
        fun createDialog(campaign: String) =
            CancellationSurveyDialog().apply {
                arguments = Bundle().apply { putString(CAMPAIGN_ARGUMENT, campaign) }
            }
    }

    @Inject
    lateinit var iapTrackerHelper: IAPTrackerHelper

    /**
     * First read in onCreate for tracking, so a dialog created without createDialog fails there.
     */
    private val campaign by lazyUnsync {
        arguments?.getString(CAMPAIGN_ARGUMENT)
            ?: throw IllegalArgumentException("The campaign parameter should always be provided for the fragment")
    }

    private lateinit var viewModel: CancellationSurveyViewModel
    private val singleCheckSurveyQuestionAdapter = SurveyAnswerAdapter()
    private lateinit var alertDialog: AlertDialog
    private lateinit var answerRecyclerView: RecyclerView
    private lateinit var positiveButton: Button
    private var buttonPressed: Boolean = false
    private var keepActivity: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to come before the tracker call on the next line, which would otherwise
        // hit an uninitialised lateinit.
        ComponentProvider.getApplicationComponent().inject(this)
        iapTrackerHelper.trackSurveyShown(campaign)

        val application = requireActivity().application
        val factory = ViewModelProvider.AndroidViewModelFactory(application)
        // Scoped to this fragment, so the loaded answers and the selection outlive configuration
        // changes.
        viewModel = ViewModelProvider(this, factory).get(CancellationSurveyViewModel::class.java)
        singleCheckSurveyQuestionAdapter.setOnItemClickListener(this)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val alertDialogBuilder = AlertDialog.Builder(requireContext())

        alertDialogBuilder.setPositiveButton(
            R.string.iap_cancel_survey_dialog_positive_button,
            DialogInterface.OnClickListener { _, _ ->
                viewModel.selectedAnswer?.let {
                    // With no selected answer nothing is tracked here, but the flag is still set
                    // and the dialog still closes.
                    iapTrackerHelper.trackSurveyAnswer(it.trackingString, campaign)
                }
                // Marks the dismissal as button-driven, so onDismiss skips the close event but
                // still finishes the activity.
                buttonPressed = true
                dismissAllowingStateLoss()
            })
        alertDialogBuilder.setNegativeButton(
            R.string.iap_cancel_survey_dialog_negative_button,
            DialogInterface.OnClickListener { _, _ ->
                iapTrackerHelper.trackSurveyBack(campaign)
                // Stops onDismiss from finishing the host activity, so the user goes back to it.
                keepActivity = true
                buttonPressed = true
                dismissAllowingStateLoss()
            })

        alertDialogBuilder.setView(R.layout.dialog_leave_purchase_activity_survey)
        alertDialogBuilder.setTitle(R.string.iap_cancel_survey_dialog_title)

        alertDialog = alertDialogBuilder.create()
        // Outside touches no longer dismiss, but back still can, and onDismiss then tracks that as
        // a close.
        alertDialog.setCanceledOnTouchOutside(false)
        return alertDialog
    }

    override fun onStart() {
        super.onStart()

        viewModel.surveyQuestionsLiveData.observe(this,
            Observer { questions -> singleCheckSurveyQuestionAdapter.setAnswers(questions) })

        viewModel.selectedAnswerPositionLiveData.observe(this,
            Observer { position ->
                singleCheckSurveyQuestionAdapter.setSelectedPosition(position)
                enablePositiveButton()
            })

        // super.onStart has shown the dialog by this point, so its buttons and inflated views can
        // be looked up here and not in onCreateDialog.
        positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
        // Kept disabled until an answer is picked, either by a click or by a position the observer
        // above delivers.
        positiveButton.isEnabled = false
        answerRecyclerView = alertDialog.findViewById<RecyclerView>(R.id.list_leave_purchase_activity_survey)!!
        answerRecyclerView.adapter = singleCheckSurveyQuestionAdapter

        viewModel.loadSurveyAnswers()
    }

    override fun itemClicked(answerPosition: Int) {
        // The view model owns the selection, and the positive button handler reads the chosen
        // answer back from it.
        viewModel.selectedAnswerPosition = answerPosition
        enablePositiveButton()
    }

    private fun enablePositiveButton() {
        positiveButton.isEnabled = true
        positiveButton.setTextColor(
            resources.getColor(
                R.color.dialog_button_text_color
            )
        )
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Negative button: the activity stays and nothing more is tracked. Positive button: the
        // activity finishes with no close event. Any other dismissal, such as back: a close is
        // tracked and the activity finishes.
        if (!keepActivity) {
            if (!buttonPressed) {
                iapTrackerHelper.trackSurveyClose(campaign)
            }
            requireActivity().finish()
        }
    }
}
