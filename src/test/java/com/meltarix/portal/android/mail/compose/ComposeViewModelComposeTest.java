/*
 * Checks the compose view model wired with real DAOs, draft handler and draft loader against the
 * draft sync module's store. The host app is faked by a plugin that counts sent mails and refuses
 * network use. The draft sync adapter also refuses network use, so drafts stay local. IO work is
 * made synchronous, and the main looper is drained after each action so live data values can be
 * read directly. One test checks that a bad cc address stops sending. Another checks that a saved
 * draft lands in the draft store, and a third that a reply quotes a plain-text body as escaped
 * HTML.
 */
package com.meltarix.portal.android.mail.compose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.meltarix.portal.android.database.dao.AccountDao;
import com.meltarix.portal.android.database.dao.AttachmentDao;
import com.meltarix.portal.android.database.dao.FolderDao;
import com.meltarix.portal.android.database.dao.MailDao;
import com.meltarix.portal.android.database.dao.MailIdentitiesDao;
import com.meltarix.portal.android.database.MailProvider;
import com.meltarix.portal.android.database.entities.AttachmentEntity;
import com.meltarix.portal.android.database.entities.MailEntity;
import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.android.mail.compose.ComposeActivityCompose.UiUserInput;
import com.meltarix.portal.android.mail.compose.attachment.AttachmentEntityConverter;
import com.meltarix.portal.android.mail.compose.attachment.AttachmentHandler;
import com.meltarix.portal.android.mail.compose.data.ComposeAccount;
import com.meltarix.portal.android.mail.compose.data.ComposeIdentity;
import com.meltarix.portal.android.mail.compose.data.DraftState;
import com.meltarix.portal.android.mail.compose.data.QuotedMailAction;
import com.meltarix.portal.android.mail.compose.data.attachment.ComposeAttachmentRepresentation;
import com.meltarix.portal.android.mail.compose.draft.DraftEntityConverter;
import com.meltarix.portal.android.mail.compose.draft.DraftHandler;
import com.meltarix.portal.android.mail.compose.draft.DraftLoader;
import com.meltarix.portal.android.mail.compose.draft.DraftRepresentationConverter;
import com.meltarix.portal.android.mail.compose.draft.MailBodyLoader;
import com.meltarix.portal.android.mail.compose.draft.RestMailEntityCreator;
import com.meltarix.portal.android.mail.compose.helper.IdentityFilter;
import com.meltarix.portal.android.mail.compose.helper.InsertableHtmlContent;
import com.meltarix.portal.android.mail.compose.helper.MailBodyPersister;
import com.meltarix.portal.android.mail.compose.helper.RecipientsValidation;
import com.meltarix.portal.android.mail.compose.helper.TimeProvider;
import com.meltarix.portal.android.mail.compose.helper.WebUrlPattern;
import com.meltarix.portal.android.mail.compose.rest.ComposeServiceCommunicator;
import com.meltarix.portal.android.mail.draftsync.Draft;
import com.meltarix.portal.android.mail.draftsync.DraftRepo;
import com.meltarix.portal.android.mail.draftsync.DraftSyncModule;
import com.meltarix.portal.android.mail.draftsync.DraftSyncModuleAdapter;
import com.meltarix.portal.android.mail.draftsync.helper.AddressParser;
import com.meltarix.portal.android.mail.draftsync.rest.DraftSyncServiceCommunicator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * The compose screen's view model: a mail with a broken recipient is not sent, and a written mail saved as a draft
 * lands in the draft sync's store.
 */
@RunWith(RobolectricTestRunner.class)
public class ComposeViewModelComposeTest {

    /**
     * Identity shared by setUp and all inputs; its second value equals the 5L passed as the view
     * model's last argument.
     */
    private final ComposeIdentity identity = new ComposeIdentity(5000L, 5L, "Anna", "anna@example.org");
    /**
     * Counts calls to sendMail, so a test can prove nothing was handed to the host for sending.
     */
    private final FakePlugin plugin = new FakePlugin();
    private DraftRepo draftRepo;
    private ComposeViewModelCompose viewModel;

