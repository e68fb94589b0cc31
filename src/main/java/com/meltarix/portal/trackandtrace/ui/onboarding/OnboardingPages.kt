/*
 * Gathers the small types the onboarding wizard passes between its activity and permission pages.
 * They are the callbacks each side offers the other, the legal details of a page, two listeners
 * that turn a privacy-link tap or a stored permission into activity calls, and the full-screen
 * confirmation dialog. Pages reach the activity through OnboardingActivityListener, and the
 * activity drives the pages through OnboardingPermissionFragmentInterface.
 */
package com.meltarix.portal.trackandtrace.ui.onboarding

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import androidx.annotation.StringRes
import androidx.fragment.app.DialogFragment
import com.meltarix.portal.ui.smartinbox.PermissionData
import com.meltarix.portal.ui.smartinbox.PermissionType
import com.meltarix.portal.ui.smartinbox.SmartInboxSettingsData

/** What the onboarding screen offers its permission pages. */
interface OnboardingActivityListener {
    /**
     * Pages register here from onViewCreated, handing themselves in with a permission whose status
     * is still unknown.
     */
    fun registerBottomScrollListener(smartInboxPermission: PermissionData, onboardingPermissionFragmentInterface: OnboardingPermissionFragmentInterface)

    /**
     * OnboardingPermissionFragment calls this only for the first page, to show a badge above its
     * headline.
     */
    fun getNewBadgeBitmap(): Bitmap
}

/** A permission page as the onboarding screen talks to it. */
interface OnboardingPermissionFragmentInterface {
    fun getPermissionType(): PermissionType

    /** The page became the current one: start its animation again. */
    fun playVideo()
}

/** The legal details of a permission page: title, text, and the link (label and url resources). */
data class PermissionPageData(
    val toolbarTitle: String,
    val legalText: String,
    @StringRes val linkTextRes: Int,
    @StringRes val privacyLinkRes: Int
)

/** Opens the privacy page of a permission from its legal details. */
class PageInfoClickListener(
    private val pageData: PermissionPageData,
    private val activity: OnboardingActivity,
    private val permissionType: PermissionType
) : View.OnClickListener {
    override fun onClick(view: View) {
        // The resource is resolved at tap time, so the url follows the activity's current
        // configuration.
        activity.openBrowser(activity.getString(pageData.privacyLinkRes), permissionType)
    }
}

/** A permission was switched on and stored (the activate button): the wizard moves on with the success dialog. */
class OnPermissionSet(private val activity: OnboardingActivity) : (SmartInboxSettingsData) -> Unit {
    override fun invoke(data: SmartInboxSettingsData) {
        // The stored settings aren't read here; the listener only moves to the next page.
        activity.moveToNextPage(true)
    }
}

/** Full screen "done" confirmation shown between the pages while the success timer runs. */
class FullscreenSuccessDialog : DialogFragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set before the dialog is created, which happens after onCreate.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Material_Light_NoActionBar_Fullscreen)
    }

    override fun onCreateView(inflater: android.view.LayoutInflater, container: android.view.ViewGroup?, savedInstanceState: Bundle?): View =
        android.widget.TextView(inflater.context).apply {
            setText(de.web.mobile.android.mail.R.string.onboarding_success)
            gravity = android.view.Gravity.CENTER
            textSize = 24f
        }
}
