/*
 * Produces the hard-coded list of feature keys that the app treats as enabled; no configuration is
 * read. Callers can pair these keys with FeatureProvider, which maps each key to a Feature object.
 */
package com.meltarix.portal.featuretoggle;

import java.util.ArrayList;
import java.util.List;

public class EnabledFeatures {

    /**
     * Private so the class cannot be instantiated; it only offers a static method.
     */
    private EnabledFeatures() {
    }

    /**
     * Builds a new mutable ArrayList on every call, so a caller can edit its copy without changing
     * what later calls return. The list holds each of the 29 FeatureEnum constants exactly once.
     * Its order differs from declaration order (TNT_MY_ORDERS comes before TNT_PARCEL_TRACKING),
     * so it does not match FeatureEnum.values().
     */
    public static List<FeatureEnum> getFeatures() {
        List<FeatureEnum> features = new ArrayList<>();
        features.add(FeatureEnum.TNT_SMART_VIEW);
        features.add(FeatureEnum.TNT_MY_ORDERS);
        features.add(FeatureEnum.TNT_PARCEL_TRACKING);
        features.add(FeatureEnum.SMART_INBOX_WIZARD);
        features.add(FeatureEnum.SMART_INBOX_WIZARD_DRAWER_ENTRY);
        features.add(FeatureEnum.SMART_INBOX_WIZARD_SHOW_ON_APPSTART);
        features.add(FeatureEnum.NEWSLETTER_SMART_VIEW);
        features.add(FeatureEnum.NEWSLETTER_SMART_VIEW_TEASER);
        features.add(FeatureEnum.NEWSLETTER_CATEGORY);
        features.add(FeatureEnum.GENERAL_CATEGORY);
        features.add(FeatureEnum.CONVERSATIONS_CATEGORY);
        features.add(FeatureEnum.SOCIAL_MEDIA_CATEGORY);
        features.add(FeatureEnum.ENERGY_SMART_VIEW);
        features.add(FeatureEnum.ENERGY_SMART_VIEW_LINK);
        features.add(FeatureEnum.SENTRY_CRASHTRACKING);
        features.add(FeatureEnum.SMART_INBOX_SETUP);
        features.add(FeatureEnum.NEW_COMPOSE);
        features.add(FeatureEnum.NEWSLETTER_OPT_IN);
        features.add(FeatureEnum.ATTACHMENT_PREVIEW);
        features.add(FeatureEnum.GOOGLE_INBOX_AD);
        features.add(FeatureEnum.SWIPE_2_UPSELL);
        features.add(FeatureEnum.APP_MON);
        features.add(FeatureEnum.PERMISSION_PLAY_OUT);
        features.add(FeatureEnum.POST_AVISE);
        features.add(FeatureEnum.NEW_DRAFT_SYNC);
        features.add(FeatureEnum.HIGHLIGHT_MODULE);
        features.add(FeatureEnum.BREAKING_NEWS_ALWAYS_SUBSCRIBED);
        features.add(FeatureEnum.SCREEN_TIME_ANALYTICS);
        features.add(FeatureEnum.PDF_PREVIEW);
        return features;
    }
}
