/*
 * Runs a paged onboarding wizard that shows one page per permission type listed by the view model;
 * on each page the user can activate the permission, skip it, or open its legal details. onCreate
 * resolves the account, builds the view model and subscribes to its events. The pager adapter and
 * bottom text are built only when the screen-order event arrives, and the root layout stays
 * invisible until the view model reports its screens ready. Activation shows a fullscreen success
 * dialog and starts a view model timer; when its countdown event arrives the pager advances, or
 * the activity leaves through goUp after the last page.
 */
package com.meltarix.portal.trackandtrace.ui.onboarding

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ScrollView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.app.TaskStackBuilder
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.ViewModelProvider
import androidx.transition.Fade
import androidx.transition.Slide
import androidx.transition.Transition
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import androidx.viewpager.widget.ViewPager

import com.google.android.material.snackbar.Snackbar
import com.meltarix.portal.android.lib.util.DeviceUtils
import com.meltarix.portal.android.mail.mailutils.lazyBindView
import com.meltarix.portal.android.mail.mailutils.lazyUnsync
import com.meltarix.portal.injection.ComponentProvider
import com.meltarix.android.pcl.textbadgedrawable.TriangleTextBadgeCreator
import com.meltarix.portal.trackandtrace.ui.onboarding.viewmodel.OnboardingViewModel
import com.meltarix.portal.trackandtrace.ui.onboarding.viewmodel.OnboardingViewModelFactory
import com.meltarix.portal.tracking.MailTrackerSections
import com.meltarix.portal.ui.maildetails.MailViewActivity
import com.meltarix.portal.ui.smartinbox.PermissionData
import com.meltarix.portal.ui.smartinbox.PermissionError
import com.meltarix.portal.ui.smartinbox.PermissionType
import com.meltarix.portal.ui.smartinbox.SmartInboxPrivacyActivity
import com.meltarix.portal.ui.smartinbox.SmartInboxSettingsAccountFilter
import com.meltarix.portal.ui.smartinbox.SmartInboxSettingsData
import com.meltarix.portal.ui.smartinbox.SmartInboxSettingsDialogFragment
import com.meltarix.portal.ui.smartinbox.SmartInboxSettingsOverviewActivityCallback
import com.meltarix.portal.ui.view.IndeterminateProgressButton
import com.meltarix.portal.util.viewmodel.observeEvent

import de.web.mobile.android.mail.R

import javax.inject.Inject

import meltarix.portal.ColoredSnackbar

/**
 * Registers itself as the pager's page-change listener in setupViewPager; the other overrides
 * below answer fragment and dialog callbacks.
 */
