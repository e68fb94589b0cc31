package com.meltarix.portal.android.mail.compose

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.appcompat.app.AppCompatActivity

import com.meltarix.portal.android.database.DatabaseModule
import com.meltarix.portal.android.database.entities.AttachmentEntity
import com.meltarix.portal.android.lib.RequestException
import com.meltarix.portal.android.mail.compose.data.ComposeAccount
import com.meltarix.portal.android.mail.compose.data.ComposeIdentity
import com.meltarix.portal.android.mail.compose.data.QuotedMailAction
import com.meltarix.portal.android.mail.compose.data.attachment.ComposeAttachmentRepresentation
import com.meltarix.portal.android.mail.compose.di.ComposeComponent
import com.meltarix.portal.android.mail.compose.di.ComposeInjectionComponent
import com.meltarix.portal.android.mail.compose.di.ComposeInjectionModule
import com.meltarix.portal.android.mail.compose.di.DaggerComposeInjectionComponent
import com.meltarix.portal.android.mail.compose.helper.InsertableHtmlContent
import com.meltarix.portal.android.mail.compose.rest.ComposeServiceCommunicator
import com.meltarix.portal.android.mail.draftsync.DraftSyncModule
import com.meltarix.portal.android.mail.emig.EmigDomainsModule
import com.meltarix.portal.android.mail.knownreceivers.KnownReceiversModule
import com.meltarix.portal.android.mail.tracking.TrackingModule

import io.reactivex.Observable
import io.reactivex.Single

import kotlin.jvm.JvmStatic

/**
 * API to the compose feature.
 */
class ComposeModule {

    /**
     * Brand of the account the compose screen is running for; UNKNOWN covers any brand not listed
     * here.
     */
    enum class AccountBrand {
        /**
         * The application feature is GMX email.
         */
        GMX_NET,

        /**
         * The brand is WEB.DE email.
         */
        WEB_DE,

        /**
         * The brand is GMX.com email, kept apart from GMX_NET.
         */
        GMX_COM,

        /**
         * The application feature is MAIL.com email.
         */
        MAIL_COM,

        /**
         * The application feature is 1&1 Mail email.
         */
        ONE_AND_ONE,

        /**
         * The brand is unknown.
         */
        UNKNOWN
    }

    companion object {

        /**
         * JvmStatic lets Java callers write ComposeModule.init(...) without going through the
         * Companion instance.
         */
        @JvmStatic
        fun init(context: Context, composeModulePlugin: ComposeModulePlugin) {
            // Every other module component is read eagerly here, so DatabaseModule,
            // KnownReceiversModule, DraftSyncModule, EmigDomainsModule and TrackingModule must be
            // initialised before this call, or it fails on their uninitialised components.
            val databaseComponent = DatabaseModule.databaseComponent
            val knownReceiversComponent = KnownReceiversModule.knownReceiversComponent
            val draftSyncComponent = DraftSyncModule.draftSyncComponent

            // Calling init again replaces the component, so anything already injected from the
            // previous component keeps its old instances while later lookups get new ones.
            composeInjectionComponent = DaggerComposeInjectionComponent
                .builder()
                .composeInjectionModule(
                    ComposeInjectionModule(
                        DatabaseModule.databaseComponent.mailIdentitiesDao,
                        databaseComponent.mailDao,
                        EmigDomainsModule.emigDomainsComponent.domainRepo,
                        databaseComponent.folderDao,
                        databaseComponent.accountDao,
                        databaseComponent.attachmentDao,
                        knownReceiversComponent.knownReceiversRepo,
                        TrackingModule.trackingComponent.tracker,
                        draftSyncComponent.draftRepo,
                        draftSyncComponent.addressParser,
                        context,
                        composeModulePlugin
                    )
                ).build()
        }

        /**
         * Reading this before init throws UninitializedPropertyAccessException; the private setter
         * leaves init as the only place that assigns it.
         */
        internal lateinit var composeInjectionComponent: ComposeInjectionComponent
            private set

        /**
         * Exposes the same component under its narrower public type, so callers outside the module
         * cannot reach the injection-only members; like the backing property, it throws if read
         * before init.
         */
        val composeComponent: ComposeComponent
            get() = composeInjectionComponent
    }

    /**
     * Host-app hooks the compose feature cannot implement itself, such as login, sending, draft
     * storage, attachment downloads and pin lock; an instance is handed in once through init and
     * injected from there.
     */
    interface ComposeModulePlugin {

        /**
         * Shared constants for plugin implementers, reachable as
         * ComposeModulePlugin.MADE_IN_GERMANY_URL without an instance.
         */
        companion object {
            /**
             * Landing page describing where our servers are located.
             */
            const val MADE_IN_GERMANY_URL = "http://www.e-mail-made-in-germany.de/"
        }

        /**
         * Does an ONE TRUST TOKEN jump to a partner who needs to re-populate a session.
         *
         * @param accountId the account id of an account of the MV user.
         * @param jumpUrl the jump domain URL.
         * @param campaign the campaign parameter required by the jump domain.
         * @param activity the calling activity.
         */
        fun doOTTJump(accountId: Long, jumpUrl: String, campaign: String, activity: AppCompatActivity)

