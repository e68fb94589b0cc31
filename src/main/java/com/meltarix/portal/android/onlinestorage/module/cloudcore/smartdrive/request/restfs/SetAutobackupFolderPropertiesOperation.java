/*
 * Sends a PATCH to the folder itself. Its JSON body is built fresh from the stored sort index each
 * time builder is called. The body builder cannot be parcelled, so only the index goes into the
 * Parcel, and the body is rebuilt after unparceling. getTargetContainerId returns null, as it does
 * in the other PATCH operations in this package.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.databind.node.ContainerNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.AbstractBodyBuilder;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.NonParcelableBodyBuilder;

/**
 * PATCH of a backup folder's client properties: marks it as backup folder with its sort index
 * (the "ui:client" namespace the backup folder search looks for).
 */
public class SetAutobackupFolderPropertiesOperation extends AbstractPartsOperation {

    private final int customSortingIndex;

    public SetAutobackupFolderPropertiesOperation(AccountId accountId, String folderId, int customSortingIndex) {
        // The folder id is the resource id, and the path is only the placeholder, so the PATCH
        // goes to the folder itself.
        super(RESOURCE_ID_PLACEHOLDER, Method.PATCH, null, accountId, folderId);
        this.customSortingIndex = customSortingIndex;
    }

    protected SetAutobackupFolderPropertiesOperation(Parcel in) {
        super(in);
        customSortingIndex = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(customSortingIndex);
    }

    @Override
    protected String getTargetContainerId() {
        return null;
    }

    @Override
    public AbstractBodyBuilder builder() {
        // An anonymous builder that reads this operation's customSortingIndex when build runs.
        return new NonParcelableBodyBuilder() {
            @Override
            public ContainerNode build() {
                ObjectNode node = JsonNodeFactory.instance.objectNode();
                ObjectNode client = node.putObject("ui:client");
                // Example: index 3 gives {"ui:client":{"backupfolder":"true","index":3}}. The flag
                // is sent as the string "true", while the index is a JSON number.
                client.put("backupfolder", "true");
                client.put("index", customSortingIndex);
                return node;
            }
        };
    }

    public static final Parcelable.Creator<SetAutobackupFolderPropertiesOperation> CREATOR = new Parcelable.Creator<SetAutobackupFolderPropertiesOperation>() {
        @Override
        public SetAutobackupFolderPropertiesOperation createFromParcel(Parcel source) {
            return new SetAutobackupFolderPropertiesOperation(source);
        }

        @Override
        public SetAutobackupFolderPropertiesOperation[] newArray(int size) {
            return new SetAutobackupFolderPropertiesOperation[size];
        }
    };
}
