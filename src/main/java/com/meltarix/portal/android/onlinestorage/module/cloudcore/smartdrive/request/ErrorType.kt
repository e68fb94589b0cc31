/*
 * Enumerates the error kinds of the smartdrive layer and pairs each with the string kept in
 * `value` that identifies it outside the enum. fromString turns such a string back into a
 * constant. isRecoverableHttpException and isNetworkException sort constants into two overlapping
 * groups, and every constant in the recoverable group is also in the network group. Constant names
 * and their strings do not always match, so lookups must go through `value` and never through
 * `name` or valueOf.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request

/**
 * This file contains all the possible errors coming from smartdrive and the smartdrive sdk.
 */
@Suppress("ComplexMethod")
enum class ErrorType(
    val value: String
) {
    /**
     * Used as default in case the error is not mapped or unknown
     */
    UNKNOWN("UNKNOWN"),

    /*
     ####################
     ### GENERAL

     Error types that can occur on any endpoint and cannot be triggered by the user through his actions.
     */
    GENERAL_BAD_CREDENTIALS("BAD_CREDENTIALS"),
    GENERAL_DUPLICATE_FOLDER("DUPLICATE_FOLDER"),
    GENERAL_DATA_INCONSISTENT("DATA_INCONSISTENT"),
    GENERAL_COMMAND_FAILED_EXCEPTION("COMMAND_FAILED_EXCEPTION"),
    GENERAL_ROAMING_NOT_ALLOWED("ROAMING_NOT_ALLOWED"),
    GENERAL_REQUEST_URI_TOO_LONG("REQUEST_URI_TOO_LONG"),
    GENERAL_TIMEOUT("TIMEOUT"),
    GENERAL_NOT_ENOUGH_DISK_SPACE("NOT_ENOUGH_DISK_SPACE"),
    GENERAL_NAME_NOT_VALID("NAME_NOT_VALID"),
    GENERAL_FILENAME_TOO_LONG("FILENAME_TOO_LONG"),
    GENERAL_FILE_NAME_CONFLICT("FILE_NAME_CONFLICT"),
    GENERAL_ILLEGAL_TRANSFER_URL("ILLEGAL_TRANSFER_URL"),
    GENERAL_EXPIRED_UPLOAD_URL("EXPIRED_UPLOAD_URL"),
    GENERAL_MISSING_PERSISTABLE_URI_PERMISSION("MISSING_PERSISTABLE_URI_PERMISSION"),
    /**
     * The string is spelled MULTI_PART, unlike the constant name, so fromString only accepts the
     * spelling with the extra underscore.
     */
    GENERAL_MULTIPART_PARTIAL_ERROR("MULTI_PART_PARTIAL_ERROR"),

    /**
     * The first two transfer constants carry an ERROR_ prefix in their strings that their names
     * lack.
     */
    TRANSFER_CANCELED_BY_USER("ERROR_CANCELED_BY_USER"),
    TRANSFER_PAUSED_BY_USER("ERROR_PAUSED_BY_USER"),
    TRANSFER_STORAGE_ACCESS_DENIED("STORAGE_ACCESS_DENIED"),
    TRANSFER_CONDITIONS_MISMATCH_CHARGING_REQUIRED("CONDITIONS_MISMATCH_CHARGING_REQUIRED"),
    TRANSFER_CONDITIONS_MISMATCH_WAITING_FOR_WIFI("CONDITIONS_MISMATCH_WAITING_FOR_WIFI"),

    /*
     ####################
     ### QUOTA

     Used to notify the user that he reached his quota limits.
     */
    QUOTA_EXCEEDED_RESOURCE_COUNT("QUOTA_EXCEEDED_RESOURCE_COUNT"),
    QUOTA_EXCEEDED_RESOURCE_SIZE("QUOTA_EXCEEDED_RESOURCE_SIZE"),
    QUOTA_EXCEEDED_FOLDER_COUNT("QUOTA_EXCEEDED_FOLDER_COUNT"),
    QUOTA_EXCEEDED_CONTENT_SIZE("QUOTA_EXCEEDED_CONTENT_SIZE"),
    QUOTA_EXCEEDED_TRAFFIC_GUEST("QUOTA_EXCEEDED_TRAFFIC_GUEST"),
    QUOTA_EXCEEDED_TRAFFIC_DOWNLOAD("QUOTA_EXCEEDED_TRAFFIC_DOWNLOAD"),
    QUOTA_EXCEEDED_TRAFFIC_UPLOAD("QUOTA_EXCEEDED_TRAFFIC_UPLOAD"),
    QUOTA_EXCEEDED_TRASH_COUNT("QUOTA_EXCEEDED_TRASH_COUNT"),

    /*
     ####################
     ### SHARES

     Used when working with shares.
     */
    SHARE_WRONG_PIN("SHARE_WRONG_PIN"),
    SHARE_EXPIRED("SHARE_EXPIRED"),
    SHARE_NOT_FOUND("SHARE_NOT_FOUND"),

    /*
     ####################
     ### NETWORK (created by the client/sdk)
     */
    GENERAL_NETWORK_SERVICE_UNAVAILABLE("SERVICE_UNAVAILABLE"),
    /**
     * This constant and the next two use HTTP_-prefixed strings even though their names start with
     * GENERAL_NETWORK.
     */
    GENERAL_NETWORK_SERVER_ERROR("HTTP_SERVER_ERROR"),
    GENERAL_NETWORK_CONNECTION_ERROR("HTTP_CONNECTION_ERROR"),
    GENERAL_NETWORK_NOT_ALLOWED("HTTP_NOT_ALLOWED"),

    // From `javax.net.ssl`
    GENERAL_NETWORK_SSL_HANDSAKE_EXCEPTION("SSL_HANDSAKE_EXCEPTION"),
    // From 'javax.net.ssl'
    GENERAL_NETWORK_SSL_CERTIFICATE_EXCEPTION("SSL_CERTIFICATE_EXCEPTION"),

    /*
     ####################
     ### NETWORK

     Error types that occur when a network request fails.
     */
    NETWORK_RESPONSE_BAD_REQUEST("HTTP_BAD_REQUEST"),
    NETWORK_RESPONSE_UNAUTHORIZED("HTTP_UNAUTHORIZED"),
    NETWORK_RESPONSE_FORBIDDEN("HTTP_FORBIDDEN"),
    NETWORK_RESPONSE_NOT_FOUND("HTTP_NOT_FOUND"),
    NETWORK_RESPONSE_CONFLICT("HTTP_CONFLICT"),
    NETWORK_RESPONSE_PRECONDITION_FAILED("HTTP_PRECONDITION_FAILED"),
    NETWORK_RESPONSE_LOCKED("HTTP_LOCKED"),
    NETWORK_RESPONSE_NOT_IMPLEMENTED("HTTP_NOT_IMPLEMENTED"),
    NETWORK_RESPONSE_BAD_GATEWAY("HTTP_BAD_GATEWAY"),
    NETWORK_RESPONSE_INSUFFICIENT_STORAGE("HTTP_INSUFFICIENT_STORAGE"),
    NETWORK_RESPONSE_UNKNOWN_ERROR("HTTP_UNKNOWN_ERROR"),
    NETWORK_RESPONSE_RECOVERABLE_HTTP_EXCEPTION("RECOVERABLE_HTTP_EXCEPTION"),
    NETWORK_RESPONSE_TOO_MANY_REQUESTS("HTTP_TOO_MANY_REQUESTS");

    /**
     * Returns the same string as the `value` property, offered as a plain value() method next to
     * the property getter.
     */
    fun value(): String = value

    /**
     * True for ten constants: the client-side connection, server, service-unavailable and both SSL
     * errors, plus the unauthorized, forbidden, bad gateway, too-many-requests and recoverable
     * HTTP responses. Everything else yields false, including UNKNOWN, GENERAL_NETWORK_NOT_ALLOWED
     * and NETWORK_RESPONSE_BAD_REQUEST.
     */
    val isRecoverableHttpException
        get() = this == GENERAL_NETWORK_CONNECTION_ERROR || this == GENERAL_NETWORK_SERVER_ERROR ||
                this == GENERAL_NETWORK_SSL_HANDSAKE_EXCEPTION ||
                this == GENERAL_NETWORK_SSL_CERTIFICATE_EXCEPTION ||
                this == NETWORK_RESPONSE_RECOVERABLE_HTTP_EXCEPTION ||
                this == NETWORK_RESPONSE_TOO_MANY_REQUESTS ||
                this == NETWORK_RESPONSE_UNAUTHORIZED ||
                this == NETWORK_RESPONSE_FORBIDDEN ||
                this == NETWORK_RESPONSE_BAD_GATEWAY ||
                this == GENERAL_NETWORK_SERVICE_UNAVAILABLE

    /**
     * True for every GENERAL_NETWORK_ constant and every NETWORK_RESPONSE_ constant except
     * NETWORK_RESPONSE_BAD_REQUEST. Quota, share, transfer and the other GENERAL_ errors yield
     * false, and so does UNKNOWN.
     */
    val isNetworkException
        get() = this == GENERAL_NETWORK_SERVICE_UNAVAILABLE ||
                this == GENERAL_NETWORK_SERVER_ERROR ||
                this == GENERAL_NETWORK_CONNECTION_ERROR ||
                this == GENERAL_NETWORK_NOT_ALLOWED ||
                this == GENERAL_NETWORK_SSL_HANDSAKE_EXCEPTION ||
                this == GENERAL_NETWORK_SSL_CERTIFICATE_EXCEPTION ||
                this == NETWORK_RESPONSE_UNAUTHORIZED ||
                this == NETWORK_RESPONSE_FORBIDDEN ||
                this == NETWORK_RESPONSE_NOT_FOUND ||
                this == NETWORK_RESPONSE_CONFLICT ||
                this == NETWORK_RESPONSE_PRECONDITION_FAILED ||
                this == NETWORK_RESPONSE_LOCKED ||
                this == NETWORK_RESPONSE_NOT_IMPLEMENTED ||
                this == NETWORK_RESPONSE_BAD_GATEWAY ||
                this == NETWORK_RESPONSE_INSUFFICIENT_STORAGE ||
                this == NETWORK_RESPONSE_UNKNOWN_ERROR ||
                this == NETWORK_RESPONSE_RECOVERABLE_HTTP_EXCEPTION ||
                this == NETWORK_RESPONSE_TOO_MANY_REQUESTS

    companion object {
        /**
         * Lets Java callers call fromString directly on ErrorType instead of going through the
         * Companion object.
         */
        @JvmStatic
        fun fromString(errorType: String?): ErrorType? {
            // Scans the constants in declaration order and compares strings exactly, so matching
            // is case-sensitive. A null, unlisted or differently cased input gives null rather
            // than UNKNOWN: "TIMEOUT" gives GENERAL_TIMEOUT, but "timeout" gives null.
            return values().find { it.value == errorType }
        }
    }

}
