/*
 * FolderListAdapter subclass for the move-to chooser. It passes a no-selection id to the base
 * adapter and binds each cursor row into a FolderItemViewHolder cached as the view's tag. It
 * reports the cursor's full row count. The name, type and depth columns supply the text, the icon
 * through FolderHelper, and the indentation.
 */
package com.meltarix.portal.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.view.View;

import com.meltarix.portal.helper.FolderHelper;
import com.meltarix.portal.ui.folder.FolderItemViewHolder;
import com.meltarix.portal.ui.folder.FolderListAdapter;

import de.web.mobile.android.mail.R;

/**
 * The folders offered as target of a move: all folders, none of them highlighted. A row shows the folder's name,
 * icon and depth, no unread count: the chooser's query has none.
 */
public class FolderListAdapterMoveTo extends FolderListAdapter {

    /**
     * Sentinel passed to the base adapter as the selected folder id, meaning no row is
     * highlighted.
     */
    private static final long NO_SELECTED_FOLDER = -1L;

    public FolderListAdapterMoveTo(final Activity activity) {
        super(activity, NO_SELECTED_FOLDER);
    }

    @Override
    public void bindView(final View view, final Context context, final Cursor cursor) {
        FolderItemViewHolder vh = (FolderItemViewHolder) view.getTag();
        // A recycled view already carries its holder, so the findViewById lookups run once per
        // view.
        if (vh == null) {
            vh = new FolderItemViewHolder(view.findViewById(R.id.txtFolderName), view.findViewById(R.id.imgFolder),
                    view.findViewById(R.id.txtFolderUnreadCount), view.findViewById(R.id.layFolder));
            view.setTag(vh);
        }
        vh.getName().setText(cursor.getString(cursor.getColumnIndex("name")));
        vh.getIcon().setImageResource(FolderHelper.getFolderIconRes(cursor.getInt(cursor.getColumnIndex("type"))));
        FolderHelper.setSubFolderMargin(context, vh.getLayFolder(), cursor.getInt(cursor.getColumnIndex("depth")));
        // INVISIBLE hides the count but keeps its space in the row layout.
        vh.getUnreadCount().setVisibility(View.INVISIBLE);
    }

    /** Every folder, not only the first few that the drawer shows until it is expanded. */
    @Override
    public int getCount() {
        // A null cursor counts as zero rows.
        return getCursor() != null ? getCursor().getCount() : 0;
    }
}
