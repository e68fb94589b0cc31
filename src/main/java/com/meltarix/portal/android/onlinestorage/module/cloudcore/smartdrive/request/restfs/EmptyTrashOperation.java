/*
 * Sends a DELETE to the "children" sub-path of the trash container, then deletes locally every
 * resource row linked under that container. The answer is parsed as ResponseInfo but never read:
 * no ids are converted, and the local step depends only on the trash id. The request body is
 * empty.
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
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponseInfo;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.AbstractBodyBuilder;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.EmptyBodyBuilder;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ContentProviderOperationWrapper;

import java.util.Collections;
import java.util.Map;

/**
 * DELETE of the trash's children: empties the trash, locally too.
 */
public class EmptyTrashOperation extends AbstractRestFSOperation<ResponseInfo> {

    public EmptyTrashOperation(String trashId, AccountId accountId) {
        // Appends "/children" to the resource id placeholder, with the trash id passed as the
        // resource id.
        super(RESOURCE_ID_PLACEHOLDER + "/children", Method.DELETE, null, accountId, trashId);
    }

    protected EmptyTrashOperation(Parcel in) {
        super(in);
    }

    @Override
    public JavaType getResponseType(TypeFactory typeFactory) {
        return typeFactory.constructType(ResponseInfo.class);
    }

    @Override
    public void convertURLsToInternalIds(ResponseInfo responseInfo) {
    }

    @Override
    public AbstractBodyBuilder builder() {
        return new EmptyBodyBuilder();
    }

    @Override
    public void syncLocalDB(Context context, ResponseInfo response, Map<String, String> headers) throws LocalDataSyncFailedException {
        // The subquery selects the child_id values of resource_container rows whose parent_id is
        // the trash id, and those resource rows are deleted. A resource linked only deeper, below
        // a trashed folder, is not selected by this statement. The link rows in resource_container
        // are not touched here.
        execute(context.getContentResolver(), Collections.singletonList(new ContentProviderOperationWrapper(
                "DELETE children of " + getResourceId(),
                ContentProviderOperation.newDelete(Contract.getBaseResourceUri(getAccountId()))
                        .withSelection("resourceURI IN (SELECT child_id FROM resource_container WHERE parent_id = ?)",
                                new String[] {getResourceId()}).build(), 0, Integer.MAX_VALUE)));
    }

    public static final Parcelable.Creator<EmptyTrashOperation> CREATOR = new Parcelable.Creator<EmptyTrashOperation>() {
        @Override
        public EmptyTrashOperation createFromParcel(Parcel source) {
            return new EmptyTrashOperation(source);
        }

        @Override
        public EmptyTrashOperation[] newArray(int size) {
            return new EmptyTrashOperation[size];
        }
    };
}
