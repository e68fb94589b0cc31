/*
 * Shows the automatic media backup settings and acts as the view of an
 * AutouploadPreferencesPresenter. Switch changes and row clicks go to the presenter, which pushes
 * state back through the set, show and refresh methods. The presenter comes from the injected
 * PresenterProvider and is built from the advertising id and campaign in the arguments. It is
 * attached on resume and detached on pause. On pause it is killed if the activity is finishing;
 * otherwise, unless configuration is changing, toggleAutoBackup is called. Read-storage permission
 * requests, rationale snackbars and the account picker are handled here.
 */
package com.meltarix.portal.android.onlinestorage.preferences.autoupload;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.preference.DropDownPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreference;
import androidx.recyclerview.widget.RecyclerView;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccount;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.injection.PresenterProvider;
import com.meltarix.portal.android.onlinestorage.mediabackup.ui.BackupFolderListActivity;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.mvp.PresenterId;
import com.meltarix.portal.android.onlinestorage.shares.account.AccountPickerFragment;
import com.meltarix.portal.android.onlinestorage.utils.CloudSnackbar;
import com.meltarix.portal.android.onlinestorage.utils.SnackbarModel;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Autoupload preference fragment.
 */
public class AutouploadPreferenceFragment extends PreferenceFragmentCompat implements AutouploadPreferencesView,
        AccountPickerFragment.Callback {

    public static final String TAG = "AutouploadPreferenceFragment";

    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    private static final String EXTRAS_ADVERTISING_CAMPAIGN = "EXTRAS_ADVERTISING_CAMPAIGN";
    private static final String EXTRAS_ADVERTISING_ID = "EXTRAS_ADVERTISING_ID";
    private static final String EXTRAS_AUTOBACKUP_PERMISSION_REVOKED = "EXTRAS_AUTOBACKUP_PERMISSION_REVOKED";
    private static final String PREF_AUTOUPLOAD_CONNECTION_DROPDOWN = "autoupload_connection_selection";
    private static final String PREF_AUTOUPLOAD_BACKUPFOLDER_LIST = "autoupload_backupfolder";
    private static final String PREF_AUTOUPLOAD_ACCOUNT_CATEGORY = "autoupload_account_category";
    private static final String PREF_AUTOUPLOAD_CONDITION_CATEGORY = "autoupload_condition_category";
    private static final String PREFS_AUTOUPLOAD_CELLULAR_PHOTO = "autoupload_photo_cellular";
    private static final String PREFS_AUTOUPLOAD_CELLULAR_VIDEO = "autoupload_video_cellular";


    /**
     * Request code used both when asking for read-storage permission and to pick out the matching
     * answer in onRequestPermissionsResult.
     */
    public static final int REQUEST_EXTERNAL_STORAGE_FOR_AUTOUPLOAD = 10;

    /**
     * Read from the arguments; Bundle.getBoolean yields false when the key is absent, so a missing
     * flag means no immediate permission request.
     */
    private Boolean storagePermissionRevoked;
    
    @Inject
    OnlineStorageAccountManager onlineStorageAccountManager;

    @Inject
    CloudSnackbar cloudSnackbar;

    @Inject
    PresenterProvider presenterProvider;
    /**
     * Set in onCreate and used by every listener; it is bound to this view only between onResume
     * and onPause.
     */
    private AutouploadPreferencesPresenter presenter;

    private SwitchPreference autoUpload;
    private SwitchPreference photoCellularUpload;
    private SwitchPreference videoCellularUpload;
    private Preference backupFolderListPref;
    private SwitchPreference autoUploadChargingPref;
    private SwitchPreference autoUploadRoamingPref;
    private Preference accountPreference;
    private DropDownPreference connectionDropDownPref;
    /**
     * Looked up with the same keys as photoCellularUpload and videoCellularUpload, so these refer
     * to the same rows, and hiding them hides the cellular switches.
     */
    private Preference categoryCellularPhoto;
    private Preference categoryCellularVideo;

    private String advertisingId;
    private String advertisingCampaign;

    public AutouploadPreferenceFragment() {
        ComponentProvider.getApplicationComponent().inject(this);
    }

    public static AutouploadPreferenceFragment newInstance(String advertisingId, String advertisingCampaign, Boolean autobackupPermissionRevoked) {
        // The values travel in the arguments bundle, so they are still there when the framework
        // re-creates the fragment through its no-argument constructor.
        AutouploadPreferenceFragment preferenceFragment = new AutouploadPreferenceFragment();
        Bundle arguments = new Bundle();
        arguments.putString(EXTRAS_ADVERTISING_ID, advertisingId);
        arguments.putString(EXTRAS_ADVERTISING_CAMPAIGN, advertisingCampaign);
        arguments.putBoolean(EXTRAS_AUTOBACKUP_PERMISSION_REVOKED, autobackupPermissionRevoked);
        preferenceFragment.setArguments(arguments);
        return preferenceFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate sets up the preference manager, which is why the resource can be added
        // right after it while onCreatePreferences stays empty.
        super.onCreate(savedInstanceState);
        // Load the preferences from an XML resource
        addPreferencesFromResource(R.xml.cloud_autoupload_screen_preferences);

        // Arguments are read before getPresenter below, because createPresenter builds the
        // presenter from advertisingId and advertisingCampaign.
        Bundle arguments = getArguments();
        advertisingId = arguments.getString(EXTRAS_ADVERTISING_ID);
        advertisingCampaign = arguments.getString(EXTRAS_ADVERTISING_CAMPAIGN);
        storagePermissionRevoked = arguments.getBoolean(EXTRAS_AUTOBACKUP_PERMISSION_REVOKED);

        autoUpload = (SwitchPreference) findPreference("autoupload_enabled");
        photoCellularUpload = (SwitchPreference) findPreference(PREFS_AUTOUPLOAD_CELLULAR_PHOTO);
        videoCellularUpload = (SwitchPreference) findPreference(PREFS_AUTOUPLOAD_CELLULAR_VIDEO);
        backupFolderListPref = findPreference(PREF_AUTOUPLOAD_BACKUPFOLDER_LIST);
        autoUploadChargingPref = (SwitchPreference) findPreference("autoupload_condition_charging");
        autoUploadRoamingPref = (SwitchPreference) findPreference("autoupload_condition_roaming");
        accountPreference = findPreference("autoupload_account_account");
        connectionDropDownPref = (DropDownPreference) findPreference(PREF_AUTOUPLOAD_CONNECTION_DROPDOWN);
        categoryCellularPhoto = findPreference(PREFS_AUTOUPLOAD_CELLULAR_PHOTO);
        categoryCellularVideo = findPreference(PREFS_AUTOUPLOAD_CELLULAR_VIDEO);

        // The cast expects the provider to hand back an AutouploadPreferencesPresenter for this
        // view.
        presenter = (AutouploadPreferencesPresenter) presenterProvider.getPresenter(this);


        // The listeners call the presenter, so they are wired only after it has been obtained.
        initListeners();
    }

    @Override
    public RecyclerView onCreateRecyclerView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        RecyclerView onCreateRecyclerView = super.onCreateRecyclerView(inflater, parent, savedInstanceState);
        // With no item animator and no layout animation, rows the presenter shows or hides appear
        // and vanish at once instead of animating.
        onCreateRecyclerView.setItemAnimator(null);
        onCreateRecyclerView.setLayoutAnimation(null);
        return onCreateRecyclerView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The change listener is attached in a runnable posted to the view.
        view.post(() ->
                connectionDropDownPref.setOnPreferenceChangeListener((preference, newValue) -> {
                    // Any value other than the wifi-and-mobile key, such as the wifi-only key,
                    // turns cellular backup off; returning true lets the drop-down store the
                    // choice.
                    boolean wifiAndMobile = newValue
                            .equals(getString(R.string.cloud_autoupload_key_network_wifi_and_mobile));
                    presenter.setCellularBackupEnabled(wifiAndMobile);
                    return true;
                }));
        // The revoked flag from the arguments triggers a request straight away, with no rationale
        // check first.
        if (storagePermissionRevoked) {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_EXTERNAL_STORAGE_FOR_AUTOUPLOAD);
        }
    }

    private void initListeners() {
        backupFolderListPref.setOnPreferenceClickListener(preference -> {
            presenter.backupFolderListPrefClicked();
            return true;
        });

        // Each change listener returns the presenter's boolean, so the presenter decides whether
        // the switch keeps the new state; false leaves the switch unchanged.
        autoUpload.setOnPreferenceChangeListener((preference, newValue) -> presenter.autoUploadPreferenceChanged((boolean) newValue));
        photoCellularUpload.setOnPreferenceChangeListener((preference, newValue) -> presenter.cellularPhotoUploadPreferenceChanged((boolean) newValue));
        videoCellularUpload.setOnPreferenceChangeListener((preference, newValue) -> presenter.cellularVideoUploadPreferenceChanged((boolean) newValue));
        autoUploadChargingPref.setOnPreferenceChangeListener((preference, isChargingActivated) -> presenter.autoBackupWhileChargingOnlyPreferenceChanged((boolean) isChargingActivated));
        autoUploadRoamingPref.setOnPreferenceChangeListener((preference, isRoamingActivated) -> presenter.autoBackupWhileRoamingPreferenceChanged((boolean) isRoamingActivated));

        // The presenter's result becomes the click's handled flag.
        accountPreference.setOnPreferenceClickListener(preference -> presenter.autoBackupAccountPreferenceClicked());
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.attachView(this);
        presenter.trackPageImpression();
    }

    @Override
    public void onPause() {
        super.onPause();
        Activity activity = getActivity();
        // Detaching first means no presenter callback reaches the view after this point.
        presenter.detachView();
        // With no activity, nothing further happens. A finishing activity drops the presenter, a
        // configuration change leaves it alone, and any other pause calls toggleAutoBackup.
        if (activity != null) {
            if (activity.isFinishing()) {
                presenterProvider.killPresenter(this);
            } else if (!activity.isChangingConfigurations()) {
                presenter.toggleAutoBackup();
            }
        }
    }

    private void requestReadPermission(int requestId) {
        // When a rationale should be shown, a snackbar explains and its action asks again;
        // otherwise the system dialog is requested directly.
        if (shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            showReadPermissionRequestSnackbar(requestId);
        } else {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, requestId);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_EXTERNAL_STORAGE_FOR_AUTOUPLOAD) {
            // A first result of denied counts as a refusal; any other result goes to the
            // presenter's enableAutoBackupAfterGrantingPermission.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                View view = getView();
                if (view != null) {
                    // shouldShowRequestPermissionRationale is false after the user has chosen not
                    // to be asked again, so that case gets a snackbar pointing to the app settings
                    // instead of a retry.
                    if (shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        showReadPermissionRequestSnackbar(requestCode);
                    } else {
                        cloudSnackbar.show(view, R.string.cloud_upload_other_file_permission_snackbar_goto_settings);
                    }
                }
            } else {
                presenter.enableAutoBackupAfterGrantingPermission();
            }
        }
    }

    private void showReadPermissionRequestSnackbar(int requestId) {
        View view = getView();
        // Without a view there is nowhere to anchor the snackbar, so nothing is shown.
        if (view != null) {
            cloudSnackbar.show(
                    new SnackbarModel.Builder()
                            .view(view)
                            .text(R.string.cloud_upload_other_file_permission_rational)
                            .onClickListener(view1 -> requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                    requestId))
                            .build()
            );
        }
    }

    @Override
    public void showBackupFolderList() {
        // isAdded guards presenter calls that arrive while the fragment is not attached, when
        // getActivity would be null.
        if (isAdded()) {
            startActivity(new Intent(getActivity(), BackupFolderListActivity.class));
        }
    }

    @Override
    public void showAccountSelection() {
        if (isAdded()) {
            // The picker is shown on the child fragment manager; this fragment implements its
            // Callback through onAccountSelected and onAccountSelectionCanceled.
            AccountPickerFragment.newInstance(getListOfAccounts()).show(getChildFragmentManager(),
                    AccountPickerFragment.class.getSimpleName());
        }
    }


    private List<AccountPickerFragment.AccountItemModel> getListOfAccounts() {
        List<AccountPickerFragment.AccountItemModel> accountList = new ArrayList<>();
        // Builds one picker item per account with full name, login name and id; no accounts gives
        // an empty picker.
        for (OnlineStorageAccount account : onlineStorageAccountManager.getListOfAccounts()) {
            accountList.add(new AccountPickerFragment.AccountItemModel(account.getFullName(), account.getLoginName(), account.getAccountId()));
        }
        return accountList;
    }


    @Override
    public void setAutoUploadChecked(boolean isChecked) {
        autoUpload.setChecked(isChecked);
    }

    @Override
    public void setCellularPhotoSwitchState(boolean enabled, boolean isChecked) {
        photoCellularUpload.setChecked(isChecked);
        photoCellularUpload.setEnabled(enabled);
    }

    @Override
    public void setCellularVideoSwitchState(boolean enabled, boolean isChecked) {
        videoCellularUpload.setChecked(isChecked);
        videoCellularUpload.setEnabled(enabled);
    }

    @Override
    public void setUploadWhenChargingOnly(boolean enabled, boolean isChecked) {
        autoUploadChargingPref.setChecked(isChecked);
        autoUploadChargingPref.setEnabled(enabled);
    }

    @Override
    public void setUploadWhenRoaming(boolean enabled, boolean isChecked) {
        autoUploadRoamingPref.setChecked(isChecked);
        autoUploadRoamingPref.setEnabled(enabled);
    }

    @Override
    public void setBackupFolderPrefEnabled(boolean isEnabled) {
        backupFolderListPref.setEnabled(isEnabled);
    }

    @Override
    public void showProgress() {
        String tag = "InitBackupFolderLoadingFragment";
        // The tag lookup keeps a second loading dialog from stacking when showProgress is called
        // again before hideProgress.
        if (getFragmentManager().findFragmentByTag(tag) == null) {
            InitBackupFolderLoadingFragment.newInstance().show(getFragmentManager(), tag);
        }
    }

    @Override
    public void requestReadPermission() {
        requestReadPermission(REQUEST_EXTERNAL_STORAGE_FOR_AUTOUPLOAD);
    }

    @Override
    public void hideProgress() {
        String tag = "InitBackupFolderLoadingFragment";
        // Nothing happens when no dialog with this tag exists.
        InitBackupFolderLoadingFragment progress = (InitBackupFolderLoadingFragment) getFragmentManager().findFragmentByTag(tag);
        if (progress != null) {
            progress.dismiss();
        }
    }

    @Override
    public void setAccount(String accountName, String email) {
        accountPreference.setTitle(accountName);
        accountPreference.setSummary(email);
    }

    @Override
    public void setPreferencesVisibility(boolean visible) {
        // Shows or hides the whole account and condition categories together.
        findPreference(PREF_AUTOUPLOAD_ACCOUNT_CATEGORY)
                .setVisible(visible);
        findPreference(PREF_AUTOUPLOAD_CONDITION_CATEGORY)
                .setVisible(visible);
    }

    @Override
    public void refreshCellularState() {
        // Always passes true, so the cellular rows' visibility depends only on the presenter's
        // cellular setting.
        showCorrectDropDownAndCellularGroup(true);
    }

    private void showCorrectDropDownAndCellularGroup(boolean showGroup) {
        boolean showMobile = presenter.isUsingCellularBackup();
        // Example: if isUsingCellularBackup is true and showGroup is true, the value becomes the
        // wifi-and-mobile key, the title reads wifi and mobile, and both cellular switches show.
        // If it is false, the wifi key and the wifi-only title are set and the switches hide
        // whatever showGroup is.
        connectionDropDownPref.setValue(showMobile ? getString(R.string.cloud_autoupload_key_network_wifi_and_mobile) :
                getString(R.string.cloud_autoupload_key_network_wifi));
        connectionDropDownPref.setTitle(showMobile ? getString(R.string.cloud_settings_autoupload_wifi_and_mobile) :
                getString(R.string.cloud_settings_autoupload_wifi_only));
        categoryCellularPhoto.setVisible(showGroup && showMobile);
        categoryCellularVideo.setVisible(showGroup && showMobile);
    }

    @Override
    public void setupBackUpFoldersSubtext(int totalBackupFolders, int selectedBackupFolders) {

        // The first part picks its plural form by the total and the second by the selected count,
        // and both get selected then total as format arguments. For 2 of 5 folders, the first uses
        // the form for 5 and the second the form for 2.
        String firstPart = getActivity().getResources().getQuantityString(R.plurals.cloud_backup_folder_preference_full_summary_first_part, totalBackupFolders,
                selectedBackupFolders, totalBackupFolders);

        String secondPart = getActivity().getResources().getQuantityString(R.plurals.cloud_backup_folder_preference_full_summary_second_part, selectedBackupFolders,
                selectedBackupFolders, totalBackupFolders);

        backupFolderListPref.setSummary(firstPart + " " + secondPart);
    }

    @Override
    public PresenterId getPresenterId() {
        // The id depends only on the view interface, so every instance of this fragment reports
        // the same id.
        return PresenterId.fromClass(AutouploadPreferencesView.class);
    }

    @Override
    public AutouploadPreferencesPresenter createPresenter() {
        // Uses the advertising values read from the arguments in onCreate.
        return new AutouploadPreferencesPresenter(advertisingId, advertisingCampaign);
    }

    @Override
    public void onAccountSelected(AccountId accountId) {
        presenter.setBackupAccount(accountId);
    }

    @Override
    public void onAccountSelectionCanceled() {
        // A cancelled pick is passed on as a null account.
        presenter.setBackupAccount(null);
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {}
}
