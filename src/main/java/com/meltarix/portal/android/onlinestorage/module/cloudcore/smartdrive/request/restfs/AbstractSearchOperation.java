/*
 * Base for search requests: a POST to "search" with no eTag and an empty resource id, whose parsed
 * answer is kept as the result while both the address conversion and the database write are left
 * empty, so nothing is stored.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs;

import android.content.Context;
import android.os.Parcel;

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;

import java.util.Map;

/**
 * A RestFS search (POST "search" with the query as body). Results are read, not stored.
 */
public abstract class AbstractSearchOperation<T> extends AbstractRestFSOperation<T> {

    public static final String PATH = "search";

    protected AbstractSearchOperation(AccountId accountId) {
        // With no eTag, getHeaders sends no If-Match header.
        super(PATH, Method.POST, null, accountId, "");
    }

    protected AbstractSearchOperation(Parcel in) {
        super(in);
    }

    @Override
    public void convertURLsToInternalIds(T responseWithRelativePaths) {
    }

    @Override
    public void syncLocalDB(Context context, T response, Map<String, String> headers) {
    }
}
