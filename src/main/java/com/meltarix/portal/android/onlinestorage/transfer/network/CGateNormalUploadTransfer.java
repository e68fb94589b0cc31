/*
 * Uploads a file in one PUT without a Content-Range header. The file is streamed from disk through
 * a custom RequestBody instead of being loaded into memory. Progress is reported as each buffer is
 * written to the sink, so it tracks the bytes handed to OkHttp.
 */
package com.meltarix.portal.android.onlinestorage.transfer.network;

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.UploadResource;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.SmartDriveException;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.SmartDriveNotifications;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.UploadFile;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

/**
 * Sends the whole file in one PUT, reporting progress as it is written.
 */
public class CGateNormalUploadTransfer extends CGateUploadTransfer {

    private static final int BUFFER_SIZE = 64 * 1024;

    public CGateNormalUploadTransfer(String uploadUri, boolean automaticTransfer) {
        super(uploadUri, automaticTransfer);
    }

    @Override
    public void upload(UploadResource uploadResource, final UploadFile file, final String idInTable, TransferCanceller canceller,
                       final List<SmartDriveNotifications> notifications) throws SmartDriveException {
        // Read once, up front. contentLength returns it, so OkHttp sends a fixed Content-Length,
        // and writeTo must then write exactly that many bytes.
        final long total = file.length();
        send(new RequestBody() {
            @Override
            public MediaType contentType() {
                return OCTET_STREAM;
            }

            @Override
            public long contentLength() {
                return total;
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                byte[] buffer = new byte[BUFFER_SIZE];
                long sent = 0;
                try (InputStream in = new FileInputStream(file.getFile())) {
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        sink.write(buffer, 0, n);
                        sent += n;
                        notifyProgress(notifications, idInTable, sent, total);
                    }
                }
            }
        }, null, canceller);
    }
}
