/*
 * Reads the bucket from a private preferences file and, on first use or after it was unset, draws
 * and stores a new one; later calls return the stored value.
 */
package com.meltarix.portal.cocosconfig;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Random;

/**
 * The device's cocos bucket: a number in [0, 100) drawn once and kept, so cocos can roll a
 * configuration out to a share of devices. A negative stored value (the debug drawer's "unset")
 * counts as not drawn yet. Java, since Kotlin callers read it both as getBucket() and as bucket.
 */
public class CocosBucketProvider {

    /** Shared with the debug drawer's AppSettingsModule, which can set the bucket by hand. */
    private static final String PREFERENCES = "CocosBucketPreferences";
    private static final String KEY_BUCKET = "CocosBucket";

    private final Context context;

    public CocosBucketProvider(final Context context) {
        this.context = context;
    }

    public float getBucket() {
        final SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        // -1 marks absence, so a missing key and any stored negative value both lead to a new
        // draw.
        final float stored = preferences.getFloat(KEY_BUCKET, -1f);
        if (stored >= 0f) {
            return stored;
        }
        // nextFloat is in [0, 1), so scaled by 100 the bucket lies in [0, 100); e.g. 0.4273 gives
        // 42.73.
        final float drawn = new Random().nextFloat() * 100f;
        // apply writes to disk asynchronously, but the in-memory preferences already hold the
        // value for the next read.
        preferences.edit().putFloat(KEY_BUCKET, drawn).apply();
        return drawn;
    }
}
