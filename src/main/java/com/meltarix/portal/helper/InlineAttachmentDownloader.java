/*
 * Runs DownloadInlineAttachmentsCommand for one mail and account, delivering each attachment, then
 * completion or an error, to the caller's callbacks.
 */
package com.meltarix.portal.helper;

import com.meltarix.portal.android.lib.util.Optional;
import com.meltarix.portal.commands.mail.rest.DownloadInlineAttachmentsCommand;
import com.meltarix.portal.ui.attachment.Attachment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Downloads the inline attachments (images shown in the body) of a mail in the background and
 * reports each one, then completion, on the main thread.
 */
public class InlineAttachmentDownloader {

    public Disposable downloadInlineAttachments(long mailId, long accountId,
                                                Consumer<Optional<Attachment>> onAttachment,
                                                Action onComplete, Consumer<Throwable> onError) {
        // subscribeOn puts the command's work on the IO pool, and observeOn moves every callback
        // to the main thread. subscribe takes onNext, onError and onComplete in that order.
        // Disposing the returned Disposable, for example when the screen closes, stops further
        // callbacks.
        return new DownloadInlineAttachmentsCommand(mailId, accountId).createObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onAttachment, onError, onComplete);
    }
}
