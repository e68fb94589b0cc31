/*
 * Wipes the module's locally stored data, either all of it through clean or only one account's
 * through cleanForAccount. clean runs four steps in a fixed order. The steps for shared
 * preferences, auto-upload and video cache push their work onto the RxJava io scheduler and return
 * at once, so clean can return before they finish. clearPclDb runs on the calling thread.
 * cleanForAccount runs entirely on the calling thread, and failures in the async steps are only
 * logged through Timber.
 */
package com.meltarix.portal.android.onlinestorage.utils

import android.annotation.SuppressLint
import android.content.Context
import com.meltarix.android.pcl.persistance.PCLSQLiteDatabase
import com.meltarix.android.pcl.persistance.PclDatabaseProvider
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager
import com.meltarix.portal.android.onlinestorage.mediabackup.SyncDatabaseHelper
import com.meltarix.portal.android.onlinestorage.mediabrowser.video.VideoCacheProvider
import com.meltarix.portal.android.onlinestorage.module.cloudcore.data.CloudCoreDataCleaner
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.db.Contract
import com.meltarix.portal.android.onlinestorage.preferences.autoupload.CleanAutouploadCommand
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.persistency.TimelineItemDatabaseProvider
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.persistency.TimelineStoreUpdaterProvider
import com.meltarix.portal.android.onlinestorage.transfer.database.TransferDatabaseHelper
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class ModuleDataCleaner(
    val context: Context,
    private val timelineStoreUpdaterProvider: TimelineStoreUpdaterProvider,
    private val timelineItemDatabaseProvider: TimelineItemDatabaseProvider,
    private val onlineStorageAccountManager: OnlineStorageAccountManager,
    private val syncDatabaseHelper: SyncDatabaseHelper,
    private val transferDatabaseHelper: TransferDatabaseHelper,
    private val videoCacheProvider: VideoCacheProvider,
    private val cloudCoreDataCleaner: CloudCoreDataCleaner
) {
    /**
     * Callers cannot wait for or cancel the async steps, because none of them returns its
     * subscription; by the time clean returns, only the PCL database file is surely gone.
     */
    fun clean() {
        clearSharedPrefs()
        clearAutoUpload()
        clearVideoCache()
        clearPclDb()
    }

    fun cleanForAccount(accountId: AccountId) {
        // Auto-backup state is reset, and the sync database emptied, only when this account is the
        // current auto-backup account; for any other account both stay untouched.
        if (accountId == onlineStorageAccountManager.getAutobackupAccountId()) {
            onlineStorageAccountManager.setAutobackupAccount(null)
            syncDatabaseHelper.emptyDatabase()
        }
        // A null selection matches every row, so all rows behind the account's tables URI are
        // deleted.
        context.contentResolver.delete(Contract.getAllTablesUri(accountId), null, arrayOf())
        // The timeline store is cleaned before its database file is deleted on the next line.
        timelineStoreUpdaterProvider.provide(accountId).timelineStore.cleanUpTimeline()
        timelineItemDatabaseProvider.deleteDatabaseFile(context, accountId)
        cloudCoreDataCleaner.cleanForAccount(accountId)

        // Account files and directories are removed last, after the databases and provider rows.
        FileUtils.deleteAllFiles(accountId)
        FileUtils.deleteCacheDirectory(accountId)
        FileUtils.deleteFilesDirectory(accountId)
    }

    private fun clearSharedPrefs() {
        // Every registry entry is visited, so a newly added entry is cleared here automatically;
        // only APP_SETTINGS_PREFERENCES takes the path that preserves the installation id.
        ModuleSharedPrefsRegistry.values().forEach {
            when (it) {
                ModuleSharedPrefsRegistry.APP_SETTINGS_PREFERENCES -> {
                    cleanAppSettings()
                }
                else -> {
                    clearSharedPrefs(it.preferenceName)
                }
            }
        }
    }

    @SuppressLint("CheckResult")
    private fun clearAutoUpload() {
        // Both steps run in order on one io thread; if the command throws, the transfer database
        // is not deleted and the error is only logged.
        Completable.fromAction {
            CleanAutouploadCommand().doCommand()
            transferDatabaseHelper.deleteDatabaseFile()
        }
            .subscribeOn(Schedulers.io())
            .subscribe({ Timber.d("Auto upload data cleaned") }, Timber::e)
    }

    @SuppressLint("CheckResult")
    private fun clearVideoCache() {
        // clearCache runs inside doOnSuccess on the io thread; an exception from it reaches the
        // Timber::e error consumer.
        Single.just(videoCacheProvider)
            .subscribeOn(Schedulers.io())
            .doOnSuccess { it.clearCache() }
            .subscribe({ Timber.d("Video cache cleaned") }, Timber::e)
    }

    @SuppressLint("CheckResult", "ApplySharedPref")
    private fun clearSharedPrefs(name: String) {
        Completable.fromAction {
            // commit writes synchronously, which blocks only the io thread this action runs on.
            context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().clear().commit()
        }
            .subscribeOn(Schedulers.io())
            .subscribe({ Timber.d("Shared preferences %s cleaned", name) }, Timber::e)
    }

    @SuppressLint("CheckResult", "ApplySharedPref")
    private fun cleanAppSettings() {
        val sharedPreferences = context.getSharedPreferences(
            ModuleSharedPrefsRegistry.APP_SETTINGS_PREFERENCES.preferenceName,
            Context.MODE_PRIVATE
        )
        // The id is read on the calling thread before the async clear, so the value is captured
        // beforehand; if none is stored, putString with null leaves the key absent.
        val installationId = sharedPreferences.getString("generated.installation.id", null)
        // Everything is cleared except the installation id, which is written back
        Completable.fromAction {
            // SharedPreferences applies clear() before the other edits in the same editor, so the
            // id written here survives the clear.
            sharedPreferences.edit()
                .clear()
                .putString("generated.installation.id", installationId)
                .commit()
        }
            .subscribeOn(Schedulers.io())
            .subscribe({ Timber.d("App settings cleaned") }, Timber::e)
    }

    private fun clearPclDb() {
        // The cast throws ClassCastException if the provider returns another implementation; the
        // database is closed before its file is deleted by the same name.
        val db = PclDatabaseProvider.getInstance().getPclDatabase(context, "OnlineStoragePcl.db")
        (db as PCLSQLiteDatabase).close()
        context.deleteDatabase("OnlineStoragePcl.db")
    }
}
