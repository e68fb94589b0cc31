/*
 * Posts a connected share to the "connectedshare" path and expects a single ResponseConnectedShare
 * back. The body comes from a BodyBuilder around the stored share, which Jackson serializes whole;
 * because that builder writes nothing to a Parcel, the operation itself parcels the share's four
 * strings after the superclass state and rebuilds the share from them. Nothing is converted or
 * stored locally after the response.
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
 * POST "connectedshare": keeps someone else's share in the cloud.
 */
public class CreateConnectedShareOperation extends AbstractRestFSOperation<ResponseConnectedShare> {

    private final ConnectedShare connectedShare;

    public CreateConnectedShareOperation(AccountId accountId, ConnectedShare connectedShare) {
        // Passes the literal path and an empty id, unlike the update, which passes the share's id
        // with RESOURCE_ID_PLACEHOLDER.
        super("connectedshare", Method.POST, null, accountId, "");
        this.connectedShare = connectedShare;
    }

    private CreateConnectedShareOperation(Parcel in) {
        // super(in) must come first so the superclass reads its own state before the four share
        // strings.
        super(in);
        // Java evaluates arguments left to right, so the reads take id, shareUri, name and pin in
        // the order writeToParcel wrote them, as first to fourth constructor arguments.
        connectedShare = new ConnectedShare(in.readString(), in.readString(), in.readString(), in.readString());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(connectedShare.id);
        dest.writeString(connectedShare.shareUri);
        dest.writeString(connectedShare.name);
        dest.writeString(connectedShare.pin);
    }

    @Override
    public AbstractBodyBuilder builder() {
        // A new builder per call, so the body reflects the share as it is when builder is called;
        // it expects zero result parts.
        return new BodyBuilder(connectedShare);
    }

    @Override
    public JavaType getResponseType(TypeFactory typeFactory) {
        return typeFactory.constructType(ResponseConnectedShare.class);
    }

    @Override
    public void convertURLsToInternalIds(ResponseConnectedShare response) {
    }

    @Override
    public void syncLocalDB(Context context, ResponseConnectedShare response, Map<String, String> headers) {
    }

    public static final Parcelable.Creator<CreateConnectedShareOperation> CREATOR = new Parcelable.Creator<CreateConnectedShareOperation>() {
        @Override
        public CreateConnectedShareOperation createFromParcel(Parcel source) {
            return new CreateConnectedShareOperation(source);
        }

        @Override
        public CreateConnectedShareOperation[] newArray(int size) {
            return new CreateConnectedShareOperation[size];
        }
    };
}
