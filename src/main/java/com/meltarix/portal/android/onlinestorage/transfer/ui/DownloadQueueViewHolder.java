/*
 * Fills one download row of the transfer list from a DownloadQueueRow. The row's integer status
 * and failure-type string are decoded, the icon is picked from the status and whether the row is a
 * directory, and the account login name is looked up. Everything else goes to
 * TransferViewHolder.update, which sets the name, size, username, progress bar, paused view and
 * error view.
 */
package com.meltarix.portal.android.onlinestorage.transfer.ui;

import android.graphics.drawable.Drawable;
import android.util.LruCache;
import android.view.View;

import androidx.appcompat.content.res.AppCompatResources;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccount;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.Status;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.ErrorType;
import com.meltarix.portal.android.onlinestorage.transfer.model.DownloadQueueRow;

/**
 * This class is the holder for the download rows.
 */
class DownloadQueueViewHolder extends TransferViewHolder<DownloadQueueRow> {

    /**
     * Fetched from the application component once per holder, when the holder is created, and
     * reused for every row bound to it.
     */
    private final OnlineStorageAccountManager accountManager =
            ComponentProvider.getApplicationComponent().getOnlineStorageAccountManager();

    /**
     * Public constructor.
     *
     * @param view          The view holding the row representation.
     * @param clickListener The listener for click events on rows.
     */
    public DownloadQueueViewHolder(View view, View.OnClickListener clickListener) {
        super(view, clickListener);
    }

    @Override
    public void update(DownloadQueueRow row, LruCache<String, Integer> lruCache) {
        Status status = Status.fromInteger(row.getStatus());
        ErrorType type = ErrorType.fromString(row.getFailureType());
        // Processing rows get no image here, because the base PROCESSING branch clears the image
        // so that only the animated background shows.
        if (status != Status.PROCESSING) {
            if (row.isDirectory()) {
                Drawable drawable = AppCompatResources.getDrawable(icon.getContext(), R.drawable.cloud_ic_folder_icon);
                icon.setImageDrawable(drawable);
            } else {
                Drawable drawable = AppCompatResources.getDrawable(icon.getContext(), R.drawable.cloud_ic_file_default);
                icon.setImageDrawable(drawable);
            }
            // Clears any download animation left on the icon when a recycled holder last showed a
            // processing row.
            icon.setBackgroundResource(0);
        } else {
            // This must come before super.update, because the base PROCESSING branch casts the
            // icon background to AnimationDrawable and starts it.
            icon.setBackgroundResource(android.R.drawable.stat_sys_download);
        }
        OnlineStorageAccount account = accountManager.getAccount(row.getAccount());
        // An id with no matching account gives a null name, and the base update then hides the
        // username view.
        String accountName = account != null ? account.getLoginName() : null;
        // The cache is passed on unchanged, and the base update reads the progress for a
        // processing row under the row id.
        super.update(row.getName(), row.getSize(), status, accountName, type, row.getId(), lruCache);
    }
}
