/*
 * Shows and edits the settings of one mail account, chosen by the uuid passed through newInstance.
 * onCreate looks the account up, inflates the preference XML and wires each entry from the
 * account's current values. onViewCreated creates the view model and observes it, and onStart
 * reloads the smart inbox permissions and the post avise state each time the screen starts. Some
 * changes are written to the account and saved at once; others are read back from the widgets in
 * onPause and saved together. Contact and calendar sync toggles go through runtime permission
 * requests, background authority tasks and the removal dialogs' callbacks.
 */
package com.meltarix.portal.ui.preferences;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.TaskStackBuilder;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.CheckBoxPreference;
import androidx.preference.EditTextPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceScreen;

import com.google.android.material.snackbar.Snackbar;
import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;
import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.authorities.AbstractAuthorityAsyncTask;
import com.meltarix.portal.authorities.EnableAuthorityAsyncTask;
import com.meltarix.portal.authorities.JsonAuthorityConfigFactoryFactory;
import com.meltarix.portal.authorities.WipeAuthorityAsyncTask;
import com.meltarix.portal.core.restmail.RESTStore;
import com.meltarix.portal.database.providers.clients.AccountProviderClient;
import com.meltarix.portal.featuretoggle.FeatureEnum;
import com.meltarix.portal.featuretoggle.FeatureManager;
import com.meltarix.portal.helper.IntentHelper;
import com.meltarix.portal.manager.CalDavConfigBlock;
import com.meltarix.portal.manager.CardDavConfigBlock;
import com.meltarix.portal.modules.di.MailHostApiComponentProvider;
import com.meltarix.portal.notifications.NotificationSetting;
import com.meltarix.portal.poll.PollJobScheduler;
import com.meltarix.portal.push.PlayStoreAvailabilityHelper;
import com.meltarix.portal.push.RestartPushJob;
import com.meltarix.portal.tracking.MailTrackerSections;
import com.meltarix.portal.ui.dialog.ChangeSenderNameProgressFragment;
import com.meltarix.portal.ui.pgp.keychain.PGPKeysListActivity;
import com.meltarix.portal.ui.pgp.setup.PGPSetupActivity;
import com.meltarix.portal.ui.post.PostAviseWebviewActivity;
import com.meltarix.portal.ui.preferences.viewmodel.AccountSettingsViewModel;
import com.meltarix.portal.ui.preferences.viewmodel.AccountSettingsViewModelFactory;
import com.meltarix.portal.ui.smartinbox.PermissionData;
import com.meltarix.portal.ui.smartinbox.PermissionVersionStringConverter;
import com.meltarix.portal.ui.smartinbox.SmartInboxPermissionStore;
import com.meltarix.portal.ui.smartinbox.SmartInboxSettingsData;
import com.meltarix.portal.ui.smartinbox.SmartInboxSettingsOverviewActivity;

import de.web.mobile.android.mail.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.inject.Inject;

import timber.log.Timber;

import meltarix.portal.ColoredSnackbar;

/**
 * Implements both dialog callbacks, so the removal dialogs it shows on the child fragment manager
 * can ask it to wipe synced contacts or calendars.
 */
