/*
 * Decides, for each opened mail, which smart inbox fragment (if any) sits above it, based on the
 * mail's SmartInboxMailType and feature toggles. The newsletter view needs the data's show flag
 * and a globally enabled feature. The track and trace view needs the feature activated for the
 * mail's account and does not look at the show flag.
 */
package com.meltarix.portal.ui.maildetails;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.meltarix.portal.featuretoggle.FeatureEnum;
import com.meltarix.portal.featuretoggle.FeatureManager;
import com.meltarix.portal.smartinbox.newsletter.NewsletterSmartViewFragment;
import com.meltarix.portal.trackandtrace.ui.TnTSmartViewFragment;
import com.meltarix.portal.ui.maildetails.viewitem.MailViewItem;
import com.meltarix.portal.ui.maildetails.viewitem.SmartInboxMailType;

/**
 * Picks the smart inbox view shown above a mail: the newsletter view for newsletters, the track and trace view for
 * shopping mails, each while its feature is on.
 */
public class SmartInboxViewFragmentFactory {

    private final FeatureManager featureManager;

    public SmartInboxViewFragmentFactory(final FeatureManager featureManager) {
        this.featureManager = featureManager;
    }

    /**
     * @return the view to show, or null if the mail gets none.
     */
    @Nullable
    public Fragment createFragment(final SmartHeaderFragmentData data) {
        final MailViewItem item = data.getMailViewItem();
        // A mail has one type, so at most one branch can match. For example, a NEWSLETTER mail
        // whose show flag is false gets null even when the feature is on.
        if (data.getShow() && item.getSmartInboxMailType() == SmartInboxMailType.NEWSLETTER
            && featureManager.isFeatureEnabled(FeatureEnum.NEWSLETTER_SMART_VIEW)) {
            return NewsletterSmartViewFragment.newInstance(item.getAccountId(), item.getMailId());
        }
        if (item.getSmartInboxMailType() == SmartInboxMailType.TRACK_AND_TRACE
            && featureManager.isFeatureActivatedForAccount(item.getAccountId(), FeatureEnum.TNT_SMART_VIEW)) {
            // Parcel tracking is a separate per-account toggle passed into the fragment, so the
            // track and trace view can appear with it off.
            return TnTSmartViewFragment.newInstance(item.getAccountId(), item.getMailUid(), data.isFragmentVisible(),
                featureManager.isFeatureActivatedForAccount(item.getAccountId(), FeatureEnum.TNT_PARCEL_TRACKING));
        }
        return null;
    }
}
