/*
 * Builds the command objects for mail bodies, attachments, thumbnails, folders, identities,
 * account setup and header sync. Asynchronous work is handed to the RxCommandExecutor and returned
 * as Observables or Completables, while the synchronous getters only construct a command for the
 * caller to run. Body, attachment and thumbnail downloads are shared while in flight: a repeat
 * request for the same key gets the same cached Observable until that download terminates and
 * removes its own map entry. Accounts are resolved through Preferences, and the latest account
 * setup Observable is kept so a later screen can pick it up and then clear it.
 */
package com.meltarix.portal.commands.mail;

import android.net.Uri;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.android.lib.commands.CompletableCommand;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.lib.util.Optional;
import com.meltarix.portal.commands.login.AccountSetupCommand;
import com.meltarix.portal.commands.login.AccountSetupWithAuthCodeCommand;
import com.meltarix.portal.commands.login.authcodegrant.AuthorizationCodeContainer;
import com.meltarix.portal.commands.mail.rest.ChangeServerSideIdentitiesCommand;
import com.meltarix.portal.commands.mail.rest.DeleteFolderRestCommand;
import com.meltarix.portal.commands.mail.rest.DownloadAttachmentRestCommand;
import com.meltarix.portal.commands.mail.rest.DownloadAttachmentThumbnailCommand;
import com.meltarix.portal.commands.mail.rest.DownloadBodyRestCommand;
import com.meltarix.portal.commands.mail.rest.DownloadMessagesHeadersCommand;
import com.meltarix.portal.commands.mail.rest.GetMessagesIdsCommand;
import com.meltarix.portal.commands.mail.rest.LoadMoreMailsRestCommand;
import com.meltarix.portal.commands.mail.rest.TextBodyDownloader;
import com.meltarix.portal.commands.mail.rest.UpdateFolderStateRestCommand;
import com.meltarix.portal.core.restmail.sync.MailSyncer;
import com.meltarix.portal.database.orm.Mail;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.ui.attachment.Attachment;
import com.meltarix.portal.ui.pgp.DecryptMailCommand;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

public class CommandFactory {

    /**
     * Prefixes for the server-side filter conditions; the value is appended directly, so an
     * afterTime of 1000 gives "mail.internaldate.after:1000".
     */
    private final static String DATE_BEFORE_CONDITION_NAME = "mail.internaldate.before:";
    private final static String DATE_AFTER_CONDITION_NAME = "mail.internaldate.after:";
    private final static String REVISION_MIN_CONDITION_NAME = "mail.revision.min:";

    /**
     * In-flight download caches keyed by mail id, attachment id and "attachmentId_WxH"; entries
     * exist only between creation and termination of the download.
     */
    private final Map<Long, Observable<Boolean>> bodyDownloadCommandCache = new HashMap<>();
    private final Map<Long, Observable<Optional<Attachment>>> attachmentDownloadCommandCache = new HashMap<>();
    private final Map<String, Observable<Optional<Uri>>> attachmentThumbnailDownloadCommandCache = new HashMap<>();
    private MailProviderClient mailProviderClient;
    private Preferences preferences;

    /**
     * Holds the most recent account setup Observable; each create call replaces it, and it stays
     * set until cleanAutomaticAccountSetupCommand is called.
     */
    private Observable<Account> accountSetupCommand;
    private RxCommandExecutor rxCommandExecutor;

    public CommandFactory(MailProviderClient mailProviderClient,
                          Preferences preferences,
                          RxCommandExecutor rxCommandExecutor) {
        this.mailProviderClient = mailProviderClient;
        this.preferences = preferences;
        this.rxCommandExecutor = rxCommandExecutor;
    }


    /**
     * Returns the running download for this mail if one exists, otherwise resolves the mail and
     * its account and starts a new one; a missing mail or account yields an error Observable
     * rather than an exception.
     */
    public Observable<Boolean> createBodyDownloadCommand(long mailId) {
        Observable<Boolean> bodyDownloadCommand = bodyDownloadCommandCache.get(mailId);
        if (bodyDownloadCommand != null) {
            Timber.d("Cache hit %s", mailId);
            return bodyDownloadCommand;
        }

        Mail mail = mailProviderClient.getMailExtended(mailId);
        if (mail == null) {
            return Observable.error(new CommandException(String.format("no mail with mailId '%s' found", mailId)));
        }

        Long accountId = mail.getAccountId();
        Account account = getAccount(accountId);
        if (account == null) {
            return Observable.error(new CommandException(String.format("no account with accountId '%s' found", accountId)));
        }

        final DownloadBodyRestCommand downloadBodyRestCommand = new DownloadBodyRestCommand(account.getUuid(), mailId);
        // doAfterTerminate sits before cache(), so the map entry is removed once, when the single
        // upstream run completes or fails, not once per subscriber; cache() lets every caller
        // share that one run and replay its result.
        bodyDownloadCommand = rxCommandExecutor.asyncObservable(downloadBodyRestCommand)
                .doAfterTerminate(() -> {
                    bodyDownloadCommandCache.remove(mailId);
                    Timber.d("Remove command from cache %s", mailId);
                }).cache();
        // Stored only after the Observable is built, so a later call with the same mailId returns
        // this instance until termination removes it.
        bodyDownloadCommandCache.put(mailId, bodyDownloadCommand);

        Timber.d("Created command %s", downloadBodyRestCommand);
        return bodyDownloadCommand;
    }

