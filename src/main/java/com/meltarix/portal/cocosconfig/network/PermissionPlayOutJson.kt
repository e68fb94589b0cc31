package com.meltarix.portal.cocosconfig.network

import com.fasterxml.jackson.annotation.JsonProperty
import com.meltarix.portal.manager.PermissionPlayOutConfigBlock
import com.meltarix.portal.manager.PermissionPlayOutMode

/**
 * A JSON representation of the remote configuration for a permission play-out block.
 *
 * @property isEnabled whether this block is enabled
 * @property checkInterval interval between displayed playouts
 * @property closeActionTimer interval between initializing and when the user is able to close the display
 * @property showInterval interval between show calls
 * @property getAccessTokenMaxTime maximum time a get access token call might take
 * @property initToShowMaxTime maximum time from init to showing the campaign
 * @property mode used to determine which playout should be loaded
 * @property tokenExpiryThreshold if the tokens expiration is sooner than this number, a new one
 * should be fetched
 * @property backButtonAllowed whether the back button is allowed
 */
data class PermissionPlayOutJson(
    @JsonProperty("enabled")
    val isEnabled: Boolean = false,
    @JsonProperty("check_interval")
    val checkInterval: Long = 0,
    @JsonProperty("close_action_timer")
    val closeActionTimer: Long = 0,
    @JsonProperty("show_interval")
    val showInterval: Long = 0,
    @JsonProperty("get_access_token_max_time")
    val getAccessTokenMaxTime: Long = 3000,
    @JsonProperty("init_to_show_max_time")
    val initToShowMaxTime: Long = 5000,
    @JsonProperty("mode")
    val mode: PermissionPlayOutMode = PermissionPlayOutMode.CAMPAIGN,
    @JsonProperty("token_expiry_threshold")
    val tokenExpiryThreshold: Long = PermissionPlayOutConfigBlock.DEFAULT_TOKEN_EXPIRY_THRESHOLD,
    @JsonProperty("back_button_allowed")
    val backButtonAllowed: Boolean = true
)
