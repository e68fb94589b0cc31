/*
 * Builds a move request from its constructor arguments. The target container id is handed to the
 * superclass as the resource id, so the path template ahead of "/move" is filled with the target,
 * while the ids being moved travel in the body as an array. The conflict mode is added to the path
 * as a query parameter only when it is non-empty. For each returned part, the superclass's
 * database operations come first and an extra operation for the moved resource follows. The Parcel
 * must keep the field order: superclass state, then the ids, then the conflict mode.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs;

import android.os.Parcel;
import android.os.Parcelable;

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponsePartialInfoCompact;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.AbstractBodyBuilder;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.ArrayBodyBuilder;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ContentProviderOperationWrapper;

import java.util.List;

/**
 * POST "TARGET/move" with the ids to move: moves resources into the target container (the trash
 * for a delete). The conflict resolution ("rename", "overwrite" or empty) says what happens to
 * name clashes.
 */
public class MoveResourcesOperation extends AbstractPartsOperation {

    private final String[] resourceIds;

    private final String conflictResolution;

    public MoveResourcesOperation(String[] resourceIds, String targetResourceId, AccountId accountId, String conflictResolution) {
        // The target is passed as the superclass's resource id; getTargetResourceId and
        // getTargetContainerId both read it back from there.
        super(RESOURCE_ID_PLACEHOLDER + "/move", Method.POST, null, accountId, targetResourceId);
        this.resourceIds = resourceIds;
        this.conflictResolution = conflictResolution;
    }

    protected MoveResourcesOperation(Parcel in) {
        super(in);
        // Reads in the same order writeToParcel writes: superclass state, then the ids, then the
        // conflict mode.
        resourceIds = in.createStringArray();
        conflictResolution = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeStringArray(resourceIds);
        dest.writeString(conflictResolution);
    }

    @Override
    protected String getSubstitutedPath() {
        String path = super.getSubstitutedPath();
        // Example: with conflictResolution "rename" the result is the substituted path plus
        // "?conflict=rename"; null or "" leaves the path unchanged.
        return conflictResolution == null || conflictResolution.isEmpty() ? path : path + "?conflict=" + conflictResolution;
    }

    public String getTargetResourceId() {
        return getResourceId();
    }

    public String[] getResourceIds() {
        return resourceIds;
    }

    @Override
    protected String getTargetContainerId() {
        return getResourceId();
    }

    @Override
    public AbstractBodyBuilder builder() {
        return new ArrayBodyBuilder((Object[]) resourceIds);
    }

    @Override
    protected void addPartOperations(String key, ResponsePartialInfoCompact part, List<ContentProviderOperationWrapper> operations) {
        super.addPartOperations(key, part, operations);
        // Parts without info get only the superclass's operations. Otherwise an extra operation is
        // added after them, built from the part's resourceUri and the target id.
        if (part.info != null) {
            operations.add(buildUnlinkFromOtherParentsOperation(part.info.resourceUri, getResourceId()));
        }
    }

    public static final Parcelable.Creator<MoveResourcesOperation> CREATOR = new Parcelable.Creator<MoveResourcesOperation>() {
        @Override
        public MoveResourcesOperation createFromParcel(Parcel source) {
            return new MoveResourcesOperation(source);
        }

        @Override
        public MoveResourcesOperation[] newArray(int size) {
            return new MoveResourcesOperation[size];
        }
    };
}
