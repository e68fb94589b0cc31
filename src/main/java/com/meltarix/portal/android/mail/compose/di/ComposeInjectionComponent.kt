/*
 * Dagger builds this component from ComposeInjectionModule alone. The activity gets its fields
 * through inject, and the view model factory reads the stores through the properties below.
 */
package com.meltarix.portal.android.mail.compose.di

import android.content.Context
import com.meltarix.portal.android.database.dao.AccountDao
import com.meltarix.portal.android.database.dao.AttachmentDao
import com.meltarix.portal.android.database.dao.FolderDao
import com.meltarix.portal.android.database.dao.MailDao
import com.meltarix.portal.android.database.dao.MailIdentitiesDao
import com.meltarix.portal.android.mail.compose.ComposeActivityCompose
import com.meltarix.portal.android.mail.compose.ComposeModule
import com.meltarix.portal.android.mail.draftsync.DraftRepo
import com.meltarix.portal.android.mail.draftsync.helper.AddressParser
import com.meltarix.portal.android.mail.emig.DomainRepo
import com.meltarix.portal.android.mail.knownreceivers.KnownReceiversRepo
import com.meltarix.portal.android.mail.tracking.Tracker
import dagger.Component

/**
 * The compose module's graph: injects the compose screen and hands its view model the stores and the plugin.
 */
@Component(modules = [ComposeInjectionModule::class])
interface ComposeInjectionComponent : ComposeComponent {

    /**
     * Fills the activity's injected fields, and it must run before the activity uses them.
     */
    fun inject(activity: ComposeActivityCompose)

    /**
     * Returns the module's context as given; ComposeViewModelFactory still narrows it to the
     * application context itself.
     */
    val context: Context
    /**
     * These properties pass the module's own instances through unchanged, so every caller shares
     * one of each.
     */
    val composeModulePlugin: ComposeModule.ComposeModulePlugin
    val mailIdentitiesDao: MailIdentitiesDao
    val mailDao: MailDao
    val folderDao: FolderDao
    val accountDao: AccountDao
    val attachmentDao: AttachmentDao
    val domainRepo: DomainRepo
    val knownReceiversRepo: KnownReceiversRepo
    val tracker: Tracker
    val draftRepo: DraftRepo
    val addressParser: AddressParser
}