    @Before
    public void setUp() {
        // Work scheduled on the IO scheduler now runs on the calling thread, so results exist when
        // the view model call returns; tearDown resets this so other tests keep real threads.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        Context context = RuntimeEnvironment.getApplication();
        // The module is initialized with an adapter that throws on every service request, so any
        // upload attempt fails and drafts remain in the local store.
        DraftSyncModule.init(context, new OfflineAdapter());
        // The repo and parser come from the module's component, so the view model's draft handler
        // and the test's assertions use the same store.
        draftRepo = DraftSyncModule.getDraftSyncComponent().getDraftRepo();
        AddressParser parser = DraftSyncModule.getDraftSyncComponent().getAddressParser();
        ContentResolver resolver = context.getContentResolver();
        // One DAO, persister and attachment handler per kind, shared by the draft handler, body
        // loader and view model so they all see the same rows.
        MailDao mailDao = new MailDao(resolver, context);
        FolderDao folderDao = new FolderDao(resolver, context);
        AttachmentDao attachmentDao = new AttachmentDao(resolver, context);
        MailBodyPersister persister = new MailBodyPersister(context);
        AttachmentHandler attachmentHandler = new AttachmentHandler(context);
        RestMailEntityCreator creator = new RestMailEntityCreator(parser, persister, new TimeProvider(context), new WebUrlPattern());
        DraftRepresentationConverter converter = new DraftRepresentationConverter(parser, persister);
        MailBodyLoader bodyLoader = new MailBodyLoader(mailDao, plugin);
        // The draft handler gets the plugin, the DAOs, the entity creator, both converters, the
        // body loader and the draft repo it writes to.
        DraftHandler draftHandler = new DraftHandler(plugin, mailDao, folderDao, attachmentDao, attachmentHandler, creator,
                new AttachmentEntityConverter(), new DraftEntityConverter(), bodyLoader, draftRepo, converter);
        // The draft loader reads from the same repo and converter the draft handler writes with.
        viewModel = new ComposeViewModelCompose(context, plugin, new MailIdentitiesDao(resolver, context),
                new AccountDao(resolver, context), mailDao, folderDao, attachmentDao, parser, draftHandler,
                new DraftLoader(draftRepo, converter, new IdentityFilter(parser)), bodyLoader, attachmentHandler, creator,
                new AttachmentEntityConverter(), 5L);
        // Sets the sending identity before any test action runs.
        viewModel.onIdentityUpdated(identity);
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    @Test
    public void invalidCcAddressStopsSending() {
        // The arguments are identity, to, cc, bcc, subject, text and a flag; "carl@" has no
        // domain, so the cc field fails validation.
        viewModel.sendMail(new UiUserInput(identity, "bob@example.org", "carl@", "", "Hi", "Text", false));

        // Validation reports the cc field as the failing one.
        assertEquals(RecipientsValidation.ERROR_CC, viewModel.getRecipientsValidationLiveData().getValue());
        // No send state was ever posted, so sending did not start.
        assertNull(viewModel.getSendMailStateLiveData().getValue());
        // The host's sendMail was never reached.
        assertEquals(0, plugin.sentMails);
    }

    @Test
    public void savedDraftIsStoredInDraftSync() {
        // Saves with the flag true; the test later expects the finish-compose event to carry true.
        viewModel.saveDraft(new UiUserInput(identity, "Bob <bob@example.org>", "", "", "Plans", "See you", false), true);
        // Runs everything posted to the main looper so the draft and finish live data hold their
        // values.
        shadowOf(Looper.getMainLooper()).idle();

        // A draft that was new reports the new-draft success state.
        assertEquals(DraftState.SAVE_NEW_SUCCESS, viewModel.getDraftStateLiveData().getValue().peekContent());
        assertEquals(true, viewModel.getFinishComposeLiveData().getValue().peekContent());
        // The view model's mail data now holds the draft id, which is looked up directly in the
        // shared repo.
        long draftId = viewModel.getMailData().getDraftMailId();
        Draft draft = draftRepo.getDraft(draftId);
        assertEquals("Plans", draft.getDraftRepresentation().getSubject());
        // The recipient is stored as typed, display name included.
        assertEquals("Bob <bob@example.org>", draft.getDraftRepresentation().getTo());
        // After a successful save, the mail data no longer counts as a new draft.
        assertFalse(viewModel.getMailData().isNewDraft());
    }

    @Test
    public void replyQuotesAPlainTextBodyAsText() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ContentResolver resolver = context.getContentResolver();
        // Registers the mail content provider under its authority, so the inserts below reach a
        // real provider.
        Robolectric.setupContentProvider(MailProvider.class, MailProvider.getAuthority(context));
        ContentValues account = new ContentValues();
        account.put("uid", "uuid");
        account.put("name", "anna@example.org");
        // The new row's id is the last segment of the URI the insert returns.
        long accountId = Long.parseLong(resolver.insert(MailProvider.getAccountUri(context), account).getLastPathSegment());
        ContentValues folder = new ContentValues();
        // A minimal inbox folder under the new account; -1 as parent id is what this row is given
        // for having no parent folder.
        folder.put("uid", 1);
        folder.put("account_id", accountId);
        folder.put("name", "INBOX");
        folder.put("path", "INBOX");
        folder.put("type", 0);
        folder.put("parent_folder_id", -1L);
        folder.put("sorting_path", "INBOX");
        // The folder id is parsed the same way as the account id.
        long inboxId = Long.parseLong(resolver.insert(MailProvider.getFolderUri(context), folder).getLastPathSegment());
        // The mail to quote sits in that inbox; its text contains an ampersand and angle brackets,
        // and the test's name calls it a plain-text body.
        MailEntity mail = new MailDao(resolver, context).insertMail(new MailEntity(null, "m1", inboxId, accountId, "Dinner", null,
                "bob@example.org", null, "anna@example.org", null, null, 1000L, 1000L, null, false, false, null, null, null,
                null, null, "preview", "Tom & Jerry <tom@example.org> join us", false, true, false, false, false, null, false,
                true, 0, null, null, false, null, null, false, 1, null, null, false, false, false, "email", false, false,
                false, null, false, null, false, false));

        // A reply intent naming the stored mail by id; handling it loads that mail as the quote.
        viewModel.handleIntent(new Intent(ComposeActivityCompose.INTENT_ACTION_REPLY)
                .putExtra(ComposeActivityCompose.EXTRA_QUOTE_MAIL_ID_KEY, mail.getId()));
        // Lets the quote loading post its result to the quote live data.
        shadowOf(Looper.getMainLooper()).idle();

        String quote = viewModel.getQuoteMailLiveData().getValue().getContent().toString();
        // The text must appear HTML-escaped inside a blockquote; the message argument prints the
        // whole quote when the check fails.
        assertTrue(quote, quote.contains("<blockquote>Tom &amp; Jerry &lt;tom@example.org&gt; join us</blockquote>"));
    }

