/*
 * Answers the compose module's requests by mapping its plain ids onto the app's accounts, mails
 * and attachments. Most methods first resolve an account id through Preferences, or a mail id
 * through the mail table. When that lookup fails, they do nothing or return null, false or an
 * empty result. Drafts, deletes and flags go to the persistent command queue, and sending goes to
 * the outbox executor. Downloads come back as Rx streams from the command factory. Per-account
 * first-run state lives in a private preferences file keyed by account uuid.
 */
package com.meltarix.portal.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import androidx.appcompat.app.AppCompatActivity;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.database.MailProvider;
import com.meltarix.portal.android.database.dao.AttachmentDao;
import com.meltarix.portal.android.database.dao.MailDao;
import com.meltarix.portal.android.database.entities.AttachmentEntity;
import com.meltarix.portal.android.database.entities.MailEntity;
import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.android.lib.ott.OTTJump;
import com.meltarix.portal.android.lib.ott.OTTJumpProgressFragment;
import com.meltarix.portal.android.lib.util.Io;
import com.meltarix.portal.android.lib.util.Optional;
import com.meltarix.portal.android.mail.compose.ComposeModule;
import com.meltarix.portal.android.mail.compose.data.ComposeAccount;
import com.meltarix.portal.android.mail.compose.data.ComposeIdentity;
import com.meltarix.portal.android.mail.compose.data.QuotedMailAction;
import com.meltarix.portal.android.mail.compose.data.attachment.ComposeAttachmentRepresentation;
import com.meltarix.portal.android.mail.compose.helper.InsertableHtmlContent;
import com.meltarix.portal.android.mail.compose.rest.ComposeServiceCommunicator;
import com.meltarix.portal.cloud.SmartDriveActivityHelper;
import com.meltarix.portal.cloud.SmartDriveCredentials;
import com.meltarix.portal.commands.mail.CommandFactory;
import com.meltarix.portal.core.controller.rest.RestNonPersistedCommandsExecutor;
import com.meltarix.portal.database.providers.clients.AccountProviderClient;
import com.meltarix.portal.database.providers.clients.AttachmentProviderClient;
import com.meltarix.portal.event.stream.AppMessageDispatcher;
import com.meltarix.portal.featuretoggle.FeatureEnum;
import com.meltarix.portal.featuretoggle.FeatureManager;
import com.meltarix.portal.helper.ConnectivityManagerWrapper;
import com.meltarix.portal.helper.MessageHelper;
import com.meltarix.portal.manager.PayMailManager;
import com.meltarix.portal.network.MailCommunicatorProvider;
import com.meltarix.portal.service.PersistentCommandEnqueuer;
import com.meltarix.portal.service.pgp.PgpIntentService;
import com.meltarix.portal.trackingcrashes.CrashManager;
import com.meltarix.portal.ui.attachment.Attachment;
import com.meltarix.portal.ui.login.LoginActivity;
import com.meltarix.portal.ui.pinlock.PinLockManager;

import java.util.NoSuchElementException;

import dagger.Lazy;
import de.web.mobile.android.mail.R;
import io.reactivex.Observable;
import io.reactivex.Single;
import timber.log.Timber;

/**
 * What the mail app does for the compose module: accounts, sending and drafts through the
 * operation queue, body and attachment downloads, the PGP mail file, pin lock and paymail state.
 */
public class MailComposeModulePlugin implements ComposeModule.ComposeModulePlugin {
    /** Shared with EmailMadeInGermanyUtils: an account's uuid is stored once its first compose ran. */
    private static final String FIRST_RUN_PREFS = "email_made_in_germany";
    /**
     * Passed as both the width and the height of every requested attachment thumbnail.
     */
    private static final int THUMBNAIL_SIZE = 256;

    /**
     * The DAOs and the send executor are Lazy and are fetched with get() at the moment of use,
     * never in the constructor.
     */
    private final Lazy<MailDao> mailDao;
    private final Lazy<AttachmentDao> attachmentDao;
    private final Preferences preferences;
    private final CommandFactory commandFactory;
    private final AppMessageDispatcher messageDispatcher;
    private final PersistentCommandEnqueuer commandEnqueuer;
    private final AttachmentProviderClient attachmentProviderClient;
    private final PayMailManager payMailManager;
    private final PinLockManager pinLockManager;
    private final Context applicationContext;
    private final Lazy<RestNonPersistedCommandsExecutor> restNonPersistedCommandsExecutor;
    private final FeatureManager featureManager;
    private final CrashManager crashManager;
    private final ConnectivityManagerWrapper connectivityManagerWrapper;

