/*
 * Copies resources into a target container. The target id fills "__RESID__/copy", the body is the
 * array of ids to copy, and an optional conflict mode is appended as a query. The parts base class
 * stores the answer's successful parts and links each copy under the target that
 * getTargetContainerId returns. The two extra fields are parcelled after the base fields, in the
 * same order they are read.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs;

import android.os.Parcel;
import android.os.Parcelable;

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.AbstractBodyBuilder;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.ArrayBodyBuilder;

/**
 * POST "TARGET/copy" with the ids to copy: the copies are linked under the target container.
 */
public class CopyResourcesOperation extends AbstractPartsOperation {

    private final String[] resourceIds;

    private final String conflictResolution;

    public CopyResourcesOperation(String[] resourceIds, String targetResourceId, AccountId accountId, String conflictResolution) {
        // The target container is the resource id, so getTargetResourceId and getTargetContainerId
        // both return it.
        super(RESOURCE_ID_PLACEHOLDER + "/copy", Method.POST, null, accountId, targetResourceId);
        this.resourceIds = resourceIds;
        this.conflictResolution = conflictResolution;
    }

    protected CopyResourcesOperation(Parcel in) {
        super(in);
        // Reads follow writeToParcel: the id array first, then the conflict mode.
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
        // A null or empty mode adds nothing; target "resource/7" with "rename" gives
        // "resource/7/copy?conflict=rename". Because toString uses this path, log messages show
        // the query too.
        return conflictResolution == null || conflictResolution.isEmpty() ? path : path + "?conflict=" + conflictResolution;
    }

    public String getTargetResourceId() {
        return getResourceId();
    }

    @Override
    protected String getTargetContainerId() {
        return getResourceId();
    }

    @Override
    public AbstractBodyBuilder builder() {
        return new ArrayBodyBuilder((Object[]) resourceIds);
    }

    public static final Parcelable.Creator<CopyResourcesOperation> CREATOR = new Parcelable.Creator<CopyResourcesOperation>() {
        @Override
        public CopyResourcesOperation createFromParcel(Parcel source) {
            return new CopyResourcesOperation(source);
        }

        @Override
        public CopyResourcesOperation[] newArray(int size) {
            return new CopyResourcesOperation[size];
        }
    };
}
