/*
 * Collects the event names that app monitoring reports. Timing events are plain strings. Other
 * events are wrapped as MonitoringEventName for normal occurrences or ErrorEventName for failures,
 * so the type marks how an event is reported. The string value, not the constant name, is what
 * identifies an event, so renaming a constant is harmless but changing a value starts a new event.
 */
package com.meltarix.portal.appmon

import com.meltarix.portal.android.lib.appmon.events.ErrorEventName
import com.meltarix.portal.android.lib.appmon.events.MonitoringEventName
import kotlin.jvm.JvmField

class AppMonEvents {

    companion object {

        /**
         * A format pattern whose %s gets a screen name, so "Main" gives
         * "activity_screentime_Main".
         */
        const val ACTIVITY_TIME_SPENT = "activity_screentime_%s"

        /**
         * These duration names are plain strings, not wrapped types. The OPEN_CLOSE constants map
         * to values ending in "_open", as in "ppp_duration_from_activity_create_to_open".
         */
        const val PPP_DURATION_FROM_ACTIVITY_CREATE_TO_INIT_PPP = "ppp_duration_from_activity_create_to_ppp_init"
        const val PPP_DURATION_FROM_ACTIVITY_CREATE_TO_CHECK_INTERCEPTIONS = "ppp_duration_from_activity_create_to_check_interceptions"
        const val PPP_DURATION_FROM_ACTIVITY_CREATE_TO_OPEN_CLOSE = "ppp_duration_from_activity_create_to_open"
        const val PPP_DURATION_FROM_ACTIVITY_RESUME_TO_INIT_PPP = "ppp_duration_from_activity_resume_to_ppp_init"
        const val PPP_DURATION_FROM_ACTIVITY_RESUME_TO_OPEN_CLOSE = "ppp_duration_from_activity_resume_to_open"
        const val PPP_DURATION_FROM_INIT_TO_OPEN_CLOSE = "ppp_duration_from_init_to_open"
        const val PPP_DURATION_FROM_ACCESS_TOKEN_TO_OPEN_CLOSE = "ppp_duration_from_at_to_open"
        const val PPP_DURATION_FROM_READY_TO_OPEN_CLOSE = "ppp_duration_from_ready_to_open"

        @JvmField
        val HOST_ACTIVITY_RESUMED = MonitoringEventName("host_activity_resumed")

        @JvmField
        val UNCAUGHT_FATAL_EXCEPTION = ErrorEventName("uncaught_fatal_exception")

        @JvmField
        val CONFIG_DOWNLOADED = MonitoringEventName("config_downloaded")

        @JvmField
        val CONFIG_DOWNLOAD_FAILED = ErrorEventName("config_download_failed")

        @JvmField
        val OAUTH_LOGIN_SUCCESS = MonitoringEventName("oauth_login_success")

        @JvmField
        val OAUTH_LOGIN_WRONG_CREDENTIALS = ErrorEventName("oauth_login_wrong_credentials")

        /**
         * SSL date errors and SSL handshake errors are logged as separate events, so the two
         * causes can be counted apart.
         */
        @JvmField
        val OAUTH_LOGIN_SSL_DATE = ErrorEventName("oauth_login_ssl_date")

        @JvmField
        val OAUTH_LOGIN_SSL_HANDSHAKE = ErrorEventName("oauth_login_ssl_handshake")

        /**
         * for unknown errors
         */
        @JvmField
        val OAUTH_LOGIN_GENERIC = ErrorEventName("oauth_login_generic")

        /**
         * The two-factor login events mirror the plain login set: one success and two failure
         * kinds.
         */
        @JvmField
        val OAUTH_2FA_LOGIN_SUCCESS = MonitoringEventName("oauth_2fa_login_success")

        @JvmField
        val OAUTH_2FA_WRONG_CREDENTIALS = ErrorEventName("oauth_2fa_login_wrong_credentials")

        /**
         * for unknown errors
         */
        @JvmField
        val OAUTH_2FA_LOGIN_GENERIC = ErrorEventName("oauth_2fa_login_generic")

        /**
         * A locked user and a wrong password are recorded as monitoring events, not error events.
         */
        @JvmField
        val USER_LOCKED = MonitoringEventName("user_locked")

        @JvmField
        val USER_PASSWORD_WRONG = MonitoringEventName("user_password_wrong")

        @JvmField
        val INBOX_AD_HIDDEN_WHILE_COPYING = MonitoringEventName("inbox_ad_hidden_while_copying")

        /**
         * The string value is shorter than the constant name, so search by the value when matching
         * reports.
         */
        @JvmField
        val INBOX_AD_DELETED_HIDDEN_INBOX_AD_WHILE_UPDATING = MonitoringEventName("inbox_ad_deleted_hidden_iba_while_updating")

        @JvmField
        val POST_AVISE_BROWSER_NOT_FOUND = ErrorEventName("post_avise_browser_not_found")
    }
}
