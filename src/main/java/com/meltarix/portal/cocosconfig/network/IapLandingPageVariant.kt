/*
 * DEFAULT comes first, so its ordinal is 0 and that of VARIANT_B is 2.
 */
package com.meltarix.portal.cocosconfig.network

/** Which in-app-purchase landing page cocos selects; the first one is the default. */
enum class IapLandingPageVariant {
    DEFAULT,
    VARIANT_A,
    VARIANT_B
}
