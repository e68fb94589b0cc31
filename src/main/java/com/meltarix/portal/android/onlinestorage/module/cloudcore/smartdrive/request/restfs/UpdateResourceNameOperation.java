/*
 * Sends a PATCH to the resource itself whose body holds only the new name. The constructor turns
 * the optional folder into a path string before it is stored. Both strings are carried through the
 * Parcel after the superclass state, in the order name, then folder. getTargetContainerId returns
 * null, so this operation names no container.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs;

import android.os.Parcel;
import android.os.Parcelable;

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.AbstractBodyBuilder;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.KeyValueBodyBuilder;

import java.io.File;

/**
 * PATCH of a resource's name; a 409 part means the name is taken or not allowed.
 */
public class UpdateResourceNameOperation extends AbstractPartsOperation {

    private final String newName;

    private final String externalFolder;

    public UpdateResourceNameOperation(String resourceId, String newName, AccountId accountId, File externalFolder) {
        super(RESOURCE_ID_PLACEHOLDER, Method.PATCH, null, accountId, resourceId);
        this.newName = newName;
        // A null folder is kept as "" rather than null, so the field always holds a non-null
        // string; otherwise it holds the folder's absolute path.
        this.externalFolder = externalFolder == null ? "" : externalFolder.getAbsolutePath();
    }

    protected UpdateResourceNameOperation(Parcel in) {
        super(in);
        newName = in.readString();
        externalFolder = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(newName);
        dest.writeString(externalFolder);
    }

    public String getNewName() {
        return newName;
    }

    @Override
    protected String getTargetContainerId() {
        return null;
    }

    @Override
    public AbstractBodyBuilder builder() {
        // The name is sent exactly as given, with no check here for null or empty values.
        return new KeyValueBodyBuilder().put("name", newName);
    }

    public static final Parcelable.Creator<UpdateResourceNameOperation> CREATOR = new Parcelable.Creator<UpdateResourceNameOperation>() {
        @Override
        public UpdateResourceNameOperation createFromParcel(Parcel source) {
            return new UpdateResourceNameOperation(source);
        }

        @Override
        public UpdateResourceNameOperation[] newArray(int size) {
            return new UpdateResourceNameOperation[size];
        }
    };
}
