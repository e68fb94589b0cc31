/*
 * Hosts the sharing picker, which lets the user share a storage resource either as a link or as
 * the file itself, through a grid of compatible apps. User actions are forwarded to an
 * activity-scoped SharingPickerViewModel, and LiveData observers turn its share details, sharing
 * state, app lists, dialog flag and errors back into view updates. The two tabs swap two injected
 * adapters into the same RecyclerView: link sharing needs an existing share that has not expired,
 * while file sharing either exports an already downloaded file or starts a download. The view
 * model must be obtained and observed before initialize is called, and onResume later asks it to
 * create a share if needed.
 */
package com.meltarix.portal.android.onlinestorage.shares.picker

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.content.res.AppCompatResources
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.meltarix.portal.android.lib.rest.HeaderProvider
import com.meltarix.portal.android.lib.util.DeviceUtils
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.DelayedProgressDialogStarter
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.FileHandler
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.UiManager
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider
import com.meltarix.portal.android.onlinestorage.module.R
import com.meltarix.portal.android.onlinestorage.module.cloudcore.glide.CachingGlideUrl
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ThumbnailUtils
import com.meltarix.portal.android.onlinestorage.shares.ShareLabelsProvider
import com.meltarix.portal.android.onlinestorage.shares.detail.ShareDetailActivity
import com.meltarix.portal.android.onlinestorage.tracking.Tracker
import com.meltarix.portal.android.onlinestorage.tracking.TrackerSection
import com.meltarix.portal.android.onlinestorage.utils.FileMode
import com.meltarix.portal.android.onlinestorage.utils.IconHelper

import java.util.Locale

import javax.inject.Inject

import timber.log.Timber

import meltarix.portal.ColoredSnackbar

class SharingPickerFragment : Fragment(), OnEnterAnimationCompleteListener {

    /**
     * Obtained from the host activity, not the fragment, so it outlives this fragment's view and
     * is shared with anything else the activity scopes to it.
     */
    private lateinit var viewModel: SharingPickerViewModel

    /**
     * Created in initViews with this fragment's view; the file-tab click path uses it to check
     * connectivity before a download.
     */
    private lateinit var uiManager: UiManager
    /**
     * Shown while the view model reports a blocking operation and cancelled when that ends or when
     * new share details arrive.
     */
    private lateinit var delayedProgressDialogStarter: DelayedProgressDialogStarter

    /**
     * The resource being shared, read from the arguments in onCreate; isContainer decides whether
     * the file tab is offered and which link text and icon are used.
     */
    private lateinit var resource: Resource
    private lateinit var accountId: AccountId

    @Inject internal lateinit var viewModelFactory: SharingPickerViewModelFactory
    /**
     * Lists apps that can receive the file itself; it is swapped into rvAppsList only while the
     * file tab is selected.
     */
    @Inject internal lateinit var appsListForBinaryAdapter: SharingPickerAdapter
    /**
     * Lists apps that can receive a share link; it is the grid's initial adapter and is swapped
     * back in by selectLinkTab.
     */
    @Inject internal lateinit var appsListAdapter: SharingPickerAdapter
    @Inject internal lateinit var fileHandler: FileHandler
    @Inject internal lateinit var tracker: Tracker
    @Inject internal lateinit var labelsProvider: ShareLabelsProvider

