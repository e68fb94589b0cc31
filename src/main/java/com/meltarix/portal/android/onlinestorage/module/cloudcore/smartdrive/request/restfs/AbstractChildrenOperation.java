/*
 * Base for operations on a container's children that inherits the multipart answer handling and
 * fills in the optimistic step with a no-op.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs;

import android.content.Context;
import android.os.Parcel;

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;

/**
 * An operation on children of a container (create, copy, move): the answer maps each resource to
 * its part. The optimistic step does nothing unless a subclass says otherwise.
 */
public abstract class AbstractChildrenOperation<C> extends AbstractOptimisticOperation<C> {

    protected AbstractChildrenOperation(String path, Method method, String eTag, AccountId accountId, String resourceId) {
        super(path, method, eTag, accountId, resourceId);
    }

    protected AbstractChildrenOperation(Parcel in) {
        super(in);
    }

    /**
     * Empty, so running the optimistic step leaves the local database untouched; a subclass that
     * wants an early entry overrides it.
     */
    @Override
    public void optimisticSyncLocalDB(Context context) throws LocalDataSyncFailedException {
    }
}
