/*
 * Holds the changing state of one queue row while a transfer service works on it. The service sets
 * the status and calls execute, and the outcome is written back through updateItemState or
 * setStatusFailed. Cancellation runs through the item's own TransferCanceller: the cancelling
 * observer triggers it, and getCanceller hands the same instance to the transfer code. The service
 * reads the condition hooks (network, roaming, charging) before each transfer and when it
 * schedules a restart.
 */
package com.meltarix.portal.android.onlinestorage.transfer.service;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccount;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.RestFSClient;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.Status;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.ErrorType;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.SmartDriveException;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.SmartDriveNotifications;
import com.meltarix.portal.android.onlinestorage.transfer.TransferQueueHelper;
import com.meltarix.portal.android.onlinestorage.transfer.network.TransferCanceller;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of a transfer queue being worked on: its state (status, last error and how often it
 * failed, name, size) and what the transfer services need to know about it. Subclasses do the
 * transfer and write their state back to the queue.
 */
public abstract class TransferItem {

    private final AccountId accountId;
    private final String dbRowId;
    /**
     * Created once per item and never replaced, so the observer and the transfer code always share
     * the same instance.
     */
    private final TransferCanceller canceller = new TransferCanceller();
    private ErrorType errorType;
    /**
     * Starts from the value read from the queue, or 0 when there is none, and grows by one for
     * each non-null error set on this object.
     */
    private int errorCounter;
    private String name;
    private long size;
    private Status status;
    /**
     * Non-null only between registerCancellingObserver and unregisterCancellingObserver.
     * TransferService unregisters in its finally block after every transfer.
     */
    private ContentObserver cancellingObserver;

    protected TransferItem(AccountId accountId, String dbRowId, ErrorType errorType, Integer errorCounter, String name, Long size,
                           Status status) {
        this.accountId = accountId;
        this.dbRowId = dbRowId;
        this.errorType = errorType;
        // Null counts and sizes from the queue become 0, so getErrorCounter and getSize never
        // return a missing value.
        this.errorCounter = errorCounter == null ? 0 : errorCounter;
        this.name = name;
        this.size = size == null ? 0 : size;
        this.status = status;
    }

    /**
     * Transfers the item, telling the listener about its progress.
     */
    public abstract void execute(Context context, SmartDriveNotifications notifications) throws SmartDriveException;

    /**
     * Writes the item's state back to its queue row.
     */
    public abstract void updateItemState();

    /**
     * TransferService calls this with the exception's type after setting FAILED. On that path the
     * service does not call updateItemState itself.
     */
    public abstract void setStatusFailed(ErrorType errorType);

    /**
     * BulkUploadService reads this to hold automatic uploads back while backup is paused.
     */
    abstract boolean isAutomaticTransfer();

    abstract boolean isExternalResource();

    /** Tag of the job that restarts the transfer service for this item. */
    public abstract String getJobTag();

    /** Whether the item may be transferred while roaming; by default it may. */
    public boolean isAllowedOnRoaming() {
        return true;
    }

    /** Whether the item waits for the device to charge; by default it does not. */
    public boolean isChargingRequired() {
        return false;
    }

    /** Network the item needs (ConnectivityManager.TYPE_WIFI), or -1 for any (the default). */
    public int requiredConnectionType() {
        return -1;
    }

    public AccountId getAccountId() {
        return accountId;
    }

    public String getDbRowId() {
        return dbRowId;
    }

    public TransferCanceller getCanceller() {
        return canceller;
    }

    public ErrorType getErrorType() {
        return errorType;
    }

    /**
     * Records the error; each error counts as one more failure.
     */
    public void setErrorType(ErrorType errorType) {
        // A null clears the error without counting. Example: setting errors A, then null, then B
        // raises the counter by two and leaves B as the error type.
        this.errorType = errorType;
        if (errorType != null) {
            errorCounter++;
        }
    }

    public int getErrorCounter() {
        return errorCounter;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    /**
     * The RestFS client of the item's account.
     */
    protected RestFSClient getSmartDriveClient() throws SmartDriveException {
        // The account is looked up on every call, so an account removed while the queue is running
        // is noticed at the item's next client request.
        OnlineStorageAccount account = ComponentProvider.getApplicationComponent().getOnlineStorageAccountManager().getAccount(accountId);
        if (account == null) {
            // A removed account surfaces as an UNKNOWN error. TransferService treats that as a
            // failure, not as a cancel or a pause.
            throw new SmartDriveException(ErrorType.UNKNOWN, "Account is removed");
        }
        return account.getRestFsClient();
    }

    /**
     * Watches the queue at queueUri while the item is transferred: a change of this item's row that carries the
     * "cancelled" interrupt cancels the transfer. Cancels and pauses of the whole queue stop the running task
     * through the transfer executor.
     */
    protected void registerCancellingObserver(Context context, final Uri queueUri) {
        // Unregistering first means repeated calls replace the observer instead of leaving an
        // older one registered.
        unregisterCancellingObserver(context);
        // With a null handler, onChange is not posted to a handler but delivered directly on the
        // thread that reports the change. It only triggers the canceller.
        cancellingObserver = new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                // The uri must end in this row's id and carry TRANSFER_INTERRUPT_KEY set to
                // INTERRUPT_VALUE_CANCELLED. A change without a uri, a change for another row, or
                // one with any other interrupt value is ignored. An item without a row id never
                // matches.
                if (uri != null && dbRowId != null && dbRowId.equals(uri.getLastPathSegment())
                        && TransferQueueHelper.INTERRUPT_VALUE_CANCELLED.equals(uri.getQueryParameter(TransferQueueHelper.TRANSFER_INTERRUPT_KEY))) {
                    canceller.cancel();
                }
            }
        };
        // notifyForDescendants is true, so changes to uris below queueUri, such as a single row's
        // uri, reach the observer.
        context.getContentResolver().registerContentObserver(queueUri, true, cancellingObserver);
    }

    public void unregisterCancellingObserver(Context context) {
        if (cancellingObserver != null) {
            context.getContentResolver().unregisterContentObserver(cancellingObserver);
            // Cleared so that a second call does nothing. TransferService calls this for every
            // item, whether or not it registered an observer.
            cancellingObserver = null;
        }
    }

    /**
     * Drops null entries, so callers can pass optional listeners and loop over the result without
     * checks. Example: (a, null, b) gives [a, b].
     */
    protected static List<SmartDriveNotifications> getAsList(SmartDriveNotifications... notifications) {
        List<SmartDriveNotifications> list = new ArrayList<>(notifications.length);
        for (SmartDriveNotifications notification : notifications) {
            if (notification != null) {
                list.add(notification);
            }
        }
        return list;
    }
}
