/*
 * Announces one file to a parent container and reads back the new resource and the address to
 * upload its content to. The body is one ResourceParameter with the name, size, chunked or simple
 * upload type and the overwrite flag, and automatic transfers add an upload-source header. The
 * parts base class stores the successful part but links it to no container, since
 * getTargetContainerId returns null. Error answers are not logged; callers instead ask
 * isConflicted and getUploadResource, which both pick the part through getPart.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.type.TypeFactory;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResourceParameter;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponsePartialInfoCompact;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.UploadResource;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.UploadType;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.AbstractBodyBuilder;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.ResourceParameterBuilder;

import java.net.HttpURLConnection;
import java.util.Map;

import okhttp3.Response;

/**
 * POST to a container announcing one file of the given size: the answer holds the new resource
 * and the address to upload its content to (in chunks or at once), or 409 when the name is taken.
 * With overwriteShadowFile an unfinished earlier upload of that name is replaced.
 */
public class CreateSingleFileOperation extends AbstractPartsOperation {

    private final String fileName;
    private final long fileSize;
    private final boolean overwriteShadowFile;
    private final boolean chunkUpload;
    private final boolean automaticTransfer;

    public CreateSingleFileOperation(String parentId, String fileName, long fileSize, boolean overwriteShadowFile,
                                     boolean chunkUpload, boolean automaticTransfer, AccountId accountId) {
        super(RESOURCE_ID_PLACEHOLDER, Method.POST, null, accountId, parentId);
        this.fileName = fileName;
        this.fileSize = fileSize;
        this.overwriteShadowFile = overwriteShadowFile;
        this.chunkUpload = chunkUpload;
        this.automaticTransfer = automaticTransfer;
    }

    /**
     * Reads follow writeToParcel: the name, the size as a long, then three flags as bytes.
     */
    protected CreateSingleFileOperation(Parcel in) {
        super(in);
        fileName = in.readString();
        fileSize = in.readLong();
        overwriteShadowFile = in.readByte() != 0;
        chunkUpload = in.readByte() != 0;
        automaticTransfer = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(fileName);
        dest.writeLong(fileSize);
        dest.writeByte((byte) (overwriteShadowFile ? 1 : 0));
        dest.writeByte((byte) (chunkUpload ? 1 : 0));
        dest.writeByte((byte) (automaticTransfer ? 1 : 0));
    }

    @Override
    public Map<String, String> getHeaders(Context context) {
        Map<String, String> headers = super.getHeaders(context);
        if (automaticTransfer) {
            // Only automatic transfers carry this header, with a fixed value.
            headers.put("X-UI-UPLOAD-SOURCE", "autobackup");
        }
        return headers;
    }

    @Override
    protected String getTargetContainerId() {
        // Null means the resource and meta rows are inserted but no container link is built.
        return null;
    }

    @Override
    public AbstractBodyBuilder builder() {
        // chunkUpload picks CHUNKED over SIMPLE; the size is sent as given.
        return new ResourceParameterBuilder(new ResourceParameter(fileName, chunkUpload ? UploadType.CHUNKED : UploadType.SIMPLE,
                overwriteShadowFile, fileSize));
    }

    @Override
    protected void onErrorResponse(Context context, Response response) {
        // the error parts tell the cause, see getMultipartError
    }

    /**
     * Looks the part up by fileName, or else takes the first entry in iteration order; a one-entry
     * map keyed "b.jpg" for fileName "a.jpg" still yields that entry. An empty or missing result
     * gives null.
     */
    private ResponsePartialInfoCompact getPart() {
        Map<String, ResponsePartialInfoCompact> result = getResult();
        if (result == null || result.isEmpty()) {
            return null;
        }
        ResponsePartialInfoCompact part = result.get(fileName);
        return part != null ? part : result.values().iterator().next();
    }

    public boolean isConflicted() {
        ResponsePartialInfoCompact part = getPart();
        // A 409 on the whole answer is not parsed, so getPart returns null; checking the status
        // code covers that case as well as a 409 inside the part.
        return getStatusCode() == HttpURLConnection.HTTP_CONFLICT || (part != null && part.status == HttpURLConnection.HTTP_CONFLICT);
    }

    /**
     * The new resource and its upload address, or null when the server gave none.
     */
    public UploadResource getUploadResource() {
        ResponsePartialInfoCompact part = getPart();
        // Every piece must be present; a part missing any of them yields null.
        if (part == null || !part.isSuccessful() || part.info == null || part.meta == null || part.meta.uploadURI == null) {
            return null;
        }
        // The answer's name is preferred, and the requested name is used when the answer has none.
        String name = part.info.name == null ? fileName : part.info.name;
        return new UploadResource(part.info.resourceUri, part.meta.uploadURI, name);
    }

    public static final Parcelable.Creator<CreateSingleFileOperation> CREATOR = new Parcelable.Creator<CreateSingleFileOperation>() {
        @Override
        public CreateSingleFileOperation createFromParcel(Parcel source) {
            return new CreateSingleFileOperation(source);
        }

        @Override
        public CreateSingleFileOperation[] newArray(int size) {
            return new CreateSingleFileOperation[size];
        }
    };
}