    private val expiredIndicator: ImageView by lazyBindView(R.id.ic_expired_indicator)
    private val thumbnail: ImageView by lazyBindView(R.id.ic_thumb)
    private val btnSettings: ImageView by lazyBindView(R.id.btn_settings)
    private val btnLink: View by lazyBindView(R.id.btn_link)
    private val btnCreateLink: View by lazyBindView(R.id.btn_create_link)
    private val bgCreateLink: View by lazyBindView(R.id.bg_create_link)
    private val copy: ImageView by lazyBindView(R.id.ic_copy)
    private val name: TextView by lazyBindView(R.id.tv_name)
    private val link: TextView by lazyBindView(R.id.tv_link)
    private val linkTitle: TextView by lazyBindView(R.id.tv_link_title)
    private val tvTitle: TextView by lazyBindView(R.id.tv_title)
    private val shareLinkTabButton: Button by lazyBindView(R.id.cloud_button_sharing_picker_link)
    private val shareFileTabButton: Button by lazyBindView(R.id.cloud_button_sharing_picker_file)
    private val rvAppsList: RecyclerView by lazyBindView(R.id.rv_apps_list)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection runs before anything reads the injected fields, including the view model
        // factory used in onViewCreated.
        ComponentProvider.getApplicationComponent().inject(this)
        // Both arguments are required and non-null, so the fragment has to be built through
        // newInstance; a missing key throws here.
        accountId = requireArguments().getParcelable(SharingPickerFragment.ACCOUNT_ID_KEY)!!
        resource = requireArguments().getParcelable(SharingPickerFragment.RESOURCE_KEY)!!
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.cloud_fragment_sharing_picker, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Order matters: initViews creates the progress dialog starter and UI manager that the
        // observers use. LiveData observers bound to viewLifecycleOwner are only notified once
        // that lifecycle is started, so setupAppsList still sets the layout manager and adapter
        // before any tab selection swaps adapters.
        initViews()
        initViewModel()
        setupAppsList()
        loadThumbnail()
    }

    /**
     * Runs once the host's enter animation ends, so the settings icon animation is visible instead
     * of playing during the transition.
     */
    override fun onEnterAnimationCompleted() {
        animateSettingsIcon()
    }

    override fun onResume() {
        super.onResume()
        val activity = requireActivity()
        // Skipped when the activity is already finishing, for example after a picker item launched
        // another app and called finish.
        if (!activity.isFinishing) {
            viewModel.maybeCreateAShare()
        }
    }

    private fun initViewModel() {
        val activity = requireActivity()
        viewModel = ViewModelProviders.of(activity, viewModelFactory)[SharingPickerViewModel::class.java]

        // Each new share details model re-selects the tab for the current sharing state, because
        // the link tab's buttons and dimming depend on isShared and isExpired from this model.
        // SEND_FILE selects the file tab; any other value, including null, selects the link tab.
        viewModel.shareDetailsLiveData.observe(
            viewLifecycleOwner,
            object : Observer<SharingPickerViewModel.ShareDetailModel> {
                override fun onChanged(model: SharingPickerViewModel.ShareDetailModel) {
                    if (viewModel.sharingStateLiveData.value == SharingPickerViewModel.SharingState.SEND_FILE) {
                        selectFileTab()
                    } else {
                        selectLinkTab()
                    }
                    name.text = model.name
                    link.text = model.shareUrl
                    // A null isExpired is treated as not expired here, so the link row stays fully
                    // opaque.
                    setExpiredState(model.isExpired == true)

                    // Arriving details end any pending progress dialog even if the blocking flag
                    // has not yet been cleared.
                    delayedProgressDialogStarter.cancel()
                }
            }
        )

        viewModel.compatibleAppsForLinkLiveData.observe(viewLifecycleOwner,
            object : Observer<List<PickerItem>?> {
                override fun onChanged(list: List<PickerItem>?) {
                    appsListAdapter.setItems(list!!)
                }
            }
        )

        viewModel.compatibleAppsForBinaryLiveData.observe(viewLifecycleOwner,
            object : Observer<List<PickerItem>?> {
                override fun onChanged(list: List<PickerItem>?) {
                    appsListForBinaryAdapter.setItems(list!!)
                }
            }
        )

        // The result comes back to onActivityResult under SHARE_DETAILS_REQUEST_CODE.
        viewModel.openShareDetailsLiveData.observe(viewLifecycleOwner,
            object : Observer<Resource?> {
                override fun onChanged(resource: Resource?) {
                    ShareDetailActivity.startShareDetailActivityForResult(
                        this@SharingPickerFragment, resource, SHARE_DETAILS_REQUEST_CODE
                    )
                }
            }
        )

        // true schedules the progress dialog through the delayed starter; false cancels it whether
        // or not it is already showing.
        viewModel.canShowBlockingDialogLiveData.observe(viewLifecycleOwner,
            object : Observer<Boolean?> {
                override fun onChanged(b: Boolean?) {
                    if (b!!) {
                        delayedProgressDialogStarter.showDelayed(resources)
                    } else {
                        delayedProgressDialogStarter.cancel()
                    }
                }
            }
        )

        viewModel.sharingStateLiveData.observe(viewLifecycleOwner,
            object : Observer<SharingPickerViewModel.SharingState?> {
                override fun onChanged(state: SharingPickerViewModel.SharingState?) {
                    // Each state change is tracked before the matching tab is selected; both link
                    // states map to the link tab, and a null state throws.
                    when (state) {
                        SharingPickerViewModel.SharingState.SEND_FILE -> {
                            tracker.callTracker(TrackerSection.PI_SHARE_FILE)
                            selectFileTab()
                        }
                        SharingPickerViewModel.SharingState.SEND_LINK, SharingPickerViewModel.SharingState.SEND_FOLDER_LINK -> {
                            tracker.callTracker(TrackerSection.PI_SHARE_LINK)
                            selectLinkTab()
                        }
                        else -> throw NoWhenBranchMatchedException()
                    }
                }
            }
        )

        viewModel.shareCreationErrorLiveData.observe(viewLifecycleOwner,
            object : Observer<SharingPickerViewModel.ErrorType?> {
                override fun onChanged(errorType: SharingPickerViewModel.ErrorType?) {
                    showErrorSnackbar(errorType)
                }

                // LINK_CREATION_FAILED shows the quick-share failure message and returns early; a
                // null error or any other type falls through to the no-connection message. Both
                // snackbars attach to the activity's slidinguppanellayout view.
                private fun showErrorSnackbar(errorType: SharingPickerViewModel.ErrorType?) {
                    if (errorType != null) {
                        when (errorType) {
                            SharingPickerViewModel.ErrorType.LINK_CREATION_FAILED -> {
                                ColoredSnackbar.make(requireActivity().findViewById(R.id.slidinguppanellayout),
                                    getString(R.string.cloud_quick_share_failed),
                                    0
                                ).show()
                                return
                            }
                            else -> {
                            }
                        }
                    }
                    ColoredSnackbar.make(requireActivity().findViewById(R.id.slidinguppanellayout),
                        getString(R.string.cloud_no_internet_connection),
                        0
                    ).show()
                }
            }
        )

        // Called last so every observer above is registered before the view model starts
        // publishing for this resource.
        viewModel.initialize(resource)
    }

    /**
     * Expired links stay visible but are dimmed to half opacity across the link text, its title
     * and the copy icon.
     */
    private fun setExpiredState(expired: Boolean) {
        val alpha = if (expired) 0.5f else 1.0f
        link.alpha = alpha
        linkTitle.alpha = alpha
        copy.alpha = alpha
    }

    /**
     * Exactly one of the two link buttons is visible: the existing-link button when shared,
     * otherwise the create-link button.
     */
    private fun showCorrectShareButton(isShared: Boolean) {
        if (isShared) {
            btnLink.visibility = View.VISIBLE
            btnCreateLink.visibility = View.GONE
        } else {
            btnLink.visibility = View.GONE
            btnCreateLink.visibility = View.VISIBLE
        }
    }

    /**
     * Only changes opacity (1 or 0.4); items stay clickable, and the link click handler itself
     * decides whether to act.
     */
    private fun hintAppListBeingSelectable(enabled: Boolean) {
        rvAppsList.alpha = if (enabled) 1f else 0.4f
    }

    private fun loadThumbnail() {
        val size = resources.getDimensionPixelSize(R.dimen.cloud_file_thumb_size)
        val thumbnailUrl = ThumbnailUtils.buildThumbnailUrl(resource, size)
        // When buildThumbnailUrl returns null, Glide receives a null model and the resource icon
        // placeholder stays in place. The radius is 4 dp converted to pixels for the current
        // display, applied after the center crop.
        Glide.with(this)
            .load(if (thumbnailUrl == null) null else CachingGlideUrl(HeaderProvider(requireContext()),
                thumbnailUrl,
                size
            ))
            .placeholder(resourceIconDrawable)
            .transform(
                CenterCrop(),
                RoundedCorners(DeviceUtils.dpToPx(requireContext(), CORNER_RADIUS_DP))
            )
            .into(thumbnail)
    }

    /**
     * Recomputed on every read: containers get the folder icon, other resources an icon picked
     * from their name and MIME type.
     */
    private val resourceIconDrawable: Drawable?
        get() {
            val iconRes =
                if (resource.isContainer) R.drawable.cloud_ic_folder_icon else IconHelper.getFileIconRes(
                    resource.name,
                    resource.mimeType
                )
            return AppCompatResources.getDrawable(requireContext(), iconRes)
        }

    private fun initViews() {
        // Both helpers use childFragmentManager, tying their dialogs to this fragment rather than
        // to the activity.
        delayedProgressDialogStarter = DelayedProgressDialogStarter(childFragmentManager)
        uiManager = UiManager(requireActivity(), view, childFragmentManager)

        btnSettings.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                viewModel.onSettingsClicked()
            }
        })
        bgCreateLink.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                viewModel.onMakeShareableClicked()
            }
        })
        shareFileTabButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                viewModel.onSendFileModeSelected()
            }
        })
        // Choosing the link tab also plays the settings icon animation to point the user at link
        // settings.
        shareLinkTabButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                viewModel.onSendLinkModeSelected()
                animateSettingsIcon()
            }
        })
        link.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                copyToClipboard()
            }
        })
        copy.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                copyToClipboard()
            }
        })
        // Sets the normal animated icon up front; selectLinkTab may later replace it with the
        // error variant.
        setSettingsAnimatedVectorDrawableRes(R.drawable.cloud_ic_settings_animated)
        // Folders only support link sharing, so both tab buttons are hidden for containers.
        setTabsVisibility(!resource.isContainer)
    }

    private fun copyToClipboard() {
        val clipboardManager =
            requireActivity().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Copies whatever shareUrl the latest details model holds; with no model yet the clip text
        // is set to null, and the toast and tracking still happen.
        clipboardManager.text = viewModel.shareDetailsLiveData.value?.shareUrl
        Toast.makeText(requireContext(), R.string.cloud_sharing_url_copied, Toast.LENGTH_SHORT)
            .show()
        tracker.callTracker(TrackerSection.SHARE_LINK_CLICKED)
    }

    private fun setTabsVisibility(visible: Boolean) {
        shareFileTabButton.visibility = if (visible) View.VISIBLE else View.GONE
        shareLinkTabButton.visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun setupAppsList() {
        // Four app icons per grid row.
        val SPAN_COUNT = 4
        appsListAdapter.setOnPickerItemClickListener(object : OnPickerItemClickListener {
            override fun onPickerItemClicked(pickerItem: PickerItem) {
                // The link is only sent when details exist, the resource is shared and isExpired
                // is exactly false; a null isExpired counts like expired. Otherwise the settings
                // icon animation plays as a hint instead.
                if (viewModel.shareDetailsLiveData.value == null ||
                    !viewModel.shareDetailsLiveData.value!!.isShared ||
                    viewModel.shareDetailsLiveData.value!!.isExpired != false
                ) {
                    animateSettingsIcon()
                } else {
                    tracker.callTracker(TrackerSection.ITEM_SHARE_LINK)

                    val url: String
                    // Targets whose component class name contains "clipboard" (case-insensitive,
                    // US locale) get the bare URL; every other app gets the full message built by
                    // getShareIntentMessage.
                    if (pickerItem.componentName.className.lowercase(Locale.US).contains("clipboard")) {
                        url = viewModel.shareDetailsLiveData.value!!.shareUrl!!
                    } else {
                        url = getShareIntentMessage(viewModel.shareDetailsLiveData.value!!)
                    }
                    PickerItemActivityLauncher.launchActivityForSharingLink(
                        requireContext(), pickerItem, url
                    )
                    // The picker is closed once the chosen app has been launched.
                    requireActivity().finish()
                }
            }
        })

        appsListForBinaryAdapter.setOnPickerItemClickListener(object : OnPickerItemClickListener {
            override fun onPickerItemClicked(pickerItem: PickerItem) {
                tracker.callTracker(TrackerSection.ITEM_SHARE_FILE)
                // A downloaded file is exported straight to the chosen component and the picker
                // closes. Otherwise, only when the connection check returns true, a download in
                // view mode starts with the component name passed along, and the picker stays
                // open.
                if (fileHandler.isAlreadyDownloaded(viewModel.resource)) {
                    PickerItemActivityLauncher.launchActivityForFileExport(
                        requireContext(),
                        pickerItem.componentName,
                        viewModel.resource,
                        accountId
                    )

                    requireActivity().finish()
                } else if (uiManager.performConnectionStateCheckAndShowSnackbar()) {
                    //Downloads the file
                    fileHandler.downloadResourceWithFragment(
                        requireActivity(),
                        viewModel.resource,
                        viewModel.resource.parentResourceId,
                        FileMode.MODE_VIEW,
                        pickerItem.componentName
                    )
                }
            }
        })
        // Decorations are added once here; later swapAdapter calls reuse the same layout manager
        // and decoration.
        val gridLayoutManager = GridLayoutManager(requireContext(), SPAN_COUNT)
        rvAppsList.addItemDecoration(
            PickerItemDecoration(
                requireContext(),
                R.dimen.cloud_chooser_apps_grid_divider_size
            )
        )
        // Fixed size tells RecyclerView that item changes do not resize the grid itself, so
        // adapter updates skip a full relayout.
        rvAppsList.setHasFixedSize(true)
        rvAppsList.layoutManager = gridLayoutManager
        rvAppsList.adapter = appsListAdapter
    }

    /**
     * Creates a fresh drawable on each call, so any running animation is dropped and the icon
     * restarts from its initial frame.
     */
    private fun setSettingsAnimatedVectorDrawableRes(animatedVectorDrawableRes: Int) {
        val animationDrawable = AnimatedVectorDrawableCompat.create(
            btnSettings.context, animatedVectorDrawableRes
        )!!
        btnSettings.setImageDrawable(animationDrawable)
    }

    /**
     * Starts only when the current drawable is an AnimatedVectorDrawableCompat; any other drawable
     * is left as is.
     */
    private fun animateSettingsIcon() {
        val settingsAnimatedDrawable = btnSettings.drawable
        if (settingsAnimatedDrawable is AnimatedVectorDrawableCompat) {
            settingsAnimatedDrawable.start()
        }
    }

    /**
     * Recomputes every link-tab widget from the latest details model, so it can run repeatedly
     * without leftover state from the file tab.
     */
    private fun selectLinkTab() {
        val isShared =
            viewModel.shareDetailsLiveData.value != null && viewModel.shareDetailsLiveData.value!!.isShared
        // Missing details or a null isExpired count as expired here, unlike setExpiredState.
        val isExpired = viewModel.shareDetailsLiveData.value?.isExpired ?: true

        if (resource.isContainer) {
            tvTitle.setText(R.string.cloud_share_folder_link_description)
        } else {
            tvTitle.setText(R.string.cloud_share_link_description)
        }
        shareLinkTabButton.isSelected = true
        shareFileTabButton.isSelected = false
        // INVISIBLE rather than GONE keeps the layout stable when toggling between shared and
        // unshared.
        btnSettings.visibility = if (isShared) View.VISIBLE else View.INVISIBLE

        // Example: shared with isExpired null gives isExpired true, so the expired indicator and
        // the error settings icon appear and the list drops to 0.4 opacity; not shared hides the
        // indicator whatever the expiry.
        val isExpiredShown = isShared && isExpired
        expiredIndicator.visibility = if (isExpiredShown) View.VISIBLE else View.INVISIBLE
        setSettingsAnimatedVectorDrawableRes(
            if (isExpiredShown) R.drawable.cloud_ic_settings_error_animated else R.drawable.cloud_ic_settings_animated
        )
        showCorrectShareButton(isShared)
        // swapAdapter with true removes and recycles the current views, since the two adapters'
        // items are not interchangeable.
        rvAppsList.swapAdapter(appsListAdapter, true)
        hintAppListBeingSelectable(isShared && !isExpired)
    }

    /**
     * The file tab ignores share state entirely: no settings, expiry indicator or link buttons,
     * and the app grid is always fully opaque.
     */
    private fun selectFileTab() {
        tvTitle.setText(R.string.cloud_share_file_description)
        shareLinkTabButton.isSelected = false
        shareFileTabButton.isSelected = true
        btnSettings.visibility = View.INVISIBLE
        expiredIndicator.visibility = View.INVISIBLE
        hideShareButton()
        rvAppsList.swapAdapter(appsListForBinaryAdapter, true)
        hintAppListBeingSelectable(true)
    }

    private fun hideShareButton() {
        btnLink.visibility = View.GONE
        btnCreateLink.visibility = View.GONE
    }

    /**
     * Fills the share text format with, in order: resource name, branded app name, URL, then
     * optional writable, PIN and expiration phrases that become empty strings when not applicable.
     * A writable flag of null counts as not writable, and a null or empty PIN adds no PIN text.
     */
    private fun getShareIntentMessage(shareDetailModel: SharingPickerViewModel.ShareDetailModel): String {
        val appName = resources.getString(R.string.cloud_app_name_branded)

        return resources.getString(
            R.string.cloud_sharing_share_url_text,
            shareDetailModel.name,
            appName,
            shareDetailModel.shareUrl,
            if (shareDetailModel.writable == true) getString(R.string.cloud_sharing_share_writable_text) else "",
            if (shareDetailModel.pin.isNullOrEmpty()) "" else getString(
                R.string.cloud_sharing_share_pin_text,
                shareDetailModel.pin
            ),
            // an expiration of -1 gets no expiration text
            if (shareDetailModel.expiration != -1L) {
                getString(
                    R.string.cloud_sharing_share_expiration_text,
                    labelsProvider.getShareExpirationDateText(shareDetailModel.expiration!!)
                )
            } else ""
        )
    }

    /**
     * A result code of 2 from the details screen closes the picker too; any other result refreshes
     * the sharing state so changes made there show up here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == SHARE_DETAILS_REQUEST_CODE) {
            if (resultCode == 2) {
                // Guards against the fragment being detached when the result arrives, since
                // requireActivity would throw then.
                if (activity != null) {
                    requireActivity().finish()
                }
            } else {
                viewModel.refreshSharingState()
            }
        } else {
            Timber.w("bad activity result")
        }
    }

    companion object {

        private const val ACCOUNT_ID_KEY = "ACCOUNT_ID_KEY"
        private const val RESOURCE_KEY = "RESOURCE_ID"
        private const val CORNER_RADIUS_DP = 4f
        private const val SHARE_DETAILS_REQUEST_CODE = 17

        /**
         * The only supported way to build this fragment: onCreate requires both parcelables under
         * these keys.
         */
        fun newInstance(
            accountId: AccountId,
            resource: Resource
        ): SharingPickerFragment {
            val fragment = SharingPickerFragment()
            val args = Bundle()
            args.putParcelable(RESOURCE_KEY, resource)
            args.putParcelable(ACCOUNT_ID_KEY, accountId)
            fragment.arguments = args
            return fragment
        }
    }
}
