/*
 * Supplies device, OS and app details to Sentry events through the EventBuilderHelper hook, which
 * Sentry calls for each event being built. It tags the SDK integration and fills release and dist
 * only when the builder lacks them. It also attaches a user based on the Android ID and adds os,
 * device and app context maps, read fresh from the injected providers on every call. Byte sizes
 * are rounded down to 100KB steps by roundWith100KB, and heap sizes are then turned into readable
 * strings by FileSizeFormatter.
 */
package com.meltarix.portal.trackingcrashes.sentry;

import android.content.Context;
import android.provider.Settings;

import com.meltarix.portal.helper.ConnectivityManagerWrapper;
import com.meltarix.portal.trackingcrashes.sentry.provider.ApplicationInformationProvider;
import com.meltarix.portal.trackingcrashes.sentry.provider.BatteryInformationProvider;
import com.meltarix.portal.trackingcrashes.sentry.provider.DeviceInformationProvider;
import com.meltarix.portal.trackingcrashes.sentry.provider.MemoryInformationProvider;
import com.meltarix.portal.trackingcrashes.sentry.provider.RootInformationProvider;
import com.meltarix.portal.trackingcrashes.sentry.provider.ScreenInformationProvider;
import com.meltarix.portal.trackingcrashes.sentry.provider.StorageInformationProvider;
import com.meltarix.portal.util.FileSizeFormatter;

import io.sentry.event.EventBuilder;
import io.sentry.event.helper.EventBuilderHelper;
import io.sentry.event.interfaces.UserInterface;

import java.util.HashMap;
import java.util.Map;

public class SentryCustomEventBuilderHelper implements EventBuilderHelper {

    private final Context context;

    private final StorageInformationProvider storageInformationProvider;

    private final RootInformationProvider rootInformationProvider;

    private final ApplicationInformationProvider applicationInformationProvider;

    private final BatteryInformationProvider batteryInformationProvider;

    private final DeviceInformationProvider deviceInformationProvider;

    private final ScreenInformationProvider screenInformationProvider;

    private final MemoryInformationProvider memoryInformationProvider;

    private final ConnectivityManagerWrapper connectivityManagerWrapper;

    SentryCustomEventBuilderHelper(final Context context,
                                   final StorageInformationProvider storageInformationProvider,
                                   final RootInformationProvider rootInformationProvider,
                                   final ApplicationInformationProvider applicationInformationProvider,
                                   final BatteryInformationProvider batteryInformationProvider,
                                   final DeviceInformationProvider deviceInformationProvider,
                                   final ScreenInformationProvider screenInformationProvider,
                                   final MemoryInformationProvider memoryInformationProvider,
                                   final ConnectivityManagerWrapper connectivityManagerWrapper) {
        this.context = context;
        this.storageInformationProvider = storageInformationProvider;
        this.rootInformationProvider = rootInformationProvider;
        this.applicationInformationProvider = applicationInformationProvider;
        this.batteryInformationProvider = batteryInformationProvider;
        this.deviceInformationProvider = deviceInformationProvider;
        this.screenInformationProvider = screenInformationProvider;
        this.memoryInformationProvider = memoryInformationProvider;
        this.connectivityManagerWrapper = connectivityManagerWrapper;
    }

    @Override
    public void helpBuildingEvent(final EventBuilder builder) {
        builder.withSdkIntegration("android");
        // The null checks let a release or dist already set on the builder win. Otherwise, for
        // example, package "com.app" and version "2.1" give the release "com.app-2.1".
        if (builder.getEvent().getRelease() == null) {
            String packageName = applicationInformationProvider.getPackageName();
            String versionName = applicationInformationProvider.getVersionName();
            builder.withRelease(packageName + "-" + versionName);
        }

        if (builder.getEvent().getDist() == null) {
            // The version code is sent as its decimal string, so 42 becomes "42".
            builder.withDist(Integer.toString(applicationInformationProvider.getVersionCode()));
        }

        // Reads the same ANDROID_ID setting that SentryCrashManager.getDeviceIdentifier returns.
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null or whitespace-only ID adds no user; otherwise the user id is the ID prefixed with
        // "android:".
        if (deviceId != null && !deviceId.trim().equals("")) {
            // The false argument asks Sentry not to replace a user interface already on the event.
            builder.withSentryInterface(new UserInterface("android:" + deviceId, null, null, null), false);
        }

        // Contexts come last and are rebuilt for every event.
        builder.withContexts(getContexts());
    }

    /**
     * Builds new maps on each call, so values such as battery level and free memory reflect the
     * moment the event is built.
     */
    Map<String, Map<String, Object>> getContexts() {
        Map<String, Map<String, Object>> contextsMap = new HashMap<>();
        contextsMap.put("os", createOSMap());
        contextsMap.put("device", createDeviceMap());
        contextsMap.put("app", createAppMap());
        return contextsMap;
    }

