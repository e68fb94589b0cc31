/*
 * Callback interface with a single argument-less method, invoked when the watched folder is gone.
 */
package com.meltarix.portal.ui.folder;

/**
 * Told when the observed folder no longer exists.
 */
public interface FolderDeletedListener {
    void onFolderDeleted();
}
