/*
 * Single-method callback that passes the chosen folder's id to its listener.
 */
package com.meltarix.portal.ui.folder;

/**
 * Told when the user picks a folder in the drawer.
 */
public interface FolderSelectedListener {
    void onFolderSelected(long folderId);
}
