/*
 * Builds a flat string-to-string map of ad targeting parameters for each request. It combines user
 * data from AdTargeting, screen, device and network facts from DeviceTargetingHelper, Build
 * constants, and a version code from ApplicationHelper. provideAditionTargetingMap fills the keys
 * in one pass. Free-text values go through urlEncode, which turns empty input into an empty string
 * and, depending on the shouldBeEncoded flag, either URL-encodes and then lowercases or only
 * lowercases. Apart from the two injected helpers no state is kept, so each call gives a fresh map
 * that does not depend on earlier calls.
 */
package com.meltarix.portal.ads;

import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.meltarix.portal.android.lib.string.StringUtils;

import dagger.Reusable;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import timber.log.Timber;

@Reusable
public class AditionTargetingProvider {

    public static final String TARGETING_SECTION_KEY = "section";

    public static final String TARGETING_CATEGORY_TYPE = "categorytype";

    public static final String TARGETING_TAG_ID = "tagid";

    public static final String TARGETING_DEVICE_AD_ID = "device-idfa";

    public static final String TARGETING_DEVICE_CLIENT = "deviceclient";

    public static final String TARGETING_DEVICE_CLIENT_VALUE = "app";

    public static final String TARGETING_DEVICE_WIDTH = "vpw";

    public static final String TARGETING_DEVICE_HEIGHT = "vph";

    public static final String TARGETING_DEVICE_API_LEVEL = "sysv";

    public static final String TARGETING_DEVICE_BRAND = "device-manufacturer";

    public static final String TARGETING_DEVICE_MODEL = "device-model";

    public static final String TARGETING_DEVICE_ORIENTATION = "device-orientation";

    public static final String ORIENTATION_LANDSCAPE_VALUE = "l";

    public static final String TARGETING_NETWORK_TYPE = "network-type";

    public static final String TARGETING_NETWORK_OPERATOR = "network-carrier";

    public static final String TARGETING_NETWORK_ROAMING = "network-roaming";

    public static final String TARGETING_PERSONAL_GENDER_KEY = "pg";

    public static final String TARGETING_PERSONAL_AGE_KEY = "pa";

    public static final String TARGETING_PERSONAL_COUNTRY_POSTAL_CODE_KEY = "pp";

    public static final String TARGETING_PLATFORM_KEY = "sys";

    public static final String TARGETING_PLATFORM_VALUE = "and";

    public static final String TARGETING_PLATFORM_OS_INT = "os";

    public static final String TARGETING_ACCOUNT_BRAND = "account_brand";

    public static final String TARGETING_GOOGLE_AC = "google_ac";

    public static final String TARGETING_APP_VERSION_CODE = "app-version";

    public static final String TARGETING_BRAND_KEY = "portal";

    public static final String TARGETING_PLATFORM_OS_VALUE = "12";

    public static final String TARGETING_CATEGORY = "category";

    public static final String TARGETING_DEVICE_DENSITY = "density";

    public static final String TARGETING_DEVICE_CLASS = "deviceclass";

    public static final String TARGETING_LAYOUT_CLASS = "layoutclass";

    public static final String TARGETING_NETWORK_RAT = "network-rat";

    public static final String TARGETING_CLOUDAPP_AVAILABLE_KEY = "storage";

    public static final String TARGETING_OPTOUT = "optout";

    public static final String TARGETING_PERSONAL_HID_KEY = "hid";

    public static final String TARGETING_PERSONAL_EXTERNAL_UID_KEY = "external_uid";

    public static final String TARGETING_PERSONAL_IS_UID_STABLE = "uids";

    private final DeviceTargetingHelper deviceTargetingHelper;

    private final ApplicationHelper applicationHelper;

    public AditionTargetingProvider(DeviceTargetingHelper deviceTargetingHelper, ApplicationHelper applicationHelper) {
        this.deviceTargetingHelper = deviceTargetingHelper;
        this.applicationHelper = applicationHelper;
    }

