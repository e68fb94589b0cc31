/*
 * Keys naming each toggleable feature. They are the entries of EnabledFeatures' list and the
 * lookup keys of FeatureProvider's map, which binds all 29 constants to Feature objects.
 */
package com.meltarix.portal.featuretoggle;

public enum FeatureEnum {
    TNT_SMART_VIEW,
    TNT_PARCEL_TRACKING,
    TNT_MY_ORDERS,
    SMART_INBOX_WIZARD,
    SMART_INBOX_WIZARD_DRAWER_ENTRY,
    SMART_INBOX_WIZARD_SHOW_ON_APPSTART,
    ENERGY_SMART_VIEW,
    NEWSLETTER_SMART_VIEW,
    NEWSLETTER_SMART_VIEW_TEASER,
    NEWSLETTER_CATEGORY,
    GENERAL_CATEGORY,
    CONVERSATIONS_CATEGORY,
    SOCIAL_MEDIA_CATEGORY,
    ENERGY_SMART_VIEW_LINK,
    SENTRY_CRASHTRACKING,
    SMART_INBOX_SETUP,
    NEW_COMPOSE,
    NEWSLETTER_OPT_IN,
    ATTACHMENT_PREVIEW,
    GOOGLE_INBOX_AD,
    SWIPE_2_UPSELL,
    APP_MON,
    PERMISSION_PLAY_OUT,
    POST_AVISE,
    NEW_DRAFT_SYNC,
    HIGHLIGHT_MODULE,
    BREAKING_NEWS_ALWAYS_SUBSCRIBED,
    SCREEN_TIME_ANALYTICS,
    PDF_PREVIEW
}
