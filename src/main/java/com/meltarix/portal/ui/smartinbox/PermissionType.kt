/*
 * Maps each permission type to its server name and to the version of the permission text this app
 * shows.
 */
package com.meltarix.portal.ui.smartinbox

/**
 * The permissions the server keeps per account, with their JSON names and the version of the
 * permission text this app shows.
 */
enum class PermissionType(private val jsonRepresentation: String, val localVersion: String) {
    SI_SMART_INBOX("SI_SMART_INBOX", "1.1.0"),
    SI_MANUAL("SI_MANUAL", "1.0.0"),
    SI_TRACK_AND_TRACE("SI_TRACK_AND_TRACE", "1.0.2"),
    SI_INTEREST_BASED_ADS("SI_INTEREST_BASED_ADS", "1.0.0"),
    /**
     * For the four NL_ entries the server name drops the underscores before TEST and before the
     * digit, so valueOf on a server name would fail; fromJsonRepresentation is the lookup to use.
     */
    NL_GMX_MOBILE_TEST_1("NL_GMX_MOBILETEST1", "1.0.0"),
    NL_GMX_MOBILE_TEST_2("NL_GMX_MOBILETEST2", "1.0.0"),
    NL_WEBDE_MOBILE_TEST_1("NL_WEBDE_MOBILETEST1", "1.0.0"),
    NL_WEBDE_MOBILE_TEST_2("NL_WEBDE_MOBILETEST2", "1.0.0");

    fun toJsonRepresentation(): String = jsonRepresentation

    companion object {
        /**
         * Exact, case-sensitive match; null or an unknown name throws, unlike PermissionStatus,
         * which falls back to UNKNOWN.
         */
        @JvmStatic
        fun fromJsonRepresentation(json: String?): PermissionType =
            values().firstOrNull { it.jsonRepresentation == json }
                ?: throw IllegalArgumentException("Unknown permission type $json")
    }
}
