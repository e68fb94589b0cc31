/*
 * Each click toggles the folder list between its capped and unlimited row count. It then relabels
 * the footer text to offer the opposite action and refreshes the adapter so the list shows the new
 * count.
 */
package com.meltarix.portal.ui.folder;

import android.view.View;
import android.widget.TextView;

import de.web.mobile.android.mail.R;

/**
 * Performs state change on the adapter based on current display state.
 */
public class FolderListFooterClickListener implements View.OnClickListener {
    final FolderListAdapter adapter;
    final TextView footerViewText;

    public FolderListFooterClickListener(FolderListAdapter adapter, TextView footerViewText) {
        this.adapter = adapter;
        this.footerViewText = footerViewText;
    }

    @Override
    public void onClick(final View view) {

        // Any value other than unlimited is treated as the capped state, so a click then expands
        // the list.
        if (adapter.getMaxNumberOfRows() == FolderListAdapter.NUMBER_OF_VISIBLE_ROWS_UNLIMITED) {
            adapter.setMaxNumberOfRows(FolderListAdapter.NUMBER_OF_VISIBLE_ROWS_LIMIT);
            this.footerViewText.setText(R.string.txtMoreFolders);
        } else {
            adapter.setMaxNumberOfRows(FolderListAdapter.NUMBER_OF_VISIBLE_ROWS_UNLIMITED);
            this.footerViewText.setText(R.string.txtHideFolders);
        }
        // setMaxNumberOfRows does not notify observers, so this call is what makes the list redraw
        // with the new getCount.
        adapter.notifyDataSetChanged();
    }
}
