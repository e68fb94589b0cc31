package com.meltarix.portal.ui.dialog;

import android.app.Activity;

import com.meltarix.portal.ui.folder.FolderListAdapter;

/**
 * The folders offered as target of a move: all folders, none of them highlighted.
 */
public class FolderListAdapterMoveTo extends FolderListAdapter {

    private static final long NO_SELECTED_FOLDER = -1L;

    public FolderListAdapterMoveTo(final Activity activity) {
        super(activity, NO_SELECTED_FOLDER);
    }
}
