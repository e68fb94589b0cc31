package com.meltarix.portal.ui.utils;

import android.content.OperationApplicationException;
import android.os.RemoteException;

import com.meltarix.portal.database.MailProviderBatchOperation;
import com.meltarix.portal.database.orm.MailFolder;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

/**
 * Stores a folder order: every folder gets the sorting path that puts it where it stands in the given list (one
 * character per level, the parent's path followed by the folder's position among its siblings).
 */
public class FolderListPersister {

    private static final char FIRST_POSITION = 1;

    private final FolderProviderClient folderProviderClient;
    private final MailProviderBatchOperationProvider batchOperationProvider;

    public FolderListPersister(final FolderProviderClient folderProviderClient,
                               final MailProviderBatchOperationProvider batchOperationProvider) {
        this.folderProviderClient = folderProviderClient;
        this.batchOperationProvider = batchOperationProvider;
    }

    /**
     * @param orderedFolders the folders of an account in display order; subfolders follow their parent.
     */
    public void updateSortingPath(final List<MailFolder> orderedFolders) {
        final MailProviderBatchOperation batch = batchOperationProvider.provide();
        batch.reset();
        final Map<Long, String> pathByFolderId = new HashMap<>();
        final Map<String, Character> nextPositionByParentPath = new HashMap<>();
        for (final MailFolder folder : orderedFolders) {
            final String parentPath = pathByFolderId.containsKey(folder.getParentFolderId())
                ? pathByFolderId.get(folder.getParentFolderId()) : "";
            final char position = nextPositionByParentPath.containsKey(parentPath)
                ? nextPositionByParentPath.get(parentPath) : FIRST_POSITION;
            nextPositionByParentPath.put(parentPath, (char) (position + 1));
            final String path = parentPath + position;
            pathByFolderId.put(folder.getId(), path);
            if (!path.equals(folder.getSortingPath())) {
                batch.updateSortingPath(folder.getId(), path);
            }
        }
        try {
            batch.commit();
        } catch (OperationApplicationException | RemoteException e) {
            Timber.e(e, "Folder order not stored");
        }
    }
}