    /**
     * Not cached: each call builds and submits a new delete command for the folder.
     */
    public Completable createDeleteFolderCommand(long accountId, long folderId) {
        DeleteFolderRestCommand deleteFolderRestCommand = new DeleteFolderRestCommand(accountId, folderId);
        return rxCommandExecutor.asyncObservable(deleteFolderRestCommand);
    }

    /**
     * Same in-flight sharing as body downloads, keyed by attachment id; when no account matches
     * the attachment's account id, nothing is cached and null is returned instead of an error.
     */
    public Observable<Optional<Attachment>> createDownloadAttachmentCommand(Attachment attachment) {
        if (attachmentDownloadCommandCache.containsKey(attachment.getId())) {
            Timber.d("Cache hit for DownloadAttachmentCommand %s", attachment.getId());
            return attachmentDownloadCommandCache.get(attachment.getId());
        }

        Observable<Optional<Attachment>> attachmentDownloadCommand = null;
        DownloadAttachmentRestCommand downloadAttachmentRestCommand = null;

        Account account = getAccount(attachment.getAccountId());
        if (account != null) {
            downloadAttachmentRestCommand = new DownloadAttachmentRestCommand(account.getUuid(), attachment);
            attachmentDownloadCommand = rxCommandExecutor.asyncObservable(downloadAttachmentRestCommand)
                    .doAfterTerminate(() -> {
                        attachmentDownloadCommandCache.remove(attachment.getId());
                        Timber.d("Remove DownloadAttachmentCommand from cache %s", attachment.getId());
                    }).cache();

            attachmentDownloadCommandCache.put(attachment.getId(), attachmentDownloadCommand);
        }

        Timber.d("Created DownloadAttachmentCommand %s", downloadAttachmentRestCommand);
        return attachmentDownloadCommand;
    }

    public Observable<Optional<Uri>> createDownloadAttachmentThumbnailCommand(Attachment attachment, int width, int height) {
        return createDownloadAttachmentThumbnailCommand(attachment.getAttachmentId(),
                attachment.getAccountId(),
                attachment.getAttachmentUri(),
                attachment.getMailId(),
                width,
                height);
    }

    /**
     * The cache key includes the requested size, so attachment 42 at 120x80 ("42_120x80") and at
     * 240x160 are separate downloads; as with attachments, an unknown account id returns null.
     */
    public Observable<Optional<Uri>> createDownloadAttachmentThumbnailCommand(long attachmentId, long accountId, String attachmentUri, long mailId, int width, int height) {
        Observable<Optional<Uri>> attachmentThumbnailDownloadCommand = null;

        String attachmentThumbnailCommandCacheKey = attachmentId + "_" + width + "x" + height;
        if (attachmentThumbnailDownloadCommandCache.containsKey(attachmentThumbnailCommandCacheKey)) {
            Timber.d("Cache hit for DownloadAttachmentThumbnailCommand %s and resolution %s x %s", attachmentId, width, height);
            return attachmentThumbnailDownloadCommandCache.get(attachmentThumbnailCommandCacheKey);
        }

        Account account = getAccount(accountId);
        if (account != null) {

            DownloadAttachmentThumbnailCommand downloadAttachmentThumbnailCommand = new DownloadAttachmentThumbnailCommand(account.getUuid(), attachmentUri, mailId, width, height);
            attachmentThumbnailDownloadCommand = rxCommandExecutor.asyncObservable(downloadAttachmentThumbnailCommand)
                    .doAfterTerminate(() -> {
                        attachmentThumbnailDownloadCommandCache.remove(attachmentThumbnailCommandCacheKey);
                        Timber.d("Remove DownloadAttachmentThumbnailCommand from cache %s and resolution %s x %s", attachmentId, width, height);
                    }).cache();

            attachmentThumbnailDownloadCommandCache.put(attachmentThumbnailCommandCacheKey, attachmentThumbnailDownloadCommand);
            Timber.d("Created DownloadAttachmentThumbnailCommand %s", downloadAttachmentThumbnailCommand);
        }

        return attachmentThumbnailDownloadCommand;
    }

    /**
     * Not keyed: every call starts a fresh setup and overwrites the held Observable, and cache()
     * lets a caller that subscribes later still receive the resulting Account.
     */
    public Observable<Account> createAutomaticAccountSetupCommand(String email, String password) {
        AccountSetupCommand accountSetupCommand = new AccountSetupCommand(email, password);
        this.accountSetupCommand = rxCommandExecutor.asyncObservable(accountSetupCommand)
                .doAfterTerminate(() -> {
                    Timber.d("doAfterTerminate Action");
                }).cache();

        return this.accountSetupCommand;
    }

