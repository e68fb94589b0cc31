/*
 * Describes a PATCH that sets a resource's "ui:photoalbum" description and survives being passed
 * through a Parcel. The constructor hands the placeholder path, the PATCH method and the resource
 * id to AbstractPartsOperation and keeps the description; builder turns that description into the
 * request body.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs;

import android.os.Parcel;
import android.os.Parcelable;

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.AbstractBodyBuilder;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.BodyBuilder;

import java.util.Collections;

/**
 * PATCH of a resource's description (the "ui:photoalbum" description).
 */
public class UpdateDescriptionOperation extends AbstractPartsOperation {

    private final String description;

    public UpdateDescriptionOperation(String resourceId, String description, AccountId accountId) {
        super(RESOURCE_ID_PLACEHOLDER, Method.PATCH, null, accountId, resourceId);
        this.description = description;
    }

    protected UpdateDescriptionOperation(Parcel in) {
        super(in);
        // The description is read after super(in), mirroring writeToParcel, which writes it after
        // the superclass fields; the two orders must stay paired.
        description = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(description);
    }

    @Override
    protected String getTargetContainerId() {
        // No target container: the operation changes the resource itself.
        return null;
    }

    @Override
    public AbstractBodyBuilder builder() {
        // The nested maps give the body ui:photoalbum → description; a null description is sent as
        // "", e.g. null becomes {"ui:photoalbum": {"description": ""}}.
        return new BodyBuilder(Collections.singletonMap("ui:photoalbum",
                Collections.singletonMap("description", description == null ? "" : description)));
    }

    public static final Parcelable.Creator<UpdateDescriptionOperation> CREATOR = new Parcelable.Creator<UpdateDescriptionOperation>() {
        @Override
        public UpdateDescriptionOperation createFromParcel(Parcel source) {
            // Rebuilds through the Parcel constructor, so the superclass state and the description
            // are restored in the same order they were written.
            return new UpdateDescriptionOperation(source);
        }

        @Override
        public UpdateDescriptionOperation[] newArray(int size) {
            return new UpdateDescriptionOperation[size];
        }
    };
}
