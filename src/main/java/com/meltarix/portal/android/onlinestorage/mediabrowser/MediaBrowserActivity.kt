/*
 * Shows a list of media resources in a swipeable full-screen pager, with toolbar, bottom bar and
 * casting controls, and relies on MediaBrowserViewModel for state. showBrowserActivity puts the
 * list into the DataHelper process cache and puts the selected resource and options into the
 * intent. onCreate reads them back, creates the adapter and then observes the view model's
 * LiveData for list changes, the delete progress dialog, errors, toasts, casting, page jumps and
 * finishing. Page selections go from the pager to the view model. The toolbar, bottom bar and
 * system bars hide and show together unless accessibility is on. EventBus registration lasts from
 * onResume to onPause.
 */
package com.meltarix.portal.android.onlinestorage.mediabrowser

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.Menu
import android.view.View
import android.view.accessibility.AccessibilityManager
import android.widget.Toast
import androidx.appcompat.app.ActionBar
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.google.android.gms.cast.framework.CastButtonFactory
import com.google.android.material.snackbar.Snackbar
import com.meltarix.portal.android.onlinestorage.activity.BaseActivity
import com.meltarix.portal.android.onlinestorage.crashtracking.CrashInfo
import com.meltarix.portal.android.onlinestorage.fragment.DownloadProgressDialogFragment
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.DelayedProgressDialogStarter
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.UiManager
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider
import com.meltarix.portal.android.onlinestorage.mediabrowser.cast.GoogleCastSender
import com.meltarix.portal.android.onlinestorage.mediabrowser.image.ImagePreviewFragment
import com.meltarix.portal.android.onlinestorage.mediabrowser.video.ViewPagerSwipeEvent
import com.meltarix.portal.android.onlinestorage.module.R
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResourceBasic
import com.meltarix.portal.android.onlinestorage.restfsrepository.ResourceRepository
import com.meltarix.portal.android.onlinestorage.search.TimelineAlteredEventBus
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.toResource
import com.meltarix.portal.android.onlinestorage.tracking.Tracker
import com.meltarix.portal.android.onlinestorage.tracking.TrackerSection
import com.meltarix.portal.android.onlinestorage.utils.DataHelper
import com.meltarix.portal.android.onlinestorage.utils.ExceptionHelper
import com.meltarix.portal.android.onlinestorage.utils.FileUtils
import javax.inject.Inject
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber
import meltarix.portal.ColoredSnackbar

class MediaBrowserActivity : BaseActivity(), MediaPreviewBaseFragment.ToolbarActions, ImagePreviewFragment.ViewPagerSwipeEnabler, GoogleCastSender.GoogleCastSenderListener {

    /**
     * These views are looked up on first use, so they must not be read before setContentView in
     * onCreate; an earlier read would find nothing and crash on the non-null type.
     */
    private val viewPager: MediaViewPager by lazy { findViewById<MediaViewPager>(R.id.image_pager) }
    private val toolbar: Toolbar by lazy { findViewById<Toolbar>(R.id.toolbar) }
    private val bottombar: View by lazy { findViewById<View>(R.id.cloud_image_browser_bottom_bar) }
    private val root: View by lazy { findViewById<View>(R.id.image_browser_root) }
    private val buttonShare: View by lazy { findViewById<View>(R.id.cloud_button_share) }
    private val buttonDelete: View by lazy { findViewById<View>(R.id.cloud_button_delete) }

    /**
     * The factory copies the injected fields, so the first access must come after inject() in
     * onCreate; the first access is viewModel.initialize, which runs after inject().
     */
    private val viewModel: MediaBrowserViewModel by lazy {
        ViewModelProvider(this, MediaBrowserViewModelFactory(this)).get(MediaBrowserViewModel::class.java)
    }

    /**
     * Shows a progress dialog only after a delay and can cancel it; the deleteProgressDialog
     * observer drives it.
     */
    private val delayedProgressDialogStarter: DelayedProgressDialogStarter by lazy { DelayedProgressDialogStarter(supportFragmentManager) }

    private lateinit var uiManager: UiManager
    private lateinit var castSender: GoogleCastSender
    private lateinit var adapter: MediaBrowserAdapter

