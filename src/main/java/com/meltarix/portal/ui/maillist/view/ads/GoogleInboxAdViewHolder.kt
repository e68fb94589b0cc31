/*
 * Binds a native ad into a row of the mail list, for either a loaded ad item or a placeholder.
 * bind reads the item's uuid and ad unit ID, then asks the item's GoogleInboxAdLoader for a cached
 * ad. It fills the headline, body, advertiser and badge icon only when that ad differs from the
 * one already shown. With no cached ad it asks the loader to load one, and a placeholder row stays
 * at zero height. Rows are shown and hidden by switching their height between zero and
 * wrap-content, and displays and clicks are reported through MailListItemActions.
 */
package com.meltarix.portal.ui.maillist.view.ads

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.meltarix.portal.ads.inboxad.GoogleInboxAdLoader
import com.meltarix.portal.helper.contacts.ContactBadgeHelper
import com.meltarix.portal.ui.MailListItemActions
import com.meltarix.portal.ui.contactview.ContactBadge
import com.meltarix.portal.ui.contactview.ContactBadgeAnimationDetails
import com.meltarix.portal.ui.maillist.data.MailListGoogleInboxAdItem
import com.meltarix.portal.ui.maillist.data.MailListGoogleInboxAdItemPlaceholder
import com.meltarix.portal.ui.maillist.data.MailListItem
import com.meltarix.portal.ui.maillist.view.adapter.MailListAdapterFolderUpdate
import com.meltarix.portal.ui.maillist.view.adapter.MailListViewHolder

import de.web.mobile.android.mail.R

import timber.log.Timber

/**
 * The holder wraps the ad view itself, so itemView and unifiedNativeAdView are the same object.
 */
class GoogleInboxAdViewHolder(private val unifiedNativeAdView: UnifiedNativeAdView, private val contactBadgeHelper: ContactBadgeHelper, internal val mailListItemActions: MailListItemActions) : MailListViewHolder(unifiedNativeAdView) {

    private val contactBadge: ContactBadge
    /**
     * Last ad written into the views; bind compares against it to skip refilling when the same ad
     * is bound again.
     */
    private var currentAd: UnifiedNativeAd? = null
    /**
     * Badge size in pixels, used both for the generated character drawable and as the Glide
     * override size.
     */
    private val contactBadgeSize: Int

    /**
     * Registers the headline, body and advertiser views with the native ad view; the handlers
     * later cast these to TextView, so the layout IDs must point at TextViews.
     */
    init {
        this.unifiedNativeAdView.headlineView = unifiedNativeAdView.findViewById(R.id.txt_ad_subject)
        this.unifiedNativeAdView.bodyView = this.unifiedNativeAdView.findViewById(R.id.txt_ad_body)
        this.unifiedNativeAdView.advertiserView = this.unifiedNativeAdView.findViewById(R.id.txt_ad_from)
        this.contactBadge = this.unifiedNativeAdView.findViewById<View>(R.id.contact_badge) as ContactBadge
        this.contactBadgeSize = itemView.resources.getDimensionPixelSize(R.dimen.mail_list_contact_badge_size)
    }

