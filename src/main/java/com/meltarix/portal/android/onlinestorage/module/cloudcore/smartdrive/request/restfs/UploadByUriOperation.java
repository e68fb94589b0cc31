/*
 * Posts a key-value body {"uri": uriToUpload} to an absolute request URI supplied by the caller.
 * getUrl ignores the web URL and getSubstitutedPath returns an empty path. The body builder is
 * created lazily in builder() and filled once in the constructor. Both URIs and the builder travel
 * through the Parcel, and the reply, a ResponseUriInfo, is neither converted nor synced locally.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.type.TypeFactory;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponseUriInfo;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.KeyValueBodyBuilder;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.ResourceParameterBuilder;

import java.util.Map;

/**
 * Uploads the content of a given Uri by posting the Uri to the request Uri.
 */
public class UploadByUriOperation extends AbstractRestFSOperation<ResponseUriInfo> {

    private final Uri mRequestUri;
    private final Uri mUriToUpload;

    /**
     * Set through builder() in the constructor. It is not final because the Parcel constructor
     * assigns it directly.
     */
    private KeyValueBodyBuilder mBuilder;

    public UploadByUriOperation(Uri requestUri, Uri uriToUpload, AccountId accountId) {
        super(null, Method.POST, null, accountId, "");
        this.mRequestUri = requestUri;
        this.mUriToUpload = uriToUpload;
        // uriToUpload must be non-null here, since toString() is called on it.
        builder().put("uri", mUriToUpload.toString());
    }

    @Override
    public String getUrl(String webUrl) {
        // The webUrl argument is ignored, and the request goes exactly to mRequestUri.
        return mRequestUri.toString();
    }

    @Override
    public JavaType getResponseType(TypeFactory typeFactory) {
        return typeFactory.constructType(ResponseUriInfo.class);
    }

    @Override
    public KeyValueBodyBuilder builder() {
        if (mBuilder == null) {
            mBuilder = new KeyValueBodyBuilder();
        }
        return mBuilder;
    }

    @Override
    protected String getSubstitutedPath() {
        return "";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(mRequestUri, flags);
        dest.writeParcelable(mUriToUpload, flags);
        // Writes the request URI, then the upload URI, then the builder. The Parcel constructor
        // must read them back in that same order.
        dest.writeParcelable(mBuilder, flags);
    }

    private UploadByUriOperation(Parcel in) {
        super(in);
        mRequestUri = in.readParcelable(Uri.class.getClassLoader());
        mUriToUpload = in.readParcelable(Uri.class.getClassLoader());
        // The builder is read with ResourceParameterBuilder's class loader, third in the order
        // written by writeToParcel.
        mBuilder = in.readParcelable(ResourceParameterBuilder.class.getClassLoader());

    }

    @Override
    public void convertURLsToInternalIds(ResponseUriInfo content) {
        //do nothing
    }

    @Override
    public void syncLocalDB(Context context, ResponseUriInfo content, Map<String, String> resourceIdLookupTable)
            throws LocalDataSyncFailedException {
        //do nothing
    }

    public static final Parcelable.Creator<UploadByUriOperation> CREATOR = new Parcelable.Creator<UploadByUriOperation>() {
        public UploadByUriOperation createFromParcel(Parcel in) {
            return new UploadByUriOperation(in);
        }

        public UploadByUriOperation[] newArray(int size) {
            return new UploadByUriOperation[size];
        }
    };
}