    /** The host app's side, as far as these paths reach it. */
    private static final class FakePlugin implements ComposeModule.ComposeModulePlugin {
        /**
         * Incremented only by sendMail.
         */
        int sentMails;

        @Override public void doOTTJump(long accountId, String jumpUrl, String campaign, AppCompatActivity activity) { }
        @Override public boolean isAccountAvailable() { return true; }
        /**
         * Reports no connection.
         */
        @Override public boolean isConnectedToInternet() { return false; }
        @Override public void startSmartDriveActivityInSelectMode(long accountId, AppCompatActivity activity) { }
        @Override public void saveDraft(long mailId) { }
        @Override public void deleteDraft(long mailId, String trashFolderPath) { }
        @Override public Intent createLoginScreenIntent(Context context) { return new Intent(); }
        /**
         * The only side effect the fake records.
         */
        @Override public void sendMail(long mailId) { sentMails++; }
        /**
         * Reports a finished body download at once.
         */
        @Override public Observable<Boolean> downloadBody(long mailId) { return Observable.just(true); }
        /**
         * Every attachment download fails.
         */
        @Override public Single<AttachmentEntity> downloadAttachment(long attachmentId, long accountId) { return Single.error(new IllegalStateException()); }
        @Override public Observable<Uri> downloadAttachmentThumbnailUri(long attachmentId, long accountId) { return Observable.empty(); }
        @Override public void setMailFlag(long accountId, long mailId, QuotedMailAction quotedMailAction) { }
        /**
         * Returns a fixed account for any id.
         */
        @Override public ComposeAccount getComposeAccount(long accountId) {
            return new ComposeAccount(accountId, "uuid", "anna@example.org", ComposeModule.AccountBrand.WEB_DE, false);
        }
        @Override public String saveAndGetMimeMessageFile(long accountId, ComposeIdentity identity,
                List<ComposeAttachmentRepresentation> attachments, String subject, String bodyText,
                InsertableHtmlContent quotedContent) { return null; }
        /**
         * Any attempt to get a compose service fails with RequestException.
         */
        @Override public ComposeServiceCommunicator getComposeNetworkCommunicator(long accountId) throws RequestException {
            throw new RequestException("offline");
        }
        @Override public void submitHandledCrash(Throwable throwable, String description) { }
        @Override public void syncKeys(String password, long accountId, boolean requestFeedback) { }
        @Override public boolean isFirstTimeRun(long accountId) { return false; }
        @Override public void setFirstTimeRunFalse(long accountId) { }
        @Override public long getMailQuotaSizeInBytes(long accountId) { return 0; }
        @Override public void showPinLockIfNeeded(Activity activity) { }
        @Override public boolean isPayMailAccount(long accountId) { return false; }
        @Override public boolean isUpSellingPossible(long accountId) { return false; }
        /**
         * Returns true, the setting under which the save test expects the draft in the draft sync
         * store.
         */
        @Override public boolean isNewDraftSyncEnabled() { return true; }
    }

    /** No draft service reachable: drafts stay local. */
    private static final class OfflineAdapter implements DraftSyncModuleAdapter {
        /**
         * Every request for a draft service fails, so uploads cannot leave the device.
         */
        @Override public DraftSyncServiceCommunicator getDraftSyncServiceCommunicator(long accountId) throws RequestException {
            throw new RequestException("offline");
        }
        /**
         * No mail size can exceed this limit.
         */
        @Override public long getMaxMailSize(long accountId) { return Long.MAX_VALUE; }
        @Override public String requestSmartDriveAttachmentDownloadUri(long accountId, String resourceId) { return null; }
        /**
         * No size check against free space can fail.
         */
        @Override public long getFreeSpaceForAccount(long accountId) { return Long.MAX_VALUE; }
        @Override public void addBreadCrumb(String message, Map<String, String> data) { }
        @Override public void submitHandledCrash(Throwable throwable, String description) { }
    }
}