    /**
     * Selection changes go to the view model. Scroll-state changes are posted as
     * ViewPagerSwipeEvent on the default EventBus for any subscriber to react to swiping.
     */
    private val onPageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageSelected(position: Int) {
            viewModel.onPageSelected(position)
        }

        override fun onPageScrollStateChanged(state: Int) {
            EventBus.getDefault().post(ViewPagerSwipeEvent(state))
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        }
    }

    @Inject
    internal lateinit var downloadUrlRepository: DownloadUrlRepository

    @Inject
    internal lateinit var exceptionHelper: ExceptionHelper

    @Inject
    internal lateinit var resourceRepository: ResourceRepository

    @Inject
    internal lateinit var timelineAlteredEventBus: TimelineAlteredEventBus

    @Inject
    internal lateinit var tracker: Tracker

    /**
     * Set once from the intent; when true, the bottom bar stays hidden and no options menu is
     * created.
     */
    private var isExternalShare: Boolean = false

    /**
     * This is read again on every access, so toolbar hiding follows the accessibility state at the
     * moment of the call.
     */
    private val isAccessibilityEnabled: Boolean
        get() {
            val manager = getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
            return manager.isEnabled
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.cloud_activity_imagebrowser)

        uiManager = UiManager(this, root, supportFragmentManager)

        // Injection must come before the first viewModel access, because the factory reads the
        // injected repositories.
        ComponentProvider.getApplicationComponent().inject(this)

        // The pager index comes back after recreation; on a fresh launch it is 0.
        val selectedItemIndex = savedInstanceState?.getInt(KEY_CURRENTLY_SELECTED_ITEM_INDEX)
                ?: 0
        val miniatureSize = intent.getIntExtra(KEY_MINIATURE_SIZE, 0)
        isExternalShare = intent.getBooleanExtra(KEY_IS_EXTERNAL_SHARE, false)

        // A resource saved in the instance state wins over the intent. On a fresh launch the
        // intent extra is required, and the !! throws if it is missing.
        val currentItem = savedInstanceState?.getParcelable<ResourceBasic>(KEY_SELECTED_RESOURCE)
                ?: intent.getParcelableExtra<Parcelable>(KEY_SELECTED_RESOURCE)!! as ResourceBasic

        val actualResources = getResourcesFromProcessCache(intent)

        castSender = GoogleCastSender(this, this)

        adapter = MediaBrowserAdapter(supportFragmentManager, getAccountManager().selectedAccountId, miniatureSize)
        viewPager.adapter = adapter
        viewPager.addOnPageChangeListener(onPageChangeListener)

        // The view model is initialized before any observer is attached, so the first values
        // delivered already reflect the restored index and list.
        viewModel.initialize(selectedItemIndex, currentItem, actualResources)

        viewModel.resources.observe(this, Observer { updateAdapter(it) })
        viewModel.deleteProgressDialog.observe(this, Observer {
            if (it) delayedProgressDialogStarter.showDelayed(resources)
            else delayedProgressDialogStarter.cancel()
        })
        viewModel.exception.observe(this, Observer { exceptionHelper.handleException(this, root, it, supportFragmentManager) })
        viewModel.alertMessage.observe(this, Observer {
            // The plural resource is resolved with quantity 1, because this activity deletes only
            // the current item.
            val message = if (it == R.plurals.cloud_info_files_deleted) {
                resources.getQuantityString(R.plurals.cloud_info_files_deleted, 1) // one resource deleted
            } else {
                resources.getString(it)
            }
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
        })
        viewModel.castResource.observe(this, Observer { castItem(it) })
        viewModel.viewPagerPageChanger.observe(this, Observer {
            viewPager.setCurrentItem(it, false)
            if (it == 0) {
                onPageChangeListener.onPageSelected(it) // no page change event will be triggered by viewpager so call it manually to trigger pageselected
            }
        })
        // Finishes the activity after the only remaining item has been deleted.
        viewModel.lastItemDeleted.observe(this, Observer { finish() })

        workaroundForAndroidThemeBug()
        setBottomBarActions()
    }

    /**
     * An empty list closes the browser. Otherwise the current index is reported again after the
     * items change, because the item at that position may now be a different resource without any
     * page-change event.
     */
    private fun updateAdapter(resources: List<ResourceBasic>) {

        if (resources.isEmpty()) {
            finish()
        } else {
            adapter.updateItems(resources)
            onPageChangeListener.onPageSelected(viewPager.currentItem)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The changed resource arrives under the "resultingResource" extra; a missing extra is
        // ignored.
        if (RESOURCE_CHANGED_CODE == requestCode && data != null) {
            val resultingResource = data.getParcelableExtra<Resource>("resultingResource")
            if (resultingResource != null) {
                viewModel.onResourceChanged(resultingResource)
            }
        }

        // Any result code other than 5, including a cancel, posts a timeline-altered event.
        if (requestCode == QUICK_SHARE_DIALOG_REQUEST_CODE) {
            // result code 5 signals a failed quick share
            if (resultCode != 5) {
                timelineAlteredEventBus.post()
            } else {
                ColoredSnackbar.make(root, getString(R.string.cloud_quick_share_failed), Snackbar.LENGTH_LONG).show()
            }
        }
    }

    /**
     * The title is cleared and the bars are shown. Then window insets are split: the toolbar gets
     * the left, top and right insets and the bottom bar gets the bottom inset. The insets are
     * consumed so views below do not pad again.
     */
    override fun setupToolbar() {
        super.setupToolbar()
        toolbar.title = null

        val actionBar = supportActionBar
        if (actionBar != null) {
            showToolbar(actionBar)
        }

        ViewCompat.setOnApplyWindowInsetsListener(root) { _, insets ->
            toolbar.setPadding(insets.systemWindowInsetLeft, insets.systemWindowInsetTop, insets.systemWindowInsetRight, 0)

            bottombar.setPadding(0, 0, 0, insets.systemWindowInsetBottom)
            insets.consumeSystemWindowInsets()
        }
    }

    /**
     * In external-share mode the bar is hidden and no click listeners are set.
     */
    private fun setBottomBarActions() {

        if (isExternalShare) {
            bottombar.visibility = View.GONE
            return;
        }

        buttonShare.setOnClickListener { _ ->
            tracker.callTracker(TrackerSection.ITEM_EXPORT_PREVIEW)
            viewModel.startSharingPickerActivity(this)
        }

        // Deletion is tracked and started only when the connection check passes; otherwise the UI
        // manager handles the snackbar.
        buttonDelete.setOnClickListener { _ ->
            if (uiManager.performConnectionStateCheckAndShowSnackbar()) {
                tracker.callTracker(TrackerSection.ITEM_DELETE)
                viewModel.deleteCurrentItem()
            }
        }
    }

    /**
     * The strict comparisons mean the status bar flag applies from SDK 24 and the navigation bar
     * flag from SDK 28.
     */
    private fun workaroundForAndroidThemeBug() {
        // Applies the theme's light status bar and light navigation bar attributes as system UI flags
        if (23 < Build.VERSION.SDK_INT) {
            setThemeAttribute(android.R.attr.windowLightStatusBar, View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
        }
        if (27 < Build.VERSION.SDK_INT) {
            setThemeAttribute(android.R.attr.windowLightNavigationBar, View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR)
        }
    }

    /**
     * Reads one boolean theme attribute (default false) and sets or clears only the matching flag.
     * Other visibility bits are kept: for example, with flags 0 and the attribute true, the result
     * is just the light flag.
     */
    private fun setThemeAttribute(attr: Int, correspondingFlag: Int) {

        val typedArray = obtainStyledAttributes(intArrayOf(attr))
        val isLight = typedArray.getBoolean(0, false)
        typedArray.recycle()

        val flags = window.decorView.systemUiVisibility
        if (isLight) {
            window.decorView.systemUiVisibility = flags or correspondingFlag
        } else {
            window.decorView.systemUiVisibility = flags and correspondingFlag.inv()
        }
    }

    /**
     * setupToolbar leaves the toolbar visible. If the saved state says it was hidden, one toggle
     * hides it again. A missing key defaults to visible, and with accessibility on the toggle does
     * nothing.
     */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        supportActionBar!!.setHomeButtonEnabled(true)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        if (savedInstanceState != null && !savedInstanceState.getBoolean(KEY_TOOLBAR_VISIBLE, true)) {
            toggleToolbar()
        }
    }

    /**
     * Returning false in external-share mode shows no menu, so there is also no cast button.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        return if (!isExternalShare) {
            menuInflater.inflate(R.menu.cloud_menu_image_browser, menu)
            CastButtonFactory.setUpMediaRouteButton(this, menu, R.id.media_router_menu_item)
            true
        } else {
            false
        }
    }

    /**
     * The isRegistered check guards against registering twice if onResume runs without a matching
     * unregister.
     */
    override fun onResume() {
        super.onResume()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        castSender.resume()
        tracker.callTracker(TrackerSection.PI_MEDIA_PREVIEW)
    }

    override fun invalidateMenu() {
        supportInvalidateOptionsMenu()
    }

    /**
     * Called by the cast sender once a session connects; the view model then emits the current
     * resource through castResource.
     */
    override fun connected() {
        viewModel.castCurrentResource()
        tracker.callTracker(TrackerSection.CHROMECAST_ENABLED)
    }

    /**
     * Cast requests that arrive while no session is connected are dropped.
     */
    private fun castItem(resourceBasic: ResourceBasic) {
        if (castSender.isConnected) {
            castSender.castItem(resourceBasic.toResource())
        }
    }

    /**
     * Returns null only when the cache is empty, for example after the process was killed. The
     * handled crash is then reported, and the browser falls back to the single selected resource
     * from the intent, or to an empty list.
     */
    private fun getResourcesFromProcessCache(intent: Intent): List<ResourceBasic> {
        val cachedResources = DataHelper.getResources(DataHelper.DataType.IMAGE_BROWSER)
        return cachedResources ?: run {
            CrashInfo.submitHandledCrash(RuntimeException("MediaBrowserActivity restored"), "We restored MediaBrowserActivity after process was killed!")
            if (intent.getParcelableExtra<Parcelable>(KEY_SELECTED_RESOURCE) != null) {
                listOf(intent.getParcelableExtra<ResourceBasic>(KEY_SELECTED_RESOURCE))
            } else {
                ArrayList()
            }
        }
    }

    override fun enableSwipe() {
        viewPager.setSwipeEnabled(true)
    }

    override fun disableSwipe() {
        viewPager.setSwipeEnabled(false)
    }

    /**
     * If there is no action bar, nothing of this activity is saved, and recreation starts at index
     * 0 with the intent's resource. getOrNull keeps an index past the list's end from throwing.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val actionBar = supportActionBar
        if (actionBar == null) {
            return
        }
        outState.putBoolean(KEY_TOOLBAR_VISIBLE, actionBar.isShowing)
        outState.putInt(KEY_CURRENTLY_SELECTED_ITEM_INDEX, viewPager.currentItem)
        val selectedResource = viewModel.resources.value?.getOrNull(viewPager.currentItem)
        if (selectedResource != null) {
            outState.putParcelable(KEY_SELECTED_RESOURCE, selectedResource)
        }
    }

    /**
     * Switches between the two states by using the action bar's current visibility as the source
     * of truth.
     */
    override fun toggleToolbar() {
        val actionBar = supportActionBar
        if (actionBar != null) {
            if (actionBar.isShowing) {
                setToolbarVisibility(View.GONE, actionBar)
            } else {
                setToolbarVisibility(View.VISIBLE, actionBar)
            }
        }
    }

    override fun setToolbarVisibility(visibility: Int) {
        val actionBar = supportActionBar
        if (actionBar != null) {
            setToolbarVisibility(visibility, actionBar)
        }
    }

    /**
     * With accessibility enabled, both hiding and showing are skipped, so the toolbar stays as it
     * is.
     */
    private fun setToolbarVisibility(visibility: Int, actionBar: ActionBar) {
        if (!isAccessibilityEnabled) {
            if (visibility == View.VISIBLE) {
                showToolbar(actionBar)
            } else {
                hideToolbar(actionBar)
            }
        } else {
            Timber.w("because accessibility mode is active we disabled hiding the toolbar")
        }
    }

    /**
     * Hiding the action bar, the system bars and the bottom bar together gives the immersive view.
     */
    private fun hideToolbar(actionBar: ActionBar) {
        actionBar.hide()
        hideSystemUI()
        bottombar.visibility = View.GONE
    }

    private fun showToolbar(actionBar: ActionBar) {
        actionBar.show()
        showSystemUI()
        // The bottom bar comes back only if external-share mode is off.
        showBottomBar()
    }

    private fun showBottomBar() {
        if (!isExternalShare) {
            bottombar.visibility = View.VISIBLE
        }
    }

    /**
     * The cached list is cleared only when the activity is finishing; a configuration change keeps
     * it so that onCreate can read it again.
     */
    override fun onPause() {
        super.onPause()
        EventBus.getDefault().unregister(this)
        castSender.pause()
        if (isFinishing) {
            DataHelper.removeResources(DataHelper.DataType.IMAGE_BROWSER)
        }
    }

    /**
     * Runs on the main thread when a download finishes and exports the downloaded file for the
     * selected account.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: DownloadProgressDialogFragment.DownloadFinishedEvent) {
        FileUtils.exportFile(this, getAccountManager().selectedAccountId, event.resource)
    }

    // This snippet hides the system bars.
    @SuppressLint("InlinedApi")
    private fun hideSystemUI() {
        // Set the IMMERSIVE flag.
        // Set the content to appear under the system bars so that the content
        // doesn't resize when the system bars hide and show.
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                or View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                or View.SYSTEM_UI_FLAG_IMMERSIVE)
    }

    // This snippet shows the system bars.
    @SuppressLint("InlinedApi")
    private fun showSystemUI() {
        // Shows the system bars by removing all the flags except for the ones that make the content appear under the system bars.
        window.decorView.systemUiVisibility = FULLSCREEN_LAYOUT_FLAGS
    }

    /**
     * Removes the sticky selection event so that a later subscriber does not receive a stale page
     * selection.
     */
    override fun onStop() {
        super.onStop()
        EventBus.getDefault().removeStickyEvent(PreviewFragmentSelectedEvent::class.java)
    }

    /**
     * Glide's memory cache is cleared before super.onDestroy to release the preview bitmaps held
     * for this screen.
     */
    override fun onDestroy() {
        Glide.get(this).clearMemory()
        super.onDestroy()
    }

    companion object {
        const val QUICK_SHARE_DIALOG_REQUEST_CODE = 981
        const val RESOURCE_CHANGED_CODE = 9657
        private const val KEY_SELECTED_RESOURCE = "KEY_SELECTED_RESOURCE"
        private const val KEY_MINIATURE_SIZE = "KEY_MINIATURE_SIZE"
        private const val KEY_TOOLBAR_VISIBLE = "KEY_TOOLBAR_VISIBLE"
        private const val KEY_CURRENTLY_SELECTED_ITEM_INDEX = "KEY_CURRENTLY_SELECTED_ITEM_INDEX"
        private const val KEY_IS_EXTERNAL_SHARE = "KEY_IS_EXTERNAL_SHARE"
        /**
         * These flags keep the content laid out under the system bars while the bars are visible,
         * so toggling the bars does not resize the content.
         */
        private const val FULLSCREEN_LAYOUT_FLAGS = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

        /**
         * The list goes through the DataHelper process cache as an ArrayList copy rather than as
         * an intent extra; only the selected resource travels in the intent. SINGLE_TOP reuses the
         * browser if it is already at the top of the stack.
         */
        fun showBrowserActivity(activity: Activity, miniatureSize: Int, resources: List<ResourceBasic>, selectedResource: Resource, isExternalShare: Boolean = false) {
            val intent = Intent(activity, MediaBrowserActivity::class.java)
            intent.putExtra(KEY_MINIATURE_SIZE, miniatureSize)
            DataHelper.putResources(DataHelper.DataType.IMAGE_BROWSER, ArrayList<ResourceBasic>(resources))
            intent.putExtra(KEY_SELECTED_RESOURCE, selectedResource)
            intent.putExtra(KEY_IS_EXTERNAL_SHARE, isExternalShare)
            intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
            activity.startActivity(intent)
        }
    }
}
