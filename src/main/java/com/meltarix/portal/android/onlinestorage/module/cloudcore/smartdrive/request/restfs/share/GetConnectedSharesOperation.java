/*
 * Fetches every connected share of an account with a bodiless GET on the "connectedshare" path and
 * reads the reply as a list of ResponseConnectedShare. The operation has no fields of its own: the
 * constructor passes only the account, an empty id and the fixed path, and parceling relies
 * entirely on the superclass. The response is passed on as is, with no id conversion or database
 * sync.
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
 * GET "connectedshare": the shares of others the user keeps.
 */
public class GetConnectedSharesOperation extends AbstractRestFSOperation<List<ResponseConnectedShare>> {

    public GetConnectedSharesOperation(AccountId accountId) {
        super("connectedshare", Method.GET, null, accountId, "");
    }

    private GetConnectedSharesOperation(Parcel in) {
        super(in);
    }

    @Override
    public AbstractBodyBuilder builder() {
        // Null body and zero expected parts, as EmptyBodyBuilder builds.
        return new EmptyBodyBuilder();
    }

    @Override
    public JavaType getResponseType(TypeFactory typeFactory) {
        // constructCollectionLikeType gives Jackson the element type, which a plain List.class
        // would lose to erasure, so each entry becomes a ResponseConnectedShare rather than a map.
        return typeFactory.constructCollectionLikeType(List.class, ResponseConnectedShare.class);
    }

    @Override
    public void convertURLsToInternalIds(List<ResponseConnectedShare> response) {
    }

    @Override
    public void syncLocalDB(Context context, List<ResponseConnectedShare> response, Map<String, String> headers) {
    }

    /**
     * The Parcelable contract looks up this creator by name; it uses the private Parcel
     * constructor.
     */
    public static final Parcelable.Creator<GetConnectedSharesOperation> CREATOR = new Parcelable.Creator<GetConnectedSharesOperation>() {
        @Override
        public GetConnectedSharesOperation createFromParcel(Parcel source) {
            return new GetConnectedSharesOperation(source);
        }

        @Override
        public GetConnectedSharesOperation[] newArray(int size) {
            return new GetConnectedSharesOperation[size];
        }
    };
}
