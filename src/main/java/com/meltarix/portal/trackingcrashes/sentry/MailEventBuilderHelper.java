/*
 * Adds fixed tags and extras to every Sentry event, on top of the device and app context from the
 * superclass. The tag and extra values (network type, WebView version, account count, version
 * history and bucket) are computed once in the constructor. Each event therefore carries the state
 * at construction time, not at send time. helpBuildingEvent runs the superclass first and then
 * applies its own release, environment and server name, so these replace anything the superclass
 * set.
 */
package com.meltarix.portal.trackingcrashes.sentry;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.telephony.TelephonyManager;

import com.meltarix.portal.cocosconfig.CocosBucketProvider;
import com.meltarix.portal.helper.ConnectivityManagerWrapper;
import com.meltarix.portal.helper.versionhistory.PrefsAppVersionHistoryFactory;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.trackingcrashes.sentry.provider.ApplicationInformationProvider;
import com.meltarix.portal.trackingcrashes.sentry.provider.BatteryInformationProvider;
import com.meltarix.portal.trackingcrashes.sentry.provider.DeviceInformationProvider;
import com.meltarix.portal.trackingcrashes.sentry.provider.MemoryInformationProvider;
import com.meltarix.portal.trackingcrashes.sentry.provider.RootInformationProvider;
import com.meltarix.portal.trackingcrashes.sentry.provider.ScreenInformationProvider;
import com.meltarix.portal.trackingcrashes.sentry.provider.StorageInformationProvider;

import io.sentry.event.EventBuilder;

import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

public class MailEventBuilderHelper extends SentryCustomEventBuilderHelper {

    private final ConnectivityManagerWrapper connectivityManagerWrapper;
    /**
     * Filled once by init and only read afterwards, in helpBuildingEvent.
     */
    private final Map<String, String> tags = new HashMap<>();
    private final Map<String, String> extras = new HashMap<>();
    private final Context context;
    private final CocosBucketProvider cocosBucketProvider;

    MailEventBuilderHelper(final Context context,
                           final StorageInformationProvider storageInformationProvider,
                           final RootInformationProvider rootInformationProvider,
                           final ApplicationInformationProvider applicationInformationProvider,
                           final BatteryInformationProvider batteryInformationProvider,
                           final DeviceInformationProvider deviceInformationProvider,
                           final ScreenInformationProvider screenInformationProvider,
                           final MemoryInformationProvider memoryInformationProvider,
                           final ConnectivityManagerWrapper connectivityManagerWrapper,
                           final CocosBucketProvider cocosBucketProvider) {
        super(context, storageInformationProvider, rootInformationProvider, applicationInformationProvider,
                batteryInformationProvider, deviceInformationProvider, screenInformationProvider,
                memoryInformationProvider, connectivityManagerWrapper);
        this.connectivityManagerWrapper = connectivityManagerWrapper;
        this.context = context;
        this.cocosBucketProvider = cocosBucketProvider;

        // Must stay after the field assignments, because init reads connectivityManagerWrapper,
        // context and cocosBucketProvider through its helpers.
        init();
    }

    private void init() {
        tags.put("app_brand", "examplebrand");
        tags.put("onlinestorage_version", "5.7.4");
        tags.put("apk_source", "store");
        tags.put("webview_version", getWebViewVersion());
        tags.put("network_type", getNetworkType());

        extras.put("build_type", "release");
        extras.put("number_of_accounts", getNumberOfAccounts());
        extras.put("version_history", getVersionHistory());
        // The bucket is stored in its String.valueOf form.
        extras.put("cocos_bucket", String.valueOf(cocosBucketProvider.getBucket()));
    }

    @Override
    public void helpBuildingEvent(final EventBuilder eventBuilder) {
        // Runs first so that the fixed release below overwrites the packageName-versionName
        // release the superclass sets when none is present.
        super.helpBuildingEvent(eventBuilder);

        eventBuilder.withRelease("6.18.6");
        eventBuilder.withEnvironment("live");
        eventBuilder.withServerName("");

        // Each key is set on its own, so the unspecified HashMap iteration order does not change
        // the resulting event.
        for (Map.Entry<String, String> entry : tags.entrySet()) {
            eventBuilder.withTag(entry.getKey(), entry.getValue());
        }

        for (Map.Entry<String, String> entry : extras.entrySet()) {
            eventBuilder.withExtra(entry.getKey(), entry.getValue());
        }
    }

    private String getNumberOfAccounts() {
        // Counts accounts through the global application component, so that component must already
        // be available when this helper is constructed.
        return String.valueOf(ComponentProvider.getApplicationComponent().getPreferences().getAccounts().length);
    }

    private String getVersionHistory() {
        return new PrefsAppVersionHistoryFactory().appVersionHistoryInfo(context).versionHistory();
    }

    private String getWebViewVersion() {
        try {
            // getPackageInfo throws when the package is not installed; the catch logs that, like
            // any other exception, and falls through to "not available".
            final PackageInfo pInfo = context.getPackageManager().getPackageInfo("com.google.android.webview", 0);
            if (pInfo != null) {
                return pInfo.versionName;
            }
        } catch (Exception e) {
            Timber.e(e, "Cannot get version of Android System WebView");
        }
        return "not available";
    }


    private String getNetworkType() {
        // Checks run from broadest to narrowest. No connection wins first, then Wi-Fi is reported
        // even when mobile data is also present, and only a mobile-only connection is decoded by
        // radio type.
        if (!connectivityManagerWrapper.isConnectedToInternet()) {
            return "no_connection";
        } else {
            if (connectivityManagerWrapper.hasWifi()) {
                return "WIFI";
            } else {
                if (connectivityManagerWrapper.hasMobileInternet()) {
                    return decodeMobileNetworkType(connectivityManagerWrapper.getActiveNetworkType());
                } else {
                    return "unknown";
                }
            }
        }
    }

    private String decodeMobileNetworkType(final int networkType) {
        // Each TelephonyManager constant belongs to at most one group, so the order of checks does
        // not change the result. For example, NETWORK_TYPE_HSPAP fails the 2G test, passes isHsdpa
        // and yields "3G", while a type outside every group, such as NETWORK_TYPE_EVDO_0, gives
        // "unknown".
        if (is2gNetwork(networkType)) {
            return "2G";
        } else if (is3gNetwork(networkType)) {
            return "3G";
        } else if (networkType == 13) { // LTE
            return "4G";
        } else {
            return "unknown";
        }
    }

    private boolean is3gNetwork(final int networkType) {
        return networkType == TelephonyManager.NETWORK_TYPE_UMTS || isHsdpa(networkType);
    }

    private boolean is2gNetwork(final int networkType) {
        return networkType == TelephonyManager.NETWORK_TYPE_GPRS
                || networkType == TelephonyManager.NETWORK_TYPE_EDGE
                || networkType == TelephonyManager.NETWORK_TYPE_CDMA;
    }

    private boolean isHsdpa(final int networkType) {
        // Covers the HSPA family, which is reported together with UMTS as 3G.
        return networkType == TelephonyManager.NETWORK_TYPE_HSDPA
                || networkType == TelephonyManager.NETWORK_TYPE_HSUPA
                || networkType == TelephonyManager.NETWORK_TYPE_HSPA
                || networkType == TelephonyManager.NETWORK_TYPE_HSPAP;
    }
}
