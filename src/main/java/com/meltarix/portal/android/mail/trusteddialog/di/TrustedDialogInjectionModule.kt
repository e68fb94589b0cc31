/*
 * Dagger module that exposes the adapter and Context given to its constructor, opens the trusted
 * dialog Room database and binds TrustedDialogConfigBlock as the ConfigBlock for the config
 * document. The DAO and the config block are TrustedDialogScope-scoped, so the scoped component
 * keeps one of each; the adapter and context are only Reusable.
 */
package com.meltarix.portal.android.mail.trusteddialog.di

import android.content.Context

import androidx.room.Room

import com.meltarix.portal.android.mail.trusteddialog.TrustedDialogModuleAdapter
import com.meltarix.portal.android.mail.trusteddialog.cocosconfig.ConfigBlock
import com.meltarix.portal.android.mail.trusteddialog.cocosconfig.TrustedDialogConfigBlock
import com.meltarix.portal.android.mail.trusteddialog.cocosconfig.TrustedDialogConfigDocument
import com.meltarix.portal.android.mail.trusteddialog.database.TrustedDialogDatabase
import com.meltarix.portal.android.mail.trusteddialog.database.dao.TrustedDialogDao

import dagger.Module
import dagger.Provides
import dagger.Reusable

@Module
class TrustedDialogInjectionModule(private val context: Context,
                                   private val moduleAdapter: TrustedDialogModuleAdapter) {

    @Provides
    @Reusable
    fun provideTrustedDialogModulesAdapter(): TrustedDialogModuleAdapter = moduleAdapter

    @Provides
    @Reusable
    fun provideContext(): Context = context

    @Provides
    @TrustedDialogScope
    fun provideTrustedDialogDao(): TrustedDialogDao {
        // Every call builds a new Room database, so the scope is what keeps it to one instance.
        // The application context keeps the database from holding on to an Activity passed in as
        // context.
        val database = Room.databaseBuilder(context.applicationContext, TrustedDialogDatabase::class.java, TRUSTED_DIALOG_DB).build()

        return database.trustedDialogDao()
    }

    @Provides
    @TrustedDialogScope
    fun provideTrustedDialogConfigBlock(trustedDialogConfigBlock: TrustedDialogConfigBlock): ConfigBlock<TrustedDialogConfigDocument> {
        return trustedDialogConfigBlock
    }

    companion object {
        private const val TRUSTED_DIALOG_DB = "trusted_dialog.db"
    }
}
