/*
 * Guesses the running app's brand id from its package name, and checks whether an account's brand
 * id matches an app brand id by comparing the names Brand gives both.
 */
package com.meltarix.portal.android.lib.brand;

import android.content.Context;

/**
 * Finds the brand of the running app from its package name.
 * App brand ids: 0 GMX, 1 WEB.DE, 2 mail.com, 3 1&amp;1, -1 unknown.
 */
public final class BrandHelper {

    public static final int GMX = 0;
    public static final int WEBDE = 1;
    public static final int MAILCOM = 2;
    public static final int EUE = 3;
    public static final int UNKNOWN = -1;

    private BrandHelper() {
    }

    public static int detectBrand(Context context) {
        return detectBrand(context.getPackageName());
    }

    public static int detectBrand(String packageName) {
        if (packageName == null) {
            return UNKNOWN;
        }
        // Lower-casing with the root locale keeps the match independent of the device language.
        // The tests run in order and the first hit wins, so a name that matches two brands gets
        // the earlier one.
        String name = packageName.toLowerCase(java.util.Locale.ROOT);
        if (name.contains("gmx")) {
            return GMX;
        } else if (name.startsWith("de.web.") || name.contains("webde")) {
            return WEBDE;
        } else if (name.contains("mailcom") || name.startsWith("com.mail.")) {
            return MAILCOM;
        } else if (name.contains("1und1") || name.contains("einsundeins") || name.contains(".eue.")) {
            return EUE;
        }
        return UNKNOWN;
    }

    /**
     * True when an account brand (see {@link Brand}) belongs to the given app brand.
     */
    public static boolean isAppBrandMatchingBrand(int accountBrand, int appBrand) {
        String name = Brand.getAppBrandName(appBrand);
        // Example: account brand 6 and app brand 0 map to the same name, so the result is true.
        // App brand -1 maps to UNKNOWN, which never matches, even for account brand 4.
        return !Brand.UNKNOWN.equals(name) && name.equals(Brand.getAppBrandName(accountBrand));
    }
}