    /**
     * Same as the email/password variant, but sets up the account from an authorization code
     * container.
     */
    public Observable<Account> createAutomaticAccountSetupCommand(AuthorizationCodeContainer container) {
        AccountSetupWithAuthCodeCommand accountSetupWithAuthCodeCommand = new AccountSetupWithAuthCodeCommand(container);
        this.accountSetupCommand = rxCommandExecutor.asyncObservable(accountSetupWithAuthCodeCommand)
                .doAfterTerminate(() -> {
                    Timber.d("doAfterTerminate Action");
                }).cache();

        return this.accountSetupCommand;
    }

    public Observable<Boolean> createChangeIdentitiesCommand(Account account, String displayName) {
        ChangeServerSideIdentitiesCommand changeServerSideIdentitiesCommand = new ChangeServerSideIdentitiesCommand(account, displayName);
        return rxCommandExecutor.asyncObservable(changeServerSideIdentitiesCommand);
    }

    /**
     * Returns null before any setup has been created or after cleanAutomaticAccountSetupCommand.
     */
    public Observable<Account> getCachedAutomaticAccountSetupCommand() {
        return accountSetupCommand;
    }

    public void cleanAutomaticAccountSetupCommand() {
        accountSetupCommand = null;
    }

    protected Account getAccount(String accountUuid) {
        return preferences.getAccount(accountUuid);
    }

    /**
     * Both lookups delegate to Preferences; callers in this class treat a null result as "account
     * not found".
     */
    protected Account getAccount(long accountId) {
        return preferences.getAccount(accountId);
    }

    //*************** Methods for synchronous operations
    public TextBodyDownloader getTextBodyDownloader(String accountUuid, long folderId, long mailId) {
        return new TextBodyDownloader(accountUuid, folderId, mailId);
    }

    public DownloadMessagesHeadersCommand getDownloadMessagesSyncCommand(String accountUuid, String folderName, Integer limit) {
        return getDownloadMessagesHeadersSyncCommand(accountUuid, folderName, limit, null, null);
    }

    /**
     * Combines two conditions, e.g. revision "r5" and afterTime 1000 give ["mail.revision.min:r5",
     * "mail.internaldate.after:1000"], with no limit, and also passes the revision itself.
     */
    public DownloadMessagesHeadersCommand getDownloadMessagesAfterWithRevisionSyncCommand(String accountUuid, String folderName, long afterTime, String revision) {
        List<String> conditions = new ArrayList<>();
        conditions.add(REVISION_MIN_CONDITION_NAME + revision);
        conditions.add(DATE_AFTER_CONDITION_NAME + afterTime);
        return getDownloadMessagesHeadersSyncCommand(accountUuid, folderName, null, conditions, revision);
    }

    /**
     * A single "before" condition combined with a limit.
     */
    public DownloadMessagesHeadersCommand getDownloadMessagesBeforeSyncCommand(String accountUuid, String folderName, Integer limit, long beforeTime) {
        return getDownloadMessagesHeadersSyncCommand(accountUuid, folderName, limit, Collections.singletonList(DATE_BEFORE_CONDITION_NAME + beforeTime), null);
    }

    /**
     * No conditions; only the limit and revision are passed.
     */
    public DownloadMessagesHeadersCommand getSimpleDownloadMessagesSyncCommand(String accountUuid, String folderName, Integer limit, String revision) {
        return getDownloadMessagesHeadersSyncCommand(accountUuid, folderName, limit, null, revision);
    }

    /**
     * Shared builder for the header sync getters; null limit, conditions or revision are passed
     * through unchanged.
     */
    private static DownloadMessagesHeadersCommand getDownloadMessagesHeadersSyncCommand(String accountUuid, String folderName, Integer limit, List<String> conditions, String revision) {
        return new DownloadMessagesHeadersCommand(accountUuid, folderName, limit, conditions, revision);
    }

    /**
     * Only one "after" condition is sent, together with the revision.
     */
    public GetMessagesIdsCommand getGetMessagesAfterIdsSyncCommand(String accountUuid, String folderName, Long afterTime, String revision) {
        final String condition = DATE_AFTER_CONDITION_NAME + afterTime;
        return new GetMessagesIdsCommand(accountUuid, folderName, condition, revision);
    }

    /**
     * The account is looked up only to decide whether to build the command; it returns null for an
     * unknown account id, and the account itself is not passed on.
     */
    public CompletableCommand getUpdateFolderSyncStateCommand(FolderProviderClient folderProviderClient, long accountId, long folderId, boolean isUnifiedInbox) {
        Account account = getAccount(accountId);
        return account != null ? new UpdateFolderStateRestCommand(folderProviderClient, folderId, isUnifiedInbox) : null;
    }

    /**
     * Package-private so LoadMoreMailsCommand in this package can obtain the REST command.
     */
    CompletableCommand getLoadMoreMailsRestCommand(MailSyncer mailSyncer, Account account, FolderProviderClient folderProviderClient, long inboxId, boolean isUnifiedInbox) {
        return new LoadMoreMailsRestCommand(mailSyncer, account, folderProviderClient, inboxId, isUnifiedInbox);
    }

    public DecryptMailCommand createDecryptMailCommand(long mailId, String accountUuid) {
        return new DecryptMailCommand(mailId, accountUuid);
    }

}
