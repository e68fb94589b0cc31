/*
 * Carries a pending copy or move between screens as a Parcelable and, once a conflict resolution
 * is chosen, hands it to RestFSClient. Either the plain constructor or the Parcel constructor
 * fills the four fields. writeToParcel and the Parcel constructor must write and read the fields
 * in the same order, and CREATOR is how Android rebuilds the object from a Parcel.
 */
package com.meltarix.portal.android.onlinestorage.fragment.resourcelist.targetoperation;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.RestFSClient;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.TargetOperationConflictResolution;

/**
 * A copy or move of resources into a target folder, kept as a Parcelable so the conflict dialog can carry it and run
 * it once the user picked how name conflicts are solved.
 */
public class GenericTargetOperationPerformer implements Parcelable {

    /** The two target operations. */
    public enum Operation {
        COPY,
        MOVE
    }

    private final Operation operation;
    private final String[] resourceUris;
    @Nullable
    private final String sourceContainerUri;
    private final String targetContainerUri;

    public GenericTargetOperationPerformer(Operation operation, String[] resourceUris, @Nullable String sourceContainerUri,
            String targetContainerUri) {
        this.operation = operation;
        this.resourceUris = resourceUris;
        this.sourceContainerUri = sourceContainerUri;
        this.targetContainerUri = targetContainerUri;
    }

    protected GenericTargetOperationPerformer(Parcel in) {
        // The enum travels as its ordinal: MOVE is written as 1 and read back as values()[1].
        // Reordering the constants changes what a stored number means, and a number outside 0..1
        // throws ArrayIndexOutOfBoundsException.
        operation = Operation.values()[in.readInt()];
        resourceUris = in.createStringArray();
        sourceContainerUri = in.readString();
        targetContainerUri = in.readString();
    }

    /**
     * Queues the operation on the client; the client's operation queue runs it and re-syncs the folders. The
     * progress texts are those the caller shows while the operation runs.
     */
    public void performTargetOperation(RestFSClient client, FragmentManager fragmentManager, String progressTitle,
            String progressMessage, TargetOperationConflictResolution resolution) {
        // A copy takes no source container, so sourceContainerUri is passed only for a move, where
        // it may still be null.
        if (operation == Operation.COPY) {
            client.requestCopy(resourceUris, targetContainerUri, resolution);
        } else {
            client.requestMove(sourceContainerUri, resourceUris, targetContainerUri, resolution);
        }
    }

    public Operation getOperation() {
        return operation;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in the same order the Parcel constructor reads them, and writeString accepts a
        // null source container.
        dest.writeInt(operation.ordinal());
        dest.writeStringArray(resourceUris);
        dest.writeString(sourceContainerUri);
        dest.writeString(targetContainerUri);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    public static final Creator<GenericTargetOperationPerformer> CREATOR = new Creator<GenericTargetOperationPerformer>() {
        @Override
        public GenericTargetOperationPerformer createFromParcel(Parcel in) {
            return new GenericTargetOperationPerformer(in);
        }

        @Override
        public GenericTargetOperationPerformer[] newArray(int size) {
            return new GenericTargetOperationPerformer[size];
        }
    };
}
