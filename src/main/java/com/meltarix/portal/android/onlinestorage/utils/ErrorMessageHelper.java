/*
 * Turns an ErrorType into a user-facing message through a fixed table of string resource ids. The
 * table is built once, when the class loads, and is only read after that. The ErrorType overload
 * returns a resource id and falls back to a generic HTTP error for any type that is not in the
 * table. The Context overload resolves that id to localized text, and TransferViewHolder uses it
 * for failed transfers.
 */
package com.meltarix.portal.android.onlinestorage.utils;

import android.content.Context;

import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.ErrorType;

import java.util.HashMap;
import java.util.Map;

/**
 * Converts {@link ErrorType} object to String message, which is readable for end-user.
 */
public class ErrorMessageHelper {
    /**
     * Built by initErrorMap when the class is first loaded, and only read by getErrorMessage.
     */
    private static final Map<ErrorType, Integer> ERROR_MAP = initErrorMap();

    /**
     * Only static methods are offered, so the class is not meant to be instantiated.
     */
    private ErrorMessageHelper() {
    }

    public static String getErrorMessage(Context context, ErrorType errorType) {
        // The id passed to getString is never null, because the lookup below always falls back to
        // a resource.
        return context.getString(getErrorMessage(errorType));
    }

    public static Integer getErrorMessage(ErrorType errorType) {
        // A null errorType just misses the HashMap, since no null key is stored, and so gets the
        // generic message.
        Integer errorMessageId = ERROR_MAP.get(errorType);
        if (errorMessageId != null) {
            return errorMessageId;
        }

        // Types with no entry end here. For example, ErrorType.UNKNOWN, which TransferViewHolder
        // uses in place of null, has no entry and so maps to cloud_error_http_generic.
        return R.string.cloud_error_http_generic;
    }

    private static Map<ErrorType, Integer> initErrorMap() {
        // Every key below is put once, so no entry overwrites another, but several keys share one
        // message.
        Map<ErrorType, Integer> result = new HashMap<>();
        result.put(ErrorType.GENERAL_FILENAME_TOO_LONG, R.string.cloud_error_filename_too_long);
        result.put(ErrorType.GENERAL_NAME_NOT_VALID, R.string.cloud_error_invalid_filename);
        result.put(ErrorType.GENERAL_FILE_NAME_CONFLICT, R.string.cloud_error_filename_conflict);
        result.put(ErrorType.GENERAL_NOT_ENOUGH_DISK_SPACE, R.string.cloud_error_disk_full);
        result.put(ErrorType.TRANSFER_STORAGE_ACCESS_DENIED, R.string.cloud_error_storage_permission_denied);
        result.put(ErrorType.GENERAL_MISSING_PERSISTABLE_URI_PERMISSION, R.string.cloud_error_file_permission_denied);
        result.put(ErrorType.GENERAL_ROAMING_NOT_ALLOWED, R.string.cloud_error_http_roaming);
        result.put(ErrorType.GENERAL_BAD_CREDENTIALS, R.string.cloud_error_logged_out);
        result.put(ErrorType.GENERAL_NETWORK_CONNECTION_ERROR, R.string.alert_text_connection_unsuccessful);
        result.put(ErrorType.GENERAL_REQUEST_URI_TOO_LONG, R.string.cloud_error_request_uri_too_long);
        result.put(ErrorType.GENERAL_MULTIPART_PARTIAL_ERROR, R.string.cloud_error_multipart_partial_error);
        // This and the next entry both map to cloud_error_http_sync, so the user cannot tell the
        // two causes apart.
        result.put(ErrorType.GENERAL_DATA_INCONSISTENT, R.string.cloud_error_http_sync);
        result.put(ErrorType.NETWORK_RESPONSE_NOT_FOUND, R.string.cloud_error_http_sync);
        // A network conflict response shows a message about the item name, which is a different
        // string from the filename-conflict entry above.
        result.put(ErrorType.NETWORK_RESPONSE_CONFLICT, R.string.cloud_error_item_name);
        result.put(ErrorType.NETWORK_RESPONSE_INSUFFICIENT_STORAGE, R.string.cloud_error_http_quota);
        result.put(ErrorType.QUOTA_EXCEEDED_RESOURCE_COUNT, R.string.cloud_error_http_quota_exceeded_resource_count);
        result.put(ErrorType.QUOTA_EXCEEDED_FOLDER_COUNT, R.string.cloud_error_http_quota_exceeded_folder_count);
        result.put(ErrorType.QUOTA_EXCEEDED_RESOURCE_SIZE, R.string.cloud_error_http_quota_exceeded_resource_size);
        result.put(ErrorType.QUOTA_EXCEEDED_CONTENT_SIZE, R.string.cloud_error_http_quota_exceeded_content_size);
        result.put(ErrorType.QUOTA_EXCEEDED_TRAFFIC_GUEST, R.string.cloud_error_http_quota_exceeded_traffic_guest);
        result.put(ErrorType.QUOTA_EXCEEDED_TRAFFIC_DOWNLOAD, R.string.cloud_error_http_quota_exceeded_traffic_download);
        result.put(ErrorType.QUOTA_EXCEEDED_TRAFFIC_UPLOAD, R.string.cloud_error_http_quota_exceeded_traffic_upload);
        result.put(ErrorType.GENERAL_DUPLICATE_FOLDER, R.string.cloud_error_folder_name);
        result.put(ErrorType.NETWORK_RESPONSE_UNAUTHORIZED, R.string.cloud_error_http_unauthorized);
        result.put(ErrorType.NETWORK_RESPONSE_LOCKED, R.string.cloud_error_http_locked);
        result.put(ErrorType.NETWORK_RESPONSE_TOO_MANY_REQUESTS, R.string.cloud_error_http_too_many_requests);
        result.put(ErrorType.TRANSFER_CONDITIONS_MISMATCH_CHARGING_REQUIRED, R.string.cloud_error_condition_mismatch_charging);
        result.put(ErrorType.TRANSFER_CONDITIONS_MISMATCH_WAITING_FOR_WIFI, R.string.cloud_error_condition_mismatch_wifi);
        // A recoverable HTTP exception and an unavailable network service both show
        // cloud_error_service_unavailable.
        result.put(ErrorType.NETWORK_RESPONSE_RECOVERABLE_HTTP_EXCEPTION, R.string.cloud_error_service_unavailable);
        result.put(ErrorType.GENERAL_NETWORK_SERVICE_UNAVAILABLE, R.string.cloud_error_service_unavailable);
        result.put(ErrorType.QUOTA_EXCEEDED_TRASH_COUNT, R.string.cloud_error_trash_full);
        result.put(ErrorType.GENERAL_NETWORK_SSL_HANDSAKE_EXCEPTION, R.string.cloud_ssl_handshake_failed);
        result.put(ErrorType.GENERAL_NETWORK_SSL_CERTIFICATE_EXCEPTION, R.string.cloud_ssl_certificate_exception);
        // The share-related types reuse strings from the sharing screens instead of strings from
        // the cloud_error set.
        result.put(ErrorType.SHARE_WRONG_PIN, R.string.cloud_external_share_dialog_wrong_pin);
        result.put(ErrorType.SHARE_EXPIRED, R.string.cloud_sharing_label_is_expired);
        result.put(ErrorType.SHARE_NOT_FOUND, R.string.cloud_empty_state_share_not_found_title);
        return result;
    }
}
