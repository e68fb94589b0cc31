/*
 * Carries the result of SyncChangeSetCalculator to the code that applies it: local ids to delete,
 * plus server headers split into those already stored and those that are new.
 */
package com.meltarix.portal.core.restmail.sync;

import com.meltarix.portal.network.responses.RestMessageHeaderResponse;

import java.util.Collection;

/** What a folder sync has to do locally: delete (by local id), update and insert. */
public class SyncChangeSet {
    /**
     * Deletions are local database ids, while updates and inserts are server headers, so the code
     * that applies them deals with both kinds of id.
     */
    private final Collection<Long> messagesToDelete;
    private final Collection<RestMessageHeaderResponse> messagesToUpdate;
    private final Collection<RestMessageHeaderResponse> messagesToInsert;

    /**
     * The given collections are stored without copying, so later changes to them show through the
     * getters.
     */
    public SyncChangeSet(Collection<Long> messagesToDelete, Collection<RestMessageHeaderResponse> messagesToUpdate,
                         Collection<RestMessageHeaderResponse> messagesToInsert) {
        this.messagesToDelete = messagesToDelete;
        this.messagesToUpdate = messagesToUpdate;
        this.messagesToInsert = messagesToInsert;
    }

    public Collection<Long> getMessagesToDelete() {
        return messagesToDelete;
    }

    public Collection<RestMessageHeaderResponse> getMessagesToUpdate() {
        return messagesToUpdate;
    }

    public Collection<RestMessageHeaderResponse> getMessagesToInsert() {
        return messagesToInsert;
    }
}
