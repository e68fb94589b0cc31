/*
 * Shows a Resource in a chooser list and greys out and disables rows that cannot be picked. A row
 * is enabled only if its resource id is writable according to Contract.SystemFolder, it is not a
 * file unless allowSelectingFiles is set, and its id is not in excludeList. Files get a Glide
 * thumbnail or a type icon, folders a folder icon, and the info line is always hidden. onRecycle
 * cancels the Glide load on the icon.
 */
package com.meltarix.portal.android.onlinestorage.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.meltarix.portal.android.onlinestorage.glide.ListGlideRequestBuilderProvider;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.db.Contract;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource;
import com.meltarix.portal.android.onlinestorage.utils.IconHelper;

import java.util.List;

public class TargetViewHolder extends AbstractResourceViewHolder {

    private final boolean allowSelectingFiles;
    private final List<Resource> excludeList;
    private TextView name;
    private ImageView icon;
    private TextView info;

    public TargetViewHolder(
        View itemView,
        boolean allowSelectingFiles,
        List<Resource> excludeList,
        ListGlideRequestBuilderProvider listGlideRequestBuilderProvider,
        OnItemClickListener onItemClickListener
    ) {
        super(itemView, listGlideRequestBuilderProvider, onItemClickListener);
        bindView(itemView);
        ComponentProvider.getApplicationComponent().inject(this);
        this.allowSelectingFiles = allowSelectingFiles;
        this.excludeList = excludeList;
    }

    private void bindView(View itemView) {
        name = itemView.findViewById(R.id.file_entry_name);
        icon = itemView.findViewById(R.id.file_entry_icon);
        info = itemView.findViewById(R.id.file_entry_info);
    }

    @Override
    public void bind(Resource resource, boolean isSelected) {
        super.bind(resource, isSelected);
        Contract.SystemFolder folder = resource.getSystemFolder();
        name.setText(resource.getName());
        // Files get the icon background shape and a thumbnail when a URI exists, with the type
        // icon as placeholder and error image.
        if (!resource.isContainer()) {
            int fileIconDrawable = IconHelper.getFileIconRes(resource.getName(), resource.getMimeType());
            if (!TextUtils.isEmpty(resource.getThumbnailUri())) {
                RequestBuilder<Drawable> glideRequestBuilder = getGlideRequestBuilderProvider().provideGlideRequestBuilder(resource);
                glideRequestBuilder.transition(DrawableTransitionOptions.withCrossFade());
                glideRequestBuilder.placeholder(fileIconDrawable)
                    .error(fileIconDrawable)
                    .into(icon);
            } else {
                icon.setImageResource(fileIconDrawable);
            }
            icon.setBackgroundResource(R.drawable.cloud_shape_icon_background);
        } else {
            int drawable = IconHelper.getFolderIconRes(folder, false);
            icon.setImageResource(drawable);
            // Clears a file background left on a reused holder by a previously bound file.
            icon.setBackgroundResource(0);
        }
        // A disabled itemView does not turn taps into clicks, so the base class click listener
        // never reports unpickable rows.
        if (isEnabled(resource)) {
            name.setTextColor(Color.BLACK);
            itemView.setEnabled(true);
        } else {
            name.setTextColor(Color.LTGRAY);
            itemView.setEnabled(false);
        }
        setContentDescription(resource);

        // This row never uses the info line, so it is hidden on every bind.
        info.setVisibility(View.GONE);
    }

    private void setContentDescription(Resource item) {
        if (item.isContainer()) {
            name.setContentDescription(getContentDescriptionForFolder(item));
        } else {
            name.setContentDescription(item.getName());
        }
    }

    private boolean isEnabled(Resource item) {
        // Example: with allowSelectingFiles false, a file in a writable location is disabled,
        // while a writable folder is enabled unless its id appears in excludeList.
        return (Contract.SystemFolder.isResourceWritable(item.getResourceId())
            && (!item.isFile() || allowSelectingFiles))
            && isItemNotInExcludeList(item);
    }

    private boolean isItemNotInExcludeList(Resource item) {
        // A linear scan by resource id on every bind; an empty excludeList keeps every item, and
        // TextUtils.equals treats two null ids as equal.
        for (Resource excludedItem : excludeList) {
            if (TextUtils.equals(excludedItem.getResourceId(), item.getResourceId())) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRecycle(ListGlideRequestBuilderProvider glideRequestBuilderProvider) {
        glideRequestBuilderProvider
            .getRequestManager()
            .clear(icon);
    }
}
