/*
 * Holds the instances the host app builds and hands them to Dagger. Most provide methods return a
 * constructor value unchanged, so every injection shares it, while the last two build a fresh
 * helper from the held context or plugin on each request.
 */
package com.meltarix.portal.android.mail.compose.di

import android.content.Context
import com.meltarix.portal.android.database.dao.AccountDao
import com.meltarix.portal.android.database.dao.AttachmentDao
import com.meltarix.portal.android.database.dao.FolderDao
import com.meltarix.portal.android.database.dao.MailDao
import com.meltarix.portal.android.database.dao.MailIdentitiesDao
import com.meltarix.portal.android.mail.compose.ComposeModule
import com.meltarix.portal.android.mail.compose.attachment.AttachmentIntentHelper
import com.meltarix.portal.android.mail.compose.ui.dialog.DeleteDraftDialogPreferences
import com.meltarix.portal.android.mail.draftsync.DraftRepo
import com.meltarix.portal.android.mail.draftsync.helper.AddressParser
import com.meltarix.portal.android.mail.emig.DomainRepo
import com.meltarix.portal.android.mail.knownreceivers.KnownReceiversRepo
import com.meltarix.portal.android.mail.tracking.Tracker
import dagger.Module
import dagger.Provides

/**
 * The parts other modules and the host app give the compose module (see ComposeModule.init).
 */
@Module
class ComposeInjectionModule(
    private val mailIdentitiesDao: MailIdentitiesDao,
    private val mailDao: MailDao,
    private val domainRepo: DomainRepo,
    private val folderDao: FolderDao,
    private val accountDao: AccountDao,
    private val attachmentDao: AttachmentDao,
    private val knownReceiversRepo: KnownReceiversRepo,
    private val tracker: Tracker,
    private val draftRepo: DraftRepo,
    private val addressParser: AddressParser,
    private val context: Context,
    private val composeModulePlugin: ComposeModule.ComposeModulePlugin
) {
    /**
     * None of these may return null, because Dagger's factory for each one checks the result and
     * throws.
     */
    @Provides fun provideMailIdentitiesDao() = mailIdentitiesDao
    @Provides fun provideMailDao() = mailDao
    @Provides fun provideDomainRepo() = domainRepo
    @Provides fun provideFolderDao() = folderDao
    @Provides fun provideAccountDao() = accountDao
    @Provides fun provideAttachmentDao() = attachmentDao
    @Provides fun provideKnownReceiversRepo() = knownReceiversRepo
    @Provides fun provideTracker() = tracker
    @Provides fun provideDraftRepo() = draftRepo
    @Provides fun provideAddressParser() = addressParser
    /**
     * Whatever context the host passes is returned as is; the view model factory narrows it to the
     * application context.
     */
    @Provides fun provideContext() = context
    /**
     * The same plugin also feeds AttachmentIntentHelper below, so both share one instance.
     */
    @Provides fun provideComposeModulePlugin() = composeModulePlugin
    /**
     * With no scope annotation, each injection gets a new preferences object over the same
     * context.
     */
    @Provides fun provideDeleteDraftDialogPreferences() = DeleteDraftDialogPreferences(context)
    /**
     * Also unscoped, so each request builds a helper from the shared plugin.
     */
    @Provides fun provideAttachmentIntentHelper() = AttachmentIntentHelper(composeModulePlugin)
}
