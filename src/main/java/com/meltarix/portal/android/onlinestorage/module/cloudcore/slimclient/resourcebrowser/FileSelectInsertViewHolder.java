/*
 * Binds one cursor row of a cloud resource list to a row view. It shows the name, dims and
 * disables rows that cannot be chosen, and shows either a folder icon or a file thumbnail with a
 * date-and-size line. The constructor caches the view references, the thumbnail pixel size and one
 * Glide RequestOptions that every bind reuses. Row clicks are forwarded to an OnItemClickListener
 * as an adapter position. Whether a row is enabled depends on write access and on the
 * allowSelectFiles flag the creator passes in.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.slimclient.resourcebrowser;

import android.database.Cursor;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.meltarix.portal.android.lib.rest.HeaderProvider;
import com.meltarix.portal.android.lib.util.DeviceUtils;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.file.FileSizeFormatter;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.glide.CachingGlideUrl;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.db.Contract;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResourceType;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponseResourceInfo;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ContainerHelper;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.DateFormatUtils;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ThumbnailUtils;

import org.chalup.microorm.MicroOrm;

class FileSelectInsertViewHolder extends RecyclerView.ViewHolder {

    protected final TextView name;
    protected final TextView info;
    protected final ImageView icon;

    /**
     * Used both to build the thumbnail URL and as the Glide override size, so the requested image
     * and the decoded bitmap have the same pixel size.
     */
    private final int thumbnailSize;
    private final boolean allowSelectFiles;
    private final HeaderProvider headerProvider;
    /**
     * One mapper per holder, reused on every bind to copy cursor columns into a
     * ResponseResourceInfo.
     */
    private final MicroOrm microOrm = new MicroOrm();
    private final RequestOptions requestOptions;
    private final Fragment fragment;

    FileSelectInsertViewHolder(Fragment fragment, View itemView, OnItemClickListener itemClickListener, boolean allowSelectFiles) {
        super(itemView);
        this.fragment = fragment;
        this.allowSelectFiles = allowSelectFiles;
        // The position is read when the click happens, not at bind time, so the listener gets the
        // row's current position even after items above it moved.
        itemView.setOnClickListener(view -> itemClickListener.onItemClicked(getAdapterPosition()));

        name = itemView.findViewById(R.id.file_entry_name);
        info = itemView.findViewById(R.id.file_size);
        icon = itemView.findViewById(R.id.file_entry_icon);

        thumbnailSize = itemView.getResources().getDimensionPixelSize(R.dimen.cloud_file_thumb_size);
        headerProvider = new HeaderProvider(fragment.getContext());

        // Built once per holder: it decodes at thumbnailSize, center-crops, then rounds the
        // corners by 4 dp. It shows the generic file drawable both while loading and on error.
        requestOptions = new RequestOptions()
                .override(thumbnailSize)
                .transform(new MultiTransformation<>(new CenterCrop(),
                        new RoundedCorners(DeviceUtils.dpToPx(itemView.getContext(), 4))))
                .error(R.drawable.cloud_ic_file_dialog)
                .placeholder(R.drawable.cloud_ic_file_dialog);
    }

    /**
     * Called from the adapter's onBindViewHolder with the cursor already moved to this row; the
     * same cursor feeds both the ORM mapping and the Resource constructor.
     */
    public void update(Cursor cursor) {
        ResponseResourceInfo responseResourceInfo = microOrm.fromCursor(cursor, ResponseResourceInfo.class);
        Resource resource = new Resource(cursor);

        String thumbnailUrl = ThumbnailUtils.buildThumbnailUrl(resource, thumbnailSize);

        // Hidden first because containers skip the branch that shows it, so a recycled holder that
        // last showed a file must not keep that file's text.
        info.setVisibility(View.GONE);

        name.setText(responseResourceInfo.name);
        // Disabled rows are drawn at half opacity; isEnabled is evaluated three times on the same
        // row and gives the same answer each time.
        name.setAlpha(isEnabled(responseResourceInfo) ? 1F : 0.5F);
        info.setAlpha(isEnabled(responseResourceInfo) ? 1F : 0.5F);
        // Disabling the row view stops the click listener set in the constructor from firing, so a
        // disabled row cannot be chosen.
        itemView.setEnabled(isEnabled(responseResourceInfo));

        // Cancels any Glide load still pending for this recycled ImageView, so an image from an
        // earlier row cannot land on this one later.
        Glide.with(fragment).clear(icon);
        if (!responseResourceInfo.isContainer()) {
            // No thumbnail URL means the generic file icon is set directly instead of starting a
            // network load.
            if (!TextUtils.isEmpty(thumbnailUrl)) {
                Glide
                        .with(fragment)
                        .load(new CachingGlideUrl(headerProvider, thumbnailUrl, thumbnailSize))
                        .apply(requestOptions)
                        .into(icon);
            } else {
                icon.setImageResource(R.drawable.cloud_ic_file_dialog);
            }

            info.setVisibility(View.VISIBLE);
            info.setText(getFileInfo(responseResourceInfo.creationMillis, responseResourceInfo.size));
        } else {
            icon.setImageResource(R.drawable.cloud_ic_folder_icon);
        }
    }

    private String getFileInfo(long creationMillis, long fileSize) {
        String date = DateFormatUtils.formatDate(creationMillis);
        String fileSizeText = FileSizeFormatter.formatSize(fileSize);

        // Date and size are joined with a single space.
        return String.format("%s %s", date, fileSizeText);
    }

    /**
     * Example: a writable file in insert mode (allowSelectFiles false) is disabled, and a writable
     * browsable folder in insert mode is enabled. Any entry that is not writable is disabled in
     * every mode.
     */
    private boolean isEnabled(ResponseResourceInfo responseResourceInfo) {
        boolean isFile = ResourceType.FILE.getValue().equals(responseResourceInfo.resourceType);

        boolean isWriteable = Contract.SystemFolder.isResourceWritable(responseResourceInfo.resourceUri);
        boolean isBrowsable = ContainerHelper.isBrowsable(ResourceType.getEnum(responseResourceInfo.resourceType), responseResourceInfo.resourceUri);

        // && binds tighter than ||, so this reads isWriteable && (allowSelectFiles || (isBrowsable
        // && !isFile)).
        return isWriteable && (allowSelectFiles || isBrowsable && !isFile);
    }

    /**
     * Implemented by SimpleResourcesFragment, which looks the clicked row up in its cursor adapter
     * by this position.
     */
    public interface OnItemClickListener {

        void onItemClicked(int adapterPosition);
    }


}
