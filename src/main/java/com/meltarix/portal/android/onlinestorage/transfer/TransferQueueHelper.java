/*
 * Keeps the upload and download transfer queues in two SQLite tables and moves their rows between
 * statuses such as pending, paused, processing, failed, finished and cancelled. Callers add rows
 * through the offer methods. Workers take the next row through the peek methods, and the UI reads
 * the queues through counts and cursor loaders. After changes, the code notifies the content
 * resolver on a queue URI, sometimes adding the row id or an interrupt query parameter. The cancel
 * and pause methods also stop running tasks in the shared CancellableExecutor by tag. The
 * selection strings are plain SQL fragments built once when the class loads and joined with AND/OR
 * at each call, so the way they are bracketed decides which rows match.
 */
package com.meltarix.portal.android.onlinestorage.transfer;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.content.Loader;

import com.meltarix.portal.android.lib.string.StringUtils;
import com.meltarix.portal.android.lib.util.Io;
import com.meltarix.portal.android.onlinestorage.mediabackup.AutoUploadStore;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.Status;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.db.Contract;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.ErrorType;
import com.meltarix.portal.android.onlinestorage.service.ServiceStarter;
import com.meltarix.portal.android.onlinestorage.shares.link.ExternalShareContextWithPin;
import com.meltarix.portal.android.onlinestorage.transfer.database.TransferDatabaseHelper;
import com.meltarix.portal.android.onlinestorage.transfer.model.DownloadQueueRow;
import com.meltarix.portal.android.onlinestorage.transfer.model.UploadQueueRow;
import com.meltarix.portal.android.onlinestorage.transfer.service.BulkDownloadService;
import com.meltarix.portal.android.onlinestorage.transfer.service.BulkUploadService;
import com.meltarix.portal.android.onlinestorage.transfer.service.DownloadItem;
import com.meltarix.portal.android.onlinestorage.transfer.service.UploadItem;

import java.util.ArrayList;
import java.util.List;

public class TransferQueueHelper {
    /**
     * Query parameter added to notification URIs so observers can tell a cancel from a pause; its
     * value is one of the two constants below.
     */
    public static final String TRANSFER_INTERRUPT_KEY = "interrupt";
    public static final String INTERRUPT_VALUE_CANCELLED = "cancelled";
    public static final String INTERRUPT_VALUE_PAUSED = "paused";
    /**
     * Bound through selection args with the account id's value, never concatenated.
     */
    private static final String ACCOUNT_SELECTION = "account  = ? ";
    private static final String DOWNLOAD_ORDER = "_id ASC ";
    /**
     * A row with media_id -1 is treated as a manual upload; any other media_id marks an auto
     * upload. The CASE column in UPLOAD_QUEUE_PROJECTION uses the same rule.
     */
    private static final String IS_AUTO_UPLOAD_SELECTION = "media_id != -1";
    private static final String IS_NOT_AUTO_UPLOAD_SELECTION = "media_id == -1";
    private static final String IS_AUTO_UPLOAD_COLUMN = "is_autoupload";
    private static final int INSERT_ERROR = -1;
    private static final String LIMIT_TO_1 = "1";
    /**
     * The %s is filled by getUploadOrder. Manual rows (is_autoupload 0) sort before auto uploads,
     * then rows sort by file_type in the chosen direction, then in insertion order.
     */
    private static final String UPLOAD_ORDER = IS_AUTO_UPLOAD_COLUMN + " ASC, file_type %s, _id ASC";

    /**
     * Rows that failed with one of these types still count as waiting: the peek methods hand them
     * out again. Any other failure type is counted as permanent.
     */
    private static final ErrorType[] RECOVERABLE_ERROR_TYPES = {
            ErrorType.GENERAL_NETWORK_CONNECTION_ERROR,
            ErrorType.GENERAL_ROAMING_NOT_ALLOWED,
            ErrorType.TRANSFER_CONDITIONS_MISMATCH_WAITING_FOR_WIFI,
            ErrorType.TRANSFER_CONDITIONS_MISMATCH_CHARGING_REQUIRED,
            ErrorType.NETWORK_RESPONSE_RECOVERABLE_HTTP_EXCEPTION,
            ErrorType.NETWORK_RESPONSE_TOO_MANY_REQUESTS,
            ErrorType.GENERAL_NETWORK_SERVER_ERROR,
            ErrorType.NETWORK_RESPONSE_UNAUTHORIZED,
            ErrorType.NETWORK_RESPONSE_FORBIDDEN,
            ErrorType.NETWORK_RESPONSE_BAD_GATEWAY,
            ErrorType.GENERAL_NETWORK_SSL_HANDSAKE_EXCEPTION,
            ErrorType.GENERAL_NETWORK_SSL_CERTIFICATE_EXCEPTION,
            ErrorType.GENERAL_NETWORK_SERVICE_UNAVAILABLE,
            ErrorType.GENERAL_BAD_CREDENTIALS};

