/*
 * Synchronises the drafts folder of REST accounts, choosing between two paths on every call by
 * reading the NEW_DRAFT_SYNC feature flag. preSync first tries to refresh the account quota. With
 * the flag on, it has the draft repository recreate upload operations and then triggers the
 * operation enqueuer. With the flag off, it reads unsynced drafts from the mail database, deletes
 * hidden local-only ones, and checks their combined size against free space before queuing each
 * draft or marking it too big. With the flag on, sync and loadMore download drafts through the
 * repository and record the folder sync state; otherwise they fall back to BaseFolderSync.
 */
package com.meltarix.portal.core.restmail.sync;

import android.content.Context;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.adapter.RestUiController;
import com.meltarix.portal.ads.inboxad.InboxAdDeleter;
import com.meltarix.portal.ads.inboxad.UimInboxAdLoader;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.android.mail.draftsync.DraftRepo;
import com.meltarix.portal.android.mail.draftsync.operationqueue.DraftOperationEnqueuer;
import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.android.mail.types.MailSyncState;
import com.meltarix.portal.calculation.MailSizeCalculator;
import com.meltarix.portal.commands.mail.CommandFactory;
import com.meltarix.portal.commands.mail.rest.GetMailQuotaCommand;
import com.meltarix.portal.commands.mail.rest.SearchRequestExecutor;
import com.meltarix.portal.core.restmail.MailAccountQuota;
import com.meltarix.portal.database.orm.Mail;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.event.DraftsAreOverLimitEvent;
import com.meltarix.portal.featuretoggle.FeatureEnum;
import com.meltarix.portal.featuretoggle.FeatureManager;
import com.meltarix.portal.notifications.message.MessageNotificationManager;
import com.meltarix.portal.service.PersistentCommandEnqueuer;
import com.meltarix.portal.tracking.MailTrackerSections;
import com.meltarix.portal.trackingcrashes.CrashManager;
import com.meltarix.portal.trackingcrashes.GenericBreadcrumb;

import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

/**
 * Draft synchronizer for REST accounts.
 */
class DraftSync extends BaseFolderSync {

    /**
     * Passed to account.setMailQuota when updateQuota stores a freshly fetched quota.
     */
    private Preferences preferences;
    private MailProviderClient mailProviderClient;
    /**
     * Used twice per legacy pre-sync: once to total all drafts and again for each draft's own
     * limit check.
     */
    private MailSizeCalculator mailSizeCalculator;
    private Tracker trackerHelper;
    /**
     * Queues one persistent saveDraft command per accepted draft on the legacy path.
     */
    private PersistentCommandEnqueuer persistentCommandEnqueuer;
    private final CrashManager crashManager;

    /**
     * Used only when NEW_DRAFT_SYNC is on; triggered after the repository has recreated upload
     * operations.
     */
    private DraftOperationEnqueuer draftOperationEnqueuer;
    private FeatureManager featureManager;
    /**
     * Drives the flag-on path, both for recreating upload operations in preSync and for
     * downloading drafts in sync.
     */
    private DraftRepo draftRepo;

    /**
     * Draft Sync for REST accounts.
     */
    DraftSync(RestUiController controller,
                      MessageNotificationManager messageNotificationManager,
                      Context context,
                      SyncPreferences syncPreferences,
                      CommandFactory commandFactory,
                      Preferences preferences,
                      MailProviderClient mailProviderClient,
                      FolderProviderClient folderProviderClient,
                      MailSizeCalculator mailSizeCalculator,
                      Tracker trackerHelper,
                      SyncChangeSetCalculator syncChangeSetCalculator,
                      UimInboxAdLoader uimInboxAdLoader,
                      InboxAdDeleter inboxAdDeleter,
                      PersistentCommandEnqueuer persistentCommandEnqueuer,
                      MailSyncExceptionHandler mailSyncExceptionHandler,
                      DraftOperationEnqueuer draftOperationEnqueuer,
                      SearchRequestExecutor searchRequestExecutor,
                      FeatureManager featureManager,
                      DraftRepo draftRepo,
                      CrashManager crashManager) {

        // The base class receives the same mailProviderClient that this class also keeps in its
        // own field, so both act on one instance.
        super(controller,
                messageNotificationManager,
                folderProviderClient,
                mailProviderClient,
                syncPreferences,
                commandFactory,
                syncChangeSetCalculator,
                uimInboxAdLoader,
                inboxAdDeleter,
                mailSyncExceptionHandler,
                searchRequestExecutor);

        this.preferences = preferences;
        this.mailProviderClient = mailProviderClient;
        this.mailSizeCalculator = mailSizeCalculator;
        this.trackerHelper = trackerHelper;
        this.persistentCommandEnqueuer = persistentCommandEnqueuer;
        this.draftOperationEnqueuer = draftOperationEnqueuer;
        this.featureManager = featureManager;
        this.draftRepo = draftRepo;
        this.crashManager = crashManager;
    }

