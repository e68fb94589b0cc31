/*
 * Holds the ad database client, ad loader and feature manager it is built with. getConverter
 * returns a new converter each time, and the converter keeps no state between conversions.
 */
package com.meltarix.portal.ui.maillist.viewmodel.converter;

import com.meltarix.portal.ads.inboxad.GoogleInboxAdLoader;
import com.meltarix.portal.ads.inboxad.InboxAdsDatabaseProviderClient;
import com.meltarix.portal.featuretoggle.FeatureManager;

/**
 * Gives the converter of mail table rows into mail list rows.
 */
public class MailListInboxAdItemConverterFactory {

    private final InboxAdsDatabaseProviderClient inboxAdsDatabaseProviderClient;
    private final GoogleInboxAdLoader googleInboxAdLoader;
    private final FeatureManager featureManager;

    public MailListInboxAdItemConverterFactory(final InboxAdsDatabaseProviderClient inboxAdsDatabaseProviderClient,
                                               final GoogleInboxAdLoader googleInboxAdLoader,
                                               final FeatureManager featureManager) {
        this.inboxAdsDatabaseProviderClient = inboxAdsDatabaseProviderClient;
        this.googleInboxAdLoader = googleInboxAdLoader;
        this.featureManager = featureManager;
    }

    /**
     * A new converter on every call. Since the converter has no fields, it makes no difference to
     * results whether callers share one or not.
     */
    public MailListInboxAdItemConverter getConverter() {
        return new MailListInboxAdItemConverter();
    }
}
