/*
 * Base for operations done on the device alone: it fixes the constructor to Method.NONE with no
 * path or eTag, and fills every request-related hook with a no-op or empty value. Subclasses
 * supply only performLocalOperation.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs;

import android.content.Context;
import android.os.Parcel;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.type.TypeFactory;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.AbstractBodyBuilder;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.EmptyBodyBuilder;

import java.util.Map;

/**
 * Work on the device only (method NONE): no request is sent.
 */
public abstract class AbstractLocalOperation<T> extends AbstractRestFSOperation<T> {

    /**
     * Null path and eTag, with Method.NONE, mark the operation as local-only.
     */
    protected AbstractLocalOperation(AccountId accountId, String resourceId) {
        super(null, Method.NONE, null, accountId, resourceId);
    }

    protected AbstractLocalOperation(Parcel in) {
        super(in);
    }

    /**
     * The real work of the operation; the other hooks below do nothing.
     */
    public abstract void performLocalOperation(Context context);

    /**
     * Void, since no response body is ever parsed.
     */
    @Override
    public JavaType getResponseType(TypeFactory typeFactory) {
        return typeFactory.constructType(Void.class);
    }

    @Override
    public void convertURLsToInternalIds(T responseWithRelativePaths) {
    }

    @Override
    public AbstractBodyBuilder builder() {
        return new EmptyBodyBuilder();
    }

    /**
     * Nothing to sync, since there is no response.
     */
    @Override
    public void syncLocalDB(Context context, T response, Map<String, String> headers) {
    }
}
