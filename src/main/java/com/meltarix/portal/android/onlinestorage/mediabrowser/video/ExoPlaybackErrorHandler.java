/*
 * Listens to an ExoPlayer and, on an error, chooses between one retry and a final stop, then tells
 * the callback. The callback's owner performs the actual retry or stop. The retried flag carries
 * across errors and is cleared when playback becomes ready again. So every recovery that reaches
 * the ready state allows one more retry.
 */
package com.meltarix.portal.android.onlinestorage.mediabrowser.video;

import android.content.Context;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.meltarix.portal.android.onlinestorage.module.R;

/**
 * Turns playback errors into a message for the user; a source error (the network dropped) is retried once, any
 * other error stops the player.
 */
class ExoPlaybackErrorHandler implements Player.EventListener {

    /** The player side: shows messages and retries or stops playback. */
    interface ErrorHandlerCallback {
        void onError(String errorMessage);

        void onRetry();

        void onStop();
    }

    private final Context context;
    private final ErrorHandlerCallback callback;
    private boolean retried;

    ExoPlaybackErrorHandler(Context context, ErrorHandlerCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // For example, a first source error gives onRetry. A second source error before
        // STATE_READY gives the source message followed by onStop.
        if (error.type == ExoPlaybackException.TYPE_SOURCE && !retried) {
            retried = true;
            callback.onRetry();
            return;
        }
        callback.onError(context.getString(error.type == ExoPlaybackException.TYPE_SOURCE
                ? R.string.cloud_error_video_source : R.string.cloud_error_video_playback));
        callback.onStop();
    }

    @Override
    public void onPlaybackStateChanged(int state) {
        if (state == Player.STATE_READY) {
            retried = false;
        }
    }
}
