/*
 * Chooses per folder type what a mail list works with: the offered actions, the MailListGetter
 * that reads rows and the MailDeleteActionHandler that deletes them. Only the drafts folder (type
 * 1) with NEW_DRAFT_SYNC enabled goes to DraftsGetter and DraftsDeletionActionHandler. Every other
 * folder, and drafts with the feature off, use MailsGetter and MailsDeleteActionHandler. The
 * feature flag is read on each call, so toggling it changes the next choice without rebuilding
 * this object.
 */
package com.meltarix.portal.ui.maillist;

import android.content.Context;

import com.meltarix.portal.android.database.MailProvider;
import com.meltarix.portal.android.mail.draftsync.DraftRepo;
import com.meltarix.portal.featuretoggle.FeatureEnum;
import com.meltarix.portal.featuretoggle.FeatureManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;

/**
 * What a mail list does depends on its folder type (0 inbox, 1 drafts, 2 sent, 3 trash, 4 outbox, 5 spam, 6 unknown,
 * 7 user, 8 archive, 9 favorites, 10-13 smart categories): which actions it offers, where its rows come from and how
 * its mails are deleted. With the new draft sync the drafts folder is read from and deleted through the draft
 * repository.
 */
public class MailListActionProvider {

    /**
     * Values the folderType arguments are compared against; type 9 and every higher type lose the
     * MOVE action.
     */
    static final int FOLDER_TYPE_DRAFTS = 1;
    static final int FOLDER_TYPE_OUTBOX = 4;
    static final int FOLDER_TYPE_FAVORITES = 9;

    private final Context context;
    private final DraftRepo draftRepo;
    private final DraftsGetter draftsGetter;
    private final MailsGetter mailsGetter;
    private final MailsDeleteActionHandler mailsDeleteActionHandler;
    private final DraftsDeletionActionHandler draftsDeletionActionHandler;
    private final FeatureManager featureManager;

    public MailListActionProvider(final Context context, final DraftRepo draftRepo, final DraftsGetter draftsGetter,
                                  final MailsGetter mailsGetter, final MailsDeleteActionHandler mailsDeleteActionHandler,
                                  final DraftsDeletionActionHandler draftsDeletionActionHandler,
                                  final FeatureManager featureManager) {
        this.context = context;
        this.draftRepo = draftRepo;
        this.draftsGetter = draftsGetter;
        this.mailsGetter = mailsGetter;
        this.mailsDeleteActionHandler = mailsDeleteActionHandler;
        this.draftsDeletionActionHandler = draftsDeletionActionHandler;
        this.featureManager = featureManager;
    }

    /**
     * Drafts (type 1) give [DELETE, SELECT_ALL] with the feature on and [DELETE, SELECT_ALL, STAR]
     * with it off. Outbox (4) gives [DELETE, SELECT_ALL]. These Arrays.asList results are
     * fixed-size.
     */
    public List<MailListAction> getListOfSupportedActions(final long folderType) {
        if (folderType == FOLDER_TYPE_DRAFTS) {
            return isDraftSyncFolder(folderType)
                ? Arrays.asList(MailListAction.DELETE, MailListAction.SELECT_ALL)
                : Arrays.asList(MailListAction.DELETE, MailListAction.SELECT_ALL, MailListAction.STAR);
        }
        if (folderType == FOLDER_TYPE_OUTBOX) {
            return Arrays.asList(MailListAction.DELETE, MailListAction.SELECT_ALL);
        }
        // Any other type starts from all seven actions in declaration order. Type 0 yields READ,
        // STAR, MOVE, SPAM, REPLY, SELECT_ALL, DELETE, and type 9 yields the same list without
        // MOVE.
        final EnumSet<MailListAction> actions = EnumSet.allOf(MailListAction.class);
        if (folderType >= FOLDER_TYPE_FAVORITES) {
            actions.remove(MailListAction.MOVE);
        }
        // Copied into an unmodifiable list, so callers cannot add or remove actions.
        return Collections.unmodifiableList(Arrays.asList(actions.toArray(new MailListAction[0])));
    }

    public MailListGetter provideMailListGetter(final int folderType) {
        return isDraftSyncFolder(folderType) ? draftsGetter : mailsGetter;
    }

    public MailDeleteActionHandler provideMailDeleteActionHandler(final int folderType) {
        return isDraftSyncFolder(folderType) ? draftsDeletionActionHandler : mailsDeleteActionHandler;
    }

    /**
     * Calls {@code onUpdate} (on the main thread) whenever mails of the list change, until unregistered.
     */
    public MailListObserver registerFolderUpdateObserver(final int folderType, final Runnable onUpdate) {
        return new MailListObserver(context, MailProvider.getMailUri(context), onUpdate);
    }

    /**
     * Takes a long so both the int and the long callers can use it; an int folder type widens
     * without change.
     */
    private boolean isDraftSyncFolder(final long folderType) {
        return folderType == FOLDER_TYPE_DRAFTS && featureManager.isFeatureEnabled(FeatureEnum.NEW_DRAFT_SYNC);
    }
}
