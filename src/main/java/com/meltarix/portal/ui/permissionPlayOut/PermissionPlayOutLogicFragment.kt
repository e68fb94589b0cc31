/*
 * Headless fragment that decides, per account, whether a permission play out must be shown, and
 * does so by adding fragments to the parent fragment manager. onCreate injects the factory, builds
 * the view model, gives it the account id from the arguments, and subscribes to three event
 * streams: show dialog, show progress and hide progress. onResume and accountChanged then ask the
 * view model to check, except while a dialog fragment with the dialog's TAG is already present.
 * Injection has to run before the view model is built, because the factory is read from an
 * injected lateinit field.
 */
package com.meltarix.portal.ui.permissionPlayOut

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.meltarix.portal.injection.ComponentProvider
import de.web.mobile.android.mail.R
import timber.log.Timber
import javax.inject.Inject

/**
 * Checks if the user needs to accept a new permission play out window and shows it when necessary.
 */
class PermissionPlayOutLogicFragment : Fragment() {

    /**
     * Set in onCreate; onResume, accountChanged and the event handlers all rely on onCreate having
     * run first.
     */
    private lateinit var viewModel: PermissionPlayOutLogicViewModel

    @Inject
    lateinit var viewModelFactory: PermissionPlayOutLogicViewModelFactory

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before the ViewModelProvider call, since reading viewModelFactory before
        // injection throws UninitializedPropertyAccessException.
        ComponentProvider.getApplicationComponent()
                .inject(this)

        viewModel = ViewModelProvider(this, viewModelFactory)
            .get(PermissionPlayOutLogicViewModel::class.java)
        // No arguments at all and a missing key both give UNSET_VALUE, so the view model always
        // receives a Long.
        viewModel.currentAccountId = arguments?.getLong(ACCOUNT_ID, UNSET_VALUE) ?: UNSET_VALUE

        // The observers are tied to the fragment's own lifecycle, and a handler runs only when
        // getContentIfNotHandled returns non-null content.
        viewModel.showPPPDialogEvent.observe(this, Observer { event ->
            event?.getContentIfNotHandled()?.let {
                initPermissionPlayOutWebView(it)
            }
        })

        viewModel.showProgressEvent.observe(this, Observer { event ->
            event?.getContentIfNotHandled()?.let {
                Timber.d("showProgressEvent triggered")
                showPPPForceModeBlockingProgress()
            }
        })

        viewModel.hideProgressEvent.observe(this, Observer { event ->
            event?.getContentIfNotHandled()?.let {
                Timber.d("hideProgressEvent triggered")
                hidePPPForceModeBlockingProgress()
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Skips the check while a dialog fragment under this tag exists, so resuming with the
        // dialog open does not request another one.
        if (parentFragmentManager.findFragmentByTag(PermissionPlayOutDialogFragment.TAG) == null) {
            viewModel.checkPermissionPlayOut()
        }
    }

    /**
     * Stores the new id before checking, so the check runs against the account just selected.
     */
    fun accountChanged(accountId: Long) {
        viewModel.currentAccountId = accountId
        if (parentFragmentManager.findFragmentByTag(PermissionPlayOutDialogFragment.TAG) == null) {
            viewModel.checkPermissionPlayOut()
        }
    }

    private fun showPPPForceModeBlockingProgress() {
        // Nothing is added if the fragment is detached, the activity is gone or finishing, or a
        // progress fragment already exists; repeated show events therefore add at most one
        // overlay.
        if (isAdded) {
            activity?.let {
                if (!it.isFinishing) {
                    if (parentFragmentManager.findFragmentByTag(PermissionPlayOutProgressFragment.TAG) == null) {
                        Timber.d("Show PermissionPlayOutProgressFragment")
                        val fragmentTransaction = parentFragmentManager.beginTransaction()
                        // The tag given here is what the hide path later looks up to remove the
                        // overlay.
                        fragmentTransaction.add(R.id.host_container, PermissionPlayOutProgressFragment.newInstance(), PermissionPlayOutProgressFragment.TAG)
                        fragmentTransaction.commit()
                    }
                }
            }
        }
    }

    private fun hidePPPForceModeBlockingProgress() {
        if (isAdded) {
            // If no progress fragment is found, the method does nothing.
            val pppProgress = parentFragmentManager.findFragmentByTag(PermissionPlayOutProgressFragment.TAG)
            activity?.let {
                if (!it.isFinishing && pppProgress != null) {
                    Timber.d("Hide PermissionPlayOutProgressFragment")
                    val fragmentTransaction = parentFragmentManager.beginTransaction()
                    fragmentTransaction.remove(pppProgress)
                    // commitAllowingStateLoss does not throw after the activity has saved its
                    // state, so a late hide event still removes the overlay.
                    fragmentTransaction.commitAllowingStateLoss()
                }
            }
        }
    }

    private fun initPermissionPlayOutWebView(pppDialogInfoWrapper: PPPDialogInfoWrapper) {
        Timber.d("showPPPDialogEvent triggered: %s", pppDialogInfoWrapper)
        if (isAdded) {
            activity?.let {
                if (!it.isFinishing) {
                    // This lookup uses the class's simple name, the same tag used when the dialog
                    // is added below.
                    if (parentFragmentManager.findFragmentByTag(PermissionPlayOutDialogFragment::class.java.simpleName) == null) {
                        Timber.d("init WebView with settings: %s", pppDialogInfoWrapper.pppSettings)
                        val fragmentTransaction = parentFragmentManager.beginTransaction()
                        // Placing the transaction on the back stack lets a back press pop the
                        // dialog fragment.
                        fragmentTransaction.addToBackStack(PermissionPlayOutDialogFragment.TAG)
                        fragmentTransaction.add(R.id.host_container,
                            PermissionPlayOutDialogFragment.newInstance(pppDialogInfoWrapper.pppSettings, pppDialogInfoWrapper.accountId, pppDialogInfoWrapper.accountUuid),
                            PermissionPlayOutDialogFragment::class.java.simpleName)
                        fragmentTransaction.commit()
                    }
                }
            }
        }
    }

    companion object {
        const val TAG = "PermissionPlayOutLogicFragment"
        private const val ACCOUNT_ID = "accountId"
        /**
         * Fallback stored when no account id argument is present.
         */
        private const val UNSET_VALUE = -333L

        @JvmStatic
        fun newInstance(accountId: Long) = PermissionPlayOutLogicFragment().apply {
            arguments = Bundle().also {
                it.putLong(ACCOUNT_ID, accountId)
            }
            // Keeps this fragment instance, along with its view model reference, across activity
            // configuration changes.
            retainInstance = true
        }
    }
}
