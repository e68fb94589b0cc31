/*
 * Pairs the local mail provider with the persistent command queue. Local hidden flags change right
 * away for the list, while server work is only queued. deleteMails and undoDeletion are meant as a
 * pair: undo relies on the caller keeping the deleted ids, their source folder and the starred
 * subset.
 */
package com.meltarix.portal.ui.maillist;

import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.service.PersistentCommandEnqueuer;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Deletes mails: hides them in the list at once and queues the delete (move to trash) for the server. Undo moves
 * them back to their folder, shows them again and restores their star.
 */
public class MailsDeleteActionHandler implements MailDeleteActionHandler {

    private final PersistentCommandEnqueuer persistentCommandEnqueuer;
    private final MailProviderClient mailProviderClient;

    public MailsDeleteActionHandler(final PersistentCommandEnqueuer persistentCommandEnqueuer,
                                    final MailProviderClient mailProviderClient) {
        this.persistentCommandEnqueuer = persistentCommandEnqueuer;
        this.mailProviderClient = mailProviderClient;
    }

    @Override
    public void deleteMails(final Set<Long> mailIds, final long accountId) {
        // An empty set does nothing, so no empty command is queued.
        if (mailIds.isEmpty()) {
            return;
        }
        mailProviderClient.setMessageHidden(toArray(mailIds), 1);
        // A copy of the ids is queued, so later changes to the caller's set do not reach the
        // command.
        persistentCommandEnqueuer.deleteMessageById(new HashSet<>(mailIds));
    }

    @Override
    public void undoDeletion(final List<Long> mailIds, final Long sourceFolderId, final List<Long> starredIds) {
        if (mailIds.isEmpty()) {
            return;
        }
        // Example: undoing ids [5, 7] from folder 12 with starred [7] queues a move of {5, 7} to
        // 12, sets both hidden flags back to 0 and queues a star of {7}.
        persistentCommandEnqueuer.moveMessages(new HashSet<>(mailIds), sourceFolderId);
        mailProviderClient.setMessageHidden(toArray(mailIds), 0);
        if (!starredIds.isEmpty()) {
            persistentCommandEnqueuer.toggleStar(new HashSet<>(starredIds), true);
        }
    }

    /**
     * Unboxes in the collection's iteration order; a null id throws NullPointerException.
     */
    private static long[] toArray(final java.util.Collection<Long> ids) {
        final long[] result = new long[ids.size()];
        int i = 0;
        for (final Long id : ids) {
            result[i++] = id;
        }
        return result;
    }
}
