/*
 * Fetches the share details of one resource and replaces that resource's stored share row with the
 * first share returned. The answer is an array of ResponseShareDetail, whose share and resource
 * URIs are turned into internal ids before syncLocalDB runs. The local step deletes all stored
 * shares of the resource and, when the array is not empty, inserts shares[0] through SharesHelper
 * in the same batch.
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
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponseShareDetail;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.AbstractBodyBuilder;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.EmptyBodyBuilder;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ContentProviderOperationWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * GET "RESOURCE/share": the share of a resource, stored in resource_share (none: the stored one is
 * removed).
 */
public class GetShareOperation extends AbstractRestFSOperation<ResponseShareDetail[]> {

    public GetShareOperation(AccountId accountId, String resourceId) {
        // The path is the resource id placeholder plus "/share", with the resource id as the
        // substituted id.
        super(RESOURCE_ID_PLACEHOLDER + "/share", Method.GET, null, accountId, resourceId);
    }

    protected GetShareOperation(Parcel in) {
        super(in);
    }

    @Override
    public JavaType getResponseType(TypeFactory typeFactory) {
        return typeFactory.constructArrayType(ResponseShareDetail.class);
    }

    @Override
    public void convertURLsToInternalIds(ResponseShareDetail[] shares) {
        // Both URIs of every entry are converted, not only those of the first entry, which is the
        // one that gets stored.
        for (ResponseShareDetail share : shares) {
            share.setShareURI(convertToResourceId(share.getShareURI()));
            share.setResourceURI(convertToResourceId(share.getResourceURI()));
        }
    }

    @Override
    public AbstractBodyBuilder builder() {
        return new EmptyBodyBuilder();
    }

    @Override
    public void syncLocalDB(Context context, ResponseShareDetail[] shares, Map<String, String> headers) throws LocalDataSyncFailedException {
        List<ContentProviderOperationWrapper> operations = new ArrayList<>();
        // The delete is added first, so with the insert after it the resource ends up with at most
        // the one share just fetched. A null or empty array leaves it with none.
        operations.add(new ContentProviderOperationWrapper("DELETE share of " + getResourceId(),
                ContentProviderOperation.newDelete(Contract.getBaseResourceShareUri(getAccountId()))
                        .withSelection("resource_id = ?", new String[] {getResourceId()}).build(), 0, Integer.MAX_VALUE));
        if (shares != null && shares.length > 0) {
            // Entries after the first are not stored.
            operations.add(SharesHelper.buildInsertShareOperation(getAccountId(), getResourceId(), shares[0]));
        }
        execute(context.getContentResolver(), operations);
    }

    public static final Parcelable.Creator<GetShareOperation> CREATOR = new Parcelable.Creator<GetShareOperation>() {
        @Override
        public GetShareOperation createFromParcel(Parcel source) {
            return new GetShareOperation(source);
        }

        @Override
        public GetShareOperation[] newArray(int size) {
            return new GetShareOperation[size];
        }
    };
}
