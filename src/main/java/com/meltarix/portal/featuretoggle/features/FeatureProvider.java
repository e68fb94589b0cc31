/*
 * Builds one Feature object per FeatureEnum key and hands them out by key. The constructor takes
 * config blocks, brand matchers, preference wrappers and the Android Context, and passes each one
 * to the features that need it. Many features therefore share one config instance;
 * smartInboxConfigBlock alone feeds fourteen. After construction the private map is only read,
 * through get.
 */
package com.meltarix.portal.featuretoggle.features;

import android.content.Context;

import com.meltarix.portal.featuretoggle.Feature;
import com.meltarix.portal.featuretoggle.FeatureEnum;
import com.meltarix.portal.manager.AdvertisementConfigBlock;
import com.meltarix.portal.manager.AnalyticsConfigBlock;
import com.meltarix.portal.manager.AppMonConfigBlock;
import com.meltarix.portal.manager.FeaturesConfigBlock;
import com.meltarix.portal.manager.NewsletterOptInConfigBlock;
import com.meltarix.portal.manager.OnboardingWizardConfigSharedPrefWrapper;
import com.meltarix.portal.manager.PermissionPlayOutConfigBlock;
import com.meltarix.portal.manager.SmartInboxConfigBlock;
import com.meltarix.portal.trackingcrashes.CrashTrackingConfigBlock;
import com.meltarix.portal.ui.maillist.view.ads.Swipe2UpsellConfigBlock;
import com.meltarix.portal.ui.maillist.view.ads.Swipe2UpsellDebugPreferences;
import com.meltarix.portal.ui.post.PostAviseAccountBrandMatcher;
import com.meltarix.portal.ui.smartinbox.SmartInboxAccountBrandMatcher;

import dagger.Reusable;

import java.util.HashMap;
import java.util.Map;

@Reusable
public class FeatureProvider {

    /**
     * Keyed by FeatureEnum. The constructor fills it once with one entry per constant, and each
     * entry is a distinct Feature instance.
     */
    private Map<FeatureEnum, Feature> featureMap = new HashMap<>();