    /**
     * Updates the quota and queues the upload of local drafts, either via the draft repository or the mail database.
     *
     * @param account The current account to perform the pre sync for.
     * @param folderId The owning folder of the drafts to pre sync.
     * @return always true
     */
    @Override
    public boolean preSync(Account account, long folderId) {
        Timber.v("uploading local drafts of REST account to draft sync!");
        // The quota refresh runs before the flag check, so it happens on both paths; a failed
        // refresh is only logged and the account keeps its previous quota.
        updateQuota(account);

        if (featureManager.isFeatureEnabled(FeatureEnum.NEW_DRAFT_SYNC)) {
            draftSyncPreSync(account);
        } else {
            mailDbPreSync(account);
        }
        // True is returned whichever path ran, even when the drafts were over the limit or nothing
        // was queued.
        return true;
    }

    private void draftSyncPreSync(Account account) {
        // The breadcrumb is recorded before the repository call, so a crash inside it is traced to
        // this step.
        crashManager.addBreadcrumb(new GenericBreadcrumb("draftSyncPreSync", "draftsync"));
        // Upload operations are recreated before the trigger below, so the operations for this
        // account exist when the queue is started.
        draftRepo.recreateDraftUploadOperationsForPreviouslyUnsyncedDrafts(account.getId());
        draftOperationEnqueuer.triggerDraftOperations();
    }

    private void mailDbPreSync(Account account) {
        // The list must be modifiable, because purgeDeletedDrafts removes entries from it through
        // its iterator; an unmodifiable list would throw UnsupportedOperationException there.
        List<Mail> unsyncedDraftMails = mailProviderClient.getUnsyncedDraftMails();
        // Purging comes first, so deleted local drafts are neither counted in the total size nor
        // uploaded.
        purgeDeletedDrafts(unsyncedDraftMails);
        if (!unsyncedDraftMails.isEmpty()) {
            // For example, drafts of 2, 3 and 5 MB give a total of 10 MB, which fails against 10
            // MB of free space but passes against 11 MB.
            long totalDraftSize = calculateTotalDraftSize(unsyncedDraftMails);
            MailAccountQuota quota = account.getMailaccountQuota();
            // The check is all-or-nothing: if the combined size does not fit, no draft is queued,
            // even ones that would fit on their own.
            if (enoughSpaceLeft(totalDraftSize, quota)) {
                for (Mail draftMail : unsyncedDraftMails) {
                    // Each draft is still checked on its own against the maximum mail size, so
                    // within one run some drafts can be queued while others are marked too big.
                    processCurrentDraft(account, draftMail, quota);
                }
            } else {
                // Over quota, the run is tracked and a DraftsAreOverLimitEvent for the account is
                // posted on the default EventBus, and the drafts stay unsynced.
                trackerHelper.callTracker(MailTrackerSections.DRAFT_SYNC_ABORTED_OVER_QUOTA);
                EventBus.getDefault().post(new DraftsAreOverLimitEvent(account));
            }
        }
    }

    private void purgeDeletedDrafts(List<Mail> unsyncedDraftMails) {
        // An explicit Iterator is used so that entries can be removed during the loop without a
        // ConcurrentModificationException.
        Iterator<Mail> it = unsyncedDraftMails.iterator();
        while (it.hasNext()) {
            Mail draftMail = it.next();
            // local-only drafts that are hidden are removed instead of uploaded
            boolean isDeletedButNotSynced = draftMail.getUid().startsWith("K9LOCAL:");
            // A null hidden flag counts as not hidden; any non-zero value counts as hidden.
            boolean isDeleted = draftMail.isHidden() != null && draftMail.isHidden() != 0;
            if (isDeletedButNotSynced && isDeleted) {
                String[] mailUuids = {draftMail.getUid()};
                mailProviderClient.deleteMailsByUuid(mailUuids);
                // The entry is also dropped from the in-memory list, so the caller neither sizes
                // nor uploads the draft that was just deleted.
                it.remove();
            }
        }
    }