    /**
     * Static fields initialise in the order they are written, so this must stay below
     * RECOVERABLE_ERROR_TYPES; moved above it, the array would still be null and class loading
     * would fail.
     */
    private static final String RECOVERABLE_ERROR_TYPES_SELECTION = getRecoverableErrorTypesSelection();

    /**
     * This selection and the next one split FAILED rows into two sets that do not overlap:
     * permanent failures (type not in the list) and temporary ones (type in the list).
     */
    private static final String PERMANENTLY_FAILED_ITEMS_SELECTION =
            "status == " + Status.FAILED.getValue() +
            " AND " +
            "failureType NOT IN (" + RECOVERABLE_ERROR_TYPES_SELECTION + ")";

    private static final String TEMPORARILY_FAILED_SELECTION =
            "status == " + Status.FAILED.getValue() +
            " AND " +
            "failureType IN (" + RECOVERABLE_ERROR_TYPES_SELECTION + ")";

    private static final ErrorType[] QUOTA_ERROR_TYPES = {
        ErrorType.QUOTA_EXCEEDED_RESOURCE_COUNT,
        ErrorType.QUOTA_EXCEEDED_RESOURCE_SIZE,
        ErrorType.QUOTA_EXCEEDED_FOLDER_COUNT,
        ErrorType.QUOTA_EXCEEDED_CONTENT_SIZE,
        ErrorType.QUOTA_EXCEEDED_TRAFFIC_UPLOAD,
        ErrorType.NETWORK_RESPONSE_INSUFFICIENT_STORAGE,
    };

    /**
     * Built inline from QUOTA_ERROR_TYPES, so it too must stay declared after that array.
     */
    private static final String QUOTA_FAILED_SELECTION =
            "status == " + Status.FAILED.getValue() +
                    " AND failureType IN (" + getQuotaErrorTypesSelection() + ")";

    /**
     * Not bracketed. Callers that AND it with another condition must wrap it in parentheses,
     * because SQL AND binds tighter than OR.
     */
    private static final String PENDING_OR_PAUSED_SECTION =
            "status == " + Status.PENDING.getValue() +
            " OR status == " + Status.PAUSED.getValue();
    private static final String FAILED_SECTION = "status == " + Status.FAILED.getValue();
    private static final String PROCESSING_SELECTION = "status == " + Status.PROCESSING.getValue();
    private static final String FINISHED_SECTION = "status == " + Status.FINISHED.getValue();
    private static final String NOT_FINISHED_SECTION = "status != " + Status.FINISHED.getValue();
    private static final String CANCELLED_SECTION = "status == " + Status.CANCELLED.getValue();
    private static final String NOT_CANCELLED_SELECTION = "status != " + Status.CANCELLED.getValue();

    /**
     * Adds the computed is_autoupload column (0 for media_id -1, 1 otherwise), which UPLOAD_ORDER
     * sorts on.
     */
    private static final String[] UPLOAD_QUEUE_PROJECTION = new String[]{"*", "(CASE WHEN media_id == -1 THEN 0 ELSE 1 END) as is_autoupload"};

    private final SQLiteOpenHelper dbHelper;
    private final ContentResolver contentResolver;
    private final Uri uploadQueueUri;
    private final Uri downloadQueueUri;
    private final AutoUploadStore autoUploadStore;
    private final CancellableExecutor executor;
    private final Context context;

    /**
     * The two queue URIs are built from the provider authority once and reused for all
     * notifications and loaders.
     */
    public TransferQueueHelper(final TransferDatabaseHelper dbHelper, final Context context, final AutoUploadStore autoUploadStore, final CancellableExecutor executor) {
        this.dbHelper = dbHelper;
        this.context = context;
        this.contentResolver = context.getContentResolver();
        this.autoUploadStore = autoUploadStore;
        this.executor = executor;
        uploadQueueUri = Uri.parse("content://" + Contract.getAuthority(context) + "/uploadQueue");
        downloadQueueUri = Uri.parse("content://" + Contract.getAuthority(context) + "/downloadQueue");
    }

    /**
     * Turns each error type into a quoted SQL literal and joins them with ", ", e.g. two types
     * with values X and Y give 'X', 'Y', ready for an IN (...) list.
     */
    private static String getRecoverableErrorTypesSelection() {
        String[] usedErrorTypes = new String[RECOVERABLE_ERROR_TYPES.length];
        for (int i = 0; i < RECOVERABLE_ERROR_TYPES.length; i++) {
            usedErrorTypes[i] = "'" + RECOVERABLE_ERROR_TYPES[i].value() + "'";
        }
        return StringUtils.join(", ", usedErrorTypes);
    }

