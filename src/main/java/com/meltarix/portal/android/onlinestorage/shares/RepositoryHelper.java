/*
 * Turns content-provider change notifications for the selected account's share and resource URIs
 * into an RxJava stream of change events. observeDatabaseChanges picks three URIs for the current
 * account and hands them to observeDatabaseUris. On each subscription, observeDatabaseUris
 * registers one ContentObserver per URI, each forwarding every change as an event, and emits one
 * event at once. Cancelling the subscription unregisters exactly the observers that subscription
 * created, so separate subscribers never share observers.
 */
package com.meltarix.portal.android.onlinestorage.shares;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.db.Contract;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import timber.log.Timber;

public class RepositoryHelper {

    private final ContentResolver contentResolver;
    private final OnlineStorageAccountManager onlineStorageAccountManager;


    public RepositoryHelper(Context context, OnlineStorageAccountManager onlineStorageAccountManager) {
        contentResolver = context.getContentResolver();
        this.onlineStorageAccountManager = onlineStorageAccountManager;
    }

    /**
     * The event emitted right after registration lets a subscriber load current data at once
     * instead of waiting for the first change. LATEST backpressure keeps only the newest pending
     * event, so a burst of changes while the consumer is busy collapses into a single delivery.
     */
    private Flowable<DatabaseChangedEvent> observeDatabaseUris(List<Uri> uriList) {
        return Flowable.<DatabaseChangedEvent>create(emitter -> {

            List<ContentObserver> registeredObservers = registerObservers(uriList, emitter);
            emitter.onNext(DatabaseChangedEvent.next());
            // Ties unregistering to disposal; without it the observers would stay registered with
            // the ContentResolver and keep pushing into a cancelled emitter.
            emitter.setCancellable(() -> unregisterObservers(registeredObservers));

        }, BackpressureStrategy.LATEST);
    }

    @NonNull
    private List<ContentObserver> registerObservers(List<Uri> uriList, FlowableEmitter<DatabaseChangedEvent> emitter) {
        List<ContentObserver> registeredObservers = new ArrayList<>();
        for (Uri uri : uriList) {
            // A null Handler means onChange is delivered on a binder thread rather than the main
            // thread, so downstream code must not assume the UI thread.
            ContentObserver contentObserver = new ContentObserver(null) {
                @Override
                public void onChange(boolean selfChange, Uri uri) {
                    Timber.d("Called on change: %s", uri);
                    emitter.onNext(DatabaseChangedEvent.next());
                }
            };
            Timber.d("Registering uri obeserver: %s", uri);
            // notifyForDescendants is true, so a change to any URI under this one also triggers
            // the observer.
            contentResolver.registerContentObserver(uri, true, contentObserver);
            registeredObservers.add(contentObserver);
        }
        return registeredObservers;
    }

    private void unregisterObservers(List<ContentObserver> registeredObservers) {
        for (ContentObserver registeredObserver : registeredObservers) {
            contentResolver.unregisterContentObserver(registeredObserver);
            Timber.d("Unregistered uri obeserver: %s", registeredObserver);
        }
    }

    /**
     * The account is read once, when this is called; switching accounts later does not change the
     * URIs of an existing stream until this is called again.
     */
    Flowable<DatabaseChangedEvent> observeDatabaseChanges() {
        AccountId accountId = onlineStorageAccountManager.getSelectedAccountId();
        return observeDatabaseUris(
                Arrays.asList(
                        Contract.getResourceShareAllActive(accountId),
                        Contract.getBaseResourceUri(accountId),
                        Contract.getResourceShareAllExpired(accountId)
                )
        );
    }
}
