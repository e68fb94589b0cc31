/*
 * Names the module's fixed shared-preference files, each enum entry carrying its file name, and
 * opens per-account preference files.
 */
package com.meltarix.portal.android.onlinestorage.utils

import android.content.Context
import android.content.SharedPreferences

enum class ModuleSharedPrefsRegistry(val preferenceName: String) {
    AUTOUPLOAD_STORE("autoupload_prefs"),
    MONITORING_LONG_STORE("BUCKET_LOG_STORE"),
    AUTO_BACKUP_ADVERTISING_PREFERENCES("mediaBackupAdvertisingPreferences"),
    APP_SETTINGS_PREFERENCES("OnlineStorage.AppSettings"),
    ONLINE_STORAGE_ACCOUNT_MANAGER("OnlineStorageAccountManager");

    companion object {
        @JvmStatic
        fun getAccountPrefs(accountId: String, context: Context): SharedPreferences {
            return context.getSharedPreferences("${accountId}_PREFERENCES", Context.MODE_PRIVATE)!!
        }
    }
}
