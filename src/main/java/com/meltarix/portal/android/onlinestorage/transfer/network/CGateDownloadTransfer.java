/*
 * Downloads one file with a single GET, streams the content into the target file and reports
 * start, progress, finish or error to every notification listener. The call is registered with the
 * TransferCanceller before it runs, so a cancel can abort it mid-stream. The resulting IOException
 * is then reported as a pause or cancel rather than as a network error. The returned eTag tells
 * the caller which version of the content was stored.
 */
package com.meltarix.portal.android.onlinestorage.transfer.network;

import android.content.Context;

import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.ErrorType;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.SmartDriveException;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.SmartDriveNotifications;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import javax.inject.Inject;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Fetches a file's content from its download address into a local file, reporting progress; a
 * partly written file is removed when the download fails or is cancelled.
 */
public class CGateDownloadTransfer {

    private static final int BUFFER_SIZE = 64 * 1024;

    @Inject
    OkHttpClient okHttpClient;

    @Inject
    Context context;

    private final String downloadUrl;

    public CGateDownloadTransfer(String downloadUrl) {
        this.downloadUrl = downloadUrl;
        // Injection runs in the constructor, so okHttpClient is set before download can be called.
        // The application component must already exist at that point.
        ComponentProvider.getApplicationComponent().inject(this);
    }

    /**
     * @return the content's eTag as the server sent it, or the expected one when it sent none
     */
    public String download(String resourceId, String name, String eTag, Long size, File target,
                           List<SmartDriveNotifications> notifications, String idInTable, TransferCanceller canceller)
            throws SmartDriveException {
        if (downloadUrl == null) {
            throw new SmartDriveException(ErrorType.GENERAL_ILLEGAL_TRANSFER_URL, "No download address for " + resourceId);
        }
        for (SmartDriveNotifications notification : notifications) {
            // A null size is reported to the listeners as 0.
            notification.notifyDownloadStart(idInTable, name, size == null ? 0 : size);
        }
        Call call = okHttpClient.newCall(new Request.Builder().url(downloadUrl).get().build());
        // Registered before execute, so a cancel can abort the request while execute blocks.
        canceller.setUploadCall(call);
        try (Response response = call.execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                // Maps the error from the status code. This exception, like the mkdirs failure
                // below, is caught by the second catch, which notifies an error and rethrows it
                // unchanged.
                throw new SmartDriveException(SmartDriveException.fromHttpStatus(response.code()), "Download answered " + response.code());
            }
            // Prefers the server's length. When that is unknown (-1) or 0, the expected size is
            // used; if that is also unknown, the total is 0 and progress stays at 0.
            long total = body.contentLength() > 0 ? body.contentLength() : (size == null ? 0 : size);
            File parent = target.getParentFile();
            if (parent != null && !parent.exists() && !parent.mkdirs()) {
                throw new SmartDriveException(ErrorType.TRANSFER_STORAGE_ACCESS_DENIED, "Can not create " + parent);
            }
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[BUFFER_SIZE];
                long received = 0;
                // Example: 655360 bytes read in full 64 KiB buffers report progress of 10, 20 and
                // so on up to 100 percent.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                    received += n;
                    int progress = total <= 0 ? 0 : (int) (received * 100 / total);
                    for (SmartDriveNotifications notification : notifications) {
                        notification.notifyDownloadProgress(idInTable, progress, total);
                    }
                }
            }
            for (SmartDriveNotifications notification : notifications) {
                notification.notifyDownloadFinished(idInTable, name);
            }
            // The server's header takes precedence, so the returned eTag belongs to the content
            // actually received.
            String serverETag = response.header("ETag");
            return serverETag != null ? serverETag : eTag;
        } catch (IOException e) {
            // Removes the partly written file; if the delete fails, the file is marked for
            // deletion on exit instead.
            if (target.exists() && !target.delete()) {
                target.deleteOnExit();
            }
            // Checked before the error notification, so a pause or cancel by the user produces
            // none.
            if (canceller.isCancelled()) {
                throw new SmartDriveException(canceller.isPaused() ? ErrorType.TRANSFER_PAUSED_BY_USER : ErrorType.TRANSFER_CANCELED_BY_USER, e);
            }
            for (SmartDriveNotifications notification : notifications) {
                notification.notifyDownloadError(idInTable, name);
            }
            throw new SmartDriveException(ErrorType.GENERAL_NETWORK_CONNECTION_ERROR, e);
        } catch (SmartDriveException e) {
            for (SmartDriveNotifications notification : notifications) {
                notification.notifyDownloadError(idInTable, name);
            }
            throw e;
        }
    }
}
