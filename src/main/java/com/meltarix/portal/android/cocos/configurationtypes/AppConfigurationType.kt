/*
 * Asks for app configurations, so lookup urls begin with the segment app.
 */
package com.meltarix.portal.android.cocos.configurationtypes

/** Configuration of an app bundle. */
class AppConfigurationType : ConfigurationType {
    override val path: String = "app"
}
