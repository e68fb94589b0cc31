/*
 * Binds rows of a folder cursor (name, depth, type, unread count and _id) into folder row views,
 * setting a margin from the depth and marking the selected folder as activated. It can cap how
 * many rows it reports through getCount. The cap is loaded from a stored boolean when the adapter
 * is built and written back by setMaxNumberOfRows. The adapter starts with no cursor, so rows
 * appear only once a cursor is supplied to it.
 */
package com.meltarix.portal.ui.folder;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cursoradapter.widget.CursorAdapter;

import com.meltarix.portal.android.lib.brand.BrandHelper;
import com.meltarix.portal.android.lib.util.LoadSaveManager;
import com.meltarix.portal.database.orm.MailFolder;
import com.meltarix.portal.database.orm.MailFolderConverter;
import com.meltarix.portal.helper.FolderHelper;

import de.web.mobile.android.mail.R;

public class FolderListAdapter extends CursorAdapter {

    public static final int NUMBER_OF_VISIBLE_ROWS_LIMIT = 4;

    /**
     * A sentinel for no cap: getCount applies a cap only when it is greater than 0.
     */
    public static final int NUMBER_OF_VISIBLE_ROWS_UNLIMITED = -1;

    private final LayoutInflater inflater;

    private final LoadSaveManager loadSaveManager;

    /**
     * Holds either NUMBER_OF_VISIBLE_ROWS_LIMIT or NUMBER_OF_VISIBLE_ROWS_UNLIMITED, and is
     * persisted only as the boolean "show all".
     */
    private int maxNumberOfRows;

    protected int currentBrand;

    private long selectedFolderId;

    public FolderListAdapter(Activity context, long selectedFolderId) {
        // A null cursor with flags 0 means no automatic requery and no content observer, so the
        // cursor and its refreshes must come from outside.
        super(context, null, 0);
        this.loadSaveManager = new LoadSaveManager(context);
        // A stored true restores the unlimited mode, while false or a missing value starts capped
        // at 4 rows.
        maxNumberOfRows = loadSaveManager.readBoolean("STORE_SHOW_ALL_FOLDERS", false)
                ? NUMBER_OF_VISIBLE_ROWS_UNLIMITED
                : NUMBER_OF_VISIBLE_ROWS_LIMIT;
        currentBrand = BrandHelper.detectBrand(context.getPackageName());
        this.selectedFolderId = selectedFolderId;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return inflater.inflate(R.layout.row_folder_list, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        FolderItemViewHolder vh;
        // The holder is cached in the view tag, so the child views of a recycled row are looked up
        // only once, when the row is first bound.
        if (view.getTag() != null) {
            vh = (FolderItemViewHolder) view.getTag();
        } else {
            vh = new FolderItemViewHolder((TextView) view.findViewById(R.id.txtFolderName),
                    (ImageView) view.findViewById(R.id.imgFolder),
                    (TextView) view.findViewById(R.id.txtFolderUnreadCount),
                    (LinearLayout) view.findViewById(R.id.layFolder));
            view.setTag(vh);
        }

        final String name = cursor.getString(cursor.getColumnIndex("name"));
        final int depth = cursor.getInt(cursor.getColumnIndex("depth"));
        FolderHelper.setSubFolderMargin(context, vh.getLayFolder(), depth);
        vh.getName().setText(name);
        int folderType = cursor.getInt(cursor.getColumnIndex("type"));

        int iconId = FolderHelper.getFolderIconRes(folderType);
        vh.getIcon().setImageResource(iconId);

        int unreadCount = cursor.getInt(cursor.getColumnIndex("unread_count"));
        final int type = cursor.getInt(cursor.getColumnIndex("type"));
        // The count is shown only when it is positive and FolderHelper allows it for the folder
        // type. INVISIBLE rather than GONE keeps the count's space in the row, so the row layout
        // does not shift.
        if ((unreadCount > 0) && (FolderHelper.shouldShowUnreadCount(type))) {
            vh.getUnreadCount().setText(String.valueOf(unreadCount));
            vh.getUnreadCount().setVisibility(View.VISIBLE);
        } else {
            vh.getUnreadCount().setVisibility(View.INVISIBLE);
        }

        final long folderId = cursor.getLong(cursor.getColumnIndex("_id"));

        // Recycled views keep their old activated state, so the flag is set explicitly in both
        // branches.
        if (selectedFolderId == folderId) {
            view.setActivated(true);
        } else {
            view.setActivated(false);
        }

    }

    @Override
    public int getCount() {
        // Example: a cursor with 10 rows and a cap of 4 reports 4; with the cap at -1 it reports
        // 10; a cursor with 3 rows and a cap of 4 reports 3.
        int count = super.getCount();
        return maxNumberOfRows > 0 && count > maxNumberOfRows
                ? maxNumberOfRows
                : count;
    }

    public MailFolder getMailFolder(int position) {
        // CursorAdapter.getItem moves the cursor to the position and returns it, so the converter
        // reads the row at that position.
        Cursor cursor = (Cursor) super.getItem(position);
        return MailFolderConverter.parseToSingleRow(cursor);
    }

    /**
     * Only whether the value equals the unlimited sentinel is persisted, so any other value is
     * restored as the 4-row cap at the next construction. This method does not refresh the list,
     * so the caller must call notifyDataSetChanged.
     */
    public void setMaxNumberOfRows(int value) {
        maxNumberOfRows = value;
        boolean showAll = maxNumberOfRows == NUMBER_OF_VISIBLE_ROWS_UNLIMITED;
        loadSaveManager.writeSetting("STORE_SHOW_ALL_FOLDERS", showAll);
    }

    public int getMaxNumberOfRows() {
        return maxNumberOfRows;
    }

    /**
     * Notifying rebinds the visible rows, so bindView moves the activated state to the new folder.
     */
    public void setSelectedFolderId(long selectedFolderId) {
        this.selectedFolderId = selectedFolderId;
        notifyDataSetChanged();
    }
}