    public MailComposeModulePlugin(Lazy<MailDao> mailDao, Lazy<AttachmentDao> attachmentDao, Preferences preferences,
                                   CommandFactory commandFactory, AppMessageDispatcher messageDispatcher,
                                   PersistentCommandEnqueuer commandEnqueuer,
                                   AttachmentProviderClient attachmentProviderClient, PayMailManager payMailManager,
                                   PinLockManager pinLockManager, Context applicationContext,
                                   Lazy<RestNonPersistedCommandsExecutor> restNonPersistedCommandsExecutor,
                                   FeatureManager featureManager, CrashManager crashManager,
                                   ConnectivityManagerWrapper connectivityManagerWrapper) {
        this.mailDao = mailDao;
        this.attachmentDao = attachmentDao;
        this.preferences = preferences;
        this.commandFactory = commandFactory;
        this.messageDispatcher = messageDispatcher;
        this.commandEnqueuer = commandEnqueuer;
        this.attachmentProviderClient = attachmentProviderClient;
        this.payMailManager = payMailManager;
        this.pinLockManager = pinLockManager;
        this.applicationContext = applicationContext;
        this.restNonPersistedCommandsExecutor = restNonPersistedCommandsExecutor;
        this.featureManager = featureManager;
        this.crashManager = crashManager;
        this.connectivityManagerWrapper = connectivityManagerWrapper;
    }

    @Override
    public void doOTTJump(long accountId, String jumpUrl, String campaign, AppCompatActivity activity) {
        // An unknown account id ends the jump silently, and no fragment is shown.
        Account account = preferences.getAccount(accountId);
        if (account == null) {
            return;
        }
        // Both text arguments get the same loading string, and the fragment is shown under the tag
        // OTTJumpProgress in the activity's fragment manager.
        OTTJumpProgressFragment.newInstance(account.getAndroidAccount(activity), account.getOTTLoginUrl(),
                new OTTJump(jumpUrl, campaign, null), R.color.customChromeTabActionBarColor,
                R.string.txtLoading, R.string.txtLoading)
                .show(activity.getSupportFragmentManager(), "OTTJumpProgress");
    }

    @Override
    public boolean isAccountAvailable() {
        // True once at least one account is configured, whichever account compose later uses.
        return preferences.getAccounts().length > 0;
    }

    @Override
    public boolean isConnectedToInternet() {
        return connectivityManagerWrapper.isConnectedToInternet();
    }

    @Override
    public void startSmartDriveActivityInSelectMode(long accountId, AppCompatActivity activity) {
        Account account = preferences.getAccount(accountId);
        if (account != null) {
            // The credentials bundle the account's uuid, Android account and mobile context
            // endpoint; for an unknown account id nothing starts.
            SmartDriveActivityHelper.startSmartDriveActivityInFileSelectMode(activity,
                    new SmartDriveCredentials(account.getUuid(), account.getAndroidAccount(),
                            account.getMobileContextEndpoint()));
        }
    }

    @Override
    public void saveDraft(long mailId) {
        // The account comes from the stored mail's account id, so the draft must already be in the
        // mail table; otherwise the save is dropped without error.
        Account account = getAccountOfMail(mailId);
        if (account != null) {
            commandEnqueuer.saveDraft(account, mailId);
        }
    }

    @Override
    public void deleteDraft(long mailId, String trashFolderPath) {
        Account account = getAccountOfMail(mailId);
        if (account != null) {
            // Queued for the mail's own account, which is resolved the same way as in saveDraft.
            commandEnqueuer.deleteMessageById(account.getId(), mailId);
        }
    }

    @Override
    public Intent createLoginScreenIntent(Context context) {
        return new Intent(context, LoginActivity.class);
    }

    @Override
    public void sendMail(long mailId) {
        Account account = getAccountOfMail(mailId);
        if (account != null) {
            // Sends the whole outbox of the mail's account on a background thread, not just this
            // mail; the mail id only selects the account.
            restNonPersistedCommandsExecutor.get().sendMessage(account);
        }
    }

