/*
 * Callback set on AttentionMessageSharedPreferences, called from requireDismissAttentionMessage
 * when the ids match.
 */
package com.meltarix.portal.modules;

/**
 * Told when a module asks the host to drop the attention message it currently shows.
 */
public interface AttentionMessageSharedPreferencesListener {
    void onAttentionMessageDismissRequired();
}
