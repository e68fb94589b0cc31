/*
 * Sends a DELETE for one connected share with no body and accepts any JSON reply as a plain
 * Object. The share id goes in as the operation's id, with RESOURCE_ID_PLACEHOLDER as the path, so
 * only superclass state is needed; the class therefore does not override writeToParcel, and its
 * Parcel constructor only hands the Parcel to super. No response conversion or local storage
 * follows.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.share;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.type.TypeFactory;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ConnectedShare;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponseConnectedShare;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.AbstractRestFSOperation;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.AbstractBodyBuilder;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.BodyBuilder;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.EmptyBodyBuilder;

import java.util.List;
import java.util.Map;

/**
 * DELETE of a connected share (its id "connectedshare/...").
 */
public class DeleteConnectedSharesOperation extends AbstractRestFSOperation<Object> {

    public DeleteConnectedSharesOperation(AccountId accountId, String connectedShareId) {
        // The id passed here is the only per-share data the operation keeps.
        super(RESOURCE_ID_PLACEHOLDER, Method.DELETE, null, accountId, connectedShareId);
    }

    private DeleteConnectedSharesOperation(Parcel in) {
        super(in);
    }

    @Override
    public AbstractBodyBuilder builder() {
        // EmptyBodyBuilder builds null, so there is no body to send and zero parts are expected.
        return new EmptyBodyBuilder();
    }

    @Override
    public JavaType getResponseType(TypeFactory typeFactory) {
        // Object lets Jackson read whatever the server returns, as maps, lists or plain values,
        // without failing on its shape.
        return typeFactory.constructType(Object.class);
    }

    @Override
    public void convertURLsToInternalIds(Object response) {
    }

    @Override
    public void syncLocalDB(Context context, Object response, Map<String, String> headers) {
    }

    public static final Parcelable.Creator<DeleteConnectedSharesOperation> CREATOR = new Parcelable.Creator<DeleteConnectedSharesOperation>() {
        @Override
        public DeleteConnectedSharesOperation createFromParcel(Parcel source) {
            return new DeleteConnectedSharesOperation(source);
        }

        @Override
        public DeleteConnectedSharesOperation[] newArray(int size) {
            return new DeleteConnectedSharesOperation[size];
        }
    };
}
