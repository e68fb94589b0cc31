/*
 * Shows a screen telling the user that a share link opened in the app cannot be viewed here, and
 * offers to open it in Chrome instead. The link and an own-share flag are passed in through the
 * arguments that newInstance builds, and onCreate reads them back. onCreate also turns a non-https
 * link into a share URL and reports a handled crash. onViewCreated then picks the text for the
 * own-share or logged-out case. The action opens the URL in Chrome and finishes the activity, or
 * copies the URL to the clipboard when Chrome cannot handle it.
 */
package com.meltarix.portal.android.onlinestorage.shares.list.external

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.meltarix.portal.android.onlinestorage.crashtracking.CrashInfo
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.EmptyStateViewManager
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider
import com.meltarix.portal.android.onlinestorage.module.R
import com.meltarix.portal.android.onlinestorage.shares.ShareUrlConstructor

import javax.inject.Inject

class OpenShareInBrowserFragment : Fragment() {

    private var isOwnShare: Boolean = false
    private lateinit var shareUrl: Uri

    @Inject
    lateinit var shareUrlConstructor: ShareUrlConstructor

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ComponentProvider.getApplicationComponent().inject(this)

        // Both `!!` throw when the arguments are missing, so the fragment must be created through
        // newInstance.
        val shareData = arguments?.getParcelable<Uri>(KEY_SHARE_DATA)!!
        isOwnShare = arguments?.getBoolean(KEY_OWN_SHARE)!!
        shareUrl = convertToUrlIfNeeded(shareData)

        // This runs on every onCreate, so a recreated fragment reports the same case again.
        CrashInfo.submitHandledCrash(if (isOwnShare) OpenedOwnShareInAppException() else OpenedShareInAppWhileLoggedOutException())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.cloud_empty_state, container, false)
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val title = if (isOwnShare) getString(R.string.cloud_external_share_yours_title) else getString(R.string.cloud_external_share_log_in)

        val description = if (isOwnShare) {
            getString(R.string.cloud_external_share_own_share_opened)
        } else {
            getString(R.string.cloud_external_share_no_account, getString(R.string.cloud_brand_name))
        }

        val emptyStateViewManager = EmptyStateViewManager(view)
        // The lambda is handed to EmptyStateViewManager as the screen's action, together with the
        // URL text.
        emptyStateViewManager.showState(title, "$description ${getString(R.string.cloud_external_share_open_in_browser)}", R.drawable.cloud_avd_account, shareUrl.toString()) {
            openInChromeOrCopyToClipboard()
        }
    }

    private fun convertToUrlIfNeeded(shareData: Uri): Uri {
        // share data that is not an https link is turned into a share URL
        return if (shareData.scheme.equals("https", ignoreCase = false)) {
            shareData
        } else {
            Uri.parse(shareUrlConstructor.constructShareUrl(shareData.toString()))
        }
    }

    private fun openInChromeOrCopyToClipboard() {
        val openShareInBrowserIntent = Intent(Intent.ACTION_VIEW, shareUrl).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // Pinning the package makes resolveActivity below succeed only if Chrome can handle
            // the intent, so no chooser or other browser is offered.
            setPackage("com.android.chrome")
        }

        val chromeInstalled = requireActivity().packageManager.resolveActivity(openShareInBrowserIntent, PackageManager.MATCH_DEFAULT_ONLY) != null
        if (chromeInstalled) {
            startActivity(openShareInBrowserIntent)
            // Finishing the host activity after Chrome starts means the user does not come back to
            // this screen.
            requireActivity().finish()
        } else {
            putLinkToClipboard()
        }
    }

    private fun putLinkToClipboard() {
        val clipboard = requireActivity().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The URI is also used as the clip label.
        val clip = ClipData.newRawUri(shareUrl.toString(), shareUrl)
        clipboard.setPrimaryClip(clip)
        Toast.makeText(requireContext(), R.string.cloud_sharing_url_copied, Toast.LENGTH_SHORT).show()
    }

    private class OpenedOwnShareInAppException : Exception()

    private class OpenedShareInAppWhileLoggedOutException : Exception()

    companion object {
        private const val KEY_SHARE_DATA = "KEY_SHARE_DATA"
        private const val KEY_OWN_SHARE = "KEY_OWN_SHARE"

        /**
         * This is the only code shown that sets the two argument keys onCreate depends on.
         */
        fun newInstance(data: Uri, isOwnShare: Boolean): OpenShareInBrowserFragment {
            val fragment = OpenShareInBrowserFragment()
            val arguments = Bundle()
            arguments.putParcelable(KEY_SHARE_DATA, data)
            arguments.putBoolean(KEY_OWN_SHARE, isOwnShare)
            fragment.arguments = arguments

            return fragment
        }
    }
}
