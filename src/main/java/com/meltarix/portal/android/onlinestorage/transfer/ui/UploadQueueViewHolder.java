/*
 * Fills one upload row of the transfer list from an UploadQueueRow. The status and failure type
 * are decoded, and the default file icon is always set, with an animated upload background only
 * while processing. The account login name is then resolved, and everything is passed to
 * TransferViewHolder.update for the shared text, progress, paused and error handling.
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
import com.meltarix.portal.android.onlinestorage.transfer.model.UploadQueueRow;

/**
 * This class is the holder for the upload rows.
 */
public class UploadQueueViewHolder extends TransferViewHolder<UploadQueueRow> {

    /**
     * Looked up once per holder from the application component and reused for every row bound to
     * it.
     */
    private final OnlineStorageAccountManager accountManager =
            ComponentProvider.getApplicationComponent().getOnlineStorageAccountManager();

    /**
     * Public constructor.
     *
     * @param view          The view holding the row representation.
     * @param clickListener The listener for click events on rows.
     */
    public UploadQueueViewHolder(View view, View.OnClickListener clickListener) {
        super(view, clickListener);
    }

    @Override
    public void update(UploadQueueRow row, LruCache<String, Integer> lruCache) {
        Status status = Status.fromInteger(row.getStatus());
        ErrorType type = ErrorType.fromString(row.getFailureType());
        // Unlike downloads, there is no directory check, so every upload row starts with the
        // default file icon. For PROCESSING rows the base update then clears this image.
        Drawable drawable = AppCompatResources.getDrawable(icon.getContext(), R.drawable.cloud_ic_file_default);
        icon.setImageDrawable(drawable);

        // This background has to be in place before super.update, because the base class casts it
        // to AnimationDrawable and starts it.
        if (status == Status.PROCESSING) {
            icon.setBackgroundResource(android.R.drawable.stat_sys_upload);
        } else {
            // Removes any upload animation left on the icon by a row this recycled holder showed
            // earlier.
            icon.setBackgroundResource(0);
        }
        OnlineStorageAccount account = accountManager.getAccount(row.getAccount());
        // An unknown account id yields null here, which makes the base update hide the username
        // view.
        String accountName = account != null ? account.getLoginName() : null;
        super.update(row.getName(), row.getSize(), status, accountName, type, row.getId(), lruCache);
    }
}
