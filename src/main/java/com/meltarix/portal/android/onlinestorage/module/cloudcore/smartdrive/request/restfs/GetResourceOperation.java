/*
 * Reuses the listing request for one resource without its children. With isListingChildren false,
 * "option=children" is left out of the path, and ListOperation neither stores the header ETag nor
 * diffs children. PASSED_ETAG_ONLY means only the given eTag can become If-None-Match; with a null
 * eTag, no stored ETag is looked up.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs;

import android.os.Parcel;
import android.os.Parcelable;

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.ETagResolution;

import java.io.File;

/**
 * Fetches one resource (with meta, shares and parents, without children) and stores it.
 */
public class GetResourceOperation extends ListOperation {

    public GetResourceOperation(String resourceId, String eTag, AccountId accountId, File externalFolder) {
        super(resourceId, eTag, ETagResolution.PASSED_ETAG_ONLY, accountId, externalFolder);
    }

    private GetResourceOperation(Parcel in) {
        super(in);
    }

    @Override
    protected boolean isListingChildren() {
        return false;
    }

    public static final Parcelable.Creator<GetResourceOperation> CREATOR = new Parcelable.Creator<GetResourceOperation>() {
        @Override
        public GetResourceOperation createFromParcel(Parcel source) {
            return new GetResourceOperation(source);
        }

        @Override
        public GetResourceOperation[] newArray(int size) {
            return new GetResourceOperation[size];
        }
    };
}
