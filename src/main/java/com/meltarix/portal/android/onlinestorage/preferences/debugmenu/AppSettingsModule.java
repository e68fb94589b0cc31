/*
 * Builds a debug-drawer panel of checkboxes and buttons for the app's developer settings. The
 * constructor fills the injected fields, then onCreateView inflates the layout and calls bindView
 * to find views and attach listeners. It then sets each checkbox from the default
 * SharedPreferences or from a config object. Checkbox toggles write the new value back, sometimes
 * followed by an auto-upload start-or-stop. Buttons schedule background jobs, show notifications,
 * feed a push payload to the handler, run commands, post an event or throw a test exception.
 */
package com.meltarix.portal.android.onlinestorage.preferences.debugmenu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.preference.PreferenceManager;

import com.evernote.android.job.JobRequest;
import com.meltarix.android.pcl.controller.CocosPCLConfiguration;
import com.meltarix.android.pcl.controller.PCLDownloaderFactory;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.advertising.attentionmessage.AttentionMessageStore;
import com.meltarix.portal.android.onlinestorage.advertising.onboarding.OnboardingStore;
import com.meltarix.portal.android.onlinestorage.config.DevelopmentConfig;
import com.meltarix.portal.android.onlinestorage.config.ExperimentalFeaturesConfig;
import com.meltarix.portal.android.onlinestorage.config.cocos.ApplyAppSettingsCommandProvider;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.mediabackup.BackupFolder;
import com.meltarix.portal.android.onlinestorage.mediabackup.advertising.AutoBackupAdvertising;
import com.meltarix.portal.android.onlinestorage.mediabackup.advertising.AutoBackupAdvertisingPreferences;
import com.meltarix.portal.android.onlinestorage.mediabackup.notification.NotificationManager;
import com.meltarix.portal.android.onlinestorage.mediabackup.ui.AutoUploadResumingJob;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.preferences.help.FaqCommandProvider;
import com.meltarix.portal.android.onlinestorage.push.PushMessageHandler;

import io.palaima.debugdrawer.base.DebugModule;
import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

public class AppSettingsModule implements DebugModule {

    /**
     * Keys for flags kept in the default SharedPreferences. Each is read with a default of false,
     * so an absent key shows as unchecked. A change to either kill-switch key here is followed by
     * a call to startOrStopAutoUpload.
     */
    public static final String PREF_AUTOBACKUP_HARD_KILL_SWITCH_ENABLED = "debug_autobackup_hard_kill_switch";
    public static final String PREF_AUTOBACKUP_SOFT_KILL_SWITCH_ENABLED = "debug_autobackup_soft_kill_switch";
    public static final String PREF_DEBUG_STRICT_MODE = "debug_strict_mode";
    public static final String PREF_DEBUG_TRACKING_TOASTS = "debug_tracking_toasts";
    public static final String PREF_DEBUG_MVVM_RESOURCE_EXPLORER = "debug_mvvm_resource_explorer";
    public static final String PREF_DEBUG_USE_COCOS_DRAFT = "debug_use_cocos_draft";

    /**
     * Application context from the injector, used for preference access, toasts and the PCL
     * downloader; it must be set before onCreateView runs.
     */
    @Inject
    Context context;

    @Inject
    AutoBackupAdvertisingPreferences autoBackupAdvertisingPreferences;

    @Inject
    AutoBackupAdvertising autoBackupAdvertising;

    @Inject
    NotificationManager notificationManager;

    @Inject
    DevelopmentConfig developmentConfig;

    @Inject
    ExperimentalFeaturesConfig experimentalFeaturesConfig;

    /**
     * Holds a source of the apply-app-settings command, not a command; the Cocos download button
     * asks it for a new command on each click.
     */
    @Inject
    ApplyAppSettingsCommandProvider cocosCommandProvider;

    @Inject
    CocosPCLConfiguration pclConfiguration;

    @Inject
    FaqCommandProvider faqCommandProvider;

    @Inject
    OnlineStorageAccountManager onlineStorageAccountManager;

    @Inject
    PushMessageHandler pushMessageHandler;

    @Inject
    AttentionMessageStore attentionMessageStore;

    @Inject
    OnboardingStore onboardingStore;

    /**
     * The checkbox fields stay null until bindView runs from onCreateView; only listeners attached
     * there touch them.
     */
    private AppCompatCheckBox strictModeSwitch;

    private AppCompatCheckBox trackingToastCheckbox;

    private AppCompatCheckBox autoBackupHardKillSwitch;

    private AppCompatCheckBox autoBackupSoftKillSwitch;

    private AppCompatCheckBox developmentSettingsCheckbox;

    private AppCompatCheckBox useExperimentalTimelineSwitch;
    private AppCompatCheckBox useMvvmResourceExplorerSwitch;
    private AppCompatCheckBox useDraftForCocosSwitch;