    private static String getQuotaErrorTypesSelection() {
        String[] usedErrorTypes = new String[QUOTA_ERROR_TYPES.length];
        for (int i = 0; i < QUOTA_ERROR_TYPES.length; i++) {
            usedErrorTypes[i] = "'" + QUOTA_ERROR_TYPES[i].value() + "'";
        }

        return StringUtils.join(", ", usedErrorTypes);
    }

    /**
     * Returns the first upload row that is pending, paused or temporarily failed, in upload order,
     * or null if there is none. It reads only and does not change the row's status.
     */
    @Nullable
    public UploadItem peekUploadItem() {
        Cursor uploadRow = null;
        try {
            final SQLiteDatabase db = dbHelper.getWritableDatabase();
            // The bare OR chain is correct here: PENDING OR PAUSED OR (FAILED AND recoverable
            // type), because AND binds first.
            uploadRow = db.query("upload_queue", UPLOAD_QUEUE_PROJECTION,
                    PENDING_OR_PAUSED_SECTION + " OR " + TEMPORARILY_FAILED_SELECTION,
                    null,
                    null,
                    null,
                    getUploadOrder(),
                    LIMIT_TO_1);
            UploadItem item = null;
            if (uploadRow.moveToFirst()) {
                // The row object is built while the cursor is still open; the finally block closes
                // it afterwards.
                item = new UploadItem(new UploadQueueRow(uploadRow));
            }

            return item;
        } finally {
            Io.closeQuietly(uploadRow);
        }
    }

    /**
     * If photos may use cellular, file_type sorts DESC, so within each auto-upload group type 1
     * comes before type 0; otherwise it sorts ASC and type 0 comes first.
     */
    private String getUploadOrder() {
        boolean isUsePhotoCellular = autoUploadStore.isUsePhotoCellular();
        return String.format(UPLOAD_ORDER, isUsePhotoCellular ? "DESC" : "ASC");
    }

    /**
     * Same pick rule as peekUploadItem, but download rows are taken strictly in _id order.
     */
    @Nullable
    public DownloadItem peekDownloadItem() {
        Cursor downloadRow = null;
        try {
            final SQLiteDatabase db = dbHelper.getWritableDatabase();
            downloadRow = db.query("download_queue",
                    null,
                    PENDING_OR_PAUSED_SECTION + " OR " + TEMPORARILY_FAILED_SELECTION,
                    null,
                    null,
                    null,
                    DOWNLOAD_ORDER,
                    LIMIT_TO_1);
            DownloadItem item = null;
            if (downloadRow.moveToFirst()) {
                item = new DownloadItem(new DownloadQueueRow(downloadRow));
            }

            return item;
        } finally {
            Io.closeQuietly(downloadRow);
        }
    }

    /**
     * Checks if any of the pending auto upload items can be uploaded on a cellular connection based on the settings
     *
     * @return true if there is at least one pending auto upload items that can be uploaded on cellular
     */
    public boolean hasPendingUploadItemsForCellularConnection() {
        List<Integer> mediaType = new ArrayList<>(2);
        // file_type 0 is video, 1 is image
        if (autoUploadStore.isUseVideoCellular()) {
            mediaType.add(0);
        }
        if (autoUploadStore.isUsePhotoCellular()) {
            mediaType.add(1);
        }

        // Worked case: video and photo flags both off gives an empty prefix, so only manual rows
        // count. Photo on only gives "media_id != -1 AND file_type IN (1) OR media_id == -1". AND
        // binds first, so that reads as auto images or any manual row.
        String mediaTypeSelection = mediaType.isEmpty() ? "" : IS_AUTO_UPLOAD_SELECTION + " AND file_type IN (" + TextUtils.join(",", mediaType) + ") OR ";
        // The outer parentheses keep the status test applied to both halves of the media test.
        String selection = "(" + PENDING_OR_PAUSED_SECTION + " OR " + TEMPORARILY_FAILED_SELECTION + ") AND ("
                + mediaTypeSelection + IS_NOT_AUTO_UPLOAD_SELECTION + ")";
        return getCountForSelection("upload_queue", selection) > 0;
    }

