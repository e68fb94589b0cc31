/*
 * Carries the three lists that come from matching server folders to local ones: ids of local
 * folders to delete, server folders found on both sides, and server folders to add.
 */
package com.meltarix.portal.adapter;

import com.meltarix.portal.network.responses.RestFolderResponse;

import java.util.List;

/** The outcome of comparing the server's folders with the local ones. */
class SyncingFoldersLists {
    private final List<Long> foldersToDelete;
    private final List<RestFolderResponse> foldersInCommon;
    private final List<RestFolderResponse> foldersToAdd;

    /**
     * Stores the lists as given, not copied.
     */
    SyncingFoldersLists(List<Long> foldersToDelete, List<RestFolderResponse> foldersInCommon,
                        List<RestFolderResponse> foldersToAdd) {
        this.foldersToDelete = foldersToDelete;
        this.foldersInCommon = foldersInCommon;
        this.foldersToAdd = foldersToAdd;
    }

    List<Long> getFoldersToDelete() {
        return foldersToDelete;
    }

    List<RestFolderResponse> getFoldersInCommon() {
        return foldersInCommon;
    }

    List<RestFolderResponse> getFoldersToAdd() {
        return foldersToAdd;
    }

    /** No local folder matched, so every server folder is new (first folder sync). */
    boolean allFoldersAreNew() {
        // foldersToAdd is not checked, so with no local and no server folders this is true as
        // well.
        return foldersToDelete.isEmpty() && foldersInCommon.isEmpty();
    }
}