    @Override
    public Observable<Boolean> downloadBody(long mailId) {
        return commandFactory.createBodyDownloadCommand(mailId);
    }

    @Override
    public Single<AttachmentEntity> downloadAttachment(long attachmentId, long accountId) {
        // The attachment row is read from the content provider first. A missing row makes the
        // Single fail with NoSuchElementException instead of starting a download.
        Attachment attachment = getAttachment(attachmentId);
        Observable<Optional<Attachment>> download =
                attachment != null ? commandFactory.createDownloadAttachmentCommand(attachment) : null;
        if (download == null) {
            return Single.error(new NoSuchElementException("No attachment " + attachmentId));
        }
        // Only the first emission is used. After it, the owning mail's attachments are read again,
        // so the returned entity is the row as stored after the download, matched by id.
        return download.firstOrError().map(downloaded -> {
            for (AttachmentEntity entity : attachmentDao.get().getAttachments(attachment.getMailId())) {
                // getId() is boxed, so it is null-checked before being compared with the primitive
                // id; this avoids a NullPointerException on unboxing.
                if (entity.getId() != null && entity.getId() == attachmentId) {
                    return entity;
                }
            }
            // Reached when the mail lists no attachment with this id after the download; throwing
            // inside map turns this into an error of the Single.
            throw new NoSuchElementException("No attachment " + attachmentId);
        });
    }

    @Override
    public Observable<Uri> downloadAttachmentThumbnailUri(long attachmentId, long accountId) {
        // Without an attachment row the stream completes empty, so callers see no thumbnail rather
        // than an error.
        Attachment attachment = getAttachment(attachmentId);
        Observable<Optional<Uri>> download = attachment != null
                ? commandFactory.createDownloadAttachmentThumbnailCommand(attachment, THUMBNAIL_SIZE, THUMBNAIL_SIZE) : null;
        if (download == null) {
            return Observable.empty();
        }
        // Emissions without a value are dropped, so only present thumbnail URIs reach the caller.
        return download.filter(Optional::isPresent).map(Optional::getValue);
    }

    @Override
    public void setMailFlag(long accountId, long mailId, QuotedMailAction quotedMailAction) {
        // Only FORWARD marks the original mail as forwarded; every other action marks it as
        // answered.
        if (quotedMailAction == QuotedMailAction.FORWARD) {
            commandEnqueuer.markMailAsForwarded(accountId, mailId);
        } else {
            commandEnqueuer.markMailAsAnswered(accountId, mailId);
        }
    }

    @Override
    public ComposeAccount getComposeAccount(long accountId) {
        // Returns null for an unknown account, and callers must handle that.
        Account account = preferences.getAccount(accountId);
        if (account == null) {
            return null;
        }
        // The PGP state is read through a new provider client on every call, and the numeric brand
        // is mapped by toAccountBrand.
        return new ComposeAccount(accountId, account.getUuid(), account.getEmail(), toAccountBrand(account.getBrand()),
                new AccountProviderClient(applicationContext).isAccountPGPEnabled(accountId));
    }

    @Override
    public String saveAndGetMimeMessageFile(long accountId, ComposeIdentity identity,
                                            java.util.List<ComposeAttachmentRepresentation> attachments,
                                            String subject, String bodyText, InsertableHtmlContent quotedContent) {
        // Builds the MIME message from identity, attachment parts, subject, body and quote, with
        // an empty string as the sixth argument. It then writes the message to a file for the
        // account and returns what saveToFile gives back.
        try {
            return MessageHelper.saveToFile(MessageHelper.buildMessage(identity.getName(), identity.getAddress(),
                    MessageHelper.toParts(attachments), subject, bodyText, "", quotedContent),
                    applicationContext, accountId);
        } catch (Exception e) {
            // Any failure while building or writing is logged and turned into null, so callers
            // must treat null as no file.
            Timber.e(e, "Could not build the mail file");
            return null;
        }
    }

    @Override
    public ComposeServiceCommunicator getComposeNetworkCommunicator(long accountId) throws RequestException {
        // For an unknown account a null uuid is passed on. An AccountUnavailableException from the
        // provider is rewrapped as the RequestException that the interface declares.
        Account account = preferences.getAccount(accountId);
        try {
            return new MailCommunicatorProvider().getMailCommunicator(account != null ? account.getUuid() : null)
                    .createComposeServiceNetworkCommunicator();
        } catch (com.meltarix.portal.account.AccountUnavailableException e) {
            throw new RequestException("No account " + accountId, e);
        }
    }

