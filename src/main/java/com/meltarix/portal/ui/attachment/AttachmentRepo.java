/*
 * Serves the attachment screens from the AttachmentDao, the download command, file saving, the
 * REST executor and the PGP key import. The list and single reads run synchronously. The save,
 * cloud and key-import calls return Observables whose work starts only on subscription. Downloads
 * go through the command factory, whose result may be absent. The device save turns that absence
 * into an error, while the key import just emits nothing.
 */
package com.meltarix.portal.ui.attachment;

import com.meltarix.portal.android.database.dao.AttachmentDao;
import com.meltarix.portal.android.database.entities.AttachmentEntity;
import com.meltarix.portal.commands.mail.CommandFactory;
import com.meltarix.portal.commands.mail.rest.MailViewAttachmentNetworkExecutor;
import com.meltarix.portal.event.PublicKeyAttachmentEvent;
import com.meltarix.portal.ui.attachment.preview.AttachmentStatusWrapper;
import com.meltarix.portal.ui.attachment.preview.PgpKeyImport;
import com.meltarix.portal.ui.attachment.preview.SaveAttachmentToFile;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.NoSuchElementException;

import io.reactivex.Observable;

/**
 * The attachments of mails: reading them, downloading and saving them on the device, getting the temporary URI the
 * cloud upload reads from, and importing attached public PGP keys.
 */
public class AttachmentRepo {

    private static final String PGP_KEYS_CONTENT_TYPE = "application/pgp-keys";

    private final AttachmentDao attachmentDao;
    private final CommandFactory commandFactory;
    private final SaveAttachmentToFile saveAttachmentToFile;
    private final MailViewAttachmentNetworkExecutor networkExecutor;
    private final PgpKeyImport pgpKeyImport;

    public AttachmentRepo(final AttachmentDao attachmentDao, final CommandFactory commandFactory,
                          final SaveAttachmentToFile saveAttachmentToFile, final MailViewAttachmentNetworkExecutor networkExecutor,
                          final PgpKeyImport pgpKeyImport) {
        this.attachmentDao = attachmentDao;
        this.commandFactory = commandFactory;
        this.saveAttachmentToFile = saveAttachmentToFile;
        this.networkExecutor = networkExecutor;
        this.pgpKeyImport = pgpKeyImport;
    }

    /**
     * Converts the entities in the DAO's order; a mail with no attachments gives an empty list,
     * and every entry gets the given accountId.
     */
    public List<Attachment> getAttachments(final long mailId, final long accountId) {
        final List<Attachment> attachments = new ArrayList<>();
        for (final AttachmentEntity entity : attachmentDao.getAttachments(mailId)) {
            attachments.add(AttachmentConverter.fromEntity(entity, accountId));
        }
        return attachments;
    }

    /**
     * @throws NoSuchElementException when no attachment has this id.
     */
    public Attachment getAttachment(final long attachmentId, final long accountId) {
        // A null from the DAO becomes an exception rather than a null return, so inside the Rx
        // chains it reaches subscribers as onError.
        final AttachmentEntity entity = attachmentDao.getAttachment(attachmentId);
        if (entity == null) {
            throw new NoSuchElementException("No attachment " + attachmentId);
        }
        return AttachmentConverter.fromEntity(entity, accountId);
    }

    /** Downloads the attachment (if needed) and copies it into Downloads. */
    public Observable<AttachmentStatusWrapper> getSaveAttachmentOnDeviceObservable(final long attachmentId, final long accountId) {
        // fromCallable defers the lookup to subscription, so a missing id surfaces as
        // NoSuchElementException through onError, not when this method is called.
        return Observable.fromCallable(() -> getAttachment(attachmentId, accountId))
            .flatMap(commandFactory::createDownloadAttachmentCommand)
            .map(downloaded -> {
                // An absent download result stops the chain with IllegalStateException instead of
                // saving nothing.
                if (!downloaded.isPresent()) {
                    throw new IllegalStateException("Attachment " + attachmentId + " not downloaded");
                }
                return saveAttachmentToFile.save(downloaded.getValue());
            });
    }

    /** The temporary URI the cloud upload reads the attachment ({@code attachmentUri}) from. */
    public Observable<String> getSaveToCloudObservable(final long mailId, final String attachmentUri, final long accountId) {
        // The network call runs on subscription, on the subscriber's scheduler, and failures from
        // getAttachmentTemporaryUri arrive as onError.
        return Observable.fromCallable(() -> networkExecutor.getAttachmentTemporaryUri(accountId, attachmentUri));
    }

    public boolean isAttachmentPublicKeyFile(final String contentType, final String fileName) {
        // The content type is checked first and case-insensitively, so "Application/PGP-Keys" also
        // matches.
        if (contentType != null && PGP_KEYS_CONTENT_TYPE.equalsIgnoreCase(contentType)) {
            return true;
        }
        // Otherwise the extension decides, after a Locale.ROOT lowercase so locale case rules
        // can't change it; "KEY.ASC" gives true, and a null name becomes "" and gives false.
        final String name = fileName == null ? "" : fileName.toLowerCase(Locale.ROOT);
        return name.endsWith(".asc") || name.endsWith(".gpg") || name.endsWith(".pgp") || name.endsWith(".key");
    }

    /** Downloads the key attachment (if needed) and hands it to the key import. */
    public Observable<PublicKeyAttachmentEvent> triggerPgpKeyImport(final Attachment attachment) {
        // An absent download result is filtered out, so the Observable completes with no event,
        // unlike the device save, which errors.
        return commandFactory.createDownloadAttachmentCommand(attachment)
            .filter(downloaded -> downloaded.isPresent())
            .map(downloaded -> pgpKeyImport.createImportEvent(downloaded.getValue()));
    }
}