    /**
     * Inserts a download row and returns its id as a string. SQLiteDatabase.insert returns -1 when
     * the insert fails, e.g. when it breaks a table constraint.
     */
    @SuppressWarnings("PMD.CloseResource")
    public String offerDownloadItem(final AccountId accountId, final Resource resource,
                                    final ExternalShareContextWithPin externalShareContext) {
        final DownloadQueueRow row = DownloadQueueRow.createDownloadQueueRowForInternalResource(accountId, resource, externalShareContext);
        final SQLiteDatabase database = dbHelper.getWritableDatabase();
        long id = database.insert("download_queue", null, row.toContentValues());
        // When the insert fails and a row with the same resource key exists and is CANCELLED, that
        // row is overwritten with the new values and its own id is returned. In any other failure
        // case the result is "-1".
        if (id == INSERT_ERROR) {
            // try-with-resources closes the lookup cursor on every path, including the early
            // return.
            try (final Cursor downloadQueueRow = getDownloadQueueRow(row.getResourceId())) {
                if (downloadQueueRow != null && downloadQueueRow.moveToFirst()) {
                    final DownloadQueueRow existingRow = new DownloadQueueRow(downloadQueueRow);
                    if (Status.CANCELLED.getValue() == existingRow.getStatus()) {
                        // updateDownloadItem notifies on the row's own URI, so this branch returns
                        // before the whole-queue notification below.
                        updateDownloadItem(existingRow.getId(), row);
                        return String.valueOf(existingRow.getId());
                    }
                }
            }
        }
        notifyChange(downloadQueueUri);
        return String.valueOf(id);
    }

    /**
     * Looks up at most one download row whose resourceKey equals the given value; the value is
     * bound as an argument.
     */
    private Cursor getDownloadQueueRow(String resourceId) {
        return dbHelper.getWritableDatabase()
                .rawQuery("SELECT * FROM download_queue"
                        + " WHERE "
                        + "resourceKey"
                        + "=?"
                        + " LIMIT 1", new String[]{resourceId});
    }


    /**
     * Builds a PENDING upload row from the source's URI, media id, date taken and file type, and
     * inserts it. It returns the new id, or "-1" if the insert failed, and notifies the upload
     * queue either way.
     */
    public String offerUploadItem(final AccountId accountId, final String parentId, final Source source,
                                   final String resourceKey, final long fileId,
                                   @Nullable final ExternalShareContextWithPin externalShareContext) {
        final UploadQueueRow row = UploadQueueRow.createUploadQueueRow(
                accountId,
                parentId,
                source.getUri(),
                source.getExistingResourceId(),
                resourceKey,
                fileId,
                Status.PENDING.getValue(),
                source.getMediaId(),
                source.getDateTaken(),
                source.getFileType(),
                externalShareContext
        );
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        long id = database.insert("upload_queue", null, row.toContentValues());

        notifyChange(uploadQueueUri);
        return String.valueOf(id);
    }

    /**
     * Overwrites the columns in row's content values for the row with this _id. The notification
     * goes to the row's own URI and only when a row changed, so an unknown id has no effect.
     */
    public void updateUploadItem(String id, UploadQueueRow row) {
        final SQLiteDatabase database = dbHelper.getWritableDatabase();
        int updatedRows = database.update(
                "upload_queue",
                row.toContentValues(),
                "_id = ? ",
                new String[] {id});

        if (updatedRows > 0) {
            notifyChange(uploadQueueUri.buildUpon().appendEncodedPath(id).build());
        }
    }

    public void updateDownloadItem(String id, DownloadQueueRow row) {
        final SQLiteDatabase database = dbHelper.getWritableDatabase();
        final int updatedRows = database.update(
                "download_queue",
                row.toContentValues(),
                "_id = ? ",
                new String[] {id});
        if (updatedRows > 0) {
            notifyChange(downloadQueueUri.buildUpon().appendEncodedPath(id).build());
        }
    }

    /**
     * Deletes finished and cancelled rows of one kind (auto or manual), and returns true only if
     * at least one row was deleted.
     */
    public boolean removeFinishedUploadItems(boolean isAutoUpload) {
        String selection = isAutoUpload ? IS_AUTO_UPLOAD_SELECTION : IS_NOT_AUTO_UPLOAD_SELECTION;
        selection += " AND (" + FINISHED_SECTION + " OR " + CANCELLED_SECTION + ")";
        final boolean removedItems = dbHelper.getWritableDatabase().delete("upload_queue", selection, null) > 0;
        if (removedItems) {
            notifyChange(uploadQueueUri);
        }
        return removedItems;
    }

    /**
     * Account-scoped variant: deletes finished and cancelled uploads of that account only.
     */
    public boolean removeFinishedUploadItems(final AccountId accountId) {
        final boolean removedItems = dbHelper.getWritableDatabase().delete("upload_queue",
                "(" + FINISHED_SECTION + " OR " + CANCELLED_SECTION + ") AND " + ACCOUNT_SELECTION,
                new String[]{accountId.getValue()}) > 0;
        if (removedItems) {
            notifyChange(uploadQueueUri);
        }
        return removedItems;
    }

    /**
     * Deletes finished and cancelled uploads of all accounts and kinds.
     */
    private boolean removeFinishedUploadItems() {
        final boolean removedItems = dbHelper.getWritableDatabase().delete("upload_queue",
                "(" + FINISHED_SECTION + " OR " + CANCELLED_SECTION + ") ",
                null) > 0;
        if (removedItems) {
            notifyChange(uploadQueueUri);
        }
        return removedItems;
    }

