/*
 * Loads the attachments a gallery shows, off the main thread, and publishes them through
 * attachmentsLiveData. setMailId must be called first, because both load calls read mailId, which
 * starts at -1. Loads run one at a time in call order on a private single-thread executor, and
 * each one posts a whole new list that replaces the previous one.
 */
package com.meltarix.portal.ui.attachment.preview

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.meltarix.portal.account.Account
import com.meltarix.portal.account.Preferences
import com.meltarix.portal.commands.mail.CommandFactory
import com.meltarix.portal.database.providers.clients.AttachmentProviderClient
import com.meltarix.portal.helper.ConnectivityManagerWrapper
import com.meltarix.portal.ui.attachment.Attachment
import java.util.concurrent.Executors

/**
 * The attachments the gallery pages through: all shown attachments of the mail, or the one inline image with the
 * given content id.
 */
class AttachmentGalleryViewModel(
        private val attachmentProviderClient: AttachmentProviderClient,
        private val commandFactory: CommandFactory,
        private val connectivityManagerWrapper: ConnectivityManagerWrapper,
        private val preferences: Preferences
) : ViewModel() {

    private val executor = Executors.newSingleThreadExecutor()
    private val attachments = MutableLiveData<List<Attachment>>()
    private var mailId = -1L

    val attachmentsLiveData: LiveData<List<Attachment>> get() = attachments

    fun setMailId(mailId: Long) {
        this.mailId = mailId
    }

    fun loadAttachments() {
        // mailId is read when the task runs, not when it is queued.
        executor.execute { attachments.postValue(attachmentProviderClient.getAllAttachmentsToView(mailId)) }
    }

    /** Loads the inline image referenced as "cid:[contentId]" in the body. */
    fun loadAttachment(contentId: String) {
        executor.execute {
            // Both sides are trimmed the same way: "cid:<img1@x>" becomes "img1@x", and a stored
            // content id "<img1@x>" also becomes "img1@x", so they match. Every matching
            // attachment is kept; a null cursor or no match posts an empty list.
            val wanted = contentId.removePrefix("cid:").trim('<', '>')
            val found = mutableListOf<Attachment>()
            attachmentProviderClient.getAllAttachments(mailId)?.use { cursor ->
                while (cursor.moveToNext()) {
                    val attachment = Attachment.from(cursor)
                    if (attachment.contentId?.trim('<', '>') == wanted) found.add(attachment)
                }
            }
            attachments.postValue(found)
        }
    }

    fun getAccount(accountId: Long): Account? = preferences.getAccount(accountId)

    override fun onCleared() {
        // Interrupts a running load and drops queued ones once the owner is gone.
        executor.shutdownNow()
    }
}