    private Map<String, Object> createOSMap() {
        Map<String, Object> osMap = new HashMap<>();
        osMap.put("name", "Android");
        osMap.put("version", applicationInformationProvider.getBuildVersionRelease());
        osMap.put("rooted", rootInformationProvider.isRooted());
        return osMap;
    }

    private Map<String, Object> createDeviceMap() {
        Map<String, Object> deviceMap = new HashMap<>();
        deviceMap.put("manufacturer", deviceInformationProvider.getManufacturer());
        deviceMap.put("brand", deviceInformationProvider.getBrand());
        deviceMap.put("model", deviceInformationProvider.getModel());
        deviceMap.put("family", deviceInformationProvider.getFamily());
        // The regex matches the last two characters, so "ABC123" becomes "ABC1XX". An ID shorter
        // than two characters has no match and is sent unchanged.
        deviceMap.put("model_id", deviceInformationProvider.getBuildId().replaceAll("..$", "XX"));
        deviceMap.put("battery_level", batteryInformationProvider.getBatteryLevel());
        deviceMap.put("orientation", deviceInformationProvider.getOrientation());
        deviceMap.put("simulator", deviceInformationProvider.isEmulator());
        deviceMap.put("arch", deviceInformationProvider.getCpuArchitecture());
        // Internal storage and memory sizes have no sign check, so a provider value of -1 stays -1
        // and any other negative becomes 102400.
        long totalInternalStorage = storageInformationProvider.getTotalInternalStorage();
        deviceMap.put("storage_size", roundWith100KB(totalInternalStorage));
        long unusedInternalStorage = storageInformationProvider.getUnusedInternalStorage();
        deviceMap.put("free_storage", roundWith100KB(unusedInternalStorage));
        long totalExternalStorage = storageInformationProvider.getTotalExternalStorage();
        // Negative external sizes are left out, so the key is omitted instead of sending a rounded
        // value.
        if (totalExternalStorage >= 0) {
            deviceMap.put("external_storage_size", roundWith100KB(totalExternalStorage));
        }
        long unusedExternalStorage = storageInformationProvider.getUnusedExternalStorage();
        if (unusedExternalStorage >= 0) {
            deviceMap.put("external_free_storage", roundWith100KB(unusedExternalStorage));
        }
        deviceMap.put("charging", batteryInformationProvider.isCharging());
        deviceMap.put("online", connectivityManagerWrapper.isConnectedToInternet());
        deviceMap.put("screen_resolution", screenInformationProvider.getScreenResolution());
        deviceMap.put("screen_density", screenInformationProvider.getScreenDensity());
        deviceMap.put("screen_dpi", screenInformationProvider.getScreenDpi());
        long availableMemory = memoryInformationProvider.getAvailableMemory();
        deviceMap.put("free_memory", roundWith100KB(availableMemory));
        long totalMemory = memoryInformationProvider.getTotalMemory();
        deviceMap.put("memory_size", roundWith100KB(totalMemory));
        deviceMap.put("low_memory", memoryInformationProvider.getLowMemory());
        long availableHeapSize = memoryInformationProvider.getAvailableHeapSize();
        // Heap values are sent as formatted strings, unlike the other sizes, which stay as rounded
        // long byte counts.
        deviceMap.put("free_heap_memory", FileSizeFormatter.formatSize(roundWith100KB(availableHeapSize)));
        long maxHeapSize = memoryInformationProvider.getMaxHeapSize();
        deviceMap.put("heap_size", FileSizeFormatter.formatSize(roundWith100KB(maxHeapSize)));
        return deviceMap;
    }

    private Map<String, Object> createAppMap() {
        Map<String, Object> appId = new HashMap<>();
        appId.put("app_version", applicationInformationProvider.getVersionName());
        // The version code goes in as a number here, whereas dist above uses its string form.
        appId.put("app_build", applicationInformationProvider.getVersionCode());
        appId.put("app_identifier", applicationInformationProvider.getPackageName());
        appId.put("app_name", applicationInformationProvider.getApplicationName());
        return appId;
    }

    /**
     * Rounds the given bytes value down to a multiple of 100KB, with 100KB as the smallest result.
     *
     * @param bytes the given bytes value
     * @return the 100KB aligned size, or -1 if the given value is -1
     */
    private long roundWith100KB(final long bytes) {
        if (bytes == -1) {
            return -1;
        }
        // Also catches 0 and negative values other than -1, so 0 and -5 both become 102400.
        if (bytes <= 100 * 1024) {
            return 100 * 1024;
        }

        // Subtracting the remainder rounds down: 250000 % 102400 = 45200, which gives 204800.
        return bytes - (bytes % (100 * 1024));
    }
}
