/*
 * Holds the host application id and a debug flag that is set at runtime.
 */
package com.meltarix.portal.android.onlinestorage.modules

/**
 * The host app's build facts the cloud module needs: its application id and whether it is a debug build, which the
 * host hands over when it creates the FileModule.
 */
object HostBuildConfig {

    const val APPLICATION_ID = "de.web.mobile.android.mail"

    @get:JvmName("isDebugFlag")
    @set:JvmName("setDebugFlag")
    @Volatile
    var isDebug: Boolean = false

    @JvmStatic
    fun isDebug(): Boolean = isDebug

    @JvmStatic
    fun setIsDebug(debug: Boolean) {
        isDebug = debug
    }
}
