/*
 * Keeps the last state it handed out and whether the server has answered since the folder was
 * opened. Callers start with onFolderOpened, then pass in database and server results in any
 * order. A null return means the state on screen should stay as it is.
 */
package com.meltarix.portal.android.onlinestorage.explorer

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource

/**
 * Decides what the explorer shows while a folder loads: a folder opened for the first time shows its loading state
 * until the database has rows or the server has answered (so an unsynced folder does not look empty), content once
 * there is some, and a failure only while nothing of the folder is shown.
 */
class FolderContentStateMachine {

    var state: FolderContentState? = null
        private set

    /**
     * Reset to false by each onFolderOpened and set only by onSynced.
     */
    private var synced = false

    /** A new folder is opened; returns its loading state. */
    fun onFolderOpened(): FolderContentState = FolderContentState.LOADING_FOLDER_1ST_TIME.also {
        state = it
        synced = false
    }

    /** The database holds [resources] for the folder; returns the state to show, or null to keep the current one. */
    fun onContentLoaded(resources: List<Resource>): FolderContentState? {
        // Example: an empty database result that arrives before the server answers returns null,
        // which keeps the loading state. The same empty list after onSynced returns DONE with no
        // resources.
        if (resources.isEmpty() && !synced) {
            return null
        }
        return FolderContentState.DONE(resources).also { state = it }
    }

    /** The server answered for the folder; an empty folder can now be shown as empty. */
    fun onSynced(resources: List<Resource>): FolderContentState {
        synced = true
        return FolderContentState.DONE(resources).also { state = it }
    }

    /**
     * Once content is shown, a failure returns null and the content stays. Otherwise the failure
     * replaces the loading state.
     */
    fun onFailure(): FolderContentState? =
        if (state is FolderContentState.DONE) null else FolderContentState.FAILURE.also { state = it }
}
