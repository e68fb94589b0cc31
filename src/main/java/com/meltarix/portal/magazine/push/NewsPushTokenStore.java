/*
 * Wraps one private SharedPreferences file; every instance opened with a Context reads and writes
 * the same keys, so a value set through one store is seen through another.
 */
package com.meltarix.portal.magazine.push;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The FCM token the news push is registered with, and the receiver id the push service gave the
 * registration (needed to remove it again).
 */
public class NewsPushTokenStore {
    private static final String PREFS = "Magazine.Push";
    private static final String KEY_TOKEN = "pushToken";
    private static final String KEY_RECEIVER = "pushReceiverUrn";

    private final SharedPreferences preferences;

    public NewsPushTokenStore(Context context) {
        preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public String getPushToken() {
        // Falls back to the empty default when no token was saved.
        return preferences.getString(KEY_TOKEN, "");
    }

    public void setPushToken(String token) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // read right after this sees the new token.
        preferences.edit().putString(KEY_TOKEN, token).apply();
    }

    public String getPushReceiverUrn() {
        return preferences.getString(KEY_RECEIVER, "");
    }

    public void setPushReceiverUrn(String urn) {
        preferences.edit().putString(KEY_RECEIVER, urn).apply();
    }
}
