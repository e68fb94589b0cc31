/*
 * Adds one abstract hook to the multipart base, the early local write, which each concrete
 * operation must implement.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs;

import android.content.Context;
import android.os.Parcel;

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;

/**
 * An operation that writes its expected outcome into the local database before the request, so
 * the list shows it at once; the answer then replaces it.
 */
public abstract class AbstractOptimisticOperation<T> extends AbstractMultipartOperation<T> {

    protected AbstractOptimisticOperation(String path, Method method, String eTag, AccountId accountId, String resourceId) {
        super(path, method, eTag, accountId, resourceId);
    }

    protected AbstractOptimisticOperation(Parcel in) {
        super(in);
    }

    /**
     * Abstract, so each subclass must decide what to write; AbstractChildrenOperation supplies an
     * empty one. A failed write is reported as LocalDataSyncFailedException.
     */
    public abstract void optimisticSyncLocalDB(Context context) throws LocalDataSyncFailedException;
}
