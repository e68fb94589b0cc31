/*
 * Implementations supply the first path segment of the cocos lookup url.
 */
package com.meltarix.portal.android.cocos.configurationtypes

/** Kind of configuration asked for; its path is the part of the lookup url before the bundle id. */
interface ConfigurationType {
    val path: String
}