        /**
         * Returns whether the user has a mailbox.
         * @return true, if the user has any mailbox the device.
         */
        val isAccountAvailable: Boolean

        /**
         * Returns whether a connection to the internet is available.
         */
        fun isConnectedToInternet(): Boolean

        /**
         * Generates a smartdrive file selection intent and starts it on the calling activity.
         * @param accountId the account id of an account of the MV user.
         * @param activity the calling activity.
         */
        fun startSmartDriveActivityInSelectMode(accountId: Long, activity: AppCompatActivity)

        /**
         * Marks a mail (draft) as not deleted.
         *
         * @param mailId the mail id of a compose mail in the database.
         */
        fun saveDraft(mailId: Long)

        /**
         * Marks a mail (draft) as deleted.
         *
         * @param mailId the mail id of a compose mail in the database.
         * @param trashFolderPath the trash folder path of the current account.
         */
        fun deleteDraft(mailId: Long, trashFolderPath: String)

        /**
         * Creates an intent to open the login screen for the calling activity.
         * @return the login screen intent.
         */
        fun createLoginScreenIntent(context: Context): Intent

        /**
         * Adds a task to the work queue to send the mail to the receiver.
         * @param mailId the mail id of a compose mail in the database.
         */
        fun sendMail(mailId: Long)

        /**
         * Fetches the body from the server.
         * @param mailId the mail id of a compose mail in the database.
         */
        fun downloadBody(mailId: Long): Observable<Boolean>

        /**
         * Downloads the attachment with the given attachmentId.
         * @param attachmentId the attachment id of a compose attachment in the database.
         * @param accountId the account id of the account.
         */
        fun downloadAttachment(attachmentId: Long, accountId: Long): Single<AttachmentEntity?>

        /**
         * Retrieves the thumbnail uri of the attachment with the given attachmentId.
         * @param attachmentId the attachment id of a compose attachment in the database.
         * @param accountId the account id of the account.
         */
        fun downloadAttachmentThumbnailUri(attachmentId: Long, accountId: Long): Observable<Uri?>

        /**
         * Adds a task to the work queue to flag a mail.
         * @param mailId the mail id of a compose mail in the database.
         * @param accountId the account id of a mail in the database.
         * @param quotedMailAction the action.
         */
        fun setMailFlag(accountId: Long, mailId: Long, quotedMailAction: QuotedMailAction)

        /**
         * Gets the relevant data for an account.
         * @param accountId the account id of an account in the database.
         */
        fun getComposeAccount(accountId: Long): ComposeAccount?

        /**
         * Persists a send-mail-in-progress.
         *
         * @param accountId the account id of the account (in the database).
         * @param identity the holder of all identity data.
         * @param attachments all compose attachments.
         * @param subject of the mail.
         * @param bodyText raw text of the mail.
         * @param quotedContent the holder of the quoted data to be added to the final message "as is".
         */
        fun saveAndGetMimeMessageFile(
            accountId: Long,
            identity: ComposeIdentity,
            attachments: List<ComposeAttachmentRepresentation>,
            subject: String,
            bodyText: String,
            quotedContent: InsertableHtmlContent
        ): String?

        /**
         * Retrieves the network communicator for compose.
         *
         * @param accountId the account id of the account (in the database).
         */
        @Throws(RequestException::class)
        fun getComposeNetworkCommunicator(accountId: Long): ComposeServiceCommunicator

        /**
         * Forwards a new handled crash.
         *
         * @param throwable the thrown exception.
         * @param description an additional description.
         */
        fun submitHandledCrash(throwable: Throwable, description: String)

        /**
         * Sync keys password with the designated account.
         *
         * @param password the user password used to unlock the key store.
         * @param accountId the account id of the account (in the database).
         * @param requestFeedback whether feedback is requested.
         */
        fun syncKeys(password: String, accountId: Long, requestFeedback: Boolean)

        /**
         * Determines if the user has completed the initial app run process
         * @param accountId the account id of the account (in the database).
         */
        fun isFirstTimeRun(accountId: Long): Boolean

        /**
         * Marks the account id for which the initial app run has been completed
         * @param accountId the account id of the account (in the database).
         */
        fun setFirstTimeRunFalse(accountId: Long)

        /**
         * Get the account mail quota
         * @param accountId the account id of the account (in the database).
         * @return the value of quota in bytes
         */
        fun getMailQuotaSizeInBytes(accountId: Long): Long

        /**
         * Show pin lock for account if needed.
         * @param activity the parent activity.
         */
        fun showPinLockIfNeeded(activity: Activity)

        /**
         * Returns whether the account is a pay mail account.
         * @param accountId the account id of a mail account.
         */
        fun isPayMailAccount(accountId: Long): Boolean

        /**
         * Returns whether we want to show up selling banner for the account.
         *
         * @return True if we want to show the banner else false.
         */
        fun isUpSellingPossible(accountId: Long): Boolean

        /**
         * Returns whether to use the new draft sync API.
         */
        val isNewDraftSyncEnabled: Boolean
    }
}
