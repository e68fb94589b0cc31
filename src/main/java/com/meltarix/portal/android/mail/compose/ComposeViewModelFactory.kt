/*
 * Assembles the compose screen's view model by hand from the injection component's stores. It
 * builds the body, attachment and draft helpers once and passes the same instances both to
 * DraftHandler and to the view model, so both work through one body persister, attachment folder
 * and mail entity creator. The only input that varies per screen is the account id read from the
 * activity's intent.
 */
package com.meltarix.portal.android.mail.compose

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.meltarix.portal.android.mail.compose.attachment.AttachmentEntityConverter
import com.meltarix.portal.android.mail.compose.attachment.AttachmentHandler
import com.meltarix.portal.android.mail.compose.draft.DraftEntityConverter
import com.meltarix.portal.android.mail.compose.draft.DraftHandler
import com.meltarix.portal.android.mail.compose.draft.DraftLoader
import com.meltarix.portal.android.mail.compose.draft.DraftRepresentationConverter
import com.meltarix.portal.android.mail.compose.draft.MailBodyLoader
import com.meltarix.portal.android.mail.compose.draft.RestMailEntityCreator
import com.meltarix.portal.android.mail.compose.helper.IdentityFilter
import com.meltarix.portal.android.mail.compose.helper.MailBodyPersister
import com.meltarix.portal.android.mail.compose.helper.TimeProvider
import com.meltarix.portal.android.mail.compose.helper.WebUrlPattern

/**
 * Builds the compose screen's view model from the compose module's graph (ComposeModule.init must have run); the
 * account to start with is the one the activity's intent names.
 */
class ComposeViewModelFactory(private val activity: AppCompatActivity) : ViewModelProvider.Factory {

    /**
     * The cast is unchecked because modelClass is never consulted: this factory always returns a
     * ComposeViewModelCompose.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val c = ComposeModule.composeInjectionComponent
        // The helpers and the view model get the application context rather than the activity,
        // since the view model outlives the activity.
        val context = c.context.applicationContext
        val plugin = c.composeModulePlugin
        val bodyPersister = MailBodyPersister(context)
        val attachmentHandler = AttachmentHandler(context)
        val restMailEntityCreator = RestMailEntityCreator(c.addressParser, bodyPersister, TimeProvider(context), WebUrlPattern())
        val representationConverter = DraftRepresentationConverter(c.addressParser, bodyPersister)
        val mailBodyLoader = MailBodyLoader(c.mailDao, plugin)
        // DraftHandler shares representationConverter with DraftLoader, and shares the body
        // loader, attachment handler and entity creator with the view model.
        val draftHandler = DraftHandler(
            plugin, c.mailDao, c.folderDao, c.attachmentDao, attachmentHandler, restMailEntityCreator,
            AttachmentEntityConverter(), DraftEntityConverter(), mailBodyLoader, c.draftRepo, representationConverter
        )
        val intent = activity.intent
        // The explicit account extra wins, then the default account extra, then -1. A missing
        // intent also gives -1. For example, an intent carrying only the default extra set to 7
        // yields 7.
        val accountId = intent?.getLongExtra(
            ComposeActivityCompose.EXTRA_ACCOUNT_ID_KEY,
            intent.getLongExtra(ComposeActivityCompose.EXTRA_DEFAULT_ACCOUNT_ID_KEY, -1L)
        ) ?: -1L
        return ComposeViewModelCompose(
            context, plugin, c.mailIdentitiesDao, c.accountDao, c.mailDao, c.folderDao, c.attachmentDao, c.addressParser,
            draftHandler, DraftLoader(c.draftRepo, representationConverter, IdentityFilter(c.addressParser)),
            mailBodyLoader, attachmentHandler, restMailEntityCreator, AttachmentEntityConverter(), accountId
        ) as T
    }
}
