/*
 * Turns a failed request into feedback for the user. handleException always logs the throwable and
 * reads its ErrorType, using UNKNOWN for anything that isn't a SmartDriveException. Unless told
 * not to, it passes the error on to showErrorMsg. That shows the BadCredentialsDialog for
 * credential errors and a long snackbar with the error's message for all others. The last snackbar
 * is kept in a field so that a new one dismisses it first.
 */
package com.meltarix.portal.android.onlinestorage.utils

import android.app.Activity
import android.view.View
import androidx.fragment.app.FragmentManager
import com.google.android.material.snackbar.Snackbar
import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.ErrorType
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.SmartDriveException
import timber.log.Timber

/**
 * Tells the user what went wrong with a request: bad credentials open the BadCredentialsDialog,
 * every other error shows its message in a snackbar (one at a time).
 */
class ExceptionHelper(
    private val cloudSnackbar: CloudSnackbar,
    private val onlineStorageAccountManager: OnlineStorageAccountManager,
    private val hostApi: HostApi
) {

    /**
     * The snackbar currently shown, or null once it has been dismissed.
     */
    private var snackbar: Snackbar? = null

    /**
     * JvmOverloads gives Java callers a four-argument version in which showSnackbar is true.
     */
    @JvmOverloads
    fun handleException(
        activity: Activity?,
        rootView: View?,
        exception: Throwable?,
        fragmentManager: FragmentManager,
        showSnackbar: Boolean = true
    ) {
        Timber.w(exception, "Request failed")
        // Null and any other throwable map to UNKNOWN, so an IOException, for example, still gets
        // the message for UNKNOWN.
        val errorType = (exception as? SmartDriveException)?.errorType ?: ErrorType.UNKNOWN
        if (showSnackbar) {
            showErrorMsg(activity, rootView, errorType, fragmentManager)
        }
    }

    fun showErrorMsg(activity: Activity?, rootView: View?, errorType: ErrorType, fragmentManager: FragmentManager) {
        // A missing or finishing activity gets no UI at all.
        if (activity == null || activity.isFinishing) {
            return
        }
        if (errorType == ErrorType.GENERAL_BAD_CREDENTIALS || errorType == ErrorType.NETWORK_RESPONSE_UNAUTHORIZED) {
            // A dialog that is already present is not stacked again. Showing a fragment after the
            // state was saved would throw, so the dialog is skipped then.
            if (fragmentManager.findFragmentByTag(BadCredentialsDialog.TAG) == null && !fragmentManager.isStateSaved) {
                BadCredentialsDialog().show(fragmentManager, BadCredentialsDialog.TAG)
            }
            // Credential errors never fall through to a snackbar, even when the dialog was
            // skipped.
            return
        }
        // Without a root view, errors other than credential errors are shown nowhere.
        val view = rootView ?: return
        // Only one error snackbar stays up, because the previous one is closed first.
        dismissSnackbar()
        snackbar = Snackbar.make(view, ErrorMessageHelper.getErrorMessage(activity, errorType), Snackbar.LENGTH_LONG)
            .also { it.show() }
    }

    fun dismissSnackbar() {
        snackbar?.dismiss()
        snackbar = null
    }
}
