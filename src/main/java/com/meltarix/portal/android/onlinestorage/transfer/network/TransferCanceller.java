/*
 * Lets another thread stop an upload by cancelling the stored OkHttp Call, and records whether a
 * stop or a pause was asked for; every method locks the instance, so a cancel that races with
 * setUploadCall still reaches the call.
 */
package com.meltarix.portal.android.onlinestorage.transfer.network;

import okhttp3.Call;

/**
 * A class to abort uploads by cancelling the call inside the caller object
 */
public class TransferCanceller {

    private Call uploadCall;
    private boolean isCancelled;
    private boolean isPaused;

    /**
     * If cancel came before the call existed, the new call is cancelled at once.
     */
    synchronized void setUploadCall(Call uploadCall) {
        this.uploadCall = uploadCall;
        if (isCancelled) {
            uploadCall.cancel();
        }
    }

    public synchronized void cancel() {
        this.isCancelled = true;
        if (uploadCall != null) {
            uploadCall.cancel();
        }
    }

    /**
     * A pause is a cancel that also sets isPaused, so isCancelled is true whenever isPaused is.
     */
    public synchronized void pause() {
        this.isPaused = true;
        cancel();
    }

    public synchronized boolean isCancelled() {
        return isCancelled;
    }

    synchronized boolean isPaused() {
        return isPaused;
    }

    /**
     * Clears only the two flags; the stored call is kept.
     */
    public synchronized void reset() {
        this.isCancelled = false;
        this.isPaused = false;
    }
}
