/*
 * Holds the server-confirmed permissions of one account in data and republishes them through
 * newDataReceivedLiveData after every request, along with a busy count in runningRequests.
 * loadSmartInboxPermissions replaces the whole set, while each setter uploads one permission and
 * changes only that field once the server accepts it. Failures and network changes go to
 * networkErrorLiveData as PermissionError values. Requests run on the io scheduler and finish on
 * the main thread, where the state changes. onCleared stops the network callbacks and disposes
 * pending requests.
 */
package com.meltarix.portal.ui.smartinbox;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.helper.ConnectivityBroadcastReceiver;
import com.meltarix.portal.helper.NetworkWatcherWrapper;
import com.meltarix.portal.tracking.MailTrackerSections;

import java.util.List;

import de.web.mobile.android.mail.R;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads and changes the smart inbox permissions of one account. Every change goes to the server at
 * once; the screens show the state the server confirmed.
 */
public class SmartInboxSettingsViewModel extends ViewModel implements ConnectivityBroadcastReceiver.NetworkStateChangedCallback {

    private final String accountUuid;
    private final Tracker tracker;
    private final SmartInboxPermissionStore permissionStore;
    private final NetworkWatcherWrapper networkWatcherWrapper;
    @Nullable
    private final Account account;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private final SmartInboxSettingsHelper smartInboxSettingsHelper;
    private final MutableLiveData<SmartInboxSettingsData> newDataReceivedLiveData = new MutableLiveData<>();
    private final MutableLiveData<PermissionError> networkErrorLiveData = new MutableLiveData<>();
    /**
     * Raised when a request starts and lowered in its success or error callback on the main
     * thread; a load and several uploads can overlap, so the count can exceed 1.
     */
    private int runningRequests;
    /**
     * The last state the server confirmed; it is replaced as a whole and never changed in place.
     */
    private SmartInboxSettingsData data;

    public SmartInboxSettingsViewModel(String accountUuid, @Nullable List<PermissionData> initialPermissions,
                                       Preferences preferences, Tracker tracker,
                                       SmartInboxPermissionStore permissionStore,
                                       NetworkWatcherWrapper networkWatcherWrapper) {
        this.accountUuid = accountUuid;
        this.tracker = tracker;
        this.permissionStore = permissionStore;
        this.networkWatcherWrapper = networkWatcherWrapper;
        this.account = preferences.getAccount(accountUuid);
        this.smartInboxSettingsHelper = new SmartInboxSettingsHelper(account);
        // The initial list is not published, so observers see no value until the first publish().
        this.data = SmartInboxSettingsData.fromPermissionsList(initialPermissions);
        // Subscribed here and undone only in onCleared.
        networkWatcherWrapper.subscribeToNetworkChanges(this);
    }

    public SmartInboxSettingsHelper getSmartInboxSettingsHelper() {
        return smartInboxSettingsHelper;
    }

    public MutableLiveData<SmartInboxSettingsData> getNewDataReceivedLiveData() {
        return newDataReceivedLiveData;
    }

    public MutableLiveData<PermissionError> getNetworkErrorLiveData() {
        return networkErrorLiveData;
    }

    public String getAccountCountryIso() {
        // Gives an empty string when the account is missing from Preferences or has no country
        // code.
        return account != null && account.getCountryCodeIso() != null ? account.getCountryCodeIso() : "";
    }

    public PermissionStatus getSmartInbox() {
        return data.getSmartInbox();
    }

    public PermissionStatus getPackageTracking() {
        return data.getPackageTracking();
    }

    /**
     * True while any load or upload is pending; for example, starting one load and two uploads and
     * finishing one leaves 2.
     */
    public boolean isDoingNetworkRequest() {
        return runningRequests > 0;
    }

    public boolean isNotDoingNetworkRequest() {
        return !isDoingNetworkRequest();
    }

    public void loadSmartInboxPermissions() {
        runningRequests++;
        // Publishes the current data with the count already raised, so observers can show the busy
        // state at once.
        publish();
        // toList gathers every emitted permission into one list, which is delivered only when the
        // download completes.
        disposables.add(permissionStore.downloadPermissions(accountUuid).toList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(permissions -> {
                    runningRequests--;
                    // The whole set is replaced, so types the server did not send become UNKNOWN.
                    data = SmartInboxSettingsData.fromPermissionsList(permissions);
                    publish();
                }, throwable -> {
                    runningRequests--;
                    // The old data is kept. The error is set before the republish, and setValue
                    // notifies active observers at once, so they see the error before the lowered
                    // busy count.
                    networkErrorLiveData.setValue(new PermissionError(false, R.string.smart_inbox_settings_load_error, false));
                    publish();
                }));
    }

    public void setSmartInboxSetting(boolean enabled) {
        // The choice is tracked before the upload, so it is tracked even if the upload fails.
        tracker.callTracker(enabled ? MailTrackerSections.SMART_INBOX_PERMISSION_SELECTED
                : MailTrackerSections.SMART_INBOX_PERMISSION_UNSELECTED);
        upload(PermissionType.SI_SMART_INBOX, enabled);
    }

