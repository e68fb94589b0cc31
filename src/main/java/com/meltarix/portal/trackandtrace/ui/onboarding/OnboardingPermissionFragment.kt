/*
 * Builds one onboarding page in code for the permission type named in its arguments: an optional
 * badge, a headline, feature rows with icons, and testimonies, all in a scroll view. The texts
 * come from TestimonyDataProvider for the detected brand. Once its view exists, the page registers
 * with the activity, which calls playVideo to fade the content in whenever the page becomes
 * current. Arguments must come from newInstance, because onCreate reads the permission type back
 * by name.
 */
package com.meltarix.portal.trackandtrace.ui.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.meltarix.portal.android.lib.brand.BrandHelper
import com.meltarix.portal.injection.ComponentProvider
import com.meltarix.portal.ui.smartinbox.PermissionData
import com.meltarix.portal.ui.smartinbox.PermissionStatus
import com.meltarix.portal.ui.smartinbox.PermissionType

/** One page of the onboarding wizard: headline, features and testimonies of a permission. */
class OnboardingPermissionFragment : Fragment(), OnboardingPermissionFragmentInterface {

    /**
     * Set in onCreate, so it must not be read before then.
     */
    private lateinit var permissionType: PermissionType
    /**
     * Held so playVideo can reach the column; null until the view is created.
     */
    private var content: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ComponentProvider.getApplicationComponent().inject(this)
        // A missing argument throws NullPointerException, and a name that isn't a PermissionType
        // constant throws IllegalArgumentException.
        permissionType = PermissionType.valueOf(requireArguments().getString(ARG_PERMISSION_TYPE)!!)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val permission = PermissionData(PermissionStatus.UNKNOWN, permissionType)
        val data = TestimonyDataProvider(context, BrandHelper.detectBrand(context), permission)
        val column = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        // The badge comes from the activity, so it appears only when the activity implements
        // OnboardingActivityListener.
        if (requireArguments().getBoolean(ARG_FIRST_PAGE)) {
            (activity as? OnboardingActivityListener)?.let { listener ->
                column.addView(ImageView(context).apply { setImageBitmap(listener.getNewBadgeBitmap()) })
            }
        }
        column.addView(TextView(context).apply { text = data.headline; textSize = 20f })
        data.feature.forEach { feature ->
            column.addView(TextView(context).apply {
                text = feature.text
                // The icon goes on the start side, so it moves to the right in right-to-left
                // layouts.
                setCompoundDrawablesRelativeWithIntrinsicBounds(feature.iconRes, 0, 0, 0)
            })
        }
        // Testimonies without text are dropped, and a named one reads as the text, a dash, then
        // the name.
        data.testimonyList.filter { it.hasText }.forEach { testimony ->
            column.addView(TextView(context).apply { text = if (testimony.hasName) "${testimony.text} – ${testimony.name}" else testimony.text })
        }
        content = column
        // A ScrollView holds a single child, so the column goes inside it.
        return ScrollView(context).apply { addView(column) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as? OnboardingActivityListener)?.registerBottomScrollListener(
            PermissionData(PermissionStatus.UNKNOWN, permissionType), this)
    }

    override fun getPermissionType(): PermissionType = permissionType

    override fun playVideo() {
        content?.apply {
            // Resetting to 0 first makes every call replay the 400 ms fade from invisible. Before
            // the view exists, the call does nothing.
            alpha = 0f
            animate().alpha(1f).setDuration(ANIMATION_DURATION).start()
        }
    }

    companion object {
        private const val ARG_ACCOUNT_UUID = "ACCOUNT_UUID"
        private const val ARG_CAMPAIGN = "CAMPAIGN"
        private const val ARG_PERMISSION_TYPE = "PERMISSION_TYPE"
        private const val ARG_FIRST_PAGE = "FIRST_PAGE"
        private const val ANIMATION_DURATION = 400L

        @JvmStatic
        fun newInstance(accountUuid: String, campaign: String?, permissionType: PermissionType, isFirstPage: Boolean) =
            OnboardingPermissionFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_ACCOUNT_UUID, accountUuid)
                    putString(ARG_CAMPAIGN, campaign)
                    // Stored by name so that onCreate can rebuild it with valueOf.
                    putString(ARG_PERMISSION_TYPE, permissionType.name)
                    putBoolean(ARG_FIRST_PAGE, isFirstPage)
                }
            }
    }
}
