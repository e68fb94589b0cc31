/*
 * Keeps one row's share-status ImageView in step with a resource. update(Resource) hides the view
 * for unshared resources and otherwise hands the expiration time and PIN flag to update(long,
 * boolean), which picks the drawable and shows the view. Both methods return without effect when
 * the ImageView is null.
 */
package com.meltarix.portal.android.onlinestorage.adapter;

import android.view.View;
import android.widget.ImageView;

import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource;
import com.meltarix.portal.android.onlinestorage.shares.ShareExpirityDecider;

/**
 * Shows on a row whether its resource is shared: hidden when not shared, else the expired, PIN or plain share icon,
 * in that order of precedence.
 */
public class ShareStatusIcon {
    private final ShareExpirityDecider shareExpirityDecider;
    private final ImageView shareStatus;

    public ShareStatusIcon(ShareExpirityDecider shareExpirityDecider, ImageView shareStatus) {
        this.shareExpirityDecider = shareExpirityDecider;
        this.shareStatus = shareStatus;
    }

    public void update(Resource resource) {
        // A null view leaves nothing to update, and the resource is not read.
        if (shareStatus == null) {
            return;
        }
        if (!resource.isShared()) {
            shareStatus.setVisibility(View.GONE);
            return;
        }
        update(resource.getShareExpirationDateMillis(), resource.hasSharePin());
    }

    /** For a resource known to be shared, with its expiration time (-1: never) and whether a PIN protects it. */
    public void update(long shareExpirationMillis, boolean hasPin) {
        if (shareStatus == null) {
            return;
        }
        final int icon;
        // Expiry is tested first, so an expired share that also has a PIN gets
        // cloud_ic_resource_share_expired.
        if (shareExpirityDecider.isExpired(shareExpirationMillis)) {
            icon = R.drawable.cloud_ic_resource_share_expired;
        } else if (hasPin) {
            icon = R.drawable.cloud_ic_resource_share_pin;
        } else {
            icon = R.drawable.cloud_ic_resource_share;
        }
        shareStatus.setImageResource(icon);
        // Visibility is set on every update because a recycled row may still be GONE from an
        // unshared resource bound earlier.
        shareStatus.setVisibility(View.VISIBLE);
    }
}