    public void setOptimizeQualitySetting(boolean enabled) {
        // Unlike the other setters, this one tracks no selection event.
        upload(PermissionType.SI_MANUAL, enabled);
    }

    public void setPackageTrackingSetting(boolean enabled) {
        tracker.callTracker(enabled ? MailTrackerSections.PACKAGE_TRACKING_PERMISSION_SELECTED
                : MailTrackerSections.PACKAGE_TRACKING_PERMISSION_UNSELECTED);
        upload(PermissionType.SI_TRACK_AND_TRACE, enabled);
    }

    public void setSmartAdSetting(boolean enabled) {
        tracker.callTracker(enabled ? MailTrackerSections.SMART_AD_PERMISSION_SELECTED
                : MailTrackerSections.SMART_AD_PERMISSION_UNSELECTED);
        upload(PermissionType.SI_INTEREST_BASED_ADS, enabled);
    }

    /** Package tracking needs the smart inbox permission: without it, package tracking is switched off. */
    public void resetMandatoryPermissions() {
        // UNKNOWN also counts as not VALID. For example, smartInbox INVALID with packageTracking
        // VALID uploads package tracking as off; with packageTracking INVALID or UNKNOWN nothing
        // is sent.
        if (data.getSmartInbox() != PermissionStatus.VALID && data.getPackageTracking() == PermissionStatus.VALID) {
            upload(PermissionType.SI_TRACK_AND_TRACE, false);
        }
    }

    @StringRes
    public int getPermissionResourceId(PermissionType type) {
        switch (type) {
            case SI_SMART_INBOX:
                return R.string.smart_inbox_settings_message_v1_1;
            case SI_MANUAL:
                return R.string.smart_inbox_settings_quality_message;
            case SI_TRACK_AND_TRACE:
                return R.string.smart_inbox_settings_package_tracking_message_v1_0_2;
            case SI_INTEREST_BASED_ADS:
                return R.string.smart_inbox_settings_smart_ad_message;
            default:
                throw new IllegalArgumentException("No smart inbox text for " + type);
        }
    }

    private void upload(PermissionType type, boolean enabled) {
        // The requested state, applied to data only after the server reports success.
        PermissionData permission = new PermissionData(enabled ? PermissionStatus.VALID : PermissionStatus.INVALID, type);
        runningRequests++;
        disposables.add(permissionStore.uploadPermission(accountUuid, permission)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(success -> {
                    runningRequests--;
                    if (success) {
                        // withStatus reads data at completion time, so overlapping uploads of
                        // different types keep each other's results.
                        data = withStatus(type, permission.getState());
                        // Sent for every confirmed upload, whatever its type, including the one
                        // from resetMandatoryPermissions.
                        tracker.callTracker(MailTrackerSections.SMART_INBOX_PERMISSION_SUCCESS);
                    } else {
                        // A false result is handled like a thrown error: data stays unchanged, and
                        // the republish sends the last confirmed state back to the views.
                        networkErrorLiveData.setValue(new PermissionError(false, R.string.smart_inbox_settings_save_error, true));
                    }
                    publish();
                }, throwable -> {
                    runningRequests--;
                    networkErrorLiveData.setValue(new PermissionError(false, R.string.smart_inbox_settings_save_error, true));
                    publish();
                }));
    }

    /**
     * Copies data with one field replaced; any type other than the first three, including
     * SI_INTEREST_BASED_ADS, lands in smartAds.
     */
    private SmartInboxSettingsData withStatus(PermissionType type, PermissionStatus status) {
        switch (type) {
            case SI_SMART_INBOX:
                return new SmartInboxSettingsData(status, data.getOptimizeQuality(), data.getPackageTracking(), data.getSmartAds());
            case SI_MANUAL:
                return new SmartInboxSettingsData(data.getSmartInbox(), status, data.getPackageTracking(), data.getSmartAds());
            case SI_TRACK_AND_TRACE:
                return new SmartInboxSettingsData(data.getSmartInbox(), data.getOptimizeQuality(), status, data.getSmartAds());
            default:
                return new SmartInboxSettingsData(data.getSmartInbox(), data.getOptimizeQuality(), data.getPackageTracking(), status);
        }
    }

    private void publish() {
        newDataReceivedLiveData.setValue(data);
    }

    @Override
    public void onNetworkEnabled() {
        // postValue may be called from any thread. The value reaches observers later on the main
        // thread, and when several values are posted before delivery only the last one arrives.
        networkErrorLiveData.postValue(new PermissionError(true, 0, false));
    }

    @Override
    public void onNetworkDisabled() {
        networkErrorLiveData.postValue(new PermissionError(false, R.string.smart_inbox_settings_no_network, false));
    }

    @Override
    protected void onCleared() {
        // After this, no request callback touches the LiveData or runningRequests.
        networkWatcherWrapper.unsubscribeToNetworkChanges();
        disposables.dispose();
    }
}
