/*
 * Sends a DELETE for one resource by id and, once it is answered, removes that resource's row from
 * the local resource table. syncLocalDB receives the parsed parts map and the headers but reads
 * neither, and addPartOperations adds nothing. The single delete by resourceURI is therefore the
 * whole local effect. The request body is empty and getTargetContainerId answers null.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs;

import android.content.ContentProviderOperation;
import android.os.Parcel;
import android.os.Parcelable;

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.db.Contract;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponsePartialInfoCompact;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.AbstractBodyBuilder;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.EmptyBodyBuilder;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ContentProviderOperationWrapper;

import java.util.List;

/**
 * DELETE of a resource in the trash: it is gone for good, locally too.
 */
public class DeleteResourceFromTrashOperation extends AbstractPartsOperation {

    public DeleteResourceFromTrashOperation(String resourceId, AccountId accountId) {
        // The path is the resource id placeholder alone, with no suffix such as
        // EmptyTrashOperation's "/children". No body object is passed.
        super(RESOURCE_ID_PLACEHOLDER, Method.DELETE, null, accountId, resourceId);
    }

    protected DeleteResourceFromTrashOperation(Parcel in) {
        // Nothing of its own is parceled, so restoring the superclass state is enough.
        super(in);
    }

    @Override
    protected String getTargetContainerId() {
        return null;
    }

    @Override
    public AbstractBodyBuilder builder() {
        return new EmptyBodyBuilder();
    }

    @Override
    public void syncLocalDB(android.content.Context context, java.util.Map<String, ResponsePartialInfoCompact> parts,
                            java.util.Map<String, String> headers) throws LocalDataSyncFailedException {
        // Deletes the row whose resourceURI equals the id, in a batch of one. Rows in other tables
        // that refer to the id are not part of this batch.
        execute(context.getContentResolver(), java.util.Collections.singletonList(new ContentProviderOperationWrapper(
                "DELETE " + getResourceId(), ContentProviderOperation.newDelete(Contract.getBaseResourceUri(getAccountId()))
                .withSelection("resourceURI = ?", new String[] {getResourceId()}).build())));
    }

    @Override
    protected void addPartOperations(String key, ResponsePartialInfoCompact part, List<ContentProviderOperationWrapper> operations) {
    }

    public static final Parcelable.Creator<DeleteResourceFromTrashOperation> CREATOR = new Parcelable.Creator<DeleteResourceFromTrashOperation>() {
        @Override
        public DeleteResourceFromTrashOperation createFromParcel(Parcel source) {
            return new DeleteResourceFromTrashOperation(source);
        }

        @Override
        public DeleteResourceFromTrashOperation[] newArray(int size) {
            return new DeleteResourceFromTrashOperation[size];
        }
    };
}
