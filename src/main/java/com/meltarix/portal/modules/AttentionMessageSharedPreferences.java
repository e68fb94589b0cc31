/*
 * Keeps the shown attention message as three entries in a private preferences file, written by
 * save and removed by clear, plus a separate debug flag. A module's dismiss request is checked
 * against the stored id, and on a match it is passed to the single listener.
 */
package com.meltarix.portal.modules;

import android.content.Context;
import android.content.SharedPreferences;

import com.meltarix.portal.android.lib.moduleintegrator.module.model.AttentionMessage;

/**
 * Stores the one attention message (badge on a module tab) the host currently shows: its type, id and expiry.
 */
public class AttentionMessageSharedPreferences {

    private static final String PREFERENCES_NAME = "attention_message_preferences";
    private static final String KEY_TYPE = "attention_message_type";
    private static final String KEY_ID = "attention_message_id";
    private static final String KEY_EXPIRATION = "attention_message_expiration";
    private static final String KEY_DEBUG_NEWS_BADGE = "debug_news_badge_mode";

    private final SharedPreferences sharedPreferences;
    /**
     * One listener at a time; setListener replaces it, and null turns the notices off.
     */
    private AttentionMessageSharedPreferencesListener listener;

    public AttentionMessageSharedPreferences(final Context context) {
        sharedPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public void setListener(final AttentionMessageSharedPreferencesListener listener) {
        this.listener = listener;
    }

    public void saveAttentionMessage(final AttentionMessage message) {
        // apply updates the in-memory values at once and writes to disk in the background, so
        // reads right after the call already see the new message.
        sharedPreferences.edit()
            .putString(KEY_TYPE, message.getType().name())
            .putInt(KEY_ID, message.getId())
            .putLong(KEY_EXPIRATION, message.getExpirationDate())
            .apply();
    }

    /**
     * @return the type of the stored message, or null if none is stored.
     */
    public AttentionMessage.Type getCurrentAttentionMessageType() {
        final String type = sharedPreferences.getString(KEY_TYPE, null);
        // The type was stored with name(); valueOf throws IllegalArgumentException if the stored
        // name is not a constant of AttentionMessage.Type.
        return type == null ? null : AttentionMessage.Type.valueOf(type);
    }

    public long getCurrentAttentionMessageExpiration() {
        // 0 when no message is stored.
        return sharedPreferences.getLong(KEY_EXPIRATION, 0L);
    }

    public void clearAttentionMessage() {
        // The debug badge flag is left untouched.
        sharedPreferences.edit().remove(KEY_TYPE).remove(KEY_ID).remove(KEY_EXPIRATION).apply();
    }

    /**
     * A module asks to drop its message: the listener is told only if that message is the one shown.
     */
    public void requireDismissAttentionMessage(final int attentionId) {
        // With no type stored, nothing is shown and no id can match; the stored id defaults to -1
        // when it is missing.
        if (getCurrentAttentionMessageType() != null && sharedPreferences.getInt(KEY_ID, -1) == attentionId
            && listener != null) {
            listener.onAttentionMessageDismissRequired();
        }
    }

    public boolean getDebugNewsBadgeMode() {
        return sharedPreferences.getBoolean(KEY_DEBUG_NEWS_BADGE, false);
    }

    public void setDebugNewsBadgeMode(final boolean enabled) {
        sharedPreferences.edit().putBoolean(KEY_DEBUG_NEWS_BADGE, enabled).apply();
    }
}
