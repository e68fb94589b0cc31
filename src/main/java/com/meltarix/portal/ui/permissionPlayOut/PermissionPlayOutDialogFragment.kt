/*
 * Shows the consent web page full screen, loaded with the bearer token and app header, and pops
 * itself from the back stack when the page asks, the user taps the delayed button, or the maximum
 * time passes. Injection happens in onAttach, settings are read in onCreate, the view is built in
 * onCreateView and both timers start in onViewCreated; onDestroyView cancels everything pending.
 * Once the fragment is really removed, a consent refresh is scheduled for the account.
 */
package com.meltarix.portal.ui.permissionPlayOut

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ImageButton
import androidx.fragment.app.Fragment
import com.meltarix.portal.android.mail.tracking.Tracker
import com.meltarix.portal.injection.ComponentProvider
import com.meltarix.portal.jobs.TracoUpdateWorker
import com.meltarix.portal.tracking.MailTrackerSections
import com.meltarix.portal.util.TimeTracker
import javax.inject.Inject

/**
 * The consent (permission play-out) layer over the main screen: the layer's web page, signed in
 * with the PPP token. The page closes it through the "PPPApp" script interface; a close button
 * appears after the configured time; the layer closes itself before the token runs out.
 */
class PermissionPlayOutDialogFragment : Fragment() {

    /**
     * Filled by the members injector in onAttach; reading it earlier throws, because the property
     * is lateinit.
     */
    @Inject
    lateinit var tracker: Tracker

    @Inject
    lateinit var permissionPlayOutHelper: PermissionPlayOutHelper

    @Inject
    lateinit var timeTracker: TimeTracker

    /**
     * Main-thread handler for the two timers and for script calls; onDestroyView clears everything
     * posted to it.
     */
    private val handler = Handler(Looper.getMainLooper())
    private lateinit var pppSettings: PPPSettings
    private lateinit var closeButton: View

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injection must come before onCreate, which already uses the helper.
        ComponentProvider.getApplicationComponent().inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A fragment built without newInstance has no settings and fails here.
        pppSettings = requireArguments().getParcelable(ARG_SETTINGS)
            ?: throw IllegalArgumentException("PPP settings are required")
        permissionPlayOutHelper.setShown(requireArguments().getString(ARG_ACCOUNT_UUID, ""))
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val webView = WebView(requireContext())
        webView.settings.javaScriptEnabled = true
        // The page reaches PageInterface as window.PPPApp; only its @JavascriptInterface method
        // close can be called.
        webView.addJavascriptInterface(PageInterface(), "PPPApp")
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                permissionPlayOutHelper.trackTimings(MailTrackerSections.PPP_LAYER_SHOWN, pppSettings)
            }

            override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
                tracker.callTracker(MailTrackerSections.PPP_LAYER_ERROR_LOADING, "errtype=$errorCode")
            }
        }
        // The token goes in the Authorization header of this first request.
        webView.loadUrl(pppSettings.buildUrl(), mapOf(
            "Authorization" to "Bearer ${pppSettings.pppAccessToken}",
            "X-UI-APP" to pppSettings.xuiAppHeader
        ))
        closeButton = ImageButton(requireContext()).apply {
            setImageResource(android.R.drawable.ic_menu_close_clear_cancel)
            visibility = View.GONE
            setOnClickListener {
                tracker.callTracker(MailTrackerSections.PPP_LAYER_CLOSED_BY_USER_CROSS)
                close()
            }
        }
        return FrameLayout(requireContext()).apply {
            // A clickable root consumes touches, so they don't fall through to the screen beneath.
            isClickable = true
            addView(webView)
            addView(closeButton)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Delays are milliseconds from view creation; a recreated view starts both counts again.
        handler.postDelayed({ closeButton.visibility = View.VISIBLE }, permissionPlayOutHelper.closeActionTimer)
        handler.postDelayed({
            tracker.callTracker(MailTrackerSections.PPP_LAYER_MAX_SHOW_TIME_REACHED)
            close()
        }, permissionPlayOutHelper.maxPPPValidityTime)
    }

    override fun onDestroyView() {
        // A null token removes every pending callback, so no timer or queued close runs against a
        // destroyed view.
        handler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    /** Once the layer is gone, the account's consents are read again from TRACO (the page may have changed them). */
    override fun onDestroy() {
        // isRemoving is false on a configuration change, so the refresh runs only when the layer
        // really goes away; a missing id reads as 0.
        if (isRemoving) {
            TracoUpdateWorker.scheduleNow(requireContext(), requireArguments().getLong(ARG_ACCOUNT_ID))
        }
        super.onDestroy()
    }

    /** True when back may close the layer (the configuration allows it). */
    fun onBackPressed(): Boolean {
        val allowed = permissionPlayOutHelper.isBackButtonAllowed
        // Tracked only when allowed; this method closes nothing, and the caller acts on the
        // returned value.
        if (allowed) {
            tracker.callTracker(MailTrackerSections.PPP_LAYER_CLOSED_BY_USER_BACK_PRESS)
        }
        return allowed
    }

    private fun close() {
        // Popping after state is saved throws, so the close is skipped then; it also relies on the
        // layer having been added to the back stack under TAG.
        if (isAdded && !parentFragmentManager.isStateSaved) {
            parentFragmentManager.popBackStack(TAG, androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
    }

    private inner class PageInterface {
        @JavascriptInterface
        fun close() {
            // Script interface methods run on a WebView thread, so the work is posted to the main
            // thread.
            handler.post {
                tracker.callTracker(MailTrackerSections.PPP_LAYER_CLOSE_REQUEST)
                this@PermissionPlayOutDialogFragment.close()
            }
        }
    }

    companion object {
        const val TAG = "PermissionPlayOutDialogFragment"
        private const val ARG_SETTINGS = "ppp_settings"
        private const val ARG_ACCOUNT_ID = "account_id"
        private const val ARG_ACCOUNT_UUID = "account_uuid"

        @JvmStatic
        fun newInstance(pppSettings: PPPSettings, accountId: Long, accountUuid: String) =
            PermissionPlayOutDialogFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(ARG_SETTINGS, pppSettings)
                    putLong(ARG_ACCOUNT_ID, accountId)
                    putString(ARG_ACCOUNT_UUID, accountUuid)
                }
            }
    }
}