    /**
     * Deletes finished and cancelled downloads of one account.
     */
    public boolean removeFinishedDownloadItems(final AccountId accountId) {
        final boolean removedItems = dbHelper.getWritableDatabase().delete(
                "download_queue",
                "(" + FINISHED_SECTION + " OR " + CANCELLED_SECTION + ") AND " + ACCOUNT_SELECTION,
                new String[]{accountId.getValue()}
        ) > 0;
        if (removedItems) {
            notifyChange(downloadQueueUri);
        }
        return removedItems;
    }

    /**
     * Deletes finished and cancelled downloads of all accounts.
     */
    public boolean removeFinishedDownloadItems() {
        final boolean removedItems =
                dbHelper
                        .getWritableDatabase()
                        .delete(
                                "download_queue",
                                "(" + FINISHED_SECTION + " OR " + CANCELLED_SECTION + ") ",
                                null) > 0;
        if (removedItems) {
            notifyChange(downloadQueueUri);
        }
        return removedItems;
    }

    /**
     * Stops running manual and auto upload tasks, then sets CANCELLED on every upload row of the
     * account whatever its status, finished rows included. Observers get the cancelled interrupt
     * parameter.
     */
    public void markAllUploadItemsCancelled(final AccountId accountId) {
        executor.cancelByTag("manualuploads");
        executor.cancelByTag("autouploads");
        final ContentValues values = new ContentValues(1);
        values.put("status", Status.CANCELLED.getValue());
        final boolean updatedItems = dbHelper.getWritableDatabase().update("upload_queue", values, ACCOUNT_SELECTION,
                new String[]{accountId.getValue()}) > 0;
        if (updatedItems) {
            notifyChange(uploadQueueUri.buildUpon().appendQueryParameter(TRANSFER_INTERRUPT_KEY, INTERRUPT_VALUE_CANCELLED).build());
        }
    }

    public void markAllUploadItemsCancelled() {
        executor.cancelByTag("manualuploads");
        executor.cancelByTag("autouploads");
        final ContentValues values = new ContentValues(1);
        values.put("status", Status.CANCELLED.getValue());
        final boolean updatedItems = dbHelper.getWritableDatabase().update("upload_queue", values, null, null) > 0;
        if (updatedItems) {
            notifyChange(uploadQueueUri.buildUpon().appendQueryParameter(TRANSFER_INTERRUPT_KEY, INTERRUPT_VALUE_CANCELLED).build());
        }
    }

    /**
     * Puts every failed auto upload back to PENDING, whether its failure was recoverable or not,
     * and clears the failure type and the failure counter so it is retried from a fresh state.
     */
    public void markAllFailedAutoUploadItemsPending() {
        final String selection = IS_AUTO_UPLOAD_SELECTION + " AND " + FAILED_SECTION;
        final ContentValues values = new ContentValues(3);
        values.put("status", Status.PENDING.getValue());
        values.put("failureType", (String) null);
        values.put("failureCounter", 0);
        final boolean updatedItems = dbHelper.getWritableDatabase().update("upload_queue", values, selection, null) > 0;
        if (updatedItems) {
            notifyChange(uploadQueueUri);
        }
    }

    /**
     * Cancels only the auto-upload tasks and marks every auto-upload row CANCELLED; manual rows
     * are left untouched.
     */
    public void markAutoUploadItemsCancelled() {
        executor.cancelByTag("autouploads");
        final ContentValues values = new ContentValues(1);
        values.put("status", Status.CANCELLED.getValue());
        final boolean updatedItems = dbHelper.getWritableDatabase().update("upload_queue", values, IS_AUTO_UPLOAD_SELECTION, null) > 0;
        if (updatedItems) {
            notifyChange(uploadQueueUri.buildUpon().appendQueryParameter(TRANSFER_INTERRUPT_KEY, INTERRUPT_VALUE_CANCELLED).build());
        }
    }

    /**
     * Changes no rows: it stops the running auto-upload tasks and sends the paused interrupt
     * parameter, so rows keep whatever status they have.
     */
    public void pauseCurrentlyProcessedAutoUploadItems() {
        executor.cancelByTag("autouploads");
        notifyChange(uploadQueueUri.buildUpon().appendQueryParameter(TRANSFER_INTERRUPT_KEY, INTERRUPT_VALUE_PAUSED).build());
    }

    /**
     * Download counterpart of the account-scoped upload cancel: stops download tasks, then cancels
     * all of the account's download rows.
     */
    public void markAllDownloadItemsCancelled(final AccountId accountId) {
        executor.cancelByTag("downloads");
        final ContentValues values = new ContentValues(1);
        values.put("status", Status.CANCELLED.getValue());
        final boolean updatedItems = dbHelper.getWritableDatabase().update("download_queue", values, ACCOUNT_SELECTION, new String[]{accountId.getValue()}) > 0;
        if (updatedItems) {
            notifyChange(downloadQueueUri.buildUpon().appendQueryParameter(TRANSFER_INTERRUPT_KEY, INTERRUPT_VALUE_CANCELLED).build());
        }
    }