    @Override
    public void sync(Account account, long folderId) {
        // The flag is read on each call, so sync and preSync may take different paths if it
        // changes between calls.
        if (featureManager.isFeatureEnabled(FeatureEnum.NEW_DRAFT_SYNC)) {
            try {
                crashManager.addBreadcrumb(new GenericBreadcrumb("sync", "draftsync"));
                draftRepo.downloadDrafts(account.getId());
            } catch (Exception e) {
                String errorMessage = "Error while synchronizing drafts the new way";
                Timber.e(e, "Error while synchronizing drafts the new way for account %s", account);
                crashManager.submitHandledCrash(e, errorMessage);
                super.updateFolderSyncState(folderId, false);
                // The early return keeps the success update below from overwriting the failure
                // state.
                return;
            }
            // Reached only when downloadDrafts completes without throwing.
            super.updateFolderSyncState(folderId, true);
        } else {
            super.sync(account, folderId);
        }
    }

    @Override
    public void loadMore(Account account, long folderId) {
        if (featureManager.isFeatureEnabled(FeatureEnum.NEW_DRAFT_SYNC)) {
            crashManager.addBreadcrumb(new GenericBreadcrumb("loadMore", "draftsync"));
            // The flag-on path has no separate paging, so loading more re-runs the full download,
            // which also records sync's own breadcrumb.
            sync(account, folderId);
        } else {
            super.loadMore(account, folderId);
        }
    }

    private boolean enoughSpaceLeft(long totalDraftSize, MailAccountQuota quota) {
        long freeSpace = quota.getFreeSpace();
        // The comparison is strict: a total exactly equal to the free space counts as not enough,
        // e.g. 500 bytes free and 500 bytes of drafts returns false.
        return freeSpace > totalDraftSize;
    }

    private void updateQuota(Account account) {
        try {
            // The quota command runs synchronously through doCommand; only CommandException is
            // caught, so other exceptions reach preSync's caller.
            MailAccountQuota mailAccountQuota = new GetMailQuotaCommand(account.getId()).doCommand();
            account.setMailQuota(preferences, mailAccountQuota);
        } catch (CommandException e) {
            Timber.e(e, "Failed to update quotas");
        }
    }

    private void processCurrentDraft(Account account, Mail draftMail, MailAccountQuota quota) {
        long mailSize = mailSizeCalculator.calculateMailSize(draftMail);
        // The comparison is strict: a draft exactly at getMaxMailSizeBytes is treated as too big,
        // e.g. a maximum of 20 MB rejects a 20 MB draft.
        if (mailSize < quota.getMaxMailSizeBytes()) {
            Timber.d("The message is small enough to upload queue draft upload");
            persistentCommandEnqueuer.saveDraft(account, draftMail.getId());
        } else {
            trackerHelper.callTracker(MailTrackerSections.DRAFT_SYNC_ATTACHMENT_TOO_BIG);
            // The state is stored as the enum's ordinal, so reordering the MailSyncState constants
            // would change what stored values mean.
            mailProviderClient.updateMailSyncState(
                    draftMail.getId(),
                    MailSyncState.MESSAGE_TOO_BIG.ordinal()
            );
        }
    }

    private long calculateTotalDraftSize(List<Mail> unsyncedDraftMails) {
        // The sum is a long; an empty list would give 0, but the only caller passes a non-empty
        // list.
        long totalDraftSize = 0;
        for (Mail draftToTest : unsyncedDraftMails) {
            totalDraftSize += mailSizeCalculator.calculateMailSize(draftToTest);
        }
        return totalDraftSize;
    }

    /**
     * Builds a fresh RestUiController, SyncPreferences, MailSizeCalculator,
     * SyncChangeSetCalculator (over the given mailProviderClient) and PersistentCommandEnqueuer on
     * each call, and passes the other collaborators through unchanged.
     */
    static DraftSync createDraftSync(
            Context context,
            Preferences preferences,
            MailProviderClient mailProviderClient,
            FolderProviderClient folderProviderClient,
            Tracker trackerHelper,
            UimInboxAdLoader inboxAdLoader,
            InboxAdDeleter inboxAdDeleter,
            MailSyncExceptionHandler mailSyncExceptionHandler,
            DraftOperationEnqueuer draftOperationEnqueuer,
            SearchRequestExecutor searchRequestExecutor,
            FeatureManager featureManager,
            DraftRepo draftRepo,
            CrashManager crashManager,
            MessageNotificationManager messageNotificationManager,
            CommandFactory commandFactory
    ) {
        return new DraftSync(
                new RestUiController(),
                messageNotificationManager,
                context,
                new SyncPreferences(context),
                commandFactory,
                preferences,
                mailProviderClient,
                folderProviderClient,
                new MailSizeCalculator(),
                trackerHelper,
                new SyncChangeSetCalculator(mailProviderClient),
                inboxAdLoader,
                inboxAdDeleter,
                new PersistentCommandEnqueuer(),
                mailSyncExceptionHandler,
                draftOperationEnqueuer,
                searchRequestExecutor,
                featureManager,
                draftRepo,
                crashManager
        );
    }
}
