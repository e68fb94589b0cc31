/*
 * Shows a Resource as a list row with an icon or thumbnail, a name, a date and size line for
 * files, a share-status icon and a selection overlay on the icon. Besides the row click from the
 * base class, the icon gets its own listener that reports fromIcon as true. Injection and view
 * lookup come before building ShareStatusIcon, which needs both the decider and the share-status
 * view. onRecycle cancels the Glide load targeting the icon.
 */
package com.meltarix.portal.android.onlinestorage.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.meltarix.portal.android.lib.string.StringUtils;
import com.meltarix.portal.android.onlinestorage.glide.ListGlideRequestBuilderProvider;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.file.FileSizeFormatter;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.db.Contract;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.DateFormatUtils;
import com.meltarix.portal.android.onlinestorage.shares.ShareExpirityDecider;
import com.meltarix.portal.android.onlinestorage.utils.IconHelper;

import javax.inject.Inject;

public class ResourceViewHolder extends AbstractResourceViewHolder {

    private final View.OnClickListener onClickListener;
    private final ShareStatusIcon shareStatusIcon;
    private ImageView icon;
    private TextView name;
    private TextView info;
    private ImageView overlayIcon;
    private ImageView shareStatus;

    @Inject
    public ShareExpirityDecider shareExpirityDecider;

    public ResourceViewHolder(
        View itemView,
        ListGlideRequestBuilderProvider glideRequestBuilderProvider,
        final OnItemClickListener onItemClickListener
    ) {
        super(itemView, glideRequestBuilderProvider, onItemClickListener);
        ComponentProvider.getApplicationComponent().inject(this);
        bindView(itemView);
        // Like the base row listener, this drops taps while the holder is detached or unbound, but
        // it flags the click as coming from the icon.
        onClickListener = view -> {
            int position = getAdapterPosition();
            Resource explorerItemCopy = getExplorerItem();
            if (position != RecyclerView.NO_POSITION && explorerItemCopy != null) {
                onItemClickListener.onItemClicked(getAdapterPosition(), explorerItemCopy, true);
            }
        };

        shareStatusIcon = new ShareStatusIcon(shareExpirityDecider, shareStatus);
    }

    private void bindView(View itemView) {
        icon = itemView.findViewById(R.id.file_entry_icon);
        overlayIcon = itemView.findViewById(R.id.file_entry_icon_overlay);
        name = itemView.findViewById(R.id.file_entry_name);
        info = itemView.findViewById(R.id.file_entry_info);
        shareStatus = itemView.findViewById(R.id.file_share_status);
    }

    @Override
    public void bind(Resource resource, boolean isSelected) {
        super.bind(resource, isSelected);
        Contract.SystemFolder folder = resource.getSystemFolder();
        name.setText(resource.getName());

        shareStatusIcon.update(resource);

        if (resource.isContainer()) {
            icon.setImageResource(IconHelper.getFolderIconRes(folder, true));
            info.setVisibility(View.GONE);
            // Resource 0 removes the file background shape, which a reused holder may still carry
            // from a file item.
            icon.setBackgroundResource(0);
        } else {
            setupThumbnail(resource);
            info.setVisibility(View.VISIBLE);
            // Date and formatted size are joined with one space, e.g. "<date> <size>".
            info.setText(getFileInfo(resource.getCreationMillis(), resource.getSize()));
            icon.setBackgroundResource(R.drawable.cloud_shape_icon_background);
        }
        setContentDescription(resource);
        // The base class removes only the row listener when an item is selected, so icon taps are
        // still forwarded while the item is selected.
        icon.setOnClickListener(onClickListener);
        // The selected state lets state-based drawables on the icon react, and the overlay is
        // visible only for selected items.
        icon.setSelected(isSelected);
        overlayIcon.setVisibility(isSelected ? View.VISIBLE : View.GONE);
    }

    private String getFileInfo(long date, long fileSize) {
        return String.format("%s %s", DateFormatUtils.formatDate(date), FileSizeFormatter.formatSize(fileSize));
    }

    private void setupThumbnail(Resource resource) {
        // The type icon is resolved up front because it serves as the placeholder while loading,
        // as the error image, and as the plain image when there is no thumbnail URI.
        int fileIconDrawable = IconHelper.getFileIconRes(resource.getName(), resource.getMimeType());
        if (!StringUtils.isEmpty(resource.getThumbnailUri())) {
            RequestBuilder<Drawable> glideRequestBuilder = getGlideRequestBuilderProvider().provideGlideRequestBuilder(resource);
            glideRequestBuilder.transition(DrawableTransitionOptions.withCrossFade());
            glideRequestBuilder.placeholder(fileIconDrawable)
                .error(fileIconDrawable)
                .into(icon);
        } else {
            icon.setImageResource(fileIconDrawable);
        }
    }

    private void setContentDescription(Resource resource) {
        if (resource.isContainer()) {
            name.setContentDescription(getContentDescriptionForFolder(resource));
        } else {
            name.setContentDescription(resource.getName());
        }
    }

    @Override
    public void onRecycle(ListGlideRequestBuilderProvider glideRequestBuilderProvider) {
        glideRequestBuilderProvider
            .getRequestManager()
            .clear(icon);
    }

    public ImageView getIcon() {
        return icon;
    }

    public TextView getName() {
        return name;
    }

    public TextView getInfo() {
        return info;
    }

    public ImageView getShareStatus() {
        return shareStatus;
    }


}