    public void markAllDownloadItemsCancelled() {
        executor.cancelByTag("downloads");
        final ContentValues values = new ContentValues(1);
        values.put("status", Status.CANCELLED.getValue());
        final boolean updatedItems = dbHelper.getWritableDatabase().update("download_queue", values, null, null) > 0;
        if (updatedItems) {
            notifyChange(downloadQueueUri.buildUpon().appendQueryParameter(TRANSFER_INTERRUPT_KEY, INTERRUPT_VALUE_CANCELLED).build());
        }
    }

    /**
     * Marks the account's pending or paused auto uploads FAILED with the given type. If that type
     * is recoverable, the peek methods still return these rows.
     */
    public void markAllPendingAutoUploadItemsAsFailed(final AccountId accountId, final ErrorType errorType) {
        // The parentheses matter: without them the text would read "auto AND pending OR paused AND
        // account". That would also match paused manual uploads of the same account.
        final String selection = IS_AUTO_UPLOAD_SELECTION + " AND (" + PENDING_OR_PAUSED_SECTION + ") AND " + ACCOUNT_SELECTION;
        final ContentValues values = new ContentValues(2);
        values.put("status", Status.FAILED.getValue());
        values.put("failureType", errorType.value());
        final boolean updatedItems = dbHelper.getWritableDatabase().update("upload_queue", values, selection, new String[]{accountId.getValue()}) > 0;
        if (updatedItems) {
            notifyChange(uploadQueueUri);
        }
    }

    /**
     * Cancels one upload row. Here only the row and its notification change; no executor tag is
     * cancelled.
     */
    public void markUploadItemCancelled(String id) {
        final ContentValues values = new ContentValues(1);
        values.put("status", Status.CANCELLED.getValue());
        final boolean updatedItems = dbHelper.getWritableDatabase().update("upload_queue", values, "_id = ?", new String[]{id}) > 0;
        if (updatedItems) {
            // The notification URI carries the row id as a path segment plus the cancelled
            // interrupt parameter.
            notifyChange(uploadQueueUri.buildUpon().appendPath(id).appendQueryParameter(TRANSFER_INTERRUPT_KEY, INTERRUPT_VALUE_CANCELLED).build());
        }
    }

    public void markDownloadItemCancelled(String id) {
        final ContentValues values = new ContentValues(1);
        values.put("status", Status.CANCELLED.getValue());
        final boolean updatedItems = dbHelper.getWritableDatabase().update("download_queue", values, "_id = ?", new String[]{id}) > 0;
        if (updatedItems) {
            notifyChange(downloadQueueUri.buildUpon().appendPath(id).appendQueryParameter(TRANSFER_INTERRUPT_KEY, INTERRUPT_VALUE_CANCELLED).build());
        }
    }

    private void notifyChange(Uri uri) {
        // A null observer means no registered observer is skipped.
        contentResolver.notifyChange(uri, null);
    }

    /**
     * Resets PROCESSING rows in both queues to PENDING, e.g. so that work cut off mid-transfer is
     * picked again; failure fields are kept. Each queue is notified only if it changed.
     */
    public void clearProgressInQueue() {
        final ContentValues contentValues = new ContentValues();
        contentValues.put("status", Status.PENDING.getValue());
        int updatedRows = dbHelper.getWritableDatabase().update(
                "download_queue",
                contentValues,
                "status = " + Status.PROCESSING.getValue(),
                null);
        if (updatedRows > 0) {
            notifyChange(downloadQueueUri);
        }
        updatedRows = dbHelper.getWritableDatabase().update(
                "upload_queue",
                contentValues,
                "status = " + Status.PROCESSING.getValue(),
                null);
        if (updatedRows > 0) {
            notifyChange(uploadQueueUri);
        }
    }

    /**
     * Starts each bulk service as a foreground service only when its queue has an item the peek
     * methods would return; each check runs a query.
     */
    public void kickTransferServices() {
        if (peekDownloadItem() != null) {
            final Intent downloadServiceIntent = new Intent(context, BulkDownloadService.class);
            ServiceStarter.startServiceAsForeground(context, downloadServiceIntent);
        }
        if (peekUploadItem() != null) {
            final Intent uploadServiceIntent = new Intent(context, BulkUploadService.class);
            ServiceStarter.startServiceAsForeground(context, uploadServiceIntent);
        }
    }

