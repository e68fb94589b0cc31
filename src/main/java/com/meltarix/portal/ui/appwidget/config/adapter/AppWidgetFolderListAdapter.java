package com.meltarix.portal.ui.appwidget.config.adapter;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.view.View;

import com.meltarix.portal.android.lib.cursorutil.BetterCursor;
import com.meltarix.portal.ui.dialog.FolderListAdapterMoveTo;
import com.meltarix.portal.ui.folder.FolderItemViewHolder;

/**
 * Adapter extending FolderListAdapterMoveTo and adding onClick listeners
 * to the folder items.
 */
public class AppWidgetFolderListAdapter extends FolderListAdapterMoveTo {

    private OnFolderButtonClickListener callback;

    public AppWidgetFolderListAdapter(final Activity activity, final OnFolderButtonClickListener callback) {
        super(activity);
        this.callback = callback;
    }

    @Override
    public void bindView(final View view, final Context context, final Cursor cursor) {
        // The superclass binds the row first and stores the FolderItemViewHolder as the view tag,
        // which is read below.
        super.bindView(view, context, cursor);
        BetterCursor betterCursor = new BetterCursor(cursor);

        FolderItemViewHolder folderItemViewHolder = (FolderItemViewHolder)view.getTag();

        // The id is read into a final local while the cursor is on this row; the cursor moves on
        // afterwards, so it cannot be read lazily in the click handler.
        final long folderId = betterCursor.getLong("_id");

        // Recycled rows get their listener replaced on each bind, so a click always reports the
        // folder currently shown.
        folderItemViewHolder.getLayFolder().setOnClickListener(v -> callback.onFolderButtonClicked(folderId));
    }

    /**
     * Callback interface to notify on folder clicks.
     */
    public interface OnFolderButtonClickListener {
        /**
         * Fired when a folder item is clicked.
         * @param folderId id of the clicked folder
         */
        void onFolderButtonClicked(long folderId);
    }
}
