/*
 * Announces several files to a container in one POST, with one ResourceParameter per name that all
 * share the overwrite flag. The parts base class stores successful parts and links them under the
 * container. getUploadUris and getConflictedFiles then read the stored result to split the names
 * into those accepted with an upload address and those refused with 409. Both return empty
 * collections when there is no result.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResourceParameter;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponsePartialInfoCompact;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.UploadType;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.AbstractBodyBuilder;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.ResourceParameterBuilder;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * POST to a container announcing files whose content comes later from an address (upload by URI):
 * the answer gives, per name, the address to post the content's URI to, or 409 for a name that is
 * taken. With overwrite set, taken names are replaced.
 */
public class CreateFilesFromExternalUrisOperation extends AbstractPartsOperation {

    private final ArrayList<String> fileNames;

    private final boolean overwrite;

    public CreateFilesFromExternalUrisOperation(String containerId, ArrayList<String> fileNames, boolean overwrite, AccountId accountId) {
        // The container id is the resource id; it is both the POST address and the parent that
        // successful parts are linked under.
        super(RESOURCE_ID_PLACEHOLDER, Method.POST, null, accountId, containerId);
        this.fileNames = fileNames;
        this.overwrite = overwrite;
    }

    protected CreateFilesFromExternalUrisOperation(Parcel in) {
        super(in);
        fileNames = in.createStringArrayList();
        // The flag travels as a byte, 1 for true, matching writeToParcel.
        overwrite = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeStringList(fileNames);
        dest.writeByte((byte) (overwrite ? 1 : 0));
    }

    @Override
    protected String getTargetContainerId() {
        return getResourceId();
    }

    @Override
    public AbstractBodyBuilder builder() {
        ResourceParameterBuilder builder = new ResourceParameterBuilder();
        // One parameter per name, in list order; a duplicate name sends two parameters, while the
        // answer map holds at most one entry for that key.
        for (String name : fileNames) {
            // Size 0 is sent because the content comes later from an address.
            builder.add(new ResourceParameter(name, UploadType.SIMPLE, overwrite, 0));
        }
        return builder;
    }

    /**
     * Name to upload address, for the names the server accepted.
     */
    public Map<String, Uri> getUploadUris() {
        Map<String, Uri> uris = new HashMap<>();
        Map<String, ResponsePartialInfoCompact> result = getResult();
        if (result != null) {
            for (Map.Entry<String, ResponsePartialInfoCompact> entry : result.entrySet()) {
                ResponsePartialInfoCompact part = entry.getValue();
                // A successful part without meta or an uploadURI is left out, so the map can have
                // fewer entries than the names the server accepted.
                if (part != null && part.isSuccessful() && part.meta != null && part.meta.uploadURI != null) {
                    uris.put(entry.getKey(), Uri.parse(part.meta.uploadURI));
                }
            }
        }
        return uris;
    }

    /**
     * Names refused because a resource of that name exists.
     */
    public List<String> getConflictedFiles() {
        List<String> conflicted = new ArrayList<>();
        Map<String, ResponsePartialInfoCompact> result = getResult();
        if (result != null) {
            for (Map.Entry<String, ResponsePartialInfoCompact> entry : result.entrySet()) {
                // The 409 status is compared directly, independent of isSuccessful; null parts are
                // skipped.
                if (entry.getValue() != null && entry.getValue().status == HttpURLConnection.HTTP_CONFLICT) {
                    conflicted.add(entry.getKey());
                }
            }
        }
        return conflicted;
    }

    public static final Parcelable.Creator<CreateFilesFromExternalUrisOperation> CREATOR = new Parcelable.Creator<CreateFilesFromExternalUrisOperation>() {
        @Override
        public CreateFilesFromExternalUrisOperation createFromParcel(Parcel source) {
            return new CreateFilesFromExternalUrisOperation(source);
        }

        @Override
        public CreateFilesFromExternalUrisOperation[] newArray(int size) {
            return new CreateFilesFromExternalUrisOperation[size];
        }
    };
}