    /**
     * Clears all errors and finished tasks of the given account that exist in queue
     */
    public void clearErrorsAndFinishedInQueue(final AccountId accountId) {
        // Every FAILED row of the account goes back to PENDING, with both recoverable and
        // permanent failures reset; failureCounter is not reset here.
        changeItemStatusAndClearFailure(
                accountId,
                Status.FAILED,
                Status.PENDING
        );
        // Runs after the status reset, so only finished and cancelled rows are deleted and the
        // reset rows stay in the queue.
        removeFinishedUploadItems(accountId);
        removeFinishedDownloadItems(accountId);
    }

    /**
     * Clears all errors and finished tasks that exist in queue
     */
    public void clearErrorsAndFinishedInQueue() {
        // Same sequence as the account variant, across all accounts.
        changeItemStatusAndClearFailure(
                Status.FAILED,
                Status.PENDING
        );
        removeFinishedUploadItems();
        removeFinishedDownloadItems();
    }

    /**
     * Account-scoped form of clearProgressInQueue, but it also clears failureType.
     */
    public void setInProgressToPending(final AccountId accountId) {
        changeItemStatusAndClearFailure(
                accountId,
                Status.PROCESSING,
                Status.PENDING
        );
    }

    /**
     * Applies the same status change to both tables, downloads first. The status value comes from
     * the enum and is concatenated; the account id is bound. Each table is notified only if it
     * changed.
     */
    private void changeItemStatusAndClearFailure(
            @NonNull final AccountId accountId,
            final Status from,
            final Status target
    ) {
        final ContentValues contentValues = new ContentValues();
        contentValues.put("status", target.getValue());
        contentValues.put("failureType", (String) null);

        int updatedRows = dbHelper.getWritableDatabase().update(
                "download_queue",
                contentValues,
                "status = " + from.getValue() +
                        " AND " + ACCOUNT_SELECTION,
                new String[]{accountId.getValue()});
        if (updatedRows > 0) {
            notifyChange(downloadQueueUri);
        }
        updatedRows = dbHelper.getWritableDatabase().update(
                "upload_queue",
                contentValues,
                "status = " + from.getValue() +
                        " AND " + ACCOUNT_SELECTION,
                new String[]{accountId.getValue()});
        if (updatedRows > 0) {
            notifyChange(uploadQueueUri);
        }
    }

    /**
     * Same as the account overload, but without an account filter.
     */
    private void changeItemStatusAndClearFailure(
            final Status from,
            final Status target
    ) {
        final ContentValues contentValues = new ContentValues();
        contentValues.put("status", target.getValue());
        contentValues.put("failureType", (String) null);
        int updatedRows = dbHelper.getWritableDatabase().update(
                "download_queue",
                contentValues,
                "status = " + from.getValue(),
                null);
        if (updatedRows > 0) {
            notifyChange(downloadQueueUri);
        }
        updatedRows = dbHelper.getWritableDatabase().update("upload_queue",
                contentValues,
                "status = " + from.getValue(),
                null);
        if (updatedRows > 0) {
            notifyChange(uploadQueueUri);
        }
    }

    /**
     * Counts every non-cancelled row of one kind, including finished ones.
     */
    public int getNumberOfUploadItems(final boolean isAutoUpload) {
        String selection = isAutoUpload ? IS_AUTO_UPLOAD_SELECTION : IS_NOT_AUTO_UPLOAD_SELECTION;
        selection += " AND " + NOT_CANCELLED_SELECTION;
        return getCountForSelection("upload_queue", selection);
    }

    /**
     * @param isAutoUpload extract auto upload items if value is true, manual otherwise
     * @return number of non finished upload items
     */

    public int getNumberOfNonFinishedUploadItems(final boolean isAutoUpload) {
        String selection = isAutoUpload ? IS_AUTO_UPLOAD_SELECTION : IS_NOT_AUTO_UPLOAD_SELECTION;
        selection += " AND " + NOT_CANCELLED_SELECTION;
        // Same as getNumberOfUploadItems but without finished rows, i.e. pending, paused,
        // processing and failed.
        return getCountForSelection("upload_queue", selection + " AND " + NOT_FINISHED_SECTION);
    }

    /**
     * @param isAutoUpload extract auto upload items if value is true, manual otherwise
     * @return number of permanently failed upload items
     */

    public int getNumberOfPermanentlyFailedUploadItems(final boolean isAutoUpload) {
        // Counts FAILED rows whose failure type is outside the recoverable list; the peek methods
        // never return these.
        final String selection = isAutoUpload ? IS_AUTO_UPLOAD_SELECTION : IS_NOT_AUTO_UPLOAD_SELECTION;
        return getCountForSelection("upload_queue", selection + " AND " + PERMANENTLY_FAILED_ITEMS_SELECTION);
    }

    /**
     * @param isAutoUpload extract auto upload items if value is true, manual otherwise
     * @return number of temporarily failed upload items
     */

