/*
 * Handles intents that carry either a single RestFS operation or a compound operation as a
 * parcelable extra, on the IntentService worker thread, one intent at a time. For a single
 * operation it looks up the account's communicator, checks connectivity, chooses the optimistic or
 * the plain request path, and reports the outcome on the default EventBus. A compound operation
 * runs through its own performRequest and only logs a failure.
 */
package com.meltarix.portal.android.onlinestorage.service;

import android.app.IntentService;
import android.content.Intent;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccount;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.SmartDriveCommunicator;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.event.OperationFinishedEvent;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.SmartDriveException;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.AbstractOptimisticOperation;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.AbstractRestFSOperation;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.CompoundOperation;
import com.meltarix.portal.android.onlinestorage.notifications.FileNotificationManager;
import com.meltarix.portal.android.onlinestorage.restfsrepository.FullRestFSClientImpl;
import com.meltarix.portal.android.onlinestorage.utils.NetworkUtils;

import org.greenrobot.eventbus.EventBus;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Runs the RestFS operations the client queues (FullRestFSClientImpl.dispatch), one after the
 * other, through the account's communicator; each single operation ends with an
 * OperationFinishedEvent on the event bus. Without a network connection, work needing it is
 * dropped (the next sync requests it again).
 */
public class QueueWorkerService extends IntentService {

    @Inject
    NetworkUtils networkUtils;

    @Inject
    OnlineStorageAccountManager onlineStorageAccountManager;

    @Inject
    FileNotificationManager fileNotificationManager;

    public QueueWorkerService() {
        super("QueueWorkerService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs before any intent is handled, so the injected fields are set by the time
        // onHandleIntent uses them.
        ComponentProvider.getApplicationComponent().inject(this);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // onHandleIntent may receive null when the service is restarted after its process has gone
        // away; such an intent has nothing to run.
        if (intent == null) {
            return;
        }
        AbstractRestFSOperation<?> operation = intent.getParcelableExtra(FullRestFSClientImpl.KEY_RESTFS_OPERATION);
        CompoundOperation compoundOperation = intent.getParcelableExtra(FullRestFSClientImpl.KEY_COMPOUND_OPERATION);
        // The single operation takes precedence: if both extras are present the compound one is
        // ignored, and with neither the intent does nothing.
        if (operation != null) {
            perform(operation);
        } else if (compoundOperation != null) {
            perform(compoundOperation);
        }
    }

    /**
     * Returns null when the account manager no longer knows the account, which both perform
     * methods treat as a reason to stop.
     */
    private SmartDriveCommunicator communicatorFor(com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId accountId) {
        OnlineStorageAccount account = onlineStorageAccountManager.getAccount(accountId);
        return account == null ? null : account.getSmartDriveCommunicator();
    }

    void perform(AbstractRestFSOperation<?> operation) {
        SmartDriveCommunicator communicator = communicatorFor(operation.getAccountId());
        if (communicator == null) {
            Timber.w("Account of %s is gone", operation);
            return;
        }
        // Operations whose request method is NONE skip the connectivity check and run offline.
        // Every other operation fails at once with a network-error event and no request is tried.
        if (operation.getRequestMethod() != AbstractRestFSOperation.Method.NONE && !networkUtils.hasActiveNetworkConnection()) {
            EventBus.getDefault().post(OperationFinishedEvent.createFailure(operation, new SmartDriveException(
                    com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.ErrorType.GENERAL_NETWORK_CONNECTION_ERROR)));
            return;
        }
        try {
            // The cast relies on the instanceof test just above; optimistic operations use their
            // own communicator entry point.
            if (operation instanceof AbstractOptimisticOperation) {
                communicator.performOptimisticOperationRequest((AbstractOptimisticOperation) operation);
            } else {
                communicator.performOperation(operation);
            }
            // Success is posted only when the request returns. A SmartDriveException posts a
            // failure instead, and any other exception leaves onHandleIntent with no event at all.
            EventBus.getDefault().post(OperationFinishedEvent.createSuccess(operation));
        } catch (SmartDriveException e) {
            Timber.w(e, "Queued operation failed: %s", operation);
            EventBus.getDefault().post(OperationFinishedEvent.createFailure(operation, e));
        }
    }

    void perform(CompoundOperation operation) {
        SmartDriveCommunicator communicator = communicatorFor(operation.getAccountId());
        // Unlike the single case, a missing account or a missing network ends the work without
        // posting any event.
        if (communicator == null || (operation.requiresNetwork() && !networkUtils.hasActiveNetworkConnection())) {
            return;
        }
        try {
            operation.performRequest(communicator);
        } catch (SmartDriveException e) {
            Timber.w(e, "Queued compound operation failed: %s", operation);
        }
    }
}
