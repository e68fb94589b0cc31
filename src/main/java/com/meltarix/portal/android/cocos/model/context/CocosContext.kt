/*
 * Value types for the body a cocos lookup posts: general properties, the client's app and device,
 * and the accounts. CocosContextBuilder and AccountBuilder fill them in.
 */
package com.meltarix.portal.android.cocos.model.context

import com.meltarix.portal.android.cocos.model.context.types.AccountBrand
import com.meltarix.portal.android.cocos.model.context.types.AppBrand

/** What cocos targets a configuration by: the app, the device and the accounts (sent as JSON). */
data class CocosContext(
    val general: Map<String, Any?>,
    val client: Client,
    val accounts: List<Account>
)

data class Client(val app: App, val device: Device)

/**
 * A nullable field stays null when the builder was never given it. versionCode is a Long so that
 * both int and long codes fit.
 */
data class App(
    val name: String?,
    val brand: AppBrand,
    val versionName: String?,
    val versionCode: Long,
    val debug: Boolean,
    val elapsedTimeSinceInstall: Long?,
    val elapsedTimeSinceUpdate: Long?,
    val properties: Map<String, Any?>
)

data class Device(
    val type: String?,
    val manufacturer: String?,
    val model: String?,
    val osVersion: Int,
    val language: String?,
    val country: String?
)

data class Account(
    val brand: AccountBrand,
    val hashedAccountId: String?,
    val isPaymail: Boolean,
    val properties: Map<String, Any?>
)