    /**
     * Returns a new HashMap each time, so callers may change it freely. Advertising id, device
     * class, account brand and hashed account id are put unchanged, with no encoding, lowercasing
     * or empty handling, unlike the values wrapped in urlEncode.
     */
    public Map<String, String> provideAditionTargetingMap(AdTargeting adTargeting, boolean shouldBeEncoded) {
        Map<String, String> map = new HashMap<>();
        // Ad section
        map.put(TARGETING_SECTION_KEY, urlEncode(adTargeting.getSection(), shouldBeEncoded));
        map.put(TARGETING_CATEGORY_TYPE, urlEncode(adTargeting.getCategoryType(), shouldBeEncoded));

        //Personal data.
        String postalCode = "";
        // The guard tests getPostalCode, but the stored value is getCountryAndPostalCode
        // uppercased with the default locale. If the postal code is empty, "pp" is still present
        // with an empty string.
        if (!StringUtils.isEmpty(adTargeting.getPostalCode())) {
            postalCode = adTargeting.getCountryAndPostalCode().toUpperCase(Locale.getDefault());
        }
        String gender = extractGender(adTargeting);

        map.put(TARGETING_DEVICE_AD_ID, adTargeting.getAdvertisingId());

        map.put(TARGETING_DEVICE_CLIENT, TARGETING_DEVICE_CLIENT_VALUE);

        // Width and height are in pixels and density is the dpi bucket, each written as a decimal
        // string, for example "1080", "2340" and "420".
        DisplayMetrics displayMetrics = deviceTargetingHelper.getDisplayMetrics();
        map.put(TARGETING_DEVICE_WIDTH, String.valueOf(displayMetrics.widthPixels));
        map.put(TARGETING_DEVICE_HEIGHT, String.valueOf(displayMetrics.heightPixels));
        map.put(TARGETING_DEVICE_DENSITY, String.valueOf(displayMetrics.densityDpi));
        map.put(TARGETING_DEVICE_API_LEVEL, String.valueOf(Build.VERSION.SDK_INT));
        map.put(TARGETING_DEVICE_BRAND, urlEncode(Build.BRAND, shouldBeEncoded));
        map.put(TARGETING_DEVICE_MODEL, urlEncode(Build.MODEL, shouldBeEncoded));
        String orientation = deviceTargetingHelper.getOrientation();
        String orientationType = "portrait";
        // Only an exact "l" counts as landscape, and any other value gives "portrait". Calling
        // equals on the constant means a null orientation also gives "portrait" rather than
        // throwing.
        if (ORIENTATION_LANDSCAPE_VALUE.equals(orientation)) {
            orientationType = "landscape";
        }
        map.put(TARGETING_DEVICE_ORIENTATION, orientationType);
        String deviceClass = deviceTargetingHelper.getDeviceClass();
        map.put(TARGETING_DEVICE_CLASS, deviceClass);
        // todo, this is for now the same value as deviceclass
        map.put(TARGETING_LAYOUT_CLASS, deviceTargetingHelper.getDeviceClass());

        map.put(TARGETING_PLATFORM_OS_INT, TARGETING_PLATFORM_OS_VALUE);

        map.put(TARGETING_CATEGORY, "mail");

        //Network
        String networkType = deviceTargetingHelper.getActiveNetworkName();
        // With no active network the value becomes "NONE", which the lowercasing below turns into
        // "none".
        if (networkType == null) {
            networkType = "NONE";
        }
        map.put(TARGETING_TAG_ID, urlEncode(adTargeting.getTagId(), shouldBeEncoded));
        map.put(TARGETING_NETWORK_TYPE, networkType.toLowerCase(Locale.US));
        map.put(TARGETING_NETWORK_OPERATOR, urlEncode(deviceTargetingHelper.getSimOperatorName(), shouldBeEncoded));
        // Roaming is sent as "1" or "0", not "true" or "false".
        map.put(TARGETING_NETWORK_ROAMING, String.valueOf(deviceTargetingHelper.isRoaming() ? 1 : 0));
        String networkTypeS = deviceTargetingHelper.getNetworkType();
        // Locale.ROOT keeps the lowercasing independent of the device language, so for example a
        // Turkish locale does not change how an "I" is lowercased.
        map.put(TARGETING_NETWORK_RAT, networkTypeS.toLowerCase(Locale.ROOT));
        map.put(TARGETING_PERSONAL_GENDER_KEY, gender);
        map.put(TARGETING_PERSONAL_COUNTRY_POSTAL_CODE_KEY, postalCode);
        // Age is the only personal field left out entirely when unknown, while gender and postal
        // code are sent as empty strings.
        if (adTargeting.hasAge()) {
            map.put(TARGETING_PERSONAL_AGE_KEY, String.valueOf(adTargeting.getAge()));
        }

        //Brand values
        String platformKey = TARGETING_PLATFORM_VALUE;
        map.put(TARGETING_PLATFORM_KEY, platformKey);
        map.put(TARGETING_APP_VERSION_CODE, getVersionCode());
        map.put(TARGETING_BRAND_KEY, "webde");
        map.put(TARGETING_ACCOUNT_BRAND, adTargeting.getAccountBrand());

        map.put(TARGETING_OPTOUT, String.valueOf(adTargeting.getOptOut()));

        String hid = adTargeting.getHashedAccountId();
        // The hashed id is sent, under both "hid" and "external_uid", only when optOut is exactly
        // 0 and the hash is non-empty, and then "uids" is "1". Otherwise neither id key exists and
        // "uids" is "0". For example, optOut 1 with a hash present yields optout=1 and uids=0
        // only.
        if (adTargeting.getOptOut() == 0 && !TextUtils.isEmpty(hid)) {
            map.put(TARGETING_PERSONAL_HID_KEY, hid);
            map.put(TARGETING_PERSONAL_EXTERNAL_UID_KEY, hid);
            map.put(TARGETING_PERSONAL_IS_UID_STABLE, "1");
        } else {
            map.put(TARGETING_PERSONAL_IS_UID_STABLE, "0");
        }
        return map;
    }

    /**
     * Maps MALE to "m" and FEMALE to "w". Every other enum value falls to the default branch and
     * leaves the empty string.
     */
    private String extractGender(AdTargeting adTargeting) {
        String gender = "";

        switch (adTargeting.getGender()) {
            case MALE:
                gender = "m";
                break;
            case FEMALE:
                gender = "w";
                break;
            default:
                break;
        }
        return gender;
    }

    /**
     * Encoded example: "Müller Mobile" becomes "M%C3%BCller+Mobile" and then "m%c3%bcller+mobile",
     * so the percent escapes are lowercased too. Unencoded, the same input becomes "müller
     * mobile".
     */
    private String urlEncode(String data, boolean shouldBeEncoded) {
        String encodedData;
        if (StringUtils.isEmpty(data)) {
            encodedData = "";
        } else if (shouldBeEncoded) {
            try {
                encodedData = URLEncoder.encode(data, "UTF-8").toLowerCase(Locale.US);
            } catch (UnsupportedEncodingException e) {
                Timber.e(e, "Could not encode parameter");
                encodedData = "";
            }
        } else {
            encodedData = data.toLowerCase(Locale.US);
        }
        return encodedData;
    }

    /**
     * Passes a fixed version name to ApplicationHelper for conversion and returns the resulting
     * int as a decimal string. The device's installed version is not read here.
     */
    private String getVersionCode() {
        String versionName = "6.18.6";
        int versionCode = applicationHelper.generateVersionCodeInt(versionName);
        return String.valueOf(versionCode);
    }

}
