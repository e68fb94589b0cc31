/*
 * Shows the details of one stored media resource: a large preview image, an editable description,
 * a column of aspect view holders and a lite-mode map for the location. The resource comes in
 * through the fragment arguments. onViewCreated binds the views, builds the holders and applies
 * insets, then initViewModel subscribes to the view model's LiveData and starts it with the
 * resource, so each update flows back into the matching holder. Rename, move, share-settings and
 * description edits go to the view model, and results of started activities come back through
 * onActivityResult. A resulting resource is kept in both the arguments and the activity result, so
 * the caller receives it and it survives recreation.
 */
package com.meltarix.portal.android.onlinestorage.mediabrowser.mediadetail

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.core.view.marginBottom
import androidx.core.view.marginLeft
import androidx.core.view.marginRight
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.Target
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.GoogleMapOptions
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.meltarix.portal.android.lib.rest.HeaderProvider
import com.meltarix.portal.android.lib.util.SoftwareKeyboardManager
import com.meltarix.portal.android.onlinestorage.activity.TargetOperationActivity
import com.meltarix.portal.android.onlinestorage.fragment.ResourceNameDialogFragment
import com.meltarix.portal.android.onlinestorage.fragment.ResourceNameError
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider
import com.meltarix.portal.android.onlinestorage.mediabrowser.mediadetail.aspect.DateAspectViewHolder
import com.meltarix.portal.android.onlinestorage.mediabrowser.mediadetail.aspect.DeviceInfoAspectViewHolder
import com.meltarix.portal.android.onlinestorage.mediabrowser.mediadetail.aspect.FileInfoAspectViewHolder
import com.meltarix.portal.android.onlinestorage.mediabrowser.mediadetail.aspect.FolderAspectViewHolder
import com.meltarix.portal.android.onlinestorage.mediabrowser.mediadetail.aspect.LocationAspectViewHolder
import com.meltarix.portal.android.onlinestorage.mediabrowser.mediadetail.aspect.ShareInfoAspectViewHolder
import com.meltarix.portal.android.onlinestorage.module.R
import com.meltarix.portal.android.onlinestorage.module.cloudcore.glide.CachingGlideUrl
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResourceBasic
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ThumbnailUtils
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.toResource
import com.meltarix.portal.android.onlinestorage.shares.ShareExpirityDecider
import com.meltarix.portal.android.onlinestorage.shares.ShareLabelsProvider
import com.meltarix.portal.android.onlinestorage.shares.detail.ShareDetailActivity
import com.meltarix.portal.android.onlinestorage.tracking.Tracker
import com.meltarix.portal.android.onlinestorage.tracking.TrackerSection
import com.meltarix.portal.android.onlinestorage.utils.CloudSnackbar
import com.meltarix.portal.android.onlinestorage.utils.ExceptionHelper
import com.meltarix.portal.android.onlinestorage.utils.NetworkUtils
import com.meltarix.portal.android.onlinestorage.widget.SquareFrameLayout

import javax.inject.Inject

import timber.log.Timber

/**
 * Each injected field is filled by the init block when the fragment is constructed, so all of them
 * are usable from onCreate onward.
 */
class MediaDetailFragment : Fragment() {

    @Inject
    internal lateinit var cloudSnackbar: CloudSnackbar
    @Inject
    internal lateinit var context: Context
    @Inject
    internal lateinit var shareLabelsProvider: ShareLabelsProvider
    @Inject
    internal lateinit var shareExpirityDecider: ShareExpirityDecider
    /**
     * Starts as the argument resource and is replaced by populateResourceData, so a recreated view
     * calls initialize with the latest loaded resource, not the original argument.
     */
    private lateinit var resource: Resource
    private lateinit var ivPreview: ImageView
    private lateinit var ctrAspects: LinearLayout
    private lateinit var resourceDescription: EditText
    private lateinit var squareFrameLayout: SquareFrameLayout
    /**
     * Created once on the first location update and reused for every later map fragment.
     */
    private var onMapReadyCallback: OnMapReadyCallback? = null
    /**
     * Read by the map callback when the map becomes ready, so the map always uses the most recent
     * location, not the one at the time the callback was created.
     */
    private var location: LatLng? = null
    private lateinit var dateAspect: DateAspectViewHolder
    private lateinit var fileInfoAspect: FileInfoAspectViewHolder
    private lateinit var deviceAspect: DeviceInfoAspectViewHolder
    private lateinit var locationAspect: LocationAspectViewHolder
    private lateinit var folderAspectViewHolder: FolderAspectViewHolder
    private lateinit var shareDetailAspect: ShareInfoAspectViewHolder
    private lateinit var mediaDetailViewModel: MediaDetailViewModel
    /**
     * Updated from each resulting resource passed to setResultingResource.
     */
    private var parentResourceId: String? = null
    private lateinit var fragmentContainer: View
    private lateinit var btnHome: ImageView


