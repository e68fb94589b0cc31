package com.meltarix.portal.cloud;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.core.exception.MessagingException;

@SuppressWarnings({"HideUtilityClassConstructor", "AbbreviationAsWordInName"})
public abstract class SmartDriveContentProviderHelper {

    private static final String SMART_DRIVE_CONTENT_PROVIDER_URI_DELETE_DB_ACTION = "content://de.web.mobile.android.mail.SmartDriveContentProvider/delete_db";
    private static final String SMART_DRIVE_CONTENT_PROVIDER_URI_GET_METAINFO_ACTION = "content://de.web.mobile.android.mail.SmartDriveContentProvider/metainfo";

    private static final String KEY_RESULT_ERROR = "key_result_error";
    private static final String KEY_RESULT_DOWNLOAD_URL = "key_result_download_url";
    private static final String KEY_RESULT_THUMBNAIL_URL = "key_result_thumbnail_url";

    private SmartDriveContentProviderHelper() {
    }

    /**
     * Delete the cache DB from SmartDriveProvider
     *
     * @param contentResolver the ContentResolver
     * @param accountUuid     the UUID of account
     * @return true if deleted, false otherwise
     */
    public static boolean deleteCloudDbForAccountId(ContentResolver contentResolver, String accountUuid) {
        // The delete action is done by querying the provider URI; a non-null cursor is the only
        // success signal, and it is closed at once.
        Uri uri = Uri.parse(SMART_DRIVE_CONTENT_PROVIDER_URI_DELETE_DB_ACTION);
        uri = appendAccountUuidToUri(uri, accountUuid);
        Cursor cursor = contentResolver.query(uri, null, null, null, null);
        if (cursor != null) {
            cursor.close();
            return true;
        }
        return false;
    }

    // Only the account id is sent here, unlike the metainfo request, which also sends credentials.
    private static Uri appendAccountUuidToUri(Uri uri, String accountUuid) {
        Uri.Builder builder = uri.buildUpon();
        builder.appendQueryParameter("key_account_id", accountUuid);
        return builder.build();
    }

    /**
     * For a smartdrive resource, requests its meta info.
     *
     * <p>NOTE: this method can run for long <b>don't</b> call it from main thread</p>
     *
     * @param contentResolver the ContentResolver to query and get the meta info from
     * @param account         the authorized MAM account
     * @param resourceId      the id of the resource from SmartDrive backend
     * @return a SmartDriverResourceMetaInfo in case of success, or a MessagingException will be thrown
     * @throws MessagingException if the request has failed, a quite unspecific Exception is thrown,
     *                            independently of any error on http layer or SmartDrive layer
     */
    public static SmartDriveResourceMetaInfo requestMetaInfo(ContentResolver contentResolver,
                                                             Account account, String resourceId) throws MessagingException {
        Cursor cursor = null;
        Uri uri = Uri.parse(SMART_DRIVE_CONTENT_PROVIDER_URI_GET_METAINFO_ACTION);
        // Credentials travel as query parameters on the URI, so the provider can authorize the
        // request without a separate channel.
        uri = appendParametersToUri(uri, new SmartDriveCredentials(account.getUuid(), account.getAndroidAccount(),
                account.getMobileContextEndpoint()), resourceId);
        // The finally block closes the cursor on every path, including the error throw below.
        try {
            cursor = contentResolver.query(uri, null, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    // Both URLs are read before the error check; they are discarded if the error
                    // column is set.
                    String downloadUrl = cursor.getString(cursor.getColumnIndex(KEY_RESULT_DOWNLOAD_URL));
                    String thumbnailUrl = cursor.getString(cursor.getColumnIndex(KEY_RESULT_THUMBNAIL_URL));
                    // A non-null error column means failure even when URLs are present.
                    if (!cursor.isNull(cursor.getColumnIndex(KEY_RESULT_ERROR))) {
                        SlimErrorType error = SlimErrorType.fromInt(cursor.getInt(cursor.getColumnIndex(KEY_RESULT_ERROR)));
                        throw new MessagingException("SmartDriveContentProvider has failed with error: " + error);
                    }
                    return new SmartDriveResourceMetaInfo(downloadUrl, thumbnailUrl);
                }
            }
            // Reached for a null cursor or an empty result; either case becomes the same
            // exception.
            throw new MessagingException("No result");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * This method does a synchronous call to the consumer of
     * the content provider and takes SmartDriveCredentials
     * for authorization.
     *
     * DON'T call this method from main thread
     *
     * @param contentResolver the ContentResolver to query for the download url
     * @param account         the account
     * @param resourceId      the resource id of the requested resource
     * @return the new retrieved download url
     * @throws MessagingException if something went wrong deliver an error back
     *
     */
    @Deprecated
    public static String requestNewDownloadUriFromContentProvider(ContentResolver contentResolver, Account account,
                                                                  String resourceId) throws MessagingException {
        return requestMetaInfo(contentResolver, account, resourceId).getDownloadUrl();
    }

    // Account name and type come from the Android account, so it must not be null here.
    private static Uri appendParametersToUri(Uri uri, SmartDriveCredentials credentials, String resourceId) {
        Uri.Builder builder = uri.buildUpon();
        builder.appendQueryParameter("key_account_id", credentials.getAccountUuid());
        builder.appendQueryParameter("key_android_account_name", credentials.getAccount().name);
        builder.appendQueryParameter("key_android_account_type", credentials.getAccount().type);
        builder.appendQueryParameter("key_context_endpoint", credentials.getContextEndpoint());
        builder.appendQueryParameter("key_resource_id", resourceId);
        return builder.build();
    }
}