class OnboardingActivity : AppCompatActivity(),
    ViewPager.OnPageChangeListener,
    OnboardingActivityListener,
    SmartInboxSettingsOverviewActivityCallback {
    /**
     * All views are bound through lazyBindView delegates and are first read after setContentView
     * in onCreate.
     */
    private val rootConstraintLayout: ConstraintLayout by lazyBindView(R.id.onboarding_root_view)
    private val coordinatorLayout: CoordinatorLayout by lazyBindView(R.id.onboarding_coordinator_layout)
    private val toolbar: Toolbar by lazyBindView(R.id.toolbar)
    /**
     * Internal rather than private, so code elsewhere in the module can read the current page.
     */
    internal val pager: ViewPager by lazyBindView(R.id.onboarding_viewpager)
    private val showMoreLegalTextView: TextView by lazyBindView(R.id.on_boarding_showMoreLegal_textView)
    private val moreLegalInfoScrollView: ScrollView by lazyBindView(R.id.onboarding_more_legal_info_scrollView)
    private val legalTitleTextView: TextView by lazyBindView(R.id.onboarding_more_legal_info_title_textView)
    private val legalTextTextView: TextView by lazyBindView(R.id.onboarding_more_legal_info_text_textView)
    private val legalLinkTextView: TextView by lazyBindView(R.id.onboarding_more_legal_info_link_textView)
    private val activateButton: IndeterminateProgressButton by lazyBindView(R.id.onboarding_activate_button)
    private val nextButton: Button by lazyBindView(R.id.onboarding_next_button)

    /**
     * Built on first use by getNewBadgeBitmap.
     */
    private val textBadgeCreator: TriangleTextBadgeCreator by lazyUnsync {
        TriangleTextBadgeCreator(
            this@OnboardingActivity,
            R.string.navigation_drawer_wizard_label_new
        )
    }

    /**
     * Page fragments keyed by permission type, filled as they register in
     * registerBottomScrollListener; a second registration for the same type replaces the first.
     * onPageSelected looks a page's fragment up here to start its video, and nothing happens if it
     * has not registered yet.
     */
    private val onBoardingFragments: MutableMap<PermissionType, OnboardingPermissionFragmentInterface> =
        LinkedHashMap()

    /**
     * Assigned in onCreate only after an account was found; when onCreate returns early it stays
     * unset.
     */
    private lateinit var viewModel: OnboardingViewModel

    /**
     * The most recent error snackbar, kept so a later recovery event can dismiss it; a new error
     * replaces the reference without dismissing the older snackbar.
     */
    private var errorSnackBar: Snackbar? = null

    /**
     * From the intent extra, or else the filter's best matching account; null makes onCreate leave
     * at once.
     */
    private var accountUuid: String? = null
    private var campaign: String? = null
    /**
     * Decides in goBack whether leaving goes to MailViewActivity or to the declared parent
     * activity.
     */
    private var shouldFinishWithMailView = false

    @Inject
    lateinit var smartInboxSettingsAccountFilter: SmartInboxSettingsAccountFilter

    /**
     * Cache for getNewBadgeBitmap, so the badge is rendered once per activity instance.
     */
    private var newBadgeBitmap: Bitmap? = null

    @Inject
    lateinit var onboardingTrackerHelper: OnboardingTrackerHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to come before the next line, which reads the injected account filter.
        ComponentProvider.getApplicationComponent().inject(this)
        // The explicit extra wins; only when it is missing does the filter pick an account, and
        // that result may also be null.
        accountUuid = intent.getStringExtra(ACCOUNT_UUID) ?: smartInboxSettingsAccountFilter.getBestMatchingAccountForSmartInboxSettings()?.uuid

        shouldFinishWithMailView = intent.getBooleanExtra(FINISH_WITH_MAILVIEW, false)

        // Without an account no page can be built, so the activity navigates away and finishes
        // before any layout or view model is created.
        if (accountUuid == null) {
            goBack()
            finish()
            return
        }

        setContentView(R.layout.activity_tnt_onboarding)

        // Optional campaign value from the extras; null when the key is missing, and passed to the
        // view model factory and to every page fragment.
        campaign = intent.extras?.getString("info.layer.pcl.campaign", null)

        // accountUuid is known to be non-null here because of the early return above.
        viewModel = ViewModelProvider(
            this,
            OnboardingViewModelFactory(accountUuid!!, campaign)
        )[OnboardingViewModel::class.java]

        // Keeps the whole root hidden until the view model reports its screens ready;
        // onScreenOrderReady runs the same check again once the order is known.
        setUpRootLayoutVisibility(viewModel.areScreensReady)

        setupLiveData()
        setupToolbar()
        setupActivateButton()
        setUpNextButton()
    }

    /**
     * Subscribes the five handlers to the view model's event streams, with this activity as the
     * lifecycle owner.
     */
    private fun setupLiveData() {
        viewModel.getPermissionErrorLiveData().observeEvent(this, onPermissionError())

        viewModel.getNewDataReceivedLiveData()
            .observeEvent(this, onPermissionSet())

        viewModel.getNetworkConnectedLiveData()
            .observeEvent(this, onNetworkConnected())

        viewModel.getCountDownLiveData()
            .observeEvent(this, onSuccessCountdownEnd())

        viewModel.getScreenOrderReadyLiveData().observeEvent(this, onScreenOrderReady())
    }

    private fun setupToolbar() {
        setSupportActionBar(toolbar)
        supportActionBar!!.setHomeButtonEnabled(true)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
    }

    private fun setupActivateButton() {
        activateButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // The spinner stays on until onSuccessCountdownEnd or onPermissionError calls
                // hideLoading.
                activateButton.showLoading()

                // Requests activation, passing true, for the permission type of the page currently
                // shown.
                viewModel
                    .activatePermission(
                        viewModel.permissionTypeAt(pager.currentItem),
                        true
                    )

                // Each tracker call in this class pairs an event key that contains %s with the
                // current permission type and the campaign label.
                onboardingTrackerHelper
                    .callTracker(
                        viewModel.permissionTypeAt(pager.currentItem),
                        "event.smartinbox.wizard.%s.activate.click",
                        viewModel.getCampaignTrackerLabel()
                    )
            }
        })
    }

    private fun setUpNextButton() {
        nextButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Skipping advances the pager at once with no success dialog, because
                // moveToNextPage is called with false.
                onboardingTrackerHelper
                    .callTracker(
                        viewModel.permissionTypeAt(pager.currentItem),
                        "event.smartinbox.wizard.%s.skip.click",
                        viewModel.getCampaignTrackerLabel()
                    )

                moveToNextPage(false)
            }
        })
    }

    /**
     * Every step here reads the page order through permissionTypeAt, so this handler is the
     * earliest point where the pager and texts can be built.
     */
    private fun onScreenOrderReady(): Function1<Any, Unit> {
        return {
            setupViewPager()

            setUpBottomText()

            // Setting an adapter does not report page 0 as selected to the listener, so this call
            // sets up the first page's next button, page info, tracking and video.
            onPageSelected(0)

            setCurrentPermissionNameAsToolbarTitle(0)

            setUpRootLayoutVisibility(viewModel.areScreensReady)

            // Counted only after the pages are actually set up.
            viewModel.incrementShownCount()
        }
    }

    private fun setupViewPager() {
        val fragmentManager = supportFragmentManager
        // Supplies pages on demand from the view model's ordered permission list.
        pager.setAdapter(OnboardingPagerAdapter(fragmentManager))
        pager.addOnPageChangeListener(this)
    }

    /**
     * Builds the bottom line from a type-specific lead text plus a clickable phrase, with a span
     * covering only the phrase. Example: the lead "See " and the phrase "more" give "See more " of
     * length 9; the span runs from 4 to 8, so exactly "more" is clickable and the trailing space
     * is not.
     */
    private fun setUpBottomText() {
        val permissionType = viewModel.permissionTypeAt(pager.getCurrentItem())

        val normalText =
            getString(
                if (
                    permissionType === PermissionType.SI_SMART_INBOX
                )
                    R.string.smart_inbox_onboarding_more_legal_bottom_text_smart_inbox
                else
                    R.string.smart_inbox_onboarding_more_legal_bottom_text_normal,
            ) +
                " "

        val clickableText =
            normalText +
            getString(R.string.smart_inbox_onboarding_more_legal_bottom_text_clickable) +
            " "

        val clickableSpan: ClickableSpan = object : ClickableSpan() {
            override fun onClick(textView: View) {
                // Guards against opening the overlay again while it is already showing.
                if (moreLegalInfoScrollView.getVisibility() != View.VISIBLE) {
                    showMoreLegalScene()
                }
            }
        }

        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan.
        showMoreLegalTextView.setMovementMethod(LinkMovementMethod.getInstance())

        val clickableSpanned = SpannableString(clickableText)
        clickableSpanned.setSpan(
            clickableSpan,
            normalText.length,
            clickableText.length - 1,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        showMoreLegalTextView.setText(clickableSpanned)
    }

    /**
     * Replaces the pager area with the legal details overlay: the scroll view slides in from the
     * bottom while the bottom text slides up and fades out.
     */
    private fun showMoreLegalScene() {
        val slideInFromBottom: Transition = Slide(Gravity.BOTTOM)
        slideInFromBottom.addTarget(moreLegalInfoScrollView)

        val slideOutToTop = Slide(Gravity.TOP)
        slideOutToTop.addTarget(showMoreLegalTextView)

        val fadeOut: Transition = Fade(Fade.OUT)
        fadeOut.addTarget(showMoreLegalTextView)

        val transitionSet = TransitionSet()
        transitionSet.addTransition(slideInFromBottom)
        transitionSet.addTransition(slideOutToTop)
        transitionSet.addTransition(fadeOut)

        // Must be called before the visibility changes below so that they are animated with the
        // set above.
        TransitionManager.beginDelayedTransition(rootConstraintLayout, transitionSet)

        moreLegalInfoScrollView.setVisibility(View.VISIBLE)
        coordinatorLayout.setVisibility(View.GONE)
        showMoreLegalTextView.setVisibility(View.GONE)

        toolbar.setTitle(getString(R.string.smart_inbox_onboarding_legal_view_toolbar_title))
        // The close icon marks the overlay; hideMoreLegalScene restores the back arrow.
        toolbar.setNavigationIcon(getDrawable(R.drawable.ic_action_close))

        val permissionType = viewModel.permissionTypeAt(pager.getCurrentItem())

        onboardingTrackerHelper.callTracker(
            permissionType,
            "pi.smartinbox.wizard.%s.permissiondetail.view",
            viewModel.getCampaignTrackerLabel()
        )
    }

    /**
     * Back works in three stages: it closes the legal overlay if open; otherwise it shows the
     * missing-permission warning when needed and stays; only when neither applies does it leave
     * the wizard.
     */
    override fun onBackPressed() {
        if (moreLegalInfoScrollView.getVisibility() == View.VISIBLE) {
            hideMoreLegalScene()
        } else if (!showMissingPermissionWarningDialog()) {
            // Mandatory permissions are reset by the view model when needed before the user leaves
            // the wizard without finishing it.
            viewModel.resetMandatoryPermissionsIfNecessary()

            val permissionType = viewModel.permissionTypeAt(pager.currentItem)

            onboardingTrackerHelper
                .callTracker(
                    permissionType,
                    "event.smartinbox.wizard.%s.exit.click",
                    viewModel.getCampaignTrackerLabel()
                )

            goBack()
        } else {
            onboardingTrackerHelper
                .callTracker(
                    MailTrackerSections.SMART_INBOX_ONBOARDING_DISPLAY_WARNING_DIALOG,
                    viewModel.getCampaignTrackerLabel()
                )
        }
    }

    /**
     * Shows the skip button only for types the view model lets the user skip; INVISIBLE keeps the
     * button's space in the layout, unlike GONE.
     */
    private fun setNextButtonVisibility(pagerPosition: Int) {
        val permissionType = viewModel.permissionTypeAt(pagerPosition)
        nextButton.setVisibility(
            if (viewModel.canBeSkipped(permissionType)) {
                View.VISIBLE
            } else {
                View.INVISIBLE
            }
        )
    }

    private fun setUpRootLayoutVisibility(isPagerReady: Boolean) {
        rootConstraintLayout.setVisibility(
            if (isPagerReady) {
                View.VISIBLE
            } else {
                View.INVISIBLE
            }
        )
    }

    /**
     * Reverses showMoreLegalScene at once, with no transition. moveToNextPage also calls it on
     * every advance, so a new page never opens with the overlay showing.
     */
    private fun hideMoreLegalScene() {
        moreLegalInfoScrollView.setVisibility(View.GONE)
        coordinatorLayout.setVisibility(View.VISIBLE)
        showMoreLegalTextView.setVisibility(View.VISIBLE)

        setCurrentPermissionNameAsToolbarTitle(pager.getCurrentItem())

        toolbar.setNavigationIcon(getDrawable(R.drawable.ic_arrow_back))
    }

    /**
     * Ignores positions past the end of the permission list and types that have no title resource
     * (-1), leaving the current title unchanged.
     */
    private fun setCurrentPermissionNameAsToolbarTitle(position: Int) {
        if (viewModel.getNumberOfPermissions() > position) {
            val toolbarTitleRes =
                getToolbarTitleByPermissionType(viewModel.permissionTypeAt(position))

            if (toolbarTitleRes != -1) {
                toolbar.setTitle(getString(toolbarTitleRes))
            }
        }
    }

    /**
     * A fragment may register after onPageSelected has already run for its page, so the page info
     * is refreshed here when the registering fragment belongs to the current page.
     */
    override fun registerBottomScrollListener(smartInboxPermission: PermissionData, onboardingPermissionFragmentInterface: OnboardingPermissionFragmentInterface) {
        onBoardingFragments[smartInboxPermission.type] = onboardingPermissionFragmentInterface

        val permissionType = viewModel.permissionTypeAt(pager.currentItem)
        if (permissionType === onboardingPermissionFragmentInterface.getPermissionType()) {
            setPageInfoFor(permissionType)
        }
    }

    /**
     * Handles the end of the success timer started in moveToNextPage: it stops the spinner, closes
     * the success dialog and advances.
     */
    private fun onSuccessCountdownEnd(): Function1<Any, Unit> {
        return {
            activateButton.hideLoading()

            val tag = "FullscreenSuccessDialog"
            (supportFragmentManager.findFragmentByTag(tag) as? DialogFragment)?.dismiss()

            setNextPage()
        }
    }

    /**
     * New settings data is handled by a separate OnPermissionSet object that receives this
     * activity.
     */
    private fun onPermissionSet():
        (SmartInboxSettingsData) -> Unit = OnPermissionSet(this)

    /**
     * With true, the success dialog is shown and the advance waits for the view model's countdown
     * event; with false, the pager advances at once. Nothing happens once the activity is
     * finishing.
     */
    internal fun moveToNextPage(activationSuccessful: Boolean) {
        if (isFinishing()) {
            return
        }

        hideMoreLegalScene()

        if (activationSuccessful) {
            FullscreenSuccessDialog()
                .show(supportFragmentManager.beginTransaction(), "FullscreenSuccessDialog")

            viewModel.startSuccessTimer()
        } else {
            setNextPage()
        }
    }

    /**
     * The badge is 42dp, converted to pixels for this device, with colors taken from resources.
     */
    override fun getNewBadgeBitmap(): Bitmap {
        if (newBadgeBitmap == null) {
            newBadgeBitmap = textBadgeCreator.createTriangleTextBadgeBitmap(
                DeviceUtils.dpToPx(this, 42f),
                androidx.core.content.ContextCompat.getColor(this, R.color.onboarding_new_badge_background_color),
                androidx.core.content.ContextCompat.getColor(this, R.color.onboarding_new_badge_text_color)
            )
        }

        // Cannot be null here, because the block above assigned it.
        return newBadgeBitmap as Bitmap
    }

    /**
     * True when the current page is the last one. Example: with 3 permissions, position 2 equals 3
     * - 1 and gives true. With 0 permissions the target is -1, so no position matches.
     */
    private val isPagerOnLastPosition: Boolean
        get() {
            val pagerPosition = pager.getCurrentItem()

            return pagerPosition == viewModel.getNumberOfPermissions() - 1
        }

    /**
     * Moves forward one page with a smooth scroll, or leaves through goUp from the last page. The
     * bottom text is then rebuilt for the page now current.
     */
    private fun setNextPage() {
        if (!this.isPagerOnLastPosition) {
            pager.setCurrentItem(pager.getCurrentItem() + 1, true)
        } else {
            goUp()
        }

        setUpBottomText()
    }

    /**
     * When the error says the network was enabled, only an existing snackbar is dismissed and no
     * message is shown; otherwise a new snackbar shows the error's string. In both cases the
     * activate button stops loading.
     */
    private fun onPermissionError(): Function1<PermissionError, Unit> {
        return { permissionError: PermissionError ->

            if (permissionError.wasNetworkEnabled) {
                if (errorSnackBar != null) {
                    errorSnackBar!!.dismiss()
                }
            } else {
                errorSnackBar = ColoredSnackbar
                    .make(getViewForSnackbar(), permissionError.stringRes, Snackbar.LENGTH_LONG)
                errorSnackBar?.show()
            }

            activateButton.hideLoading()
        }
    }

    /**
     * When the bottom text is visible the overlay is closed, so the coordinator layout is shown
     * and anchors the snackbar; while the overlay is open the coordinator is GONE and the root
     * layout anchors it instead.
     */
    private fun getViewForSnackbar(): ViewGroup {
        return if (showMoreLegalTextView.getVisibility() ==
            View.VISIBLE
        ) {
            coordinatorLayout
        } else {
            rootConstraintLayout
        }
    }

    /**
     * true dismisses a current error snackbar; false shows the network-disabled message.
     */
    private fun onNetworkConnected(): Function1<Boolean, Unit> {
        return {
            if (it) {
                if (errorSnackBar != null) {
                    errorSnackBar!!.dismiss()
                }
            } else {
                errorSnackBar = ColoredSnackbar
                    .make(
                        getViewForSnackbar(),
                        R.string.smart_inbox_settings_network_disabled,
                        Snackbar.LENGTH_LONG
                    )
                errorSnackBar?.show()
            }
        }
    }

    /**
     * The toolbar's home button goes through onBackPressed, so it also closes the legal overlay
     * first.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed()

            return true
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Returns true only when the view model reports the smart inbox permission in an illegal state
     * and the warning dialog was shown; onBackPressed then stays in the wizard.
     */
    private fun showMissingPermissionWarningDialog(): Boolean {
        var dialogShown = false

        if (viewModel.isSmartInboxPermissionInIllegalState) {
            SmartInboxSettingsDialogFragment.newInstance(
                R.string.smart_inbox_settings_packet_track_dialog_message,
                null,
                false,
                applicationContext
            ).show(
                supportFragmentManager,
                "SmartInboxSettingsDialogFragment"
            )

            dialogShown = true
        }

        return dialogShown
    }

    /**
     * Called when the warning dialog is dismissed; it only records tracking.
     */
    override fun discardDialog() {
        onboardingTrackerHelper
            .callTracker(
                MailTrackerSections.SMART_INBOX_ONBOARDING_DISMISS_WARNING_DIALOG,
                viewModel.getCampaignTrackerLabel()
            )
    }

    /**
     * Called from the warning dialog: it records tracking and then resets the mandatory
     * permissions when the view model finds it necessary.
     */
    override fun resetPermissions() {
        onboardingTrackerHelper
            .callTracker(
                MailTrackerSections.SMART_INBOX_ONBOARDING_DEACTIVATE_ALL,
                viewModel.getCampaignTrackerLabel()
            )

        viewModel.resetMandatoryPermissionsIfNecessary()
    }

    /**
     * Leaves to MailViewActivity when the intent asked for that. Otherwise it rebuilds the
     * parent's back stack when Android says the task must be recreated or this activity is the
     * task root, and else returns to the existing parent.
     */
    override fun goBack() {
        if (shouldFinishWithMailView) {
            navigateUpTo(Intent(this, MailViewActivity::class.java))
        } else {
            val upIntent = parentActivityIntent
            if (shouldUpRecreateTask(upIntent) || isTaskRoot()) {
                val taskStackBuilder = TaskStackBuilder.create(this)
                taskStackBuilder.addNextIntentWithParentStack(upIntent!!)
                taskStackBuilder.startActivities()
            } else {
                navigateUpTo(upIntent)
            }
        }
    }

    /**
     * Unlike goBack, this ignores the mail view flag and always rebuilds the parent's back stack.
     */
    override fun goUp() {
        val upIntent = parentActivityIntent!!
        val taskStackBuilder = TaskStackBuilder.create(this)
        taskStackBuilder.addNextIntentWithParentStack(upIntent)
        taskStackBuilder.startActivities()
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        // Do nothing
    }

    /**
     * For the newly selected page it updates the skip button, tracks the view, fills the title and
     * legal texts, and starts the page fragment's video if that fragment has registered.
     */
    override fun onPageSelected(position: Int) {
        setNextButtonVisibility(position)

        val permissionType = viewModel.permissionTypeAt(position)

        onboardingTrackerHelper.callTracker(
            permissionType,
            "pi.smartinbox.wizard.%s.view",
            viewModel.getCampaignTrackerLabel()
        )

        setPageInfoFor(permissionType)

        val fragment = onBoardingFragments[permissionType]
        fragment?.playVideo()
    }

    override fun onPageScrollStateChanged(state: Int) {
        // Do nothing
    }

    /**
     * setTitle sets the activity title that the support action bar shows; the same page data also
     * fills the legal overlay and its link.
     */
    private fun setPageInfoFor(permissionType: PermissionType) {
        val pageData = extractPermissionPageData(permissionType)

        setTitle(pageData.toolbarTitle)
        legalTitleTextView.text = pageData.toolbarTitle
        legalTextTextView.text = pageData.legalText
        legalLinkTextView.setText(pageData.linkTextRes)
        legalLinkTextView
            .setOnClickListener(PageInfoClickListener(pageData, this, permissionType))
    }

    /**
     * Maps each of the four supported types to its title, body text, link label and URL; the three
     * texts besides the smart inbox one take the brand string from the helper. Any other type
     * throws, so such a type on the current page makes onPageSelected throw.
     */
    private fun extractPermissionPageData(permissionType: PermissionType): PermissionPageData {
        return when (permissionType) {
            PermissionType.SI_SMART_INBOX -> {
                val toolbarTitle = getString(getToolbarTitleByPermissionType(permissionType))
                val pageText = getString(R.string.smart_inbox_settings_message_v1_1)
                val privacyLink = viewModel.smartInboxSettingsHelper.smartInboxUrl

                PermissionPageData(
                    toolbarTitle,
                    pageText,
                    R.string.smart_inbox_settings_link_text,
                    privacyLink
                )
            }

            PermissionType.SI_TRACK_AND_TRACE -> {
                val toolbarTitle = getString(getToolbarTitleByPermissionType(permissionType))
                val pageText = getString(
                    R.string.smart_inbox_settings_package_tracking_message_v1_0_2,
                    viewModel.smartInboxSettingsHelper.brandString
                )
                val privacyLink = viewModel.smartInboxSettingsHelper.privacyUrl

                PermissionPageData(
                    toolbarTitle,
                    pageText,
                    R.string.smart_inbox_settings_package_tracking_link_text,
                    privacyLink
                )
            }

            PermissionType.SI_MANUAL -> {
                val toolbarTitle = getString(getToolbarTitleByPermissionType(permissionType))
                val pageText = getString(
                    R.string.smart_inbox_settings_quality_message_v1_0_2,
                    viewModel.smartInboxSettingsHelper.brandString
                )
                val privacyLink = viewModel.smartInboxSettingsHelper.qualityUrl

                PermissionPageData(
                    toolbarTitle,
                    pageText,
                    R.string.smart_inbox_settings_quality_link_text,
                    privacyLink
                )
            }

            PermissionType.SI_INTEREST_BASED_ADS -> {
                val toolbarTitle = getString(getToolbarTitleByPermissionType(permissionType))
                val pageText = getString(
                    R.string.smart_inbox_smart_ad_message_v1_0_3,
                    viewModel.smartInboxSettingsHelper.brandString
                )
                val privacyLink = viewModel.smartInboxSettingsHelper.smartAdUrl

                PermissionPageData(
                    toolbarTitle,
                    pageText,
                    R.string.smart_inbox_smart_ad_link_text,
                    privacyLink
                )
            }

            else -> {
                throw IllegalArgumentException("$permissionType is not usable here")
            }
        }
    }

    /**
     * Returns -1 for any type without a title; only setCurrentPermissionNameAsToolbarTitle checks
     * for that value, while extractPermissionPageData calls this just for the four mapped types.
     */
    private fun getToolbarTitleByPermissionType(
        permissionType: PermissionType
    ): Int =
        when (permissionType) {
            PermissionType.SI_SMART_INBOX ->
                R.string.smart_inbox_onboarding_smart_inbox_title

            PermissionType.SI_TRACK_AND_TRACE ->
                R.string.smart_inbox_onboarding_tracking_title

            PermissionType.SI_INTEREST_BASED_ADS ->
                R.string.smart_inbox_onboarding_smart_ads_title

            PermissionType.SI_MANUAL ->
                R.string.smart_inbox_onboarding_quality_title

            else ->
                -1
        }

    /**
     * Opens the URL in SmartInboxPrivacyActivity rather than an external browser, passing the URL
     * and a fixed title as extras.
     */
    internal fun openBrowser(url: String, permissionType: PermissionType) {
        onboardingTrackerHelper.callTracker(
            permissionType,
            "event.smartinbox.wizard.%s.privacy.click",
            viewModel.getCampaignTrackerLabel()
        )

        startActivity(
            Intent(this@OnboardingActivity, SmartInboxPrivacyActivity::class.java)
                .putExtra("PRIVACY_URL", url)
                .putExtra(
                    "PRIVACY_TITLE",
                    getString(R.string.smart_inbox_settings_datenschutzhinweis)
                )
        )
    }

    /**
     * With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the page on screen is resumed; the others
     * stay started.
     */
    inner class OnboardingPagerAdapter(fragmentManager: FragmentManager) :
        FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        override fun getItem(position: Int): OnboardingPermissionFragment {
            // Each call builds a new fragment; the last argument is true only for the first page.
            return OnboardingPermissionFragment.newInstance(
                accountUuid!!,
                campaign,
                viewModel.permissionTypeAt(position),
                position == 0
            )
        }

        /**
         * The page count follows the view model, so it must already hold the screen order when the
         * adapter is set.
         */
        override fun getCount(): Int = viewModel.getNumberOfPermissions()
    }

    companion object {
        private const val ACCOUNT_UUID = "ACCOUNT_UUID"
        private const val FINISH_WITH_MAILVIEW = "FINISH_WITH_MAILVIEW"

        /**
         * JvmOverloads also gives Java callers a two-argument form in which the mail view flag is
         * false.
         */
        @JvmOverloads
        @JvmStatic
        fun getIntent(
            context: Context,
            accountUuid: String,
            shouldFinishWithMailView: Boolean = false
        ): Intent {
            val intent = Intent(context, OnboardingActivity::class.java)
            intent.putExtra(ACCOUNT_UUID, accountUuid)
            intent.putExtra(FINISH_WITH_MAILVIEW, shouldFinishWithMailView)
            return intent
        }
    }
}
