/*
 * Shows a Resource as a grid cell with rounded corners, a name, a thumbnail or type icon, a
 * share-status icon and a selection overlay. The constructor injects dependencies and looks up the
 * views before building ShareStatusIcon, which needs both the decider and the share-status view.
 * On bind, the preview image and the icon layout take turns: the icon is shown first, a successful
 * Glide load swaps in the preview, and a failed load shows the icon again. onRecycle cancels the
 * pending load on the preview so a late result does not land in a reused cell.
 */
package com.meltarix.portal.android.onlinestorage.adapter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.meltarix.portal.android.onlinestorage.glide.ListGlideRequestBuilderProvider;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.db.Contract;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource;
import com.meltarix.portal.android.onlinestorage.shares.ShareExpirityDecider;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import com.meltarix.portal.android.onlinestorage.utils.IconHelper;

import javax.inject.Inject;

import timber.log.Timber;

public class ResourceGridViewHolder extends AbstractResourceViewHolder {

    private final ShareStatusIcon shareStatusIcon;
    @Inject
    Tracker tracker;
    @Inject
    ShareExpirityDecider shareExpirityDecider;
    private ImageView preview;
    private ImageView icon;
    private View iconLayout;
    private TextView name;
    private View selectionOverlay;
    private View nameContainer;
    private ImageView shareStatus;

    public ResourceGridViewHolder(
        View itemView,
        ListGlideRequestBuilderProvider glideRequestBuilderProvider,
        OnItemClickListener onItemClick
    ) {
        super(itemView, glideRequestBuilderProvider, onItemClick);
        // Must run before ShareStatusIcon is constructed, because shareExpirityDecider is only set
        // by this injection.
        ComponentProvider.getApplicationComponent().inject(this);
        clipCorners(itemView);
        bindView(itemView);
        shareStatusIcon = new ShareStatusIcon(shareExpirityDecider, shareStatus);
    }

    private void clipCorners(View itemView) {
        itemView.setBackgroundResource(R.drawable.cloud_outline_rectangle_grid_round_corners);
        // Clipping to the background's outline makes children such as the preview follow the
        // rounded corners.
        itemView.setClipToOutline(true);
    }

    private void bindView(View itemView) {
        preview = itemView.findViewById(R.id.file_entry_preview);
        icon = itemView.findViewById(R.id.file_entry_icon);
        iconLayout = itemView.findViewById(R.id.file_entry_icon_layout);
        name = itemView.findViewById(R.id.file_entry_name);
        nameContainer = itemView.findViewById(R.id.file_entry_name_layout);
        selectionOverlay = itemView.findViewById(R.id.selection_overlay);
        shareStatus = itemView.findViewById(R.id.file_share_status);
    }

    @Override
    public void bind(Resource resource, boolean isSelected) {
        super.bind(resource, isSelected);

        name.setText(resource.getName());
        setContentDescription(resource);
        setupThumbnail(resource, isSelected);
        shareStatusIcon.update(resource);

        selectionOverlay.setVisibility(isSelected ? View.VISIBLE : View.GONE);
    }

    private void setContentDescription(Resource resource) {
        // Each branch clears the other view's description, because a reused holder would otherwise
        // keep text from the previously bound item.
        if (resource.isContainer()) {
            name.setContentDescription(getContentDescriptionForFolder(resource));
            preview.setContentDescription("");
        } else {
            name.setContentDescription("");
            preview.setContentDescription(resource.getName());
        }
    }

    private void setupThumbnail(Resource resource, boolean isSelected) {
        Contract.SystemFolder folder = resource.getSystemFolder();
        // Without a thumbnail URI, the name stays visible and only the type or folder icon is
        // shown.
        if (TextUtils.isEmpty(resource.getThumbnailUri())) {
            nameContainer.setVisibility(View.VISIBLE);
            setupIcon(resource, folder);
        } else {
            loadThumbnail(resource, folder, isSelected);
        }
    }

    private void loadThumbnail(Resource resource, Contract.SystemFolder folder, boolean isSelected) {
        if (!TextUtils.isEmpty(resource.getThumbnailUri())) {
            // An image thumbnail in an unselected cell fills the cell without a name; a non-image
            // file with a thumbnail, or any selected cell, keeps the name visible.
            if (resource.getMimeType().contains("image") && !isSelected) {
                nameContainer.setVisibility(View.GONE);
            } else {
                nameContainer.setVisibility(View.VISIBLE);
            }
            // The icon is shown while the request is loading, so the cell is not blank and the
            // preview stays hidden until a drawable arrives.
            setupIcon(resource, folder);
            RequestBuilder<Drawable> glideRequestBuilder = getGlideRequestBuilderProvider().provideGlideRequestBuilder(resource);
            glideRequestBuilder.transition(DrawableTransitionOptions.withCrossFade());
            glideRequestBuilder.addListener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(
                    @Nullable GlideException e,
                    Object model,
                    Target<Drawable> target,
                    boolean isFirstResource
                ) {
                    Timber.w(e, "Glide was not able to load the image");
                    // Re-showing the icon keeps the cell readable; returning false leaves Glide's
                    // own failure handling for the target in place.
                    setupIcon(resource, folder);
                    return false;
                }

                @Override
                public boolean onResourceReady(
                    Drawable resource,
                    Object model,
                    Target<Drawable> target,
                    DataSource dataSource,
                    boolean isFirstResource
                ) {
                    // Returning false lets Glide still put the drawable into the preview with the
                    // cross-fade.
                    preview.setVisibility(View.VISIBLE);
                    iconLayout.setVisibility(View.INVISIBLE); // one of them is hidden
                    return false;
                }
            });
            glideRequestBuilder.into(preview);
        } else {
            nameContainer.setVisibility(View.VISIBLE);
            setupIcon(resource, folder);
        }
    }

    private void setupIcon(Resource resource, Contract.SystemFolder folder) {
        // INVISIBLE keeps the preview's layout space, so the cell's size does not change between
        // the icon and the thumbnail.
        preview.setVisibility(View.INVISIBLE);
        iconLayout.setVisibility(View.VISIBLE);
        if (resource.isContainer()) {
            // The grid passes false here, whereas the list row passes true for the same folder
            // lookup.
            icon.setImageResource(IconHelper.getFolderIconRes(folder, false));
        } else {
            icon.setImageResource(IconHelper.getFileIconRes(resource.getName(), resource.getMimeType()));
        }
    }

    @Override
    public void onRecycle(ListGlideRequestBuilderProvider glideRequestBuilderProvider) {
        // Clearing the preview cancels any load still in flight for the previous item.
        glideRequestBuilderProvider
            .getRequestManager()
            .clear(preview);
    }
}