    @Inject
    internal lateinit var mediaDetailViewModelFactory: MediaDetailViewModelFactory

    @Inject
    internal lateinit var networkUtils: NetworkUtils

    @Inject
    internal lateinit var tracker: Tracker

    @Inject
    internal lateinit var exceptionHelper: ExceptionHelper

    /**
     * Injection runs in the constructor, before any lifecycle callback, so the lateinit injected
     * fields are already set when onCreate reads them.
     */
    init {
        ComponentProvider.getApplicationComponent().inject(this)
    }

    companion object {
        const val TAG = "MediaDetailFragment"
        private const val SHARE_SETTINGS_REQUEST_CODE = 963
        @JvmStatic
        fun newInstance(resource: Resource): Fragment {
            val args = Bundle()
            args.putParcelable("resource", resource)

            val fragment = MediaDetailFragment()
            fragment.arguments = args

            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        resource = requireArguments().getParcelable("resource")!!
        // After recreation, re-applies the saved resulting resource so the activity result and the
        // arguments hold it again.
        savedInstanceState?.let {
            if (it.containsKey("resultingResource")) {
                val resultingResource: Resource = it.getParcelable("resultingResource")!!
                setResultingResource(resultingResource)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        setHasOptionsMenu(true)
        return inflater.inflate(R.layout.cloud_media_detail_fragment, container, false)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Any result from the share settings screen, OK or cancelled, tells the view model to
        // reload the share state.
        if (requestCode == SHARE_SETTINGS_REQUEST_CODE) {
            mediaDetailViewModel.onShareSettingsCompleted()
        }

        // Result of the move target selection
        if (Activity.RESULT_OK == resultCode && 104 == requestCode) {
            // data is dereferenced with !!, so an OK result for this request code must carry an
            // intent.
            val target = data!!.getStringExtra("EXTRA_MOVE_TARGET")
            mediaDetailViewModel.onMoveCompleted(target)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // The arguments hold a "resultingResource" entry only after setResultingResource has run.
        // It is copied to outState for onCreate to restore, and posted to resourceLiveData, which
        // delivers it on the main thread later rather than right away.
        arguments?.let {
            if (it.containsKey("resultingResource")) {
                val resultingResource: Resource? = it.getParcelable("resultingResource")
                outState.putParcelable("resultingResource", resultingResource)
                mediaDetailViewModel.resourceLiveData.postValue(resultingResource)
            }
        }
    }

    /**
     * Must run after bindView because every holder receives ctrAspects. It must also run before
     * initViewModel, whose method-reference observers read these lateinit holders when they are
     * registered. Rename and move clicks go to the view model, while share clicks open the share
     * screen directly.
     */
    private fun initViewHolders() {
        dateAspect = DateAspectViewHolder(layoutInflater, ctrAspects)
        fileInfoAspect = FileInfoAspectViewHolder(layoutInflater, ctrAspects, View.OnClickListener {
            mediaDetailViewModel.openRenameDialog()
        })
        deviceAspect = DeviceInfoAspectViewHolder(layoutInflater, ctrAspects)
        folderAspectViewHolder = FolderAspectViewHolder(layoutInflater, ctrAspects, View.OnClickListener {
            mediaDetailViewModel.onMoveClicked()
        })
        shareDetailAspect = ShareInfoAspectViewHolder(layoutInflater, ctrAspects, View.OnClickListener {
            launchShareSettingsScreen()
        }, shareExpirityDecider, shareLabelsProvider)
        locationAspect = LocationAspectViewHolder(layoutInflater, ctrAspects)
    }

    private fun bindView(view: View) {
        squareFrameLayout = view.findViewById(R.id.map_fragment)
        ctrAspects = view.findViewById(R.id.ctrAspects)
        resourceDescription = view.findViewById(R.id.resource_description)
        ivPreview = view.findViewById(R.id.ivPreview)
        fragmentContainer = view.findViewById(R.id.root_of_imagedetail_fragment)
        btnHome = view.findViewById(R.id.btnHome)
        // The home button behaves like the system back button for the hosting activity.
        btnHome.setOnClickListener {
            requireActivity().onBackPressed()
        }
    }

    /**
     * Order matters: views are bound first, then the holders are built on ctrAspects, then insets
     * are applied to ivPreview and btnHome. The watcher is added before initViewModel, so the
     * setText in populateResourceData also reaches the view model through onEditedDescription.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindView(view)
        initViewHolders()
        handleInsets()
        resourceDescription.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // A null Editable is reported as an empty description.
                mediaDetailViewModel.onEditedDescription(s?.toString() ?: "")
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        initViewModel()
    }

    private fun handleInsets() {
        // The original height and top margin are captured once, when the listener is created, so
        // repeated inset dispatches do not pile up. For example, a 300px image with a 24px top
        // inset becomes 324px on every pass, never 348px.
        ivPreview.setOnApplyWindowInsetsListener(object : View.OnApplyWindowInsetsListener {
            val originalImageHeight = ivPreview.layoutParams.height
            val originalButtonTopMargin = (btnHome.layoutParams as ViewGroup.MarginLayoutParams).topMargin

            override fun onApplyWindowInsets(v: View, insets: WindowInsets): WindowInsets {
                val insetTop = insets.systemWindowInsetTop
                ivPreview.layoutParams.height = originalImageHeight + insetTop

                (btnHome.layoutParams as ViewGroup.MarginLayoutParams).setMargins(
                    btnHome.marginLeft, originalButtonTopMargin + insetTop,
                    btnHome.marginRight, btnHome.marginBottom
                )

                // Only the side insets become padding. The top stays 0 so the image extends under
                // the status bar, and its extra height covers that inset instead.
                fragmentContainer.setPadding(
                    insets.systemWindowInsetLeft, 0,
                    insets.systemWindowInsetRight, 0
                )

                // Consuming the insets stops them from reaching child views, which would otherwise
                // apply them a second time.
                return insets.consumeSystemWindowInsets()
            }

        })
    }

    private fun initViewModel() {
        // Scoped to this fragment, so the same view model instance survives a configuration change
        // and a new view re-subscribes to it.
        mediaDetailViewModel = ViewModelProviders.of(this, mediaDetailViewModelFactory)
            .get(MediaDetailViewModel::class.java)

        // Each observer is tied to viewLifecycleOwner, so it stops when the view is destroyed even
        // if the fragment stays alive.
        mediaDetailViewModel.locationDataLiveData.observe(viewLifecycleOwner, Observer { locationData ->
            updateLocationView(locationData)
        })

        mediaDetailViewModel.dateLiveDate.observe(viewLifecycleOwner, Observer(dateAspect::update))

        mediaDetailViewModel.deviceDetailLiveData.observe(viewLifecycleOwner, Observer { deviceInfo ->
            updateDeviceInfo(deviceInfo)
        })

        mediaDetailViewModel.fileInfoLiveData.observe(viewLifecycleOwner, Observer(fileInfoAspect::update))
        mediaDetailViewModel.parentInfoLiveData.observe(viewLifecycleOwner, Observer(folderAspectViewHolder::update))

        mediaDetailViewModel.resourceLiveData.observe(viewLifecycleOwner, Observer { resource ->
            populateResourceData(resource)
        })

        mediaDetailViewModel.setResultingResourceLiveData.observe(viewLifecycleOwner, Observer { resultingResource ->
            setResultingResource(resultingResource)
        })

        mediaDetailViewModel.showMoveDialogLiveData.observe(viewLifecycleOwner, Observer { resource ->
            moveResource(resource)
        })

        mediaDetailViewModel.showRenameDialogLiveData.observe(viewLifecycleOwner, Observer {
            // The dialog is created with the injected context and tagged with "media_detail". It
            // is shown in the child fragment manager, so this fragment owns it.
            ResourceNameDialogFragment.newRenameInstance(context, it, "media_detail").show(
                childFragmentManager,
                "ResourceNameDialogFragment"
            )
        })

        mediaDetailViewModel.renameErrorLiveData.observe(viewLifecycleOwner, Observer {
            showRenameError(it)
        })

        mediaDetailViewModel.error.observe(viewLifecycleOwner, Observer { throwable ->
            exceptionHelper.handleException(activity as Activity, requireView(), throwable, childFragmentManager)
        })

        // Called last, after every observer is registered, and with the latest known resource.
        mediaDetailViewModel.initialize(resource)
    }

    private fun launchShareSettingsScreen() {
        // Passes the current value of resourceLiveData, which is null until the view model has
        // delivered a resource.
        ShareDetailActivity.startShareDetailActivityForResult(
            this,
            mediaDetailViewModel.resourceLiveData.value,
            SHARE_SETTINGS_REQUEST_CODE
        )
    }

    private fun moveResource(it: ResourceBasic) {
        // The move screen gets a one-element list containing the resource converted to Resource,
        // plus its parent id as the current location.
        TargetOperationActivity.startActivityForMove(this, arrayListOf(it.toResource()), it.parentResourceId)
    }

    private fun updateDeviceInfo(deviceInfo: DeviceInfo) {
        deviceAspect.update(deviceInfo)
    }

    override fun onResume() {
        super.onResume()
        tracker.callTracker(TrackerSection.PI_MEDIA_DETAIL)
    }

    /**
     * The result intent is set on the activity each time, so the caller receives the latest
     * resulting resource. Storing it in the arguments lets onSaveInstanceState find it again.
     */
    private fun setResultingResource(it: Resource) {
        val result = Intent()
        result.putExtra("resultingResource", it)
        requireActivity().setResult(Activity.RESULT_OK, result)

        requireArguments().putParcelable("resultingResource", it)
        parentResourceId = it.parentResourceId
    }

    private fun populateResourceData(resource: Resource) {
        this@MediaDetailFragment.resource = resource
        resourceDescription.setText(resource.description)
        // Puts the cursor at the end of the text. A null description gives position 0.
        resourceDescription.setSelection(resource.description?.length ?: 0)
        loadNetworkThumbnail(resource)
        shareDetailAspect.update(resource)
    }

    private fun updateLocationView(locationData: LocationData) {
        // The callback is built only once. Later calls reuse it and change only the location field
        // that it reads.
        if (onMapReadyCallback == null) {
            onMapReadyCallback = object : OnMapReadyCallback {
                override fun onMapReady(googleMap: GoogleMap) {
                    location?.let { location ->
                        val mo = MarkerOptions()
                        googleMap.addMarker(mo.position(location))
                        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(location, 17f))
                    }
                }
            }
        }

        locationAspect.update(locationData)

        // The location is set before getMapAsync, so the callback always finds a non-null
        // location.
        location = LatLng(locationData.lattitude, locationData.longitude)
        // A new lite-mode map fragment is created on every update, and replace discards the
        // previous one inside R.id.map_fragment. The map centers on the marker at zoom 17.
        val mapFragment = SupportMapFragment.newInstance(GoogleMapOptions().liteMode(true))
        mapFragment.getMapAsync(onMapReadyCallback)
        squareFrameLayout.visibility = View.VISIBLE

        // This uses the child fragment manager, so the map fragment is owned by this fragment
        // and not by the activity.
        childFragmentManager
            .beginTransaction()
            .replace(R.id.map_fragment, mapFragment)
            .commit()
    }

    private fun showRenameError(resourceNameError: ResourceNameError?) {
        // The keyboard is hidden before the snackbar is shown. Each of the three known errors maps
        // to its own message, while null or any other value is only logged.
        SoftwareKeyboardManager.hideSoftwareKeyboard(activity)
        when (resourceNameError) {
            ResourceNameError.NAME_NOT_VALID -> cloudSnackbar.show(requireView(), R.string.cloud_name_not_valid)
            ResourceNameError.NAME_TOO_LONG -> cloudSnackbar.show(requireView(), R.string.cloud_name_too_long)
            ResourceNameError.NAME_IS_EMPTY -> cloudSnackbar.show(
                requireView(),
                R.string.cloud_error_empty_name_not_allowed
            )
            else -> Timber.e("Unknown error type: %s", resourceNameError)
        }
    }


    @Suppress("MagicNumber")
    private fun loadNetworkThumbnail(currentResource: Resource?) {
        // Requests a 1920-pixel thumbnail. When no URL can be built, cachingGlideUrl is null and
        // Glide is given a null model.
        val dyn1920ThumbnailUrl = ThumbnailUtils.buildThumbnailUrl(currentResource, 1920)
        val cachingGlideUrl = dyn1920ThumbnailUrl?.let {
            CachingGlideUrl(HeaderProvider(requireContext()), it, 1920)
        }
        // The disk cache is skipped but the memory cache is kept. The image is decoded at its
        // original size without transformation, so ivPreview shows it untransformed.
        @Suppress("MagicNumber")
        Glide.with(this@MediaDetailFragment)
            .load(cachingGlideUrl)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .skipMemoryCache(false)
            .override(Target.SIZE_ORIGINAL)
            .dontTransform()
            .into(ivPreview)
    }
}