public class AccountSettingsFragment extends BasePreferenceFragment implements
        DisableContactSyncRemoveContactsDialog.Callback, DisableContactSyncRemoveCalendarDialog.Callback {

    /**
     * newInstance stores the account uuid under this key, and onCreate reads it back with an empty
     * string as the default.
     */
    public static final String ACCOUNT_UUID = "ACCOUNT_UUID";

    /**
     * Tag for the contact removal dialog; the calendar removal dialog is tagged with its class's
     * simple name instead.
     */
    private static final String POP_UP_TAG = "sync_settings_pop_up";

    /**
     * Maximum number of whitespace-separated words shortenSignatureToSummary keeps before it
     * appends an ellipsis.
     */
    private static final int WORD_COUNT_IN_SIGNATURE_PREVIEW = 7;

    /**
     * These keys must match the keys in R.xml.account_settings, because findPreference looks them
     * up there and the results are cast to the preference types the code expects.
     */
    private static final String PREFERENCE_NAME = "account_settings_name";
    private static final String PREFERENCE_SIGNATURE = "account_settings_signature";
    private static final String PREFERENCE_POST_AVISE_SETTINGS = "post_avise_settings";
    private static final String PREFERENCE_SMART_INBOX_SETTINGS = "smart_inbox_settings";
    private static final String PREFERENCE_MY_EMAIL_SETTINGS = "my_email_settings";
    private static final String PREFERENCE_NOTIFICATION_SETTINGS = "android_notification_settings";

    private static final String PREFERENCE_NOTIFY = "account_notify";
    private static final String PREFERENCE_VIBRATE = "account_vibrate";
    private static final String PREFERENCE_RINGTONE = "account_ringtone";
    public static final String PREFERENCE_ACCOUNT_SYNC_PUSH = "account_rest_push";
    private static final String PREFERENCE_SYNC_CONTACTS = "create_sync_service";
    private static final String PREFERENCE_ACTIVATE_CAL_DAV = "activate_cal_dav";
    private static final String PREFERENCE_PERSONAL_SETTINGS_CATEGORY = "account_settings_personal";
    private static final String PREFERENCE_ACCOUNT_DEFAULT = "account_default";
    private static final String PREFERENCE_SYNC_CATEGORY = "account_settings_sync";
    private static final String PREFERENCE_PGP_SETUP = "account_security_setup_pgp";
    private static final String PREFERENCE_PGP_LIST_KEYS = "account_security_list_keys";
    private static final String PREFERENCE_FREQUENCY = "account_check_frequency";
    private static final String PREFERENCE_REST_PUSH_ERROR = "account_rest_push_error";
    private static final String PREFERENCE_LOAD_EXTERNAL_CONTENT = "account_load_external_images";
    private static final String PREFERENCE_SERVICES_CATEGORY = "services_settings_category";

    /**
     * Both contact permissions are requested together, and both must be granted before sync is
     * enabled or contacts are wiped; see isContactPermissionAvailable.
     */
    private static final String[] PERMISSIONS_CONTACT = {Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS};

    /**
     * Permission request codes must stay distinct, because onRequestPermissionsResult dispatches
     * on them to choose between enabling sync and wiping data.
     */
    private static final int REQUEST_CONTACTS = 1;
    private static final int REQUEST_CONTACTS_REMOVAL = 2;
    /**
     * Activity request code for the PGP setup screen; onActivityResult matches it to refresh the
     * PGP entries afterwards.
     */
    private static final int REQ_PGP_SETUP = 1001;
    private static final int REQUEST_CALENDAR = 3;
    private static final int REQUEST_CALENDAR_REMOVAL = 4;
    private static final String[] PERMISSIONS_CALENDAR = {Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};

    /**
     * Taken from the account in onCreate; listeners and the onPause save methods write into it,
     * and then the account is saved.
     */
    private NotificationSetting notificationSetting;
    /**
     * Preference references are looked up once in onCreate so that later listeners, permission
     * results and dialog callbacks can update them.
     */
    private CheckBoxPreference accountSyncPreference;
    private CheckBoxPreference contactSyncPreference;
    private CheckBoxPreference calendarSyncPreferencePreference;

    /**
     * Made visible by any service entry that is shown (post avise, smart inbox or PGP); this class
     * only ever sets it visible.
     */
    private PreferenceCategory servicesCategory;
    private PreferenceCategory accountSyncCategory;

    @Inject
    Tracker trackerHelper;

    @Inject
    AccountProviderClient accountProviderClient;

    @Inject
    HostApi hostApi;

    @Inject
    AccountSettingsViewModelFactory viewModelFactory;

    @Inject
    Preferences preferences;

    @Inject
    PlayStoreAvailabilityHelper playStoreAvailabilityHelper;

    @Inject
    FeatureManager featureManager;

    @Inject
    SmartInboxPermissionStore smartInboxPermissionStore;

    /**
     * Holds the smart inbox download subscription so that onDestroy can cancel it.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Inject
    CardDavConfigBlock cardDavConfigBlock;

    @Inject
    CalDavConfigBlock calDavConfigBlock;

    /**
     * Passes the uuid as a fragment argument, so the platform can recreate the fragment with the
     * same account.
     */
    public static AccountSettingsFragment newInstance(String accountUuid) {
        Bundle bundle = new Bundle();
        bundle.putString(ACCOUNT_UUID, accountUuid);
        AccountSettingsFragment accountSettingsFragment = new AccountSettingsFragment();
        accountSettingsFragment.setArguments(bundle);

        return accountSettingsFragment;
    }

    /**
     * Created in onViewCreated, so it is still null during onCreate; onStart may use it because a
     * fragment's view is created before it starts.
     */
    private AccountSettingsViewModel viewModel;

    /**
     * Null when no account matches the uuid; onCreate then returns early and none of the
     * preference fields are set.
     */
    private Account account;
    /**
     * Null until the first smart inbox download succeeds; until then the smart inbox entry ignores
     * clicks.
     */
    private ArrayList<PermissionData> permissionDataList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection must come first, because the account lookup below needs the injected
        // preferences.
        MailHostApiComponentProvider.getMailHostApiComponent().inject(this);

        if (getArguments() != null) {
            String accountUuid = this.getArguments().getString(ACCOUNT_UUID, "");
            account = preferences.getAccount(accountUuid);

            if (account == null) {
                handleNoAccountFound();
                return;
            }

            notificationSetting = account.getNotificationSetting();
            // The preference tree is added here instead of in onCreatePreferences, so it is only
            // built when an account was found.
            addPreferencesFromResource(R.xml.account_settings);

            // The full account list decides whether the default-account toggle is offered at all.
            Account[] accounts = preferences.getAccounts();

            // The categories and checkboxes must be looked up before the init calls below, because
            // those calls read servicesCategory and accountSyncCategory and show or remove entries
            // in them.
            accountSyncCategory = (PreferenceCategory) findPreference(PREFERENCE_SYNC_CATEGORY);
            contactSyncPreference = (CheckBoxPreference) findPreference(PREFERENCE_SYNC_CONTACTS);
            calendarSyncPreferencePreference = (CheckBoxPreference) findPreference(PREFERENCE_ACTIVATE_CAL_DAV);

            accountSyncPreference = (CheckBoxPreference) findPreference(PREFERENCE_ACCOUNT_SYNC_PUSH);
            servicesCategory = (PreferenceCategory) findPreference(PREFERENCE_SERVICES_CATEGORY);

            initUserNamePreference();
            initSignaturePreference();
            initMyEmailPreference();
            initPostAvisePreference();
            initNotificationPreferences();
            initExternalContentPreference();
            initPGPPreference();
            initPushPreference();
            initContactSyncPreference();
            initCalendarSyncPreference();
            initDefaultAccountPreference(accounts);

        } else {
            // With no arguments, no uuid can be read, so the screen leaves the same way as for an
            // unknown account.
            handleNoAccountFound();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view model is scoped to this fragment and built by the injected factory;
        // initLiveData is given the account before any observer is attached.
        viewModel = new ViewModelProvider(this, viewModelFactory).get(AccountSettingsViewModel.class);
        this.viewModel.initLiveData(account);
        observePostAviseUserState();
    }

    /**
     * Leaves the screen toward the parent activity and flags it with a "no_matching_account"
     * extra. If the parent has to be recreated or this is the task root, a back stack is built
     * with TaskStackBuilder; otherwise navigateUpTo returns to the existing parent. When the
     * activity declares no parent, nothing happens.
     */
    private void handleNoAccountFound() {
        Intent upIntent = requireActivity().getParentActivityIntent();
        if (upIntent != null) {
            upIntent.putExtra("no_matching_account", true);
            if (requireActivity().shouldUpRecreateTask(upIntent) || requireActivity().isTaskRoot()) {
                TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(requireActivity());
                taskStackBuilder.addNextIntentWithParentStack(upIntent);
                taskStackBuilder.startActivities();
            } else {
                requireActivity().navigateUpTo(upIntent);
            }
        }
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // preferences are added from the resource in onCreate
    }

    /**
     * An empty name is rejected with a toast, and returning false keeps the old text. A non-empty
     * name starts ChangeSenderNameProgressFragment to apply the change, and the summary updates
     * straight away; the account's name is not written here.
     */
    public void initUserNamePreference() {
        EditTextPreference preference = (EditTextPreference) findPreference(PREFERENCE_NAME);

        String senderName = account.getName();
        preference.setText(senderName);
        preference.setSummary(senderName);

        preference.setOnPreferenceChangeListener((pref, newValue) -> {
            boolean nameValid;

            String stringValue = (String) newValue;

            if (stringValue.length() < 1) {
                nameValid = false;
                Toast.makeText(getActivity(), R.string.account_settings_sent_name_too_short, Toast.LENGTH_LONG).show();
            } else {
                nameValid = true;

                ChangeSenderNameProgressFragment
                        .newInstance(account, stringValue)
                        .show(getFragmentManager(), "ChangeSender");

                preference.setSummary(stringValue);
            }

            return nameValid;
        });
    }

    /**
     * Stores the new signature and saves the account immediately. Signature use is switched on
     * only when the text has non-whitespace content, so "  " is stored but not used. After an
     * edit, the summary shows the shortened form from shortenSignatureToSummary.
     */
    private void initSignaturePreference() {
        EditTextPreference preference = (EditTextPreference) findPreference(PREFERENCE_SIGNATURE);
        preference.setText(account.getSignature());
        preference.setSummary(account.getSignature());

        preference.setOnPreferenceChangeListener((pref, newValue) -> {
            String signature = newValue.toString();
            account.setSignature(signature);
            account.setSignatureUse(signature.trim().length() > 0);
            persistAccount();

            preference.setSummary(shortenSignatureToSummary(account.getSignature()));

            return true;
        });
    }

    /**
     * For accounts that support it, the title and target URL come from the brand checks in order,
     * and the last branch covers any other brand. Clicking opens the URL in the browser. Otherwise
     * the entry is removed from the personal category.
     */
    private void initMyEmailPreference() {
        PreferenceCategory prefPersonalSettings = (PreferenceCategory) findPreference(PREFERENCE_PERSONAL_SETTINGS_CATEGORY);
        Preference myAccountPref = findPreference(PREFERENCE_MY_EMAIL_SETTINGS);

        if (account.supportsMyAccount()) {
            String title;
            final String urlString;

            if (account.isGMXNet()) {
                title = getString(R.string.account_settings_my_mail_title_gmx);
                urlString = requireContext().getString(R.string.my_account_url_gmx);
            } else if (account.isGMXCom()) {
                title = getString(R.string.account_settings_my_mail_title_gmx);
                urlString = getString(R.string.my_account_url_gmx_com);
            } else if (account.isWEBDE()) {
                title = getString(R.string.account_settings_my_mail_title_webde);
                urlString = getString(R.string.my_account_url_web);
            } else {
                title = getString(R.string.account_settings_my_mail_title_mailcom);
                urlString = getString(R.string.my_account_url_mail_com);
            }

            myAccountPref.setTitle(title);
            myAccountPref.setSummary(getString(R.string.account_settings_my_mail_summary));

            myAccountPref.setOnPreferenceClickListener(preference -> {
                IntentHelper.openInBrowser(getActivity(), Uri.parse(urlString));
                return true;
            });
        } else {
            prefPersonalSettings.removePreference(myAccountPref);
        }
    }

    /**
     * Called with the outcome of the permission download. The entry is shown only if the
     * permission version qualifies and the SMART_INBOX_SETUP feature is active for the account.
     * Each call replaces the click listener, which opens the overview with the last downloaded
     * permission list.
     */
    private void initSmartInboxPreference(boolean hasPermissionVersion) {
        Preference smartInboxPref = findPreference(PREFERENCE_SMART_INBOX_SETTINGS);

        if (hasPermissionVersion && featureManager.isFeatureActivatedForAccount(account, FeatureEnum.SMART_INBOX_SETUP)) {
            // This loading text is replaced by the on/off summary that loadSmartInboxPermissions
            // sets right after this call.
            smartInboxPref.setSummary(requireContext().getString(R.string.account_settings_smart_inbox_loading));
            smartInboxPref.setVisible(true);
            servicesCategory.setVisible(true);
        } else {
            smartInboxPref.setVisible(false);
        }

        smartInboxPref.setOnPreferenceClickListener(preference -> {
            if (permissionDataList != null) {
                startActivity(SmartInboxSettingsOverviewActivity.getIntent(requireContext(), account.getUuid(),
                        permissionDataList));
            }
            return true;
        });
    }

    /**
     * When POST_AVISE is active, the entry and the services category are shown, and both the
     * display and each click are tracked with the same query string, e.g.
     * "campaign=postavise_mailsettings&variant=PostAvise_Sunrise". The click also passes the
     * campaign to the web view screen.
     */
    private void initPostAvisePreference() {
        Preference postAvisePreference = findPreference(PREFERENCE_POST_AVISE_SETTINGS);
        boolean isPostAviseEnabled = featureManager.isFeatureActivatedForAccount(account, FeatureEnum.POST_AVISE);

        if (isPostAviseEnabled) {
            postAvisePreference.setVisible(true);
            servicesCategory.setVisible(true);
            final String variant = "PostAvise_Sunrise";
            final String campaign = "postavise_mailsettings";
            trackerHelper.callTracker(MailTrackerSections.POST_AVISE_SETTINGS_ENTRY_SHOWN,
                    "campaign=" + campaign + "&variant=" + variant);
            postAvisePreference.setOnPreferenceClickListener(preference -> {
                startActivity(PostAviseWebviewActivity.getIntent(requireContext(), account.getId(), campaign));
                trackerHelper.callTracker(MailTrackerSections.POST_AVISE_SETTINGS_ENTRY_CLICK,
                        "campaign=" + campaign + "&variant=" + variant);
                return true;
            });
        } else {
            postAvisePreference.setVisible(false);
        }
    }

    /**
     * Runs on every start, so returning from the smart inbox overview or the post avise screen
     * refreshes their summaries.
     */
    @Override
    public void onStart() {
        super.onStart();
        loadSmartInboxPermissions();
        updatePostAviseUserState();
    }

    /**
     * The result arrives through the LiveData that observePostAviseUserState watches, not as a
     * return value.
     */
    private void updatePostAviseUserState() {
        if (featureManager.isFeatureActivatedForAccount(account, FeatureEnum.POST_AVISE)) {
            viewModel.getPostAviseUserState(account);
        }
    }

    /**
     * Both observers are bound to the view lifecycle, so they stop when the view is destroyed.
     */
    private void observePostAviseUserState() {
        viewModel.getErrorLiveData().observe(getViewLifecycleOwner(), messageId -> {
            // Message ids of -1 or less carry no message and are ignored.
            if (messageId > -1) {
                ColoredSnackbar.make(requireView(), messageId, Snackbar.LENGTH_LONG).show();
            }
        });

        viewModel.getPostAviseUserStateLiveData().observe(getViewLifecycleOwner(), userState -> {
            Preference postAvisePreference = findPreference(PREFERENCE_POST_AVISE_SETTINGS);
            // Both TAN_REQUESTED states share the waiting text; any state not listed leaves the
            // summary as it is.
            switch (userState) {
                case UNKNOWN:
                    postAvisePreference.setSummary(
                            getString(R.string.account_settings_post_avise_subtitle_inactive,
                                    getString(R.string.label))
                    );
                    break;
                case TAN_REQUESTED:
                case TAN_REQUESTED_SHOW_REMINDER:
                    postAvisePreference.setSummary(
                            getString(R.string.account_settings_post_avise_subtitle_waiting)
                    );
                    break;
                case TAN_VERIFIED:
                    postAvisePreference.setSummary(
                            getString(R.string.account_settings_post_avise_subtitle_active)
                    );
                    break;
                default:
                    break;
            }
        });

    }

    /**
     * Downloads the account's permissions on the IO scheduler, collects them into one list and
     * handles it on the main thread. The entry is shown when the downloaded data has the feature
     * enabled or the permission version is at least minimalVersionNeeded; e.g. version 100999 with
     * the feature off hides it, and version 101000 shows it as off. On failure, the summary shows
     * the error text.
     */
    private void loadSmartInboxPermissions() {
        if (featureManager.isFeatureActivatedForAccount(account, FeatureEnum.SMART_INBOX_SETUP)) {
            // Looked up before subscribing, so both the success and the error callback update this
            // same preference object.
            Preference smartInboxSettingsPreference = findPreference(PREFERENCE_SMART_INBOX_SETTINGS);
            compositeDisposable.add(smartInboxPermissionStore.downloadPermissions(account.getUuid())
                    .toList()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(permissionData -> {
                        // Copied into a mutable list that the click listener passes to the
                        // overview activity.
                        permissionDataList = new ArrayList<>(permissionData);
                        int minimalVersionNeeded = 101000;
                        int availableVersion = PermissionVersionStringConverter.computeVersionNameInt
                                (SmartInboxSettingsData.getSmartInboxPermissionVersion(permissionData));
                        SmartInboxSettingsData smartInboxSettingsData = SmartInboxSettingsData.fromPermissionsList
                                (permissionData);

                        if (smartInboxSettingsData.isSmartInboxFeatureEnabled() || availableVersion >= minimalVersionNeeded) {
                            initSmartInboxPreference(true);
                            if (smartInboxSettingsData.isSmartInboxFeatureEnabled()) {
                                smartInboxSettingsPreference.setSummary(requireContext()
                                        .getString(R.string.account_settings_smart_inbox_on));
                            } else {
                                smartInboxSettingsPreference.setSummary(requireContext()
                                        .getString(R.string.account_settings_smart_inbox_off));
                            }
                        } else {
                            initSmartInboxPreference(false);
                        }
                    }, throwable -> {
                        smartInboxSettingsPreference.setSummary(requireContext()
                                .getString(R.string.account_settings_smart_inbox_error));
                        new RxCommandExecutor.LogErrorAction(this);
                    }));
        }
    }

    /**
     * From Android O on, notifications are set per channel in the system settings, so the in-app
     * notify, vibrate and ringtone entries are hidden and the jump to the system settings is
     * shown; on older versions it is the other way round.
     */
    private void initNotificationPreferences() {
        CheckBoxPreference notificationPreference = (CheckBoxPreference) findPreference(PREFERENCE_NOTIFY);
        CheckBoxPreference vibratePreference = (CheckBoxPreference) findPreference(PREFERENCE_VIBRATE);
        MaterialRingtonePreference ringTonePreference = (MaterialRingtonePreference) findPreference(PREFERENCE_RINGTONE);
        Preference systemSettingJump = findPreference(PREFERENCE_NOTIFICATION_SETTINGS);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            initAndroidSystemNotificationSettingJump(systemSettingJump);
            notificationPreference.setVisible(false);
            vibratePreference.setVisible(false);
            ringTonePreference.setVisible(false);
        } else {
            initNewMailNotification(notificationPreference);
            initRingtone(ringTonePreference);
            initVibrate(vibratePreference);
            systemSettingJump.setVisible(false);
        }
    }

    /**
     * Opens the system settings of the notification channel whose id is this account's uuid,
     * inside this app's package, and tracks the jump.
     */
    @TargetApi(Build.VERSION_CODES.O)
    private void initAndroidSystemNotificationSettingJump(Preference systemSettingsJumpPreference) {
        systemSettingsJumpPreference.setOnPreferenceClickListener((preference) -> {
            trackerHelper.callTracker(MailTrackerSections.PUSH_NOTIFICATION_OS_SETTINGS_OPENED);
            Intent intent = new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, requireContext().getApplicationContext().getPackageName());
            intent.putExtra(Settings.EXTRA_CHANNEL_ID, account.getUuid());
            startActivity(intent);
            return true;
        });
    }

    /**
     * The checkbox starts from the stored setting, and each change is saved at once.
     */
    private void initNewMailNotification(CheckBoxPreference notificationPreference) {
        notificationPreference.setChecked(notificationSetting.isMailNotificationEnabled());
        notificationPreference.setOnPreferenceChangeListener((pref, newValue) -> {
            notificationSetting.setMailNotificationEnabled((Boolean) newValue);
            persistAccount();
            return true;
        });
    }

    /**
     * Hands this fragment to the ringtone preference, since onActivityResult forwards results to
     * it. The current ringtone is written into the shared preferences under the preference key, or
     * null when ringing is off; saveRingtone later reads that same entry back.
     */
    private void initRingtone(MaterialRingtonePreference ringtonePreference) {
        ringtonePreference.setFragment(this);
        SharedPreferences prefs = getPreferenceManager().getSharedPreferences();

        String ringtone = !notificationSetting.shouldRing() ? null : notificationSetting.getRingtone();

        prefs.edit()
                .putString(PREFERENCE_RINGTONE, ringtone)
                .apply();
    }

    /**
     * The checkbox starts from the stored setting, and each change is saved at once.
     */
    private void initVibrate(CheckBoxPreference vibratePreference) {
        vibratePreference.setChecked(notificationSetting.shouldVibrate());
        vibratePreference.setOnPreferenceChangeListener((pref, newValue) -> {
            notificationSetting.setVibrate((Boolean) newValue);
            persistAccount();
            return true;
        });
    }

    /**
     * The flag is only set on the account here; it is saved with the other changes by
     * persistAccount in onPause.
     */
    private void initExternalContentPreference() {
        CheckBoxPreference loadExternalContentPreference = (CheckBoxPreference) findPreference(PREFERENCE_LOAD_EXTERNAL_CONTENT);
        loadExternalContentPreference.setChecked(account.isLoadExternalImagesEnabled());
        loadExternalContentPreference.setOnPreferenceChangeListener((pref, newValue) -> {
            account.setLoadExternalContentEnabled((Boolean) newValue);
            return true;
        });
    }

    /**
     * PGP is offered to accounts that pass isGMXNet, isGMXCom or isWEBDE. For isGMXCom accounts,
     * isPGPSetupPossible must also be true, so such an account without that possibility sees
     * neither entry, while an isGMXNet account always sees the setup entry. The key list is shown
     * only when PGP is already enabled for the account.
     */
    private void initPGPPreference() {
        Preference pgpSetupPreference = findPreference(PREFERENCE_PGP_SETUP);
        Preference pgpAvailableKeysPreference = findPreference(PREFERENCE_PGP_LIST_KEYS);

        boolean accountNameAllowedForPGP = account.isGMXNet() || account.isGMXCom() || account.isWEBDE();
        boolean accountStateAllowedForPGP = accountProviderClient.isPGPSetupPossible(account.getId());

        if (accountNameAllowedForPGP && (!account.isGMXCom() || accountStateAllowedForPGP)) {
            servicesCategory.setVisible(true);
            pgpSetupPreference.setVisible(true);
            boolean isSetup = accountProviderClient.isAccountPGPEnabled(account.getId());
            // Visibility is changed only when it differs from the current state.
            if (pgpAvailableKeysPreference.isVisible() != isSetup) {
                pgpAvailableKeysPreference.setVisible(isSetup);
            }

            if (accountProviderClient.isPGPSetupPossible(account.getId())) {
                pgpSetupPreference.setSummary(R.string.account_settings_pgp_setup_summary_possible);
            } else {
                pgpSetupPreference.setSummary(R.string.account_settings_pgp_setup_summary_not_possible);
            }

            // Started for a result, so onActivityResult can call this method again and refresh the
            // summary and the key list after setup.
            pgpSetupPreference.setOnPreferenceClickListener(preference -> {
                Intent intent = new Intent(requireContext(), PGPSetupActivity.class);
                intent.putExtra("accountIDKey", account.getId());
                startActivityForResult(intent, REQ_PGP_SETUP);
                return true;
            });

            // The extra keys differ between the two screens ("accountIDKey" and "account_id");
            // each must match what its target activity reads.
            pgpAvailableKeysPreference.setOnPreferenceClickListener(preference -> {
                Intent intent = new Intent(requireContext(), PGPKeysListActivity.class);
                intent.putExtra("account_id", account.getId());
                startActivity(intent);
                return true;
            });
        } else {
            pgpSetupPreference.setVisible(false);
            pgpAvailableKeysPreference.setVisible(false);
        }
    }

    /**
     * Configures push from the state of the Play services availability helper and the account's
     * remote store. The error entry appears only when the services are unavailable and the error
     * can be resolved by the user, and clicking it starts the resolution. It is also called from
     * onActivityResult, so returning from the resolution refreshes it.
     */
    private void initPushPreference() {
        Preference pushErrorPreference = (PreferenceScreen) findPreference(PREFERENCE_REST_PUSH_ERROR);
        boolean isGooglePlayServiceAvailable = playStoreAvailabilityHelper.isGooglePlayServiceAvailable();
        boolean isGooglePlayServiceMissing = playStoreAvailabilityHelper.isGooglePlayServiceMissing();

        pushErrorPreference.setVisible(!isGooglePlayServiceAvailable && playStoreAvailabilityHelper.isUserResolvableError());

        pushErrorPreference.setOnPreferenceClickListener(preference -> {
            playStoreAvailabilityHelper.startErrorResolvingIntent(requireActivity());
            return true;
        });

        boolean pushCapable;
        // Any exception while building the remote store or querying it is treated as the account
        // not being able to push.
        try {
            RESTStore remoteStore = new RESTStore(account);
            pushCapable = remoteStore.isPushCapable();
        } catch (Exception e) {
            Timber.e(e, "Could not get remote store");
            pushCapable = false;
        }

        // Hidden when the services are missing, disabled when they are unavailable for another
        // reason, and checked only when the store can push and the account already uses push.
        accountSyncPreference.setVisible(!isGooglePlayServiceMissing);
        accountSyncPreference.setEnabled(isGooglePlayServiceAvailable);
        accountSyncPreference.setChecked(pushCapable && account.isUsingPush());

        accountSyncPreference.setOnPreferenceChangeListener((preference, newValue) -> {
            boolean enabledPush = (Boolean) newValue;

            if (enabledPush) {
                trackerHelper.callTracker(MailTrackerSections.PUSH_NOTIFICATION_ENABLED);
            } else {
                trackerHelper.callTracker(MailTrackerSections.PUSH_NOTIFICATION_DISABLED);
            }

            account.setUsingPush(enabledPush);

            // Switching push on sets the check interval to 180 minutes and switching it off sets
            // 0; savePollInterval recomputes the interval in onPause.
            if (enabledPush) {
                account.setAutomaticCheckIntervalMinutes(180);
            } else {
                account.setAutomaticCheckIntervalMinutes(0);
            }

            return true;
        });

        initPollingFreqPreference(isGooglePlayServiceAvailable);
    }

    /**
     * Offers the no-push interval choices, selected from the account's current interval in
     * minutes. The list is visible only when the Play services are unavailable, i.e. when mail is
     * polled instead of pushed. The entry values must be integer strings, because they are parsed
     * with Integer.parseInt.
     */
    private void initPollingFreqPreference(boolean isGooglePlayServiceAvailable) {
        ListPreference checkFrequency = (ListPreference) findPreference(PREFERENCE_FREQUENCY);
        checkFrequency.setEntries(R.array.account_settings_check_frequency_entries_no_push);
        checkFrequency.setEntryValues(R.array.account_settings_check_frequency_values_no_push);
        checkFrequency.setValue(String.valueOf(account.getAutomaticCheckIntervalMinutes()));
        checkFrequency.setOnPreferenceChangeListener((pref, newValue) -> {
            String summary = newValue.toString();
            int newInterval = Integer.parseInt(summary);
            account.setAutomaticCheckIntervalMinutes(newInterval);

            return true;
        });
        checkFrequency.setVisible(!isGooglePlayServiceAvailable);
    }

    /**
     * Offered only when the brand's authority config includes the calendar authority and the
     * account can use calendar sync. A background task then checks whether sync is already on for
     * the account. The checkbox stays if the CalDAV flag is on or sync is already enabled;
     * otherwise it is removed. Unlike contacts, existing calendar sync stays visible even with the
     * flag off.
     */
    @SuppressLint("StaticFieldLeak")
    private void initCalendarSyncPreference() {
        // The handler's return value decides whether the checkbox takes the new state; it returns
        // false when a permission request or removal dialog will set the state later.
        calendarSyncPreferencePreference.setOnPreferenceChangeListener((preference, newValue) -> handleCalendarSyncPrefChanged((boolean) newValue));
        boolean featureCalDAVActivated = calDavConfigBlock.isCalDavEnabled();

        if (this.hasCalendarSyncAuthority() && account.canUseCalendarSync()) {
            AbstractAuthorityAsyncTask authorityAsyncTask = new AbstractAuthorityAsyncTask(requireContext(),
                    authoritySetups -> {
                        // The task may finish after the fragment has left its activity;
                        // requireActivity would then throw, so the result is dropped.
                        if (!isAdded()) {
                            return;
                        }

                        // The authority task's callback may run off the main thread, so the
                        // preference is updated on the UI thread.
                        requireActivity().runOnUiThread(() -> {
                            boolean calendarAuthorityEnabled = authoritySetups
                                    .isSyncEnabled(account.getShallowAndroidAccount(requireContext()));
                            if (featureCalDAVActivated || calendarAuthorityEnabled) {
                                calendarSyncPreferencePreference.setChecked(calendarAuthorityEnabled);
                            } else {
                                calendarSyncPreferencePreference.setEnabled(false);
                                accountSyncCategory.removePreference(calendarSyncPreferencePreference);
                            }
                        });
                    }) {
            };
            authorityAsyncTask.execute(CalendarContract.AUTHORITY);

        } else {
            calendarSyncPreferencePreference.setEnabled(false);
            accountSyncCategory.removePreference(calendarSyncPreferencePreference);
        }
    }

    /**
     * Offered only when the brand's authority config includes the contacts authority, the CardDAV
     * flag is on and the account can use contact sync. The background task's result then sets the
     * checkbox to the account's current contact sync state.
     */
    @SuppressLint("StaticFieldLeak")
    private void initContactSyncPreference() {
        contactSyncPreference.setOnPreferenceChangeListener((preference, newValue) -> handleContactSyncPrefChanged((boolean) newValue));

        boolean featureCardDAVActivated = cardDavConfigBlock.isCardDavEnabled();

        if (this.hasContactSyncAuthority() && featureCardDAVActivated && account.canUseContactSync()) {
            AbstractAuthorityAsyncTask authorityAsyncTask = new AbstractAuthorityAsyncTask(requireContext(),
                    authoritySetups -> {
                        if (!isAdded()) {
                            return;
                        }

                        requireActivity().runOnUiThread(() -> {
                            boolean contactAuthorityEnabled = authoritySetups
                                    .isSyncEnabled(account.getShallowAndroidAccount(requireContext()));
                            if (featureCardDAVActivated || contactAuthorityEnabled) {
                                contactSyncPreference.setChecked(contactAuthorityEnabled);
                            } else {
                                contactSyncPreference.setEnabled(false);
                                accountSyncCategory.removePreference(contactSyncPreference);
                            }
                        });
                    }) {
            };
            authorityAsyncTask.execute(ContactsContract.AUTHORITY);

        } else {
            contactSyncPreference.setEnabled(false);
            accountSyncCategory.removePreference(contactSyncPreference);
        }
    }

    /**
     * Checked when this account is the default. With a null list or fewer than two accounts, the
     * entry is disabled and removed from the sync category. Checking it makes this account the
     * default; unchecking does not choose another account.
     */
    private void initDefaultAccountPreference(Account[] accounts) {
        CheckBoxPreference accountDefaultPreference = (CheckBoxPreference) findPreference(PREFERENCE_ACCOUNT_DEFAULT);
        accountDefaultPreference.setChecked(account.equals(preferences.getDefaultAccount()));

        if (accounts == null || accounts.length < 2) {
            accountDefaultPreference.setEnabled(false);
            accountSyncCategory.removePreference(accountDefaultPreference);
        }

        accountDefaultPreference.setOnPreferenceChangeListener((preference, newValue) -> {
            if ((Boolean) newValue) {
                preferences.setDefaultAccount(account);
            }
            return true;
        });
    }

    /**
     * Turning sync off shows the removal dialog and returns false; the dialog's removeContacts
     * callback later unchecks the box. Turning it on without both contact permissions starts a
     * permission request and returns false, and the permission result checks the box. With both
     * permissions, the contacts authority is enabled in the background and true is returned. Any
     * exception is logged and the box keeps its state.
     */
    private boolean handleContactSyncPrefChanged(Boolean newValue) {
        try {
            if (!newValue) {
                DisableContactSyncRemoveContactsDialog.newInstance(account.getUuid(), getContext())
                        .show(getChildFragmentManager(), POP_UP_TAG);
            } else {
                if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_CONTACTS)
                        != PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.WRITE_CONTACTS)
                        != PackageManager.PERMISSION_GRANTED) {
                    requestContactsPermissions(REQUEST_CONTACTS);
                } else {
                    EnableAuthorityAsyncTask task = new EnableAuthorityAsyncTask(requireContext(), account
                            .getLazyAndroidAccount(requireContext()));
                    task.execute(ContactsContract.AUTHORITY);
                    return true;
                }
            }
        } catch (Exception e) {
            Timber.e(e, "Cannot setup syncing");
        }
        return false;
    }

    /**
     * Same flow as for contacts, using the calendar permissions and the calendar removal dialog; a
     * successful enable is also tracked.
     */
    private boolean handleCalendarSyncPrefChanged(Boolean newValue) {
        try {
            if (newValue) {
                boolean isCalendarPermissionAvailable = isCalendarPermissionAvailable();
                if (!isCalendarPermissionAvailable) {
                    requestCalendarPermissions(REQUEST_CALENDAR);
                } else {
                    EnableAuthorityAsyncTask task = new EnableAuthorityAsyncTask(requireContext(), account
                            .getLazyAndroidAccount(requireContext()));
                    task.execute(CalendarContract.AUTHORITY);
                    trackerHelper.callTracker(MailTrackerSections.ACCOUNT_SETTINGS_CAL_DAV_ENABLE);
                    return true;
                }
            } else {
                DisableContactSyncRemoveCalendarDialog.newInstance(account.getUuid(), getContext())
                        .show(getChildFragmentManager(), DisableContactSyncRemoveCalendarDialog.class.getSimpleName());
            }
        } catch (Exception e) {
            Timber.e(e, "Cannot setup syncing");
        }
        return false;
    }

    /**
     * If the platform asks for a rationale for either permission, a snackbar explains it and its
     * OK action requests them, but only while a view exists. Otherwise the system permission
     * dialog is shown right away. requestId is carried through, so the result is handled by the
     * enable or the removal branch.
     */
    private void requestContactsPermissions(int requestId) {
        boolean shouldShowRequestPermissionRationaleForReadContacts =
                shouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS);
        boolean shouldShowRequestPermissionRationaleForWriteContacts =
                shouldShowRequestPermissionRationale(Manifest.permission.WRITE_CONTACTS);

        if (shouldShowRequestPermissionRationaleForReadContacts || shouldShowRequestPermissionRationaleForWriteContacts) {
            if (getView() != null) {
                showContactPermissionRequestSnackBar(requestId);
            }
        } else {
            requestPermissions(PERMISSIONS_CONTACT, requestId);
        }
    }

    /**
     * Same as requestContactsPermissions, for the calendar permissions and request codes.
     */
    private void requestCalendarPermissions(int requestId) {
        boolean shouldShowRequestPermissionRationaleForReadCalendar =
                shouldShowRequestPermissionRationale(Manifest.permission.READ_CALENDAR);
        boolean shouldShowRequestPermissionRationaleForWriteCalendar =
                shouldShowRequestPermissionRationale(Manifest.permission.WRITE_CALENDAR);

        if (shouldShowRequestPermissionRationaleForReadCalendar || shouldShowRequestPermissionRationaleForWriteCalendar) {
            if (getView() != null) {
                showCalendarPermissionRequestSnackBar(requestId);
            }
        } else {
            requestPermissions(PERMISSIONS_CALENDAR, requestId);
        }
    }

    /**
     * Only the first entry of grantResults decides the branch. A denial shows the settings hint or
     * the rationale again; a grant enables the authority and checks the box, or, for a removal
     * request, wipes the data and unchecks the box. An empty grantResults array takes the grant
     * branch.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        switch (requestCode) {
            case REQUEST_CONTACTS:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    int messageId = R.string.contactsync_read_write_contacts_permission_not_granted_goto_settings;
                    showNoContactPermissionSnackBar(requestCode, messageId);
                    trackerHelper.callTracker(MailTrackerSections.PERMISSION_CONTACT_SETTINGS_DENIED);
                } else {
                    contactSyncPreference.setChecked(true);
                    EnableAuthorityAsyncTask task = new EnableAuthorityAsyncTask(requireContext(), account
                            .getLazyAndroidAccount(requireContext()));
                    task.execute(ContactsContract.AUTHORITY);
                    trackerHelper.callTracker(MailTrackerSections.PERMISSION_CONTACT_SETTINGS_GRANTED);
                }
                break;
            case REQUEST_CONTACTS_REMOVAL:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    int messageId = R.string.contactsync_contacts_removal_read_write_contacts_permission_not_granted_goto_settings;
                    showNoContactPermissionSnackBar(requestCode, messageId);
                } else {
                    WipeAuthorityAsyncTask task = new WipeAuthorityAsyncTask(requireContext(), account
                            .getLazyAndroidAccount(requireContext()));
                    task.execute(ContactsContract.AUTHORITY);
                    carDavSettingsChangedInPopUp(false);
                }
                break;
            case REQUEST_CALENDAR:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    int messageId = R.string.calendarsync_read_write_calendar_permission_not_granted_goto_settings;
                    showNoCalendarPermissionSnackBar(requestCode, messageId);
                    trackerHelper.callTracker(MailTrackerSections.PERMISSION_CALENDAR_SETTINGS_DENIED);
                } else {
                    calendarSyncPreferencePreference.setChecked(true);
                    EnableAuthorityAsyncTask task = new EnableAuthorityAsyncTask(requireContext(), account
                            .getLazyAndroidAccount(requireContext()));
                    task.execute(CalendarContract.AUTHORITY);
                    trackerHelper.callTracker(MailTrackerSections.PERMISSION_CALENDAR_SETTINGS_GRANTED);
                }
                break;
            case REQUEST_CALENDAR_REMOVAL:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    int messageId = R.string.calendarsync_calendar_removal_read_write_calendar_permission_not_granted_goto_settings;
                    showNoCalendarPermissionSnackBar(requestCode, messageId);
                } else {
                    WipeAuthorityAsyncTask task = new WipeAuthorityAsyncTask(requireContext(), account
                            .getLazyAndroidAccount(requireContext()));
                    task.execute(CalendarContract.AUTHORITY);
                    calDavSettingsChangedInPopUp(false);
                }
                break;
            default:
                break;
        }
    }

    /**
     * When neither contact permission needs a rationale anymore, as after a permanent denial, a
     * snackbar shows messageId, which points to the system settings; otherwise the rationale
     * snackbar offers another request. Nothing is shown without a view.
     */
    private void showNoContactPermissionSnackBar(int requestId, int messageId) {
        if (getView() != null) {
            if (!shouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS)
                    && !shouldShowRequestPermissionRationale(Manifest.permission.WRITE_CONTACTS)) {
                ColoredSnackbar.make(getView(), messageId, Snackbar.LENGTH_LONG).show();
            } else {
                showContactPermissionRequestSnackBar(requestId);
            }
        }
    }

    /**
     * Same as showNoContactPermissionSnackBar, for the calendar permissions.
     */
    private void showNoCalendarPermissionSnackBar(int requestId, int messageId) {
        if (getView() != null) {
            if (!shouldShowRequestPermissionRationale(Manifest.permission.READ_CALENDAR)
                    && !shouldShowRequestPermissionRationale(Manifest.permission.WRITE_CALENDAR)) {
                ColoredSnackbar.make(getView(), messageId, Snackbar.LENGTH_LONG).show();
            } else {
                showCalendarPermissionRequestSnackBar(requestId);
            }
        }
    }

    /**
     * Shows an indefinite snackbar explaining why the contact permissions are needed, with an action to request them.
     */
    private void showContactPermissionRequestSnackBar(int requestPermissionCode) {
        // REQUEST_CONTACTS gets the enable text, and any other code gets the removal text.
        int messageRes = requestPermissionCode == REQUEST_CONTACTS
                ? R.string.contactsync_read_write_contacts_permission_rational
                : R.string.contactsync_contacts_removal_read_write_contacts_permission_rational;

        Snackbar snackbar = ColoredSnackbar.make(requireView(), messageRes, Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction(android.R.string.ok,
                view -> requestPermissions(PERMISSIONS_CONTACT, requestPermissionCode));
        snackbar.show();

    }

    private void showCalendarPermissionRequestSnackBar(int requestPermissionCode) {
        // REQUEST_CALENDAR gets the enable text, and any other code gets the removal text.
        int messageRes = requestPermissionCode == REQUEST_CALENDAR
                ? R.string.calendarsync_read_write_calendar_permission_rational
                : R.string.calendarsync_calendar_removal_read_write_calendar_permission_rational;

        Snackbar snackbar = ColoredSnackbar.make(requireView(), messageRes, Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction(android.R.string.ok,
                view -> requestPermissions(PERMISSIONS_CALENDAR, requestPermissionCode));
        snackbar.show();
    }

    /**
     * Called after contacts are wiped with false. When sync is off and the CardDAV flag is off,
     * the checkbox is removed from the category; e.g. false with the flag on keeps it visible but
     * unchecked.
     */
    void carDavSettingsChangedInPopUp(boolean newValue) {
        if (!newValue && !cardDavConfigBlock.isCardDavEnabled()) {
            accountSyncCategory.removePreference(contactSyncPreference);
        }
        contactSyncPreference.setChecked(newValue);
    }

    /**
     * Calendar counterpart of carDavSettingsChangedInPopUp, depending on the CalDAV flag.
     */
    void calDavSettingsChangedInPopUp(boolean newValue) {
        if (!newValue && !calDavConfigBlock.isCalDavEnabled()) {
            accountSyncCategory.removePreference(calendarSyncPreferencePreference);
        }
        calendarSyncPreferencePreference.setChecked(newValue);
    }

    /**
     * Splits on whitespace, so line breaks become single spaces. It keeps up to seven words and
     * adds " ..." if more remain; e.g. "Best regards from the whole team at our office today"
     * becomes "Best regards from the whole team at ...". Null, empty or whitespace-only input
     * yields "".
     */
    private static String shortenSignatureToSummary(String signature) {
        if (signature != null && signature.length() > 0) {
            StringTokenizer tokenizer = new StringTokenizer(signature);
            StringBuilder sb = new StringBuilder();

            for (int i = 0; i < WORD_COUNT_IN_SIGNATURE_PREVIEW; i++) {
                if (tokenizer.hasMoreTokens()) {
                    if (sb.length() > 0) {
                        sb.append(" ");
                    }
                    sb.append(tokenizer.nextToken());
                }
            }
            if (tokenizer.hasMoreTokens()) {
                sb.append(" ...");
            }

            return sb.toString();
        } else {
            return "";
        }
    }

    /**
     * The brand's authority config is built anew on each call from the account's getEuebrand
     * value.
     */
    private boolean hasCalendarSyncAuthority() {
        return new JsonAuthorityConfigFactoryFactory(requireContext())
                .authorityConfigFactory(account.getEuebrand())
                .hasAuthority(CalendarContract.AUTHORITY);
    }

    private boolean hasContactSyncAuthority() {
        return new JsonAuthorityConfigFactoryFactory(requireContext())
                .authorityConfigFactory(account.getEuebrand())
                .hasAuthority(ContactsContract.AUTHORITY);
    }

    /**
     * Copies the widget states back into the account before it is saved. savePush must run before
     * savePollInterval, because the interval depends on isUsingPush, and persistAccount runs last
     * so all changes are stored together.
     */
    @Override
    public void onPause() {
        super.onPause();
        saveDefaultAccount();
        saveNotifyNewMail();
        saveVibration();
        saveRingtone();
        savePush();
        savePollInterval();
        persistAccount();
    }

    /**
     * The null check covers the screen where onCreate found no account.
     */
    private void persistAccount() {
        if (account != null) {
            account.save(preferences);
        }
    }

    /**
     * Also applies the default here, so a checked box is stored even if the change listener did
     * not fire.
     */
    private void saveDefaultAccount() {
        CheckBoxPreference accountDefaultPreference = (CheckBoxPreference) findPreference(PREFERENCE_ACCOUNT_DEFAULT);

        if (preferences != null && accountDefaultPreference != null && accountDefaultPreference.isChecked()) {
            preferences.setDefaultAccount(account);
        }
    }

    private void saveNotifyNewMail() {
        CheckBoxPreference notificationPreference = (CheckBoxPreference) findPreference(PREFERENCE_NOTIFY);

        //account is null, if account has been deleted
        if (account != null && notificationPreference != null && notificationPreference.isChecked()) {
            notificationSetting.setMailNotificationEnabled(notificationPreference.isChecked());
        }
    }

    /**
     * Reads the ringtone entry seeded by initRingtone, which the picker may have changed. A
     * non-null value turns ringing on with that tone. A null value while ringing is on clears the
     * tone but leaves the ring flag as it is.
     */
    private void saveRingtone() {
        MaterialRingtonePreference ringtonePreference = (MaterialRingtonePreference) findPreference(PREFERENCE_RINGTONE);

        //account is null, if account has been deleted
        if (account != null && ringtonePreference != null) {
            SharedPreferences prefs = getPreferenceManager().getSharedPreferences();
            String ringtoneData = prefs.getString(PREFERENCE_RINGTONE, null);

            if (ringtoneData != null) {
                notificationSetting.setRing(true);
                notificationSetting.setRingtone(ringtoneData);
            } else if (notificationSetting.shouldRing()) {
                notificationSetting.setRingtone(null);
            }
        }
    }

    /**
     * Push follows the checkbox, and a missing checkbox counts as off. Enabling asks the host API
     * to initialize Firebase and schedules the push restart job; disabling asks it to remove the
     * instance id.
     */
    private void savePush() {
        if (account != null) {
            boolean enabled = accountSyncPreference != null && accountSyncPreference.isChecked();
            account.setUsingPush(enabled);
            if (enabled) {
                hostApi.requestFirebaseInitialization();
            } else {
                hostApi.requestInstanceIdRemoval();
            }
            if (enabled) {
                schedulePushJob();
            }
        }
    }

    private void saveVibration() {
        CheckBoxPreference vibratePreference = (CheckBoxPreference) findPreference(PREFERENCE_VIBRATE);

        //account is null, if account has been deleted
        if (account != null && vibratePreference != null && vibratePreference.isChecked()) {
            notificationSetting.setVibrate(vibratePreference.isChecked());
        }
    }

    private void schedulePushJob() {
        RestartPushJob.schedule(true);
    }

    /**
     * Push in use gives 180 minutes. Otherwise a visible frequency list supplies its parsed value,
     * and a hidden list gives 0; e.g. push off while the list is hidden yields 0. The poll job is
     * rescheduled after every save.
     */
    private void savePollInterval() {

        if (account != null) {
            ListPreference checkFrequency = (ListPreference) findPreference(PREFERENCE_FREQUENCY);
            int currentInterval = 0;

            if (account.isUsingPush()) {
                currentInterval = 180;
            } else if (checkFrequency.isVisible() && !account.isUsingPush()) {
                currentInterval = Integer.parseInt(checkFrequency.getValue());
            }
            account.setAutomaticCheckIntervalMinutes(currentInterval);
            schedulePollJob();
        }
    }

    private void schedulePollJob() {
        PollJobScheduler scheduler = new PollJobScheduler();
        scheduler.requestReschedulePollJob();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Every activity result is forwarded to the ringtone preference, whatever its request
        // code.
        @SuppressLint("InvalidResourceType")
        MaterialRingtonePreference ringtonePreference = (MaterialRingtonePreference) findPreference(PREFERENCE_RINGTONE);
        ringtonePreference.onActivityResult(requestCode, resultCode, intent);

        if (requestCode == REQ_PGP_SETUP) {
            initPGPPreference();
        }

        // Runs after every result, so returning from the Play services resolution updates the push
        // entries.
        initPushPreference();
    }

    /**
     * Removal dialog callback. With both contact permissions, the contacts are wiped in the
     * background and the checkbox is unchecked; otherwise the permissions are requested with
     * REQUEST_CONTACTS_REMOVAL, so the result handler does the wipe.
     */
    @Override
    public void removeContacts() {
        if (isContactPermissionAvailable()) {
            WipeAuthorityAsyncTask task = new WipeAuthorityAsyncTask(requireContext(), account
                    .getLazyAndroidAccount(requireContext()));
            task.execute(ContactsContract.AUTHORITY);
            carDavSettingsChangedInPopUp(false);
        } else {
            requestContactsPermissions(REQUEST_CONTACTS_REMOVAL);
        }
    }

    /**
     * Removal dialog callback for calendars, like removeContacts; a direct wipe is also tracked.
     */
    @Override
    public void removeCalendar() {
        if (isCalendarPermissionAvailable()) {
            WipeAuthorityAsyncTask task = new WipeAuthorityAsyncTask(requireContext(), account
                    .getLazyAndroidAccount(requireContext()));
            task.execute(CalendarContract.AUTHORITY);
            trackerHelper.callTracker(MailTrackerSections.ACCOUNT_SETTINGS_CAL_DAV_DISABLE);
            calDavSettingsChangedInPopUp(false);
        } else {
            requestCalendarPermissions(REQUEST_CALENDAR_REMOVAL);
        }
    }

    @Override
    public void onDestroy() {
        // Cancels a pending smart inbox download, whose callbacks call requireContext and would
        // throw once the fragment is gone.
        if (!compositeDisposable.isDisposed()) {
            compositeDisposable.dispose();
        }
        super.onDestroy();
    }

    /**
     * True only when both read and write permissions are granted.
     */
    private boolean isContactPermissionAvailable() {
        return ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_CONTACTS)
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.WRITE_CONTACTS)
                == PackageManager.PERMISSION_GRANTED;
    }

    private boolean isCalendarPermissionAvailable() {
        return ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_CALENDAR)
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.WRITE_CALENDAR)
                == PackageManager.PERMISSION_GRANTED;
    }

}