    public AppSettingsModule() {
        // Fills every @Inject field through the application component during construction, so
        // ComponentProvider must already hold its component when this module is created.
        ComponentProvider.getApplicationComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.cloud_debug_module_content, parent, false);
        // bindView attaches the listeners before the setChecked calls below, so any box restored
        // to true fires its listener once. That rewrites the stored value, and for the kill
        // switches it also calls startOrStopAutoUpload; a box restored to false stays unchecked
        // and fires nothing.
        bindView(view);
        trackingToastCheckbox.setChecked(
                PreferenceManager.getDefaultSharedPreferences(context).getBoolean(PREF_DEBUG_TRACKING_TOASTS, false));
        autoBackupHardKillSwitch.setChecked(
                PreferenceManager.getDefaultSharedPreferences(context).getBoolean(PREF_AUTOBACKUP_HARD_KILL_SWITCH_ENABLED, false));
        autoBackupSoftKillSwitch.setChecked(
                PreferenceManager.getDefaultSharedPreferences(context).getBoolean(PREF_AUTOBACKUP_SOFT_KILL_SWITCH_ENABLED, false));
        // Development mode and the experimental timeline come from config objects, not from
        // preference keys defined in this class.
        developmentSettingsCheckbox.setChecked(developmentConfig.isDevelopmentModeOn());
        strictModeSwitch.setChecked(PreferenceManager.getDefaultSharedPreferences(context).getBoolean(PREF_DEBUG_STRICT_MODE, false));
        useMvvmResourceExplorerSwitch.setChecked(PreferenceManager.getDefaultSharedPreferences(context).getBoolean
                (PREF_DEBUG_MVVM_RESOURCE_EXPLORER, false));
        useExperimentalTimelineSwitch.setChecked(experimentalFeaturesConfig.isExperimentalTimelineEnabled());
        useDraftForCocosSwitch.setChecked(PreferenceManager.getDefaultSharedPreferences(context).getBoolean
                (PREF_DEBUG_USE_COCOS_DRAFT, false));
        return view;
    }

    private void bindView(View view) {
        // Every id looked up here must exist in cloud_debug_module_content; otherwise findViewById
        // returns null and the next listener call throws.
        developmentSettingsCheckbox = view.findViewById(R.id.development_settings_enabled);
        trackingToastCheckbox = view.findViewById(R.id.debug_tracking_toast_switch);
        autoBackupHardKillSwitch = view.findViewById(R.id.debug_autobackup_hard_killswitch);
        autoBackupSoftKillSwitch = view.findViewById(R.id.debug_autobackup_soft_killswitch);
        strictModeSwitch = view.findViewById(R.id.debug_strict_mode_switch);
        useMvvmResourceExplorerSwitch = view.findViewById(R.id.debug_mvvm_resource_explorer_switch);
        useExperimentalTimelineSwitch = view.findViewById(R.id.debug_experimental_timeline_switch);
        useDraftForCocosSwitch = view.findViewById(R.id.debug_use_cocos_draft);

        developmentSettingsCheckbox.setOnCheckedChangeListener((button, enabled) -> onDevelopmentSettingToggled(enabled));
        trackingToastCheckbox.setOnCheckedChangeListener((button, enabled) -> onDebugTrackingToggled(enabled));
        autoBackupHardKillSwitch.setOnCheckedChangeListener((button, enabled) -> onDebugHardKillSwitchToggled(enabled));
        autoBackupSoftKillSwitch.setOnCheckedChangeListener((button, enabled) -> onDebugSoftKillSwitchToggled(enabled));
        strictModeSwitch.setOnCheckedChangeListener((button, isChecked) -> onStrictModeSwitchToggled(isChecked));
        useMvvmResourceExplorerSwitch.setOnCheckedChangeListener((button, isChecked) -> onUseMvvmResourceExplorerToggled(isChecked));
        useExperimentalTimelineSwitch.setOnCheckedChangeListener((button, enabled) -> onUseExperimentalTimelineToggled(enabled));
        useDraftForCocosSwitch.setOnCheckedChangeListener((button, enabled) -> onUseDraftForCocos(enabled));

        // The button lambdas capture no state; each click simply calls one of the private methods
        // below.
        view.findViewById(R.id.debug_upload_queue_retry_job).setOnClickListener(view1 -> onUploadQueueRetryingClicked());
        view.findViewById(R.id.debug_glide_disk_cache_clean_up).setOnClickListener(view1 -> onGlideDiskCacheCleanUpClicked());
        view.findViewById(R.id.debug_autobackup_reset_attention_message_preferences).setOnClickListener(view1 -> onAttentionMessageResetClicked());
        view.findViewById(R.id.debug_autobackup_reset_autobackup_advertising_preferences).setOnClickListener(view1 -> onAutobackupAdvertisingResetClicked());
        view.findViewById(R.id.debug_trigger_pcl_download).setOnClickListener(view1 -> onPclDownloadClicked());
        view.findViewById(R.id.debug_trigger_cocos_download).setOnClickListener(view1 -> onPclDownloadCocosClicked());
        view.findViewById(R.id.trigger_auto_backup_advertisement_notification).setOnClickListener(v -> triggerAutoBackupNotification());
        view.findViewById(R.id.trigger_new_backup_folder_notification).setOnClickListener(v -> triggerNewFolderNotification());
        view.findViewById(R.id.trigger_application_performance_monitoring_logs_upload).setOnClickListener(v -> triggerApmUpload());
        view.findViewById(R.id.trigger_rating_dialog_download).setOnClickListener(view1 -> triggerRatingDialogDownload());
        view.findViewById(R.id.debug_make_crash).setOnClickListener(view1 -> makeCrash());
        view.findViewById(R.id.debug_trigger_faq_download).setOnClickListener(view1 -> downloadFaqClicked());
        view.findViewById(R.id.debug_autoupload_resuming_job).setOnClickListener(view1 -> onAutoUploadResumedClicked());
        view.findViewById(R.id.debug_show_share_notification).setOnClickListener(view1 -> showTestNotificationForWritableShare());
    }

    private void triggerApmUpload() {
        // Asks android-job to run whatever job is registered for this tag within 10 to 100 ms.
        // setUpdateCurrent(true) replaces a still-pending request with the same tag, so repeated
        // taps leave a single job, and scheduleAsync does the scheduling off the calling thread.
        JobRequest.Builder builder = new JobRequest.Builder("MonitoringLogJob");
        builder.setExecutionWindow(10, 100);
        builder.setUpdateCurrent(true);
        builder.build().scheduleAsync();
    }

    private void downloadFaqClicked() {
        // Runs the FAQ command on the io scheduler so its work stays off the UI thread; the
        // subscription is not kept and nothing reports the outcome.
        Completable
                .fromAction(() -> faqCommandProvider.getCommand().doCommand())
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    private void showTestNotificationForWritableShare() {
        String onlinestorageServiceId = "334341712128246062";
        String resourceId = "601590098542199228";
        // A WRITABLE_SHARE message whose count of 2 matches the two entries in resources, with the
        // two ids above spliced into the JSON text.
        String testWritableShare = "{\n" +
                "        \"dataType\":\"WRITABLE_SHARE\",\n" +
                "        \"timestamp\":\"2639856298562\",\n" +
                "        \"onlinestorageServiceId\":\"" + onlinestorageServiceId + "\",\n" +
                "        \"data\": {\n" +
                "          \"firstModificationMillis\":153985628562,\n" +
                "          \"lastModificationMillis\":153985641535,\n" +
                "          \"count\":2,\n" +
                "          \"resourceId\":\"" + resourceId + "\",\n" +
                "          \"action\":\"CREATE\",\n" +
                "          \"resources\":[\n" +
                "              {\n" +
                "                  \"resourceId\":\"39568932692\",\n" +
                "                  \"parentResourceId\":\"29568632692\"\n" +
                "              },\n" +
                "              {\n" +
                "                  \"resourceId\":\"39568932693\",\n" +
                "                  \"parentResourceId\":\"29568632693\"\n" +
                "              }\n" +
                "                  ]\n" +
                "              }\n" +
                "      }";
        // The JSON travels as the cloudData extra of an Intent with action Push and is handed
        // straight to the handler, so no real push delivery takes part.
        Intent intent = new Intent("Push");
        intent.putExtra("cloudData", testWritableShare);
        pushMessageHandler.handlePushMessage(intent);
    }

    @SuppressLint({"MissingPermission", "VisibleForTests"})
    private void triggerAutoBackupNotification() {
        autoBackupAdvertising.showAdvertisingNotification();
    }

    private void triggerNewFolderNotification() {
        // The BackupFolder is built from fixed literal values and used only for this one
        // notification.
        notificationManager.showNewFolderNotification(new BackupFolder("Virtual Folder For Debug", 1, "path", 1, 1, false, false));
    }

    private void onStrictModeSwitchToggled(boolean isChecked) {
        // Writes and shows the restart toast only when the box differs from the stored value.
        // Restoring the box in onCreateView therefore stays silent, even though the listener is
        // already attached then.
        if (isChecked != PreferenceManager.getDefaultSharedPreferences(context).getBoolean(PREF_DEBUG_STRICT_MODE, false)) {
            PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(PREF_DEBUG_STRICT_MODE, isChecked).apply();
            showToast("Plz kill the app and run again to re-init");
        }
    }

    private void showToast(String text) {
        // Long toast drawn on a red background, built from the application context.
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
        toast.getView().setBackgroundColor(context.getResources().getColor(R.color.red));
        toast.show();
    }

    private void onGlideDiskCacheCleanUpClicked() {
        // Same tag-based scheduling as triggerApmUpload, here for the Glide disk cache clean-up
        // tag.
        JobRequest.Builder builder = new JobRequest.Builder("glide_disk_cache_clean_up_job_tag");
        builder.setExecutionWindow(10, 100);
        builder.setUpdateCurrent(true);
        builder.build().scheduleAsync();
    }

    private void onUploadQueueRetryingClicked() {
        // Same pattern for the upload queue retry tag; what actually runs is the job registered
        // for that tag.
        JobRequest.Builder builder = new JobRequest.Builder("upload_queue_retry_job_tag");
        builder.setExecutionWindow(10, 100);
        builder.setUpdateCurrent(true);
        builder.build().scheduleAsync();
    }

    private void onAutoUploadResumedClicked() {
        // Schedules the auto-upload resuming job 10 ms from now through its own Scheduler.
        new AutoUploadResumingJob.Scheduler().scheduleInMillis(10);
    }

    private void onDevelopmentSettingToggled(boolean enabled) {
        developmentConfig.setDevelopmentModeOn(enabled);
    }

    private void onDebugTrackingToggled(boolean enabled) {
        // apply() persists asynchronously, but readers of these preferences see the new value at
        // once.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(PREF_DEBUG_TRACKING_TOASTS, enabled).apply();
    }

    private void onUseMvvmResourceExplorerToggled(boolean enabled) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(PREF_DEBUG_MVVM_RESOURCE_EXPLORER, enabled).apply();
    }

    private void onUseExperimentalTimelineToggled(boolean enabled) {
        experimentalFeaturesConfig.setExperimentalTimelineEnabled(enabled);
    }

    private void onUseDraftForCocos(boolean enabled) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(PREF_DEBUG_USE_COCOS_DRAFT, enabled).apply();
    }

    @SuppressLint("ApplySharedPref")
    private void onDebugHardKillSwitchToggled(boolean enabled) {
        // commit() writes synchronously, which is why ApplySharedPref is suppressed, so the flag
        // is stored before startOrStopAutoUpload is called.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(PREF_AUTOBACKUP_HARD_KILL_SWITCH_ENABLED, enabled).commit();
        ComponentProvider.getApplicationComponent().getAutoUploadManager().startOrStopAutoUpload();
    }

    @SuppressLint("ApplySharedPref")
    private void onDebugSoftKillSwitchToggled(boolean enabled) {
        // Same order as the hard switch: store the flag first, then let the auto-upload manager
        // start or stop.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(PREF_AUTOBACKUP_SOFT_KILL_SWITCH_ENABLED, enabled).commit();
        ComponentProvider.getApplicationComponent().getAutoUploadManager().startOrStopAutoUpload();
    }

    private void onAttentionMessageResetClicked() {
        // One button clears both stores, then confirms with a toast.
        attentionMessageStore.clear();
        onboardingStore.clear();
        showToast("AttentionMessage and Onboarding preferences are reseted");
    }

    private void onAutobackupAdvertisingResetClicked() {
        autoBackupAdvertisingPreferences.resetPreferences();
        showToast("Autobackup advertising preferences are reseted");
    }

    private void onPclDownloadClicked() {
        new RxCommandExecutor().execute(
                () -> new PCLDownloaderFactory().createCocosInstance(pclConfiguration, context).refreshProductCommunicationLayers()
        );
    }

    private void onPclDownloadCocosClicked() {
        new RxCommandExecutor().execute(
                () -> cocosCommandProvider.getApplyAppSettingsCommand().doCommand()
        );
    }

    private void triggerRatingDialogDownload() {
        // Posts a new event on the default EventBus; only subscribers registered at that moment
        // receive it, and nothing here waits for a reply.
        EventBus.getDefault().post(new DebugRatingDialogDownloadTriggerEvent());
    }

    private void makeCrash() {
        // Throws from inside the click listener, and nothing in this class catches it, so the
        // exception leaves the listener.
        throw new DebugTestException();
    }

    /**
     * The drawer lifecycle callbacks do nothing; checkbox state is read only in onCreateView, not
     * each time the drawer opens.
     */
    @Override
    public void onStart() {
        // Nothing to do.
    }

    @Override
    public void onResume() {
        // Nothing to do.
    }

    @Override
    public void onStop() {
        // Nothing to do.
    }

    @Override
    public void onPause() {
        // Nothing to do.
    }

    @Override
    public void onClosed() {
        // Nothing to do.
    }

    @Override
    public void onOpened() {
        // Nothing to do.
    }

    /**
     * Private unchecked type thrown only by makeCrash, which sets the deliberate crash apart from
     * other RuntimeExceptions in a stack trace.
     */
    private static class DebugTestException extends RuntimeException {
    }

}
