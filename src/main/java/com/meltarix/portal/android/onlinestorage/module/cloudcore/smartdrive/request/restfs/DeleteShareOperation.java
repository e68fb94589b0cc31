/*
 * Sends a DELETE for a share, addressed by the share's own id rather than the resource's, and then
 * removes the matching row from the share table. The answer is parsed as a plain Object and needs
 * no id conversion, because the local step uses only getResourceId(). The request body is empty.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.type.TypeFactory;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.db.Contract;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.AbstractBodyBuilder;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.EmptyBodyBuilder;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ContentProviderOperationWrapper;

import java.util.Collections;
import java.util.Map;

/**
 * DELETE of a share (its id "share/..."): the link stops working and the share row goes.
 */
public class DeleteShareOperation extends AbstractRestFSOperation<Object> {

    public DeleteShareOperation(AccountId accountId, String shareId) {
        // The share id takes the place of the resource id, so getResourceId() returns the share id
        // everywhere in this class.
        super(RESOURCE_ID_PLACEHOLDER, Method.DELETE, null, accountId, shareId);
    }

    protected DeleteShareOperation(Parcel in) {
        super(in);
    }

    @Override
    public JavaType getResponseType(TypeFactory typeFactory) {
        return typeFactory.constructType(Object.class);
    }

    /**
     * Empty because no field of the answer is read.
     */
    @Override
    public void convertURLsToInternalIds(Object response) {
    }

    @Override
    public AbstractBodyBuilder builder() {
        return new EmptyBodyBuilder();
    }

    @Override
    public void syncLocalDB(Context context, Object response, Map<String, String> headers) throws LocalDataSyncFailedException {
        // Matches on shareUri, not on resource_id as GetShareOperation does, so only this one
        // share's row is removed. It passes 0 and Integer.MAX_VALUE to the wrapper, the same
        // values GetShareOperation passes for its share delete.
        execute(context.getContentResolver(), Collections.singletonList(new ContentProviderOperationWrapper("DELETE share " + getResourceId(),
                ContentProviderOperation.newDelete(Contract.getBaseResourceShareUri(getAccountId()))
                        .withSelection("shareUri = ?", new String[] {getResourceId()}).build(), 0, Integer.MAX_VALUE)));
    }

    public static final Parcelable.Creator<DeleteShareOperation> CREATOR = new Parcelable.Creator<DeleteShareOperation>() {
        @Override
        public DeleteShareOperation createFromParcel(Parcel source) {
            return new DeleteShareOperation(source);
        }

        @Override
        public DeleteShareOperation[] newArray(int size) {
            return new DeleteShareOperation[size];
        }
    };
}
