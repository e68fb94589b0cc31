/*
 * Sends the share's editable settings as a PATCH to the share id, then writes them into the local
 * share rows matched by that id. The same UpdateShareRequestBody type serves both as the request
 * body and as the expected answer. syncLocalDB prefers the decoded answer and falls back to the
 * sent body when no answer arrives. A field that is null in the chosen body leaves its column
 * untouched, except the pin, which is always written. The body's fields are parcelled one by one,
 * so null values survive the trip.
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
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ShareDetail;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.AbstractBodyBuilder;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.BodyBuilder;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.requestsmodel.UpdateShareRequestBody;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ContentProviderOperationWrapper;

import java.util.Collections;
import java.util.Map;

/**
 * PATCH of a share's settings (write access, notifications, pin, expiry); stored when the server
 * accepts them.
 */
public class UpdateShareOperation extends AbstractRestFSOperation<UpdateShareRequestBody> {

    private final UpdateShareRequestBody body;

    public UpdateShareOperation(AccountId accountId, ShareDetail share) {
        // The share id, not a resource id, fills the path placeholder. It is later used as the
        // shareUri selection value.
        super(RESOURCE_ID_PLACEHOLDER, Method.PATCH, null, accountId, share.getShareId());
        body = new UpdateShareRequestBody(share.getWritable(), share.getNotificationsEnabled(), share.getPin(), share.getExpirationDate());
    }

    protected UpdateShareOperation(Parcel in) {
        super(in);
        // readValue keeps nulls, so an unset Boolean or Long comes back as null. The order matches
        // writeToParcel: writable, notifications, pin, expiry.
        body = new UpdateShareRequestBody((Boolean) in.readValue(null), (Boolean) in.readValue(null), in.readString(),
                (Long) in.readValue(null));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeValue(body.writable);
        dest.writeValue(body.notificationsEnabled);
        dest.writeString(body.pin);
        dest.writeValue(body.expirationMillis);
    }

    @Override
    public JavaType getResponseType(TypeFactory typeFactory) {
        return typeFactory.constructType(UpdateShareRequestBody.class);
    }

    @Override
    public void convertURLsToInternalIds(UpdateShareRequestBody response) {
    }

    @Override
    public AbstractBodyBuilder builder() {
        return new BodyBuilder(body);
    }

    @Override
    public void syncLocalDB(Context context, UpdateShareRequestBody response, Map<String, String> headers) throws LocalDataSyncFailedException {
        // A null answer falls back to the values that were sent.
        UpdateShareRequestBody stored = response != null ? response : body;
        ContentProviderOperation.Builder update = ContentProviderOperation.newUpdate(Contract.getBaseResourceShareUri(getAccountId()))
                .withSelection("shareUri = ?", new String[] {getResourceId()});
        if (stored.writable != null) {
            update.withValue("writable", stored.writable ? 1 : 0);
        }
        if (stored.notificationsEnabled != null) {
            update.withValue("notificationsEnabled", stored.notificationsEnabled ? 1 : 0);
        }
        // The pin is written even when null, and hasPin follows it: null or "" gives 0, while
        // "1234" gives 1.
        update.withValue("pin", stored.pin).withValue("hasPin", stored.pin == null || stored.pin.isEmpty() ? 0 : 1);
        if (stored.expirationMillis != null) {
            // Stored as a decimal string, the same way SharesHelper stores it on insert.
            update.withValue("expirationMillis", String.valueOf(stored.expirationMillis));
        }
        // Runs the single update as a one-element batch through execute.
        execute(context.getContentResolver(), Collections.singletonList(new ContentProviderOperationWrapper("UPDATE share " + getResourceId(),
                update.build())));
    }

    public static final Parcelable.Creator<UpdateShareOperation> CREATOR = new Parcelable.Creator<UpdateShareOperation>() {
        @Override
        public UpdateShareOperation createFromParcel(Parcel source) {
            return new UpdateShareOperation(source);
        }

        @Override
        public UpdateShareOperation[] newArray(int size) {
            return new UpdateShareOperation[size];
        }
    };
}
