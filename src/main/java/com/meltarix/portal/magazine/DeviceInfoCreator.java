/*
 * Builds a JSON string describing the device, app and user for the magazine: API level, app
 * version, network name, screen size, platform, hardware identifiers, orientation, paid or free
 * user level, and hashed ids of all configured accounts. Display metrics and the targeting helper
 * are captured once in the constructor, while the pay status and the account list are read from
 * the application component on every call.
 */
package com.meltarix.portal.magazine;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.ads.DeviceTargetingHelper;
import com.meltarix.portal.helper.ConnectivityManagerWrapper;
import com.meltarix.portal.injection.ApplicationComponent;
import com.meltarix.portal.injection.ComponentProvider;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class DeviceInfoCreator {
    private final DisplayMetrics metrics;
    private final DeviceTargetingHelper deviceTargetingHelper;
    private final ApplicationComponent applicationComponent;

    public DeviceInfoCreator(Context context, ConnectivityManagerWrapper connectivityManagerWrapper) {
        metrics = context.getResources().getDisplayMetrics();
        deviceTargetingHelper = new DeviceTargetingHelper(context, connectivityManagerWrapper);
        applicationComponent = ComponentProvider.getApplicationComponent();
    }

    private static final String APILEVEL_INFO = "apilevel";
    private static final String APPVERS_INFO = "appvers";
    private static final String NET_INFO = "net";
    private static final String SCREENSIZEWIDTH_INFO = "screensizewidth";
    private static final String SCREENSIZEHEIGHT_INFO = "screensizeheight";
    private static final String PLATFORM_INFO = "d";
    private static final String PLATFORM_VALUE = "android";
    private static final String DEVICE_INFO = "hw";
    private static final String ORIENTATION_INFO = "orientation";
    private static final String USERLEVEL_INFO = "userlevel";
    private static final String USER_LEVEL_INFO_FREE = "free";
    private static final String USER_LEVEL_INFO_PAY = "pay";
    private static final String HASHED_ACCOUNT_IDS = "hids";

    public String getDeviceInfosForMagazine() {
        JSONObject jsonDeviceInfosObject = new JSONObject();
        // Read once per call; true yields userlevel "pay", false yields "free".
        final boolean adFreeCustomer = applicationComponent.getPayMailManager().isAdFreeCustomer();

        // If any put throws JSONException the error is only logged and the keys added before it
        // are still returned, so a caller may receive a partial object.
        try {
            jsonDeviceInfosObject.put(APILEVEL_INFO, Build.VERSION.SDK_INT);
            jsonDeviceInfosObject.put(APPVERS_INFO, "6.18.6");
            jsonDeviceInfosObject.put(NET_INFO, deviceTargetingHelper.getActiveNetworkName());
            // Width and height are stored as strings while apilevel stays a number; for example a
            // display 1080 pixels wide gives screensizewidth "1080".
            jsonDeviceInfosObject.put(SCREENSIZEWIDTH_INFO, String.valueOf(metrics.widthPixels));
            jsonDeviceInfosObject.put(SCREENSIZEHEIGHT_INFO, String.valueOf(metrics.heightPixels));
            jsonDeviceInfosObject.put(PLATFORM_INFO, PLATFORM_VALUE);
            // Joins device, model and product with single spaces into one hw value.
            jsonDeviceInfosObject.put(DEVICE_INFO, Build.DEVICE + " " + Build.MODEL + " " + Build.PRODUCT);
            jsonDeviceInfosObject.put(ORIENTATION_INFO, deviceTargetingHelper.getOrientation());
            jsonDeviceInfosObject.put(USERLEVEL_INFO, adFreeCustomer ? USER_LEVEL_INFO_PAY : USER_LEVEL_INFO_FREE);
            jsonDeviceInfosObject.put(HASHED_ACCOUNT_IDS, new JSONArray(getHashedAccountIds()));
        } catch (JSONException e) {
            Timber.e(e, "Error creating device info json");
        }
        return jsonDeviceInfosObject.toString();
    }

    /**
     * One entry per account in the order Preferences returns them; duplicates are kept, and with
     * no accounts the list is empty, which becomes an empty JSON array.
     */
    private List<String> getHashedAccountIds() {
        ArrayList<String> hashedAccountIds = new ArrayList<>();
        Account[] accounts = applicationComponent.getPreferences().getAccounts();
        for (Account account : accounts) {
            hashedAccountIds.add(account.getHashedAccountId());
        }
        return hashedAccountIds;
    }
}
