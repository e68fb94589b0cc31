/*
 * Describes the sharing state of a resource. The title and subtitle text come from
 * ShareLabelsProvider, the expired state from ShareExpirityDecider, and the button opens share
 * editing through the click listener. getShareDescription gathers icon, title and subtitle into a
 * ShareDescription, which update passes to setData.
 */
package com.meltarix.portal.android.onlinestorage.mediabrowser.mediadetail.aspect

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.meltarix.portal.android.onlinestorage.module.R
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource
import com.meltarix.portal.android.onlinestorage.shares.ShareExpirityDecider
import com.meltarix.portal.android.onlinestorage.shares.ShareLabelsProvider

/**
 * View holder for the share info aspect
 */
class ShareInfoAspectViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup,
        clickListener: View.OnClickListener,
        private val shareExpirityDecider: ShareExpirityDecider,
        private val shareLabelsProvider: ShareLabelsProvider) : AspectViewHolder<Resource>(inflater, parent, clickListener) {

    override fun update(resource: Resource) {
        // Data is refreshed only for shared resources. An unshared one just hides the row and
        // leaves the earlier contents behind it.
        if (resource.isShared) {
            val shareDescription = getShareDescription(resource)
            setData(shareDescription.shareExpirationTitle, shareDescription.shareExpirationSubtitle,
                    shareDescription.shareStatusIcon, resources.getString(R.string.cloud_menu_edit_share))
        }
        setVisible(resource.isShared)
    }

    private fun getShareDescription(resource: Resource): ShareDescription {
        val shareIcon = getIcon(resource)
        // The expired check runs here and again in getIcon, so the decider is consulted more than
        // once per update.
        val expirationTitle = shareLabelsProvider.getShareStatusText(isExpiredShared(resource))
        val expirationSubtitle = shareLabelsProvider.getShareExpirationFullText(resource.shareExpirationDateMillis)
        return ShareDescription(shareIcon, expirationTitle, expirationSubtitle)
    }

    private fun getIcon(resource: Resource): Int {
        val iconId: Int
        // Order matters here. An expired share gets the expired icon even when it has a PIN, a
        // live PIN share gets the PIN icon, and every other case falls back to the plain share
        // icon.
        when {
            isExpiredShared(resource) -> iconId = R.drawable.cloud_ic_resource_share_expired
            isPinProtectedShare(resource) -> iconId = R.drawable.cloud_ic_resource_share_pin
            isActiveShare(resource) -> iconId = R.drawable.cloud_ic_resource_share
            else -> iconId = R.drawable.cloud_ic_resource_share
        }
        return iconId
    }

    private fun isExpiredShared(resource: Resource): Boolean {
        return shareExpirityDecider.isExpired(resource.shareExpirationDateMillis)
    }

    private fun isActiveShare(resource: Resource): Boolean {
        return !shareExpirityDecider.isExpired(resource.shareExpirationDateMillis)
    }

    private fun isPinProtectedShare(resource: Resource): Boolean {
        return resource.hasSharePin
    }

    private class ShareDescription(
            val shareStatusIcon: Int,
            val shareExpirationTitle: String,
            val shareExpirationSubtitle: String)
}
