/*
 * Every call passes plain values from the presenter: booleans, counts, or an account name and
 * email. The four upload-condition setters take an enabled flag beside the checked state.
 * showBackupFolderList, showAccountSelection and requestReadPermission only ask the view to open
 * something.
 */
package com.meltarix.portal.android.onlinestorage.preferences.autoupload;

import com.meltarix.portal.android.onlinestorage.mvp.MVPView;

/**
 * The auto upload settings screen as its presenter drives it.
 */
public interface AutouploadPreferencesView extends MVPView {

    void showBackupFolderList();

    void showAccountSelection();

    void setAutoUploadChecked(boolean isChecked);

    /**
     * enabled and isChecked are separate, so a switch can show its current value while it is
     * greyed out and cannot be changed.
     */
    void setCellularPhotoSwitchState(boolean enabled, boolean isChecked);

    void setCellularVideoSwitchState(boolean enabled, boolean isChecked);

    void setUploadWhenChargingOnly(boolean enabled, boolean isChecked);

    void setUploadWhenRoaming(boolean enabled, boolean isChecked);

    void setBackupFolderPrefEnabled(boolean isEnabled);

    void showProgress();

    void requestReadPermission();

    void hideProgress();

    void setAccount(String accountName, String email);

    void setPreferencesVisibility(boolean visible);

    void refreshCellularState();

    /**
     * Both counts are handed over raw, so the view words the subtext itself from, for example, 5
     * total and 2 selected.
     */
    void setupBackUpFoldersSubtext(int totalBackupFolders, int selectedBackupFolders);
}
