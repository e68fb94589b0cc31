/*
 * Base of the upload transfers. It holds the upload address, and send performs one blocking PUT to
 * it, first registering the call with the TransferCanceller so a cancel or pause can abort it.
 * Subclasses implement upload by calling send once or repeatedly and reporting progress through
 * notifyProgress. Server and network failures become SmartDriveException types; a 410 answer is
 * mapped separately, to an expired upload address.
 */
package com.meltarix.portal.android.onlinestorage.transfer.network;

import android.content.Context;

import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.UploadResource;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.ErrorType;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.SmartDriveException;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.SmartDriveNotifications;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.UploadFile;

import java.io.IOException;
import java.util.List;

import javax.inject.Inject;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends a file's content to the upload address RestFS handed out (the CGate). Subclasses send it
 * at once or in chunks; a cancel or pause through the TransferCanceller aborts the running request.
 */
public abstract class CGateUploadTransfer {

    protected static final okhttp3.MediaType OCTET_STREAM = okhttp3.MediaType.parse("application/octet-stream");

    @Inject
    OkHttpClient okHttpClient;

    @Inject
    Context context;

    protected final String uploadUri;

    protected final boolean automaticTransfer;

    protected CGateUploadTransfer(String uploadUri, boolean automaticTransfer) {
        this.uploadUri = uploadUri;
        this.automaticTransfer = automaticTransfer;
        // Injection runs in the constructor, so okHttpClient is set before any upload. The
        // application component must already exist at that point.
        ComponentProvider.getApplicationComponent().inject(this);
    }

    public abstract void upload(UploadResource uploadResource, UploadFile file, String idInTable, TransferCanceller canceller,
                                List<SmartDriveNotifications> notifications) throws SmartDriveException;

    /**
     * Sends one request of the upload; failures become SmartDriveExceptions (cancel and pause
     * keep their own type).
     */
    protected void send(RequestBody body, String contentRange, TransferCanceller canceller) throws SmartDriveException {
        // Checked on every request, so a null address fails on the first send, before any network
        // call.
        if (uploadUri == null) {
            throw new SmartDriveException(ErrorType.GENERAL_ILLEGAL_TRANSFER_URL, "No upload address");
        }
        Request.Builder request = new Request.Builder().url(uploadUri).put(body);
        if (contentRange != null) {
            // Only the chunked upload passes a range; a null range sends the body without a
            // Content-Range header.
            request.header("Content-Range", contentRange);
        }
        Call call = okHttpClient.newCall(request.build());
        canceller.setUploadCall(call);
        try (Response response = call.execute()) {
            // 410 is tested before the general check because it also counts as unsuccessful but
            // needs its own error type.
            if (response.code() == 410) {
                throw new SmartDriveException(ErrorType.GENERAL_EXPIRED_UPLOAD_URL, "Upload address expired");
            }
            if (!response.isSuccessful()) {
                throw new SmartDriveException(SmartDriveException.fromHttpStatus(response.code()), "Upload answered " + response.code());
            }
        } catch (IOException e) {
            // An aborted call surfaces as an IOException, so the canceller's flags decide whether
            // it was a pause, a cancel or a real network failure.
            throw interrupted(canceller, e);
        }
    }

    protected static SmartDriveException interrupted(TransferCanceller canceller, IOException e) {
        // Paused is tested first, so a pause that also sets the cancelled flag is reported as a
        // pause.
        if (canceller.isPaused()) {
            return new SmartDriveException(ErrorType.TRANSFER_PAUSED_BY_USER, e);
        }
        if (canceller.isCancelled()) {
            return new SmartDriveException(ErrorType.TRANSFER_CANCELED_BY_USER, e);
        }
        return new SmartDriveException(ErrorType.GENERAL_NETWORK_CONNECTION_ERROR, e);
    }

    protected static void notifyProgress(List<SmartDriveNotifications> notifications, String idInTable, long sent, long total) {
        // An empty file reports 100 at once. Example: 3 MiB sent of 12 MiB gives 25.
        int progress = total <= 0 ? 100 : (int) (sent * 100 / total);
        for (SmartDriveNotifications notification : notifications) {
            notification.notifyUploadProgress(idInTable, progress);
        }
    }
}
