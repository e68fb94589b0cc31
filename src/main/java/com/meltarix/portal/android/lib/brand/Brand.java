/*
 * Maps both kinds of brand id onto one shared set of plain names, so an id from an account and an
 * id from the app can be compared by name.
 */
package com.meltarix.portal.android.lib.brand;

/**
 * Brand names. Account brand ids (1 WEB.DE, 2 mail.com, 3 1&amp;1, 4 unknown, 5 GMX.net, 6 GMX.com) and app brand
 * ids of {@link BrandHelper} (0 GMX) map to one name, so the two can be compared.
 */
public final class Brand {

    public static final String UNKNOWN = "unknown";

    private Brand() {
    }

    public static String getAppBrandName(int brand) {
        switch (brand) {
            case 0:
            case 5:
            case 6:
                return "gmx";
            case 1:
                return "webde";
            case 2:
                return "mailcom";
            case 3:
                return "1und1";
            // Every other id ends here, for example account brand 4 or app brand -1.
            default:
                return UNKNOWN;
        }
    }
}