    override fun bind(mail: MailListItem?, folderUpdate: MailListAdapterFolderUpdate?, animationDetails: ContactBadgeAnimationDetails?) {
        Timber.d("Bind Google Ad")
        mail?.let {
            // Destructures a two-element list, with both IDs as Strings; any item type other than
            // the two ad types throws.
            val (uuid : String, adUnitId : String) = when (it) {
                is MailListGoogleInboxAdItem -> {
                    listOf(it.uuid, it.adUnitId)
                }
                is MailListGoogleInboxAdItemPlaceholder -> {
                    listOf(it.uuid, it.adUnitId)
                }
                else -> {
                    throw IllegalArgumentException("The type of mail list time is incorrect")
                }
            }

            // Collapses a placeholder first; only showView, once a cached ad exists, restores its
            // height.
            if (it is MailListGoogleInboxAdItemPlaceholder) hideView()

            val googleInboxAdLoader = getGoogleInboxAdLoader(mail)

            // Cache lookup by uuid; null means no loaded ad yet, and the else branch starts a load
            // for this uuid and ad unit.
            val newAd = googleInboxAdLoader.getCached(uuid)

            if (newAd != null) {
                // Rebinding the same ad skips the view updates and the inboxAdDisplayed callback,
                // so the callback fires once per change of ad in this holder, not on every bind.
                if (currentAd != newAd) {
                    currentAd = newAd
                    Timber.d("New Google Ad: $newAd")
                    (unifiedNativeAdView.headlineView as TextView).text = newAd.headline
                    handleBody(newAd)
                    handleAdvertiser(newAd)
                    handleIcon(newAd)
                    unifiedNativeAdView.setNativeAd(newAd)
                    showView()
                    mailListItemActions.inboxAdDisplayed(mail)
                }
                showView()
            } else {
               googleInboxAdLoader.loadAd(uuid, adUnitId)
            }

            // Reset on each bind so a click reports the item bound last, captured as it.
            itemView.setOnClickListener { _ -> mailListItemActions.inboxAdClicked(it) }
        }
    }

    private fun getGoogleInboxAdLoader(item: MailListItem): GoogleInboxAdLoader {
        return when (item) {
            is MailListGoogleInboxAdItem -> item.googleInboxAdLoader
            is MailListGoogleInboxAdItemPlaceholder -> item.googleInboxAdLoader
            else -> throw IllegalArgumentException("The type of mail list time is incorrect")
        }
    }

    /**
     * The advertiser falls back to "Google", so the color and character drawable always have a
     * name. Glide loads the icon circle-cropped at badge size, using that drawable as both
     * placeholder and error image. With no icon, the drawable is set directly.
     */
    private fun handleIcon(unifiedNativeAd: UnifiedNativeAd) {
        val advertiser = unifiedNativeAd.advertiser ?: "Google"
        val contactColor = contactBadgeHelper.generateContactColor(advertiser)
        val fallBackDrawable = contactBadgeHelper.generateCharacterDrawable(advertiser, contactColor, contactBadgeSize)

        if (unifiedNativeAd.icon != null) {
           Glide.with(contactBadge.context.applicationContext)
                .load(unifiedNativeAd.icon.uri)
                .placeholder(fallBackDrawable)
                .error(fallBackDrawable)
                .override(contactBadgeSize)
                .apply(RequestOptions.circleCropTransform())
                .into(contactBadge.frontImage)
        } else {
            contactBadge.setFrontImageDrawable(fallBackDrawable)
        }
    }

    private fun handleAdvertiser(unifiedNativeAd: UnifiedNativeAd) {
        // INVISIBLE rather than GONE keeps the advertiser's space in the layout whether or not the
        // ad has an advertiser.
        if (unifiedNativeAd.advertiser != null) {
            (unifiedNativeAdView.advertiserView as TextView).text = unifiedNativeAd.advertiser
            unifiedNativeAdView.advertiserView.visibility = View.VISIBLE
        } else {
            unifiedNativeAdView.advertiserView.visibility = View.INVISIBLE
        }
    }

    private fun handleBody(unifiedNativeAd: UnifiedNativeAd) {
        // As with the advertiser, a missing body leaves its space reserved instead of collapsing
        // it.
        if (unifiedNativeAd.body != null) {
            (unifiedNativeAdView.bodyView as TextView).text = unifiedNativeAd.body
            unifiedNativeAdView.bodyView.visibility = View.VISIBLE
        } else {
            unifiedNativeAdView.bodyView.visibility = View.INVISIBLE
        }
    }

    /**
     * Reassigning the modified params applies the new height; hideView sets 0 the same way.
     */
    private fun showView() {
        val params = unifiedNativeAdView.layoutParams
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        unifiedNativeAdView.layoutParams = params
    }

    private fun hideView() {
        val params = unifiedNativeAdView.layoutParams
        params.height = 0
        unifiedNativeAdView.layoutParams = params
    }
}
