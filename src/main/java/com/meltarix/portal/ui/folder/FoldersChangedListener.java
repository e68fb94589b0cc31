/*
 * The callback has no arguments, so listeners re-read the folder data themselves.
 */
package com.meltarix.portal.ui.folder;

/**
 * Told when the observed folder changed (synced, renamed, counts updated).
 */
public interface FoldersChangedListener {
    void onFoldersChanged();
}
