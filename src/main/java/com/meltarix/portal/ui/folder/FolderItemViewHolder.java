/*
 * Holds the four views of one folder row so that binding can update them without repeated
 * findViewById calls. Adapters create it once per row view, store it with setTag and read it back
 * with getTag.
 */
package com.meltarix.portal.ui.folder;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The views of one folder row, kept as the row's tag.
 */
public class FolderItemViewHolder {
    private final TextView name;
    private final ImageView icon;
    private final TextView unreadCount;
    /**
     * The row's container, which FolderHelper.setSubFolderMargin indents according to the folder's
     * depth.
     */
    private final LinearLayout layFolder;

    public FolderItemViewHolder(final TextView name, final ImageView icon, final TextView unreadCount,
                                final LinearLayout layFolder) {
        this.name = name;
        this.icon = icon;
        this.unreadCount = unreadCount;
        this.layFolder = layFolder;
    }

    public TextView getName() {
        return name;
    }

    public ImageView getIcon() {
        return icon;
    }

    public TextView getUnreadCount() {
        return unreadCount;
    }

    public LinearLayout getLayFolder() {
        return layFolder;
    }
}
