/*
 * Defines what the list presenter may ask of the screen: take the folders to show, show or hide
 * the loading indicator, and show the empty text.
 */
package com.meltarix.portal.android.onlinestorage.mediabackup.ui;

import com.meltarix.portal.android.onlinestorage.mediabackup.BackupFolder;
import com.meltarix.portal.android.onlinestorage.mvp.MVPView;

import java.util.List;

/**
 * The screen listing the media folders, each with its backup switch.
 */
public interface BackupFolderListView extends MVPView {

    void fillAdapter(List<BackupFolder> list);

    void showLoadingIndicator();

    void hideLoadingIndicator();

    void showEmptyText();
}