    /**
     * Each put runs once, in order, and only creates a Feature without consulting it. A
     * FeatureEnum constant added without a matching put here would make get return null for that
     * key.
     */
    public FeatureProvider(Context context, CrashTrackingConfigBlock crashTrackingConfigBlock,
            SmartInboxConfigBlock smartInboxConfigBlock, SmartInboxAccountBrandMatcher smartInboxAccountBrandMatcher,
            OnboardingWizardConfigSharedPrefWrapper onboardingWizardConfigSharedPrefWrapper,
            FeaturesConfigBlock featuresConfigBlock, NewsletterOptInConfigBlock newsletterOptInConfigBlock,
            AdvertisementConfigBlock advertisementConfigBlock, Swipe2UpsellConfigBlock swipe2UpsellConfigBlock,
            Swipe2UpsellDebugPreferences swipe2UpsellDebugPreferences, AppMonConfigBlock appMonConfigBlock,
            PermissionPlayOutConfigBlock permissionPlayOutConfigBlock,
            PostAviseAccountBrandMatcher postAviseAccountBrandMatcher, AnalyticsConfigBlock analyticsConfigBlock) {
        featureMap.put(FeatureEnum.TNT_SMART_VIEW, new TntSmartViewFeature(smartInboxConfigBlock));
        featureMap.put(FeatureEnum.TNT_MY_ORDERS, new TntMyOrdersFeature(smartInboxConfigBlock));
        // Parcel tracking is the only feature built without any dependency.
        featureMap.put(FeatureEnum.TNT_PARCEL_TRACKING, new SmartInboxTrackAndTraceParcelTrackingFeature());
        featureMap.put(FeatureEnum.ENERGY_SMART_VIEW, new EnergySmartViewFeature(smartInboxConfigBlock));
        featureMap.put(FeatureEnum.ENERGY_SMART_VIEW_LINK, new EnergySmartViewLinkFeature(smartInboxConfigBlock));
        featureMap.put(FeatureEnum.NEWSLETTER_SMART_VIEW, new NewsletterSmartViewFeature(smartInboxConfigBlock));
        featureMap.put(FeatureEnum.NEWSLETTER_SMART_VIEW_TEASER,
                new NewsletterTeaserSmartViewFeature(smartInboxConfigBlock));
        featureMap.put(FeatureEnum.NEWSLETTER_CATEGORY, new NewsletterCategoryFeature(smartInboxConfigBlock));
        featureMap.put(FeatureEnum.GENERAL_CATEGORY, new GeneralCategoryFeature(smartInboxConfigBlock));
        featureMap.put(FeatureEnum.CONVERSATIONS_CATEGORY, new ConversationsCategoryFeature(smartInboxConfigBlock));
        featureMap.put(FeatureEnum.SOCIAL_MEDIA_CATEGORY, new SocialMediaCategoryFeature(smartInboxConfigBlock));
        // The two wizard features below, the app-start wizard and SMART_INBOX_SETUP all combine
        // smartInboxConfigBlock with smartInboxAccountBrandMatcher. Only the app-start variant
        // also receives the onboarding wizard preferences wrapper.
        featureMap.put(FeatureEnum.SMART_INBOX_WIZARD, new SmartInboxWizardFeature(smartInboxConfigBlock,
                smartInboxAccountBrandMatcher));
        featureMap.put(FeatureEnum.SMART_INBOX_WIZARD_DRAWER_ENTRY, new SmartInboxWizardDrawerEntryFeature(
                smartInboxConfigBlock, smartInboxAccountBrandMatcher));
        featureMap.put(FeatureEnum.SMART_INBOX_WIZARD_SHOW_ON_APPSTART,
                new SmartInboxWizardOnAppStartFeature(smartInboxConfigBlock, smartInboxAccountBrandMatcher,
                        onboardingWizardConfigSharedPrefWrapper));
        featureMap.put(FeatureEnum.SENTRY_CRASHTRACKING, new SentryFeature(crashTrackingConfigBlock));
        featureMap.put(FeatureEnum.SMART_INBOX_SETUP, new SmartInboxSetupFeature(smartInboxConfigBlock,
                smartInboxAccountBrandMatcher));
        // featuresConfigBlock is shared by seven features: NEW_COMPOSE, ATTACHMENT_PREVIEW,
        // POST_AVISE, NEW_DRAFT_SYNC, HIGHLIGHT_MODULE, BREAKING_NEWS_ALWAYS_SUBSCRIBED and
        // PDF_PREVIEW.
        featureMap.put(FeatureEnum.NEW_COMPOSE, new NewComposeFeature(featuresConfigBlock));
        featureMap.put(FeatureEnum.NEWSLETTER_OPT_IN, new NewsletterOptInFeature(newsletterOptInConfigBlock));
        featureMap.put(FeatureEnum.ATTACHMENT_PREVIEW, new AttachmentPreviewFeature(featuresConfigBlock));
        // Context goes only to GOOGLE_INBOX_AD, SWIPE_2_UPSELL and NEW_DRAFT_SYNC.
        featureMap.put(FeatureEnum.GOOGLE_INBOX_AD, new GoogleInboxAdFeature(advertisementConfigBlock, context));
        // Besides its config block and the Context, this feature receives the debug preferences
        // object.
        featureMap.put(FeatureEnum.SWIPE_2_UPSELL,
                new Swipe2UpsellFeature(swipe2UpsellConfigBlock, swipe2UpsellDebugPreferences, context));
        featureMap.put(FeatureEnum.APP_MON, new AppMonFeature(appMonConfigBlock));
        featureMap.put(FeatureEnum.PERMISSION_PLAY_OUT, new PermissionPlayOutFeature(permissionPlayOutConfigBlock));
        // Pairs the shared features block with a brand matcher of its own, as the smart inbox
        // features do with smartInboxAccountBrandMatcher.
        featureMap.put(FeatureEnum.POST_AVISE, new PostAviseFeature(featuresConfigBlock, postAviseAccountBrandMatcher));
        featureMap.put(FeatureEnum.NEW_DRAFT_SYNC, new NewDraftSyncFeature(featuresConfigBlock, context));
        featureMap.put(FeatureEnum.HIGHLIGHT_MODULE, new HighlightModuleFeature(featuresConfigBlock));
        featureMap.put(FeatureEnum.SCREEN_TIME_ANALYTICS, new ScreenTimeAnalyticsFeature(analyticsConfigBlock));
        featureMap.put(FeatureEnum.BREAKING_NEWS_ALWAYS_SUBSCRIBED,
                new BreakingNewsAlwaysSubscribed(featuresConfigBlock));
        featureMap.put(FeatureEnum.PDF_PREVIEW, new PdfPreviewFeature(featuresConfigBlock));
    }

    /**
     * Returns the same Feature instance on every call for a given key, so any state a Feature
     * holds is shared by all callers. HashMap.get yields null for a null key or for any key that
     * has no put.
     */
    public Feature get(FeatureEnum fe) {
        return featureMap.get(fe);
    }
}
