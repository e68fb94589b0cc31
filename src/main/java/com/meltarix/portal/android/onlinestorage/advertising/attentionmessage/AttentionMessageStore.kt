/*
 * Persists attention-message state as two string sets of message ids in the app settings
 * preferences file: the ids enabled remotely and the ids whose indicator has been shown. Ids are
 * written with Int.toString and parsed back with toInt on every read. Every write goes through one
 * shared editor and is applied asynchronously.
 */
package com.meltarix.portal.android.onlinestorage.advertising.attentionmessage

import android.content.Context
import android.content.SharedPreferences
import com.meltarix.portal.android.onlinestorage.utils.ModuleSharedPrefsRegistry

class AttentionMessageStore constructor(context: Context) {

    companion object {

        internal val PREFS_NAME = ModuleSharedPrefsRegistry.APP_SETTINGS_PREFERENCES.preferenceName

        private const val PREF_PREFIX = "attention."
    }

    /**
     * Both are lazy, so the preferences file is opened on first use rather than at construction.
     */
    private val preferences: SharedPreferences by lazy { context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE) }

    private val preferencesEditor: SharedPreferences.Editor by lazy { preferences.edit() }

    fun isAttentionMessageEnabled(attentionMessageId: Int): Boolean {
        // A missing key yields the empty default, so an id that was never configured reads as
        // disabled.
        val enabledAttentionMessages = preferences.getStringSet(PrefKeys.ENABLED_ATTENTION_MESSAGES.value, emptySet())!!.map(String::toInt)
        return enabledAttentionMessages.contains(attentionMessageId)
    }

    fun isAttentionIndicatorDisplayed(attentionMessageId: Int): Boolean {
        val displayedAttentionIds = preferences.getStringSet(PrefKeys.DISPLAYED_ATTENTION_INDICATOR.value, emptySet())!!.map(String::toInt)
        return displayedAttentionIds.contains(attentionMessageId)
    }

    fun setAttentionIndicatorDisplayed(attentionMessageId: Int) {
        // Copied into a new set because the set SharedPreferences returns must not be changed in
        // place; adding an id that is already present changes nothing.
        val displayedAttentionIds = preferences.getStringSet(PrefKeys.DISPLAYED_ATTENTION_INDICATOR.value, emptySet())!!.toMutableSet()
        displayedAttentionIds.add(attentionMessageId.toString())
        preferencesEditor.putStringSet(PrefKeys.DISPLAYED_ATTENTION_INDICATOR.value, displayedAttentionIds).apply()
    }

    fun storeRemoteConfiguration(enabledMessageIds: List<Int>) {
        // Replaces the whole stored set, so ids left out of the list become disabled, and an empty
        // list disables all of them.
        preferencesEditor.putStringSet(PrefKeys.ENABLED_ATTENTION_MESSAGES.value, enabledMessageIds.map(Int::toString).toSet()).apply()
    }

    fun clear() {
        // Removes only this store's two keys; other settings in the same file are kept.
        PrefKeys.values().forEach { preferencesEditor.remove(it.value) }
        preferencesEditor.apply()
    }

    private enum class PrefKeys(val value: String) {
        ENABLED_ATTENTION_MESSAGES("${PREF_PREFIX}enabled.ids"),
        DISPLAYED_ATTENTION_INDICATOR("${PREF_PREFIX}displayed.ids"),
    }
}
