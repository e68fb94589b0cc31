// Stand-in for com.google.android.exoplayer:extension-cast (not served), written from its caller ExoPlayerWrapper.
package com.google.android.exoplayer2.ext.cast;

/** Told when a cast session starts or ends. */
public interface SessionAvailabilityListener {
    void onCastSessionAvailable();

    void onCastSessionUnavailable();
}
