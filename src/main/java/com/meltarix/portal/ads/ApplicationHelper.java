/*
 * Packs a dotted version name into one integer, two decimal digits per part.
 */
package com.meltarix.portal.ads;

/** The app's calculated version code: "major.minor.patch" as major * 10000 + minor * 100 + patch. */
public class ApplicationHelper {

    /** E.g. "6.18.6" gives 61806; parts that are not numbers count as 0. */
    public int generateVersionCodeInt(String versionName) {
        String[] parts = versionName == null ? new String[0] : versionName.split("\\.");
        int code = 0;
        for (int i = 0; i < 3; i++) {
            // "7.2" runs 7, 702, 70200; a fourth part is ignored.
            code = code * 100 + (i < parts.length ? parse(parts[i]) : 0);
        }
        return code;
    }

    public String generateVersionCodeString(String versionName) {
        return String.valueOf(generateVersionCodeInt(versionName));
    }

    private static int parse(String part) {
        try {
            // Keeps only the leading digits, so "6-beta" reads 6; "beta", an empty part or a
            // number too big for int throws and counts as 0.
            return Math.min(99, Integer.parseInt(part.replaceAll("\\D.*$", "")));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
