/*
 * Shows one storage Resource in a zoomable PhotoView with an optional description caption. For a
 * non-temporary image resource with a local copy, the image is decoded from that file through
 * Glide, and otherwise the network thumbnail is loaded. The host activity must implement
 * ToolbarActions and ViewPagerSwipeEnabler. A double tap toggles the toolbar and caption, and zoom
 * changes switch the pager's swiping off or on.
 */
package com.meltarix.portal.android.onlinestorage.mediabrowser.image;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.github.chrisbanes.photoview.PhotoView;
import com.meltarix.portal.android.lib.string.StringUtils;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.mediabrowser.MediaPreviewBaseFragment;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.util.MimeUtils;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ResourceHelper;
import com.meltarix.portal.android.onlinestorage.utils.FileUtils;

import java.io.File;

public class ImagePreviewFragment extends MediaPreviewBaseFragment {

    /**
     * Resolved lazily from the host activity and then kept, so it stays null until the first scale
     * change or configuration change.
     */
    private ViewPagerSwipeEnabler viewPagerSwipeEnabler;
    private PhotoView photoView;
    private TextView imageDescription;

    public interface ViewPagerSwipeEnabler {
        void disableSwipe();

        void enableSwipe();
    }

    /**
     * Packs the resource, miniature size and account ID into the arguments Bundle, which the
     * framework keeps when it re-creates the fragment.
     */
    public static ImagePreviewFragment newInstance(final Resource resource,
                                                   final int miniatureSize,
                                                   final AccountId accountId) {
        final ImagePreviewFragment imagePreviewFragment = new ImagePreviewFragment();
        final Bundle args = new Bundle();
        args.putParcelable("KEY_ITEM", resource);
        args.putInt("KEY_MINIATURE_SIZE", miniatureSize);
        args.putParcelable("KEY_USER_ID", accountId);
        imagePreviewFragment.setArguments(args);
        return imagePreviewFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs in onCreate, so injected members are ready before onCreateView loads the
        // image.
        ComponentProvider.getApplicationComponent().inject(this);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cloud_image_preview_fragment, container, false);

        photoView = view.findViewById(R.id.image_preview);
        imageDescription = view.findViewById(R.id.image_description);

        final File file = FileUtils.getFileForUri(getAccountId(), getItem());

        // A temporary resource ID, a missing local copy or a non-image MIME type each force the
        // network thumbnail with the cloud_ic_file_image drawable, so only a local image file is
        // decoded directly.
        if (ResourceHelper.isTempResource(getItem().getResourceId()) || file == null || !isImage()) {
            loadNetworkThumbnail(photoView, R.drawable.cloud_ic_file_image);
        } else {
            loadLocalThumbnail(file);
        }

        photoView.setContentDescription(getItem().getName());
        // Double tap toggles the toolbar, and the caption toggles with it only when a description
        // exists, so an empty caption never becomes visible.
        photoView.setOnDoubleTapListener(new ImageDoubleTapListener(photoView.getAttacher(), () -> {
            final ToolbarActions toolbarActions = (ToolbarActions) getActivity();
            if (toolbarActions != null) {
                toolbarActions.toggleToolbar();
                if (!StringUtils.isEmpty(getItem().getDescription())) {
                    toggleView(imageDescription);
                }
            }
        }));

        // Every zoom step re-evaluates whether the pager may swipe.
        photoView.setOnScaleChangeListener((scaleFactor, focusX, focusY) -> decideViewPagerSwipeEnabled());

        imageDescription.setText(getItem().getDescription());
        // Initial caption visibility follows the description: shown when non-empty, otherwise
        // removed from layout.
        if (!StringUtils.isEmpty(getItem().getDescription())) {
            imageDescription.setVisibility(View.VISIBLE);
        } else {
            imageDescription.setVisibility(View.GONE);
        }

        return view;
    }

    private void decideViewPagerSwipeEnabled() {
        if (viewPagerSwipeEnabler == null) {
            // The cast throws ClassCastException if the host does not implement
            // ViewPagerSwipeEnabler, and a detached fragment yields null, which is skipped.
            viewPagerSwipeEnabler = (ViewPagerSwipeEnabler) getActivity();
        }
        if (viewPagerSwipeEnabler != null) {
            // At scale 1.05 swiping stays enabled, while at 1.1 or more it is disabled, so
            // dragging a zoomed image pans it instead of changing pages.
            if (photoView.getScale() >= 1.1) {
                viewPagerSwipeEnabler.disableSwipe();
            } else {
                viewPagerSwipeEnabler.enableSwipe();
            }
        }
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (viewPagerSwipeEnabler == null) {
            viewPagerSwipeEnabler = (ViewPagerSwipeEnabler) getActivity();
        }

        if (viewPagerSwipeEnabler != null) {
            // Swipe is re-enabled regardless of the current zoom, which is not read here.
            viewPagerSwipeEnabler.enableSwipe();
        }
    }

    private boolean isImage() {
        return MimeUtils.isImage(getItem().getMimeType());
    }

    private void loadLocalThumbnail(final File file) {
        // Glide's disk cache is skipped because the source is already a local file, and
        // centerInside scales a larger image down to fit while leaving a smaller one unscaled.
        getGlideRequestManager()
                .load(file)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .centerInside()
                .into(photoView);
    }
}
