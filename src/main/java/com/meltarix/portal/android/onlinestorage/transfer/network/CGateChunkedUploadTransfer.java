/*
 * Uploads a file as a series of PUT requests of at most CHUNK_SIZE bytes each, sent in order
 * through send, and reports progress after every chunk. The cancel flag is checked before each
 * chunk, so a cancel or pause between chunks stops the upload before another request starts. A
 * local read error becomes TRANSFER_STORAGE_ACCESS_DENIED.
 */
package com.meltarix.portal.android.onlinestorage.transfer.network;

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.UploadResource;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.ErrorType;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.SmartDriveException;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.SmartDriveNotifications;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.UploadFile;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.List;

import okhttp3.RequestBody;

/**
 * Sends the file in chunks of CHUNK_SIZE, one PUT each with its Content-Range, so a broken
 * connection costs one chunk, not the whole file.
 */
public class CGateChunkedUploadTransfer extends CGateUploadTransfer {

    /**
     * 4 MiB. No chunk array is larger than this, which keeps the int cast below in range.
     */
    static final int CHUNK_SIZE = 4 * 1024 * 1024;

    public CGateChunkedUploadTransfer(String uploadUri, boolean automaticTransfer) {
        super(uploadUri, automaticTransfer);
    }

    @Override
    public void upload(UploadResource uploadResource, UploadFile file, String idInTable, TransferCanceller canceller,
                       List<SmartDriveNotifications> notifications) throws SmartDriveException {
        long total = file.length();
        try (RandomAccessFile in = new RandomAccessFile(file.getFile(), "r")) {
            long offset = 0;
            do {
                if (canceller.isCancelled()) {
                    throw new SmartDriveException(canceller.isPaused() ? ErrorType.TRANSFER_PAUSED_BY_USER : ErrorType.TRANSFER_CANCELED_BY_USER);
                }
                // Example: a 10 MiB file gives chunks of 4, 4 and 2 MiB at offsets 0, 4194304 and
                // 8388608, and the last range is bytes 8388608-10485759/10485760.
                int length = (int) Math.min(CHUNK_SIZE, total - offset);
                byte[] chunk = new byte[length];
                in.seek(offset);
                in.readFully(chunk);
                String range = length == 0 ? "bytes */0" : "bytes " + offset + "-" + (offset + length - 1) + "/" + total;
                send(RequestBody.create(OCTET_STREAM, chunk), range, canceller);
                offset += length;
                notifyProgress(notifications, idInTable, offset, total);
            } while (offset < total);
        } catch (IOException e) {
            throw new SmartDriveException(ErrorType.TRANSFER_STORAGE_ACCESS_DENIED, e);
        }
    }
}