    @Override
    public void submitHandledCrash(Throwable throwable, String description) {
        crashManager.submitHandledCrash(throwable, description);
    }

    @Override
    public void syncKeys(String password, long accountId, boolean requestFeedback) {
        // Starts the PGP service's key sync; the password and the feedback flag are passed to it
        // unchanged.
        PgpIntentService.startActionSync(applicationContext, password, accountId, requestFeedback);
    }

    @Override
    public boolean isFirstTimeRun(long accountId) {
        // First run means an existing account whose uuid is not yet stored as true; an unknown
        // account never counts as first run.
        Account account = preferences.getAccount(accountId);
        return account != null && !applicationContext.getSharedPreferences(FIRST_RUN_PREFS, Context.MODE_PRIVATE)
                .getBoolean(account.getUuid(), false);
    }

    @Override
    public void setFirstTimeRunFalse(long accountId) {
        Account account = preferences.getAccount(accountId);
        if (account != null) {
            // apply() writes to disk in the background, but the in-memory preferences change at
            // once, so a following isFirstTimeRun already returns false.
            applicationContext.getSharedPreferences(FIRST_RUN_PREFS, Context.MODE_PRIVATE).edit()
                    .putBoolean(account.getUuid(), true).apply();
        }
    }

    @Override
    public long getMailQuotaSizeInBytes(long accountId) {
        Account account = preferences.getAccount(accountId);
        // With no account there is no limit: Long.MAX_VALUE lets any mail size pass a comparison
        // against it.
        return account != null ? account.getMailaccountQuota().getMaxMailSizeBytes() : Long.MAX_VALUE;
    }

    @Override
    public void showPinLockIfNeeded(Activity activity) {
        pinLockManager.showPinLockIfNeeded(activity);
    }

    @Override
    public boolean isPayMailAccount(long accountId) {
        return payMailManager.isPayMailAccount(accountId);
    }

    @Override
    public boolean isUpSellingPossible(long accountId) {
        Account account = preferences.getAccount(accountId);
        // An unknown account is never upsold; for known accounts the decision is left to
        // PayMailManager.
        return account != null && payMailManager.isUpsellingPossible(account);
    }

    @Override
    public boolean isNewDraftSyncEnabled() {
        // Read from the feature toggles on every call, so a change takes effect without restarting
        // compose.
        return featureManager.isFeatureEnabled(FeatureEnum.NEW_DRAFT_SYNC);
    }

    private Account getAccountOfMail(long mailId) {
        // Resolves the mail id to its account in two steps; a missing mail row and a null account
        // id both yield null.
        MailEntity mail = mailDao.get().getMail(mailId);
        return mail != null && mail.getAccountId() != null ? preferences.getAccount(mail.getAccountId()) : null;
    }

    private Attachment getAttachment(long attachmentId) {
        // Queries the attachment table by _id. The cursor is closed in finally, even when
        // Attachment.from throws.
        Cursor cursor = null;
        try {
            cursor = applicationContext.getContentResolver().query(MailProvider.getAttachmentUri(applicationContext),
                    null, "_id = ?", new String[]{String.valueOf(attachmentId)}, null);
            // Only the first row is read; a null cursor or an empty one gives null.
            return cursor != null && cursor.moveToFirst() ? Attachment.from(cursor) : null;
        } finally {
            Io.closeQuietly(cursor);
        }
    }

    /** Account brand ids: 1 WEB.DE, 2 mail.com, 3 1&1, 5 GMX.net, 6 GMX.com. */
    private static ComposeModule.AccountBrand toAccountBrand(int brand) {
        // Any brand id not listed here, for example 4, maps to UNKNOWN.
        switch (brand) {
            case 1:
                return ComposeModule.AccountBrand.WEB_DE;
            case 2:
                return ComposeModule.AccountBrand.MAIL_COM;
            case 3:
                return ComposeModule.AccountBrand.ONE_AND_ONE;
            case 5:
                return ComposeModule.AccountBrand.GMX_NET;
            case 6:
                return ComposeModule.AccountBrand.GMX_COM;
            default:
                return ComposeModule.AccountBrand.UNKNOWN;
        }
    }
}