    public int getNumberOfTemporarilyFailedUploadItems(final boolean isAutoUpload) {
        // Counts FAILED rows with a recoverable failure type; these are still offered by the peek
        // methods.
        final String selection = isAutoUpload ? IS_AUTO_UPLOAD_SELECTION : IS_NOT_AUTO_UPLOAD_SELECTION;
        return getCountForSelection("upload_queue", selection + " AND " + TEMPORARILY_FAILED_SELECTION);
    }

    public int getNumberOfProcessingAutoUploadItems() {
        return getCountForSelection("upload_queue", IS_AUTO_UPLOAD_SELECTION + " AND " + PROCESSING_SELECTION);
    }

    public int getNumberOfDownloadItems() {
        return getCountForSelection("download_queue", NOT_CANCELLED_SELECTION);
    }

    public int getNumberOfPermanentlyFailedDownloadItems() {
        // Not filtered by cancelled status; a cancelled row is never FAILED, so none are counted.
        return getCountForSelection("download_queue", PERMANENTLY_FAILED_ITEMS_SELECTION);
    }

    public int getNumberOfFinishedDownloadItems() {
        return getCountForSelection("download_queue", FINISHED_SECTION);
    }

    public int getNumberOfFinishedUploadItems(final boolean isAutoUpload) {
        final String selection = isAutoUpload ? IS_AUTO_UPLOAD_SELECTION : IS_NOT_AUTO_UPLOAD_SELECTION;
        return getCountForSelection("upload_queue", selection + " AND " + FINISHED_SECTION);
    }

    /**
     * A count(*) query always yields exactly one row, so LIMIT 1 does not change the result; 0 is
     * returned only if no row comes back at all.
     */
    private int getCountForSelection(final String table, final String selection) {
        Cursor countCursor = null;
        try {
            final SQLiteDatabase db = dbHelper.getWritableDatabase();
            countCursor = db.query(table,
                    new String[]{"count(*) AS count"},
                    selection,
                    null,
                    null,
                    null,
                    null,
                    LIMIT_TO_1);
            int value = 0;
            if (countCursor.moveToFirst()) {
                value = countCursor.getInt(0);
            }
            return value;
        } finally {
            Io.closeQuietly(countCursor);
        }
    }

    public Loader<Cursor> getUploadQueueCursorLoader() {
        // The order clause is fixed when the loader is created, so a later change to the photo
        // cellular setting does not reorder this loader.
        String rawQuery = SQLiteQueryBuilder.buildQueryString(false, "upload_queue",
                UPLOAD_QUEUE_PROJECTION,
                NOT_CANCELLED_SELECTION + " AND " + NOT_FINISHED_SECTION, null, null, getUploadOrder(), null);
        // Shows only active uploads (not cancelled, not finished) and hands the queue URI to the
        // loader together with the raw query.
        return new DbCursorLoader(context,
                uploadQueueUri,
                dbHelper.getWritableDatabase(), rawQuery, null);
    }

    public Loader<Cursor> getDownloadQueueCursorLoader() {
        // Active downloads in insertion order, built the same way as the upload loader.
        String rawQuery = SQLiteQueryBuilder.buildQueryString(false, "download_queue", null,
                NOT_CANCELLED_SELECTION + " AND " + NOT_FINISHED_SECTION, null, null, DOWNLOAD_ORDER, null);
        return new DbCursorLoader(context, downloadQueueUri, dbHelper.getWritableDatabase(), rawQuery, null);
    }

    public Uri getDownloadQueueUri() {
        return downloadQueueUri;
    }

    public Uri getUploadQueueUri() {
        return uploadQueueUri;
    }

    /**
     * Resets one download row to PENDING and clears its failure type and counter, so the peek
     * methods may return it again. The notification goes to the whole queue URI, not the row URI.
     */
    public void restartDownloadItem(final String id) {
        final ContentValues values = new ContentValues(2);
        values.put("status", Status.PENDING.getValue());
        values.put("failureType", (String) null);
        values.put("failureCounter", 0);
        final boolean updatedItems = dbHelper.getWritableDatabase().update("download_queue", values, "_id = ? ", new String[]{id}) > 0;
        if (updatedItems) {
            notifyChange(downloadQueueUri);
        }
    }

    /**
     * Upload counterpart of restartDownloadItem.
     */
    public void restartUploadItem(final String id) {
        final ContentValues values = new ContentValues(2);
        values.put("status", Status.PENDING.getValue());
        values.put("failureType", (String) null);
        values.put("failureCounter", 0);
        final boolean updatedItems = dbHelper.getWritableDatabase().update("upload_queue", values, "_id = ? ", new String[]{id}) > 0;
        if (updatedItems) {
            notifyChange(uploadQueueUri);
        }
    }

    /**
     * True when at least one failed upload failed with a quota or insufficient-storage error;
     * download rows are not checked.
     */
    public boolean hasQuotaExceededFailedItem() {
        return getCountForSelection("upload_queue", QUOTA_FAILED_SELECTION) > 0;
    }
}
