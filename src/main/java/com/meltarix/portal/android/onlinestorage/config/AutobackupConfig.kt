/*
 * Reads and writes two booleans in the application preferences file named by
 * AppSettingsPreferences. The other config classes use the same file, so these key names must not
 * collide with theirs.
 */
package com.meltarix.portal.android.onlinestorage.config

import android.content.Context

/**
 * Remote switches of the media backup: a soft kill stops new backups from starting, a hard kill stops running ones too. Values come from the app settings (cocos) that ApplyAppSettingsCommandProvider stores;
 * the defaults hold until they arrive.
 */
class AutobackupConfig(context: Context) {

    /**
     * The file is opened lazily on first access, so constructing the object does no preferences
     * work.
     */
    private val preferences by lazy {
        context.getSharedPreferences(AppSettingsPreferences.APPLICATION_PREFERENCES, Context.MODE_PRIVATE)
    }

    /**
     * The value is read fresh on each access, so a later store is seen at once. Both kill flags
     * default to false, which lets backups run.
     */
    val isAutoBackupSoftKillOn: Boolean
        get() = preferences.getBoolean(KEY_SOFT_KILL, false)

    val isAutoBackupHardKillOn: Boolean
        get() = preferences.getBoolean(KEY_HARD_KILL, false)

    fun store(softKill: Boolean, hardKill: Boolean) {
        // Both flags are written in one edit, so readers never see only one of them changed.
        preferences.edit().putBoolean(KEY_SOFT_KILL, softKill).putBoolean(KEY_HARD_KILL, hardKill).apply()
    }

    companion object {
        const val KEY_SOFT_KILL = "autobackup.softKill"
        const val KEY_HARD_KILL = "autobackup.hardKill"
    }
}
