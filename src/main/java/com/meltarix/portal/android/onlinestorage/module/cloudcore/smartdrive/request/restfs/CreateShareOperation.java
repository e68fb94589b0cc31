/*
 * Sends a POST to the resource's share path to create one share of a resource, then mirrors the
 * result into the local content provider. The constructor fixes the expiry, and builder() turns
 * the share name, the expiry and fixed permission flags into an array body. In the server's map
 * response, convertURLsToInternalIds rewrites URIs to internal ids, and syncLocalDB then reads the
 * entry stored under GUEST_EMAIL_DUMMY. Share name and expiry go through Parcel in the order they
 * are written, so a restored operation keeps the original expiry.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.type.TypeFactory;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.db.Contract;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResourceType;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponseCreateShare;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponseShareDetail;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.SharePermission;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.AbstractBodyBuilder;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.ArrayBodyBuilder;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.requestsmodel.CreateSharesRequestBody;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ContentProviderOperationWrapper;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

/**
 * Create a share of a resource via an HTTP POST request. The share expires one year after creation.
 */
public class CreateShareOperation extends AbstractMultipartOperation<ResponseCreateShare> {

    /**
     * Rebuilds the operation through the private Parcel constructor, so a parcelled request
     * resumes with the same share name and expiry.
     */
    public static final Parcelable.Creator<CreateShareOperation> CREATOR = new Parcelable.Creator<CreateShareOperation>() {
        @Override
        public CreateShareOperation createFromParcel(final Parcel source) {
            return new CreateShareOperation(source);
        }

        @Override
        public CreateShareOperation[] newArray(final int size) {
            return new CreateShareOperation[size];
        }
    };

    /**
     * The placeholder is replaced with the resource id given to the superclass, which gives each
     * resource its own share endpoint.
     */
    public static final String PATH = "__RESID__/share";

    /**
     * Used twice: as the guest field of the request body and as the key syncLocalDB looks up in
     * the response, so both uses must stay the same value.
     */
    public static final String GUEST_EMAIL_DUMMY = "!ano";

    private final String shareName;

    /**
     * Holds absolute epoch milliseconds, not a duration, and is set once at construction; a
     * request sent later still expires one year after the object was built.
     */
    private final Long shareExpirationMillis;

    public CreateShareOperation(final AccountId accountId, final String resourceId, final String shareName) {
        super(PATH, Method.POST, null, accountId, resourceId);
        this.shareName = shareName;

        // 365 days is 31,536,000,000 ms; a leap year does not add a day.
        final long expiresInOneYear = System.currentTimeMillis() + TimeUnit.DAYS.toMillis(365);

        this.shareExpirationMillis = expiresInOneYear;
    }

    @Override
    public JavaType getResponseType(final TypeFactory factory) {
        return factory.constructMapType(Map.class, String.class, ResponseCreateShare.class);
    }

    @Override
    public void convertURLsToInternalIds(final Map<String, ResponseCreateShare> result) {
        // Entries whose entity is null are left unchanged, and syncLocalDB later treats them as a
        // failed creation.
        for (final ResponseCreateShare value : result.values()) {
            final ResponseShareDetail entity = value.getEntity();
            if (entity != null) {
                entity.setShareURI(convertToResourceId(entity.getShareURI()));
                entity.setResourceURI(convertToResourceId(entity.getResourceURI()));
            }
        }
    }

    @Override
    public AbstractBodyBuilder builder() {
        // The permission flags and the null argument are fixed, so every share created here gets
        // the same permissions; only the name and the expiry vary.
        final CreateSharesRequestBody requestBody = new CreateSharesRequestBody(GUEST_EMAIL_DUMMY, shareName,
                new SharePermission(true, false, false, true),
                null,
                true, shareExpirationMillis);

        return new ArrayBodyBuilder(requestBody);
    }

    @Override
    public void syncLocalDB(final Context context, final Map<String, ResponseCreateShare> map, final Map<String,
            String> movedFiles) throws LocalDataSyncFailedException {
        final ContentResolver contentResolver = context.getContentResolver();
        final List<ContentProviderOperationWrapper> operations = new LinkedList<ContentProviderOperationWrapper>();
        // Only the entry keyed by GUEST_EMAIL_DUMMY is used; any other keys in the response map
        // are ignored.
        final ResponseCreateShare shareResponse = map.get(GUEST_EMAIL_DUMMY);

        if (shareResponse != null && shareResponse.getEntity() != null) {
            final ResponseShareDetail shareDetail = shareResponse.getEntity();
            // The resource row is queued before the share row, and both go to execute in one list.
            operations.add(buildInsertResourceOperation(shareDetail));
            operations.add(SharesHelper.buildInsertShareOperation(getAccountId(), getResourceId(), shareDetail));
        } else {
            // When the response or its entity is missing, only an error is logged, and execute
            // still runs with an empty list.
            Timber.e("Failed to create share. Response: %s", shareResponse);
        }

        execute(contentResolver, operations);
    }

    private ContentProviderOperationWrapper buildInsertResourceOperation(final ResponseShareDetail shareDetail) {
        // Requires shareDetail.getResponseInfo() to be non-null; the resource type string from the
        // response is mapped through ResourceType to the value stored in the resourceType column.
        final ContentProviderOperation operation = ContentProviderOperation.newInsert(Contract.getResourceUpsertUri(getAccountId())).withValue(
                "resourceURI", getResourceId()).withValue(
                "resourceType", ResourceType.getEnum(shareDetail.getResponseInfo().info.resourceType).getValue()).build();
        return new ContentProviderOperationWrapper("INSERT resource " + getResourceId(), operation);
    }

    private CreateShareOperation(final Parcel in) {
        super(in);
        // Reads must follow the order of writeToParcel exactly: superclass state, then share name,
        // then expiry.
        this.shareName = in.readString();
        this.shareExpirationMillis = in.readLong();
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(shareName);
        // Unboxes the Long, which both constructors always set, so it is non-null here.
        dest.writeLong(shareExpirationMillis);
    }
}
