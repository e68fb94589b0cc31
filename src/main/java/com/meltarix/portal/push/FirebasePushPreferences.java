/*
 * Stores and reads one string in a private shared-preferences file. Each call fetches the file
 * from the injected context, and the constructor injects that context itself, so a plain new
 * instance is ready to use.
 */
package com.meltarix.portal.push;

import android.content.Context;

import com.meltarix.portal.injection.ComponentProvider;

import javax.inject.Inject;

/**
 * Keeps the device's current Firebase Cloud Messaging token; an empty token means none.
 */
public class FirebasePushPreferences {

    private static final String PREFS = "firebase_push";
    private static final String KEY_PUSH_TOKEN = "push_token";

    @Inject
    Context context;

    public FirebasePushPreferences() {
        ComponentProvider.getApplicationComponent().inject(this);
    }

    public void storePushToken(String token) {
        // apply() writes to disk asynchronously but updates the in-memory copy at once, so an
        // immediate getPushToken already sees the new value.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_PUSH_TOKEN, token).apply();
    }

    public String getPushToken() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_PUSH_TOKEN, "");
    }
}
