/*
 * Shows the settings screen as a RecyclerView list of rows and dividers. onCreate injects the
 * dependencies and reads, once, whether the host lets this module manage accounts; that flag
 * controls the add-account row and the per-account remove buttons. onViewCreated creates the
 * adapter and builds the rows, and an AccountRemovedEvent rebuilds them. The fragment is
 * subscribed to EventBus between onStart and onStop, so events posted while it is stopped reach it
 * only if they are sticky.
 */
package com.meltarix.portal.android.onlinestorage.preferences;

import static android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP;
import static android.content.Intent.FLAG_ACTIVITY_NEW_TASK;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccount;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.account.events.AccountRemovedEvent;
import com.meltarix.portal.android.onlinestorage.activity.AccountInfoActivity;
import com.meltarix.portal.android.onlinestorage.config.AutobackupConfig;
import com.meltarix.portal.android.onlinestorage.fragment.DeleteAccountConfirmationFragment;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.mediabackup.AutoUploadManager;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.preferences.about.AboutActivity;
import com.meltarix.portal.android.onlinestorage.preferences.autoupload.AutouploadPreferencesActivity;
import com.meltarix.portal.android.onlinestorage.preferences.general.GeneralPreferencesActivity;
import com.meltarix.portal.android.onlinestorage.preferences.help.HelpAndFeedbackActivity;
import com.meltarix.portal.android.onlinestorage.preferences.notifications.NotificationPreferencesActivity;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import com.meltarix.portal.android.onlinestorage.tracking.TrackerSection;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class SettingsFragment extends Fragment {

	/**
	 * Null until onViewCreated runs; onEvent checks it before rebuilding.
	 */
	private SettingsAdapter adapter;
	/**
	 * Captured only in onCreate, so a change in the host's permission shows only after the
	 * fragment is recreated.
	 */
	private boolean isAccountManagementAllowed;

	@Inject
	OnlineStorageAccountManager accountManager;

	@Inject
	AutobackupConfig autobackupConfig;

	@Inject
	AutoUploadManager autoUploadManager;

	@Inject
	Tracker tracker;

	@Inject
	HostApi hostApi;

	public static SettingsFragment newInstance() {
		// No arguments are put into the bundle; it is attached empty.
		Bundle args = new Bundle();

		SettingsFragment fragment = new SettingsFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injection must happen before anything reads the @Inject fields, which later lifecycle
		// methods do.
		ComponentProvider.getApplicationComponent().inject(this);
		isAccountManagementAllowed = ComponentProvider.getApplicationComponent().getHostApi().isModuleAllowedToManageAccounts();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Registering the same subscriber twice makes EventBus throw, hence the guard; on
		// registration a pending sticky AccountRemovedEvent is delivered at once.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// Reported on every resume, including returning from the screens this list opens.
		tracker.callTracker(TrackerSection.PI_SETTINGS);
	}

	@Override
	public void onStop() {
		// Pairs with the registration in onStart, so no event is delivered while the fragment is
		// stopped.
		EventBus.getDefault().unregister(this);
		super.onStop();
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.cloud_settings_fragment, container, false);
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		RecyclerView list = view.findViewById(R.id.list_settings);
		list.setLayoutManager(new LinearLayoutManager(getContext()));
		adapter = new SettingsAdapter();
		list.setAdapter(adapter);
		// Must run after the adapter is assigned, because updateSettingsListView writes into it.
		updateSettingsListView();
	}

	/**
	 * Builds the whole list from scratch and replaces the adapter's contents. Order is: general,
	 * notifications, auto-upload if enabled, divider, accounts, add account if allowed, divider,
	 * help, about.
	 */
	private void updateSettingsListView() {
		List<SettingsItem> items = new ArrayList<>();

		items.add(new SettingsItem.Setting(R.drawable.cloud_ic_settings, getString(R.string.cloud_preferences_general_settings), v -> {
			Intent intent = new Intent(getActivity(), GeneralPreferencesActivity.class);
			getActivity().startActivity(intent);
		}));

		items.add(new SettingsItem.Setting(R.drawable.cloud_ic_notification, getString(R.string.cloud_preferences_notifications), v -> NotificationPreferencesActivity.start(getActivity())));

		if (isAutoUploadFeatureEnabled()) {
			items.add(new SettingsItem.Setting(R.drawable.cloud_ic_upload, getString(R.string.cloud_settings_autoupload_upload_title), v -> {
				Intent intent = new Intent(getActivity(), AutouploadPreferencesActivity.class);
				// The auto-upload screen is started with FLAG_ACTIVITY_NEW_TASK, unlike the other
				// settings rows.
				intent.setFlags(FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}));
		}
		items.add(new SettingsItem.Divider());

		addAccounts(items);

		if (isAccountManagementAllowed) {
			items.add(new SettingsItem.Setting(R.drawable.cloud_ic_person_add, getString(R.string.cloud_preferences_add_account_action), (v) -> {
				Intent loginActivityIntent = ComponentProvider.getApplicationComponent().getHostApi().getLoginActivityIntent();
				// setFlags replaces any flags already set on the intent from the host with
				// CLEAR_TOP alone.
				loginActivityIntent.setFlags(FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(loginActivityIntent);
			}));
		}

		items.add(new SettingsItem.Divider());
		// The help row's title resource is chosen by the host's isAllInOne answer.
		items.add(new SettingsItem.Setting(R.drawable.cloud_ic_help, getString(HelpAndFeedbackActivity.getTitleRes(hostApi.isAllInOne())), v -> {
			Intent intent = new Intent(getActivity(), HelpAndFeedbackActivity.class);
			getActivity().startActivity(intent);
		}));
		items.add(new SettingsItem.Setting(R.drawable.cloud_ic_info, getString(R.string.cloud_preferences_about_settings), v -> {
			Intent intent = new Intent(getActivity(), AboutActivity.class);
			getActivity().startActivity(intent);
		}));

		adapter.updateList(items);
	}

	/**
	 * Adds one row per account, in the order the manager returns them. When account management is
	 * not allowed, the remove icon and its click handler are passed as null. Each lambda captures
	 * its own account, so its id and login name are fixed when the row is built.
	 */
	private void addAccounts(List<SettingsItem> items) {
		for (OnlineStorageAccount account : accountManager.getListOfAccounts()) {
			SettingsItem.Setting accountItem = new SettingsItem.Setting(R.drawable.cloud_ic_account, account.getLoginName(),
					v -> AccountInfoActivity.openActivity(getActivity(), account.getAccountId()),
					isAccountManagementAllowed ? R.drawable.cloud_ic_person_remove : null,
					isAccountManagementAllowed ? v -> DeleteAccountConfirmationFragment.newInstance(account.getAccountId(), account.getLoginName())
							.show(getActivity().getSupportFragmentManager(), "DeleteAccountConfirmationFragment") : null);
			items.add(accountItem);
		}
	}

	/**
	 * Sticky events stay stored after delivery, so each onStart re-registration redelivers the
	 * last AccountRemovedEvent and rebuilds the list again.
	 */
	@SuppressWarnings("unused")
	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void onEvent(AccountRemovedEvent event) {
		// Skips the rebuild when the view, and so the adapter, has not been created yet.
		if (adapter != null) {
			updateSettingsListView();
		}
	}

	/**
	 * True only with at least one account and no active kill switch. Example: one account, hard
	 * kill off, soft kill on, auto-upload enabled gives true; the same with auto-upload disabled
	 * gives false.
	 */
	@VisibleForTesting
	boolean isAutoUploadFeatureEnabled() {
		return isAtLeastOneAccountAutoBackupCapable() && !isKillSwitchActive();
	}

	private boolean isAtLeastOneAccountAutoBackupCapable() {
		// Counts accounts only; it does not check any per-account capability.
		return accountManager.getAccountsCount() >= 1;
	}

	/**
	 * The hard kill always hides the feature; the soft kill hides it only for users who have not
	 * enabled auto-upload.
	 */
	private boolean isKillSwitchActive() {
		if (autobackupConfig.isAutoBackupHardKillOn()) {
			return true;
		} else if (autobackupConfig.isAutoBackupSoftKillOn() && !autoUploadManager.isAutoUploadEnabled()) {
			return true;
		} else {
			return false;
		}
	}
}
