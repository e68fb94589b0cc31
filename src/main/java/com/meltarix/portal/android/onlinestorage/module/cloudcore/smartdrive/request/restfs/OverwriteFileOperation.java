/*
 * Asks the server for an upload address for new content of an existing file, and does nothing
 * locally with the answer. No URL in the answer is converted, and no database row is written. The
 * request body carries the upload type, chunked or simple, together with the byte size. A header
 * marks uploads that were started by automatic transfer. The answer is decoded as
 * ResponseMetaInfo. After the superclass state, the Parcel order is the size, then the chunk flag,
 * then the automatic flag.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.type.TypeFactory;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResourceParameter;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponseMetaInfo;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.UploadType;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.AbstractBodyBuilder;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.ResourceParameterBuilder;

import java.util.Map;

/**
 * POST "RESOURCE/upload" with the new size: asks for an address to upload a new content of an
 * existing file to ("ui:link" uploadURI).
 */
public class OverwriteFileOperation extends AbstractRestFSOperation<ResponseMetaInfo> {

    private final long fileSize;
    private final boolean chunkUpload;
    private final boolean automaticTransfer;

    public OverwriteFileOperation(String resourceId, long fileSize, boolean chunkUpload, AccountId accountId, boolean automaticTransfer) {
        // The file's id fills the resource id slot in the path template ahead of "/upload".
        super(RESOURCE_ID_PLACEHOLDER + "/upload", Method.POST, null, accountId, resourceId);
        this.fileSize = fileSize;
        this.chunkUpload = chunkUpload;
        this.automaticTransfer = automaticTransfer;
    }

    protected OverwriteFileOperation(Parcel in) {
        super(in);
        fileSize = in.readLong();
        // Each boolean travels as one byte, written as 1 for true and 0 for false; any non-zero
        // byte reads back as true.
        chunkUpload = in.readByte() != 0;
        automaticTransfer = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(fileSize);
        dest.writeByte((byte) (chunkUpload ? 1 : 0));
        dest.writeByte((byte) (automaticTransfer ? 1 : 0));
    }

    @Override
    public Map<String, String> getHeaders(Context context) {
        Map<String, String> headers = super.getHeaders(context);
        // Only automatic transfers add the header; other uploads send the superclass headers as
        // they are. The header is put into the map returned by super.
        if (automaticTransfer) {
            headers.put("X-UI-UPLOAD-SOURCE", "autobackup");
        }
        return headers;
    }

    @Override
    public JavaType getResponseType(TypeFactory typeFactory) {
        return typeFactory.constructType(ResponseMetaInfo.class);
    }

    @Override
    public void convertURLsToInternalIds(ResponseMetaInfo responseWithRelativePaths) {
    }

    @Override
    public AbstractBodyBuilder builder() {
        // Example: chunkUpload true with fileSize 1048576 gives a CHUNKED parameter of that size;
        // chunkUpload false gives SIMPLE with the same size.
        return new ResourceParameterBuilder(new ResourceParameter(chunkUpload ? UploadType.CHUNKED : UploadType.SIMPLE, fileSize));
    }

    @Override
    public void syncLocalDB(Context context, ResponseMetaInfo response, Map<String, String> headers) {
    }

    public static final Parcelable.Creator<OverwriteFileOperation> CREATOR = new Parcelable.Creator<OverwriteFileOperation>() {
        @Override
        public OverwriteFileOperation createFromParcel(Parcel source) {
            return new OverwriteFileOperation(source);
        }

        @Override
        public OverwriteFileOperation[] newArray(int size) {
            return new OverwriteFileOperation[size];
        }
    };
}
