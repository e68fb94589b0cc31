/*
 * Hosts the settings fragment for one account and handles deleting that account. onCreate resolves
 * the account UUID from the launch intent, creates the fragment for it and starts observing the
 * view model's deletion progress. Choosing delete in the menu opens a confirmation dialog, whose
 * callback asks the view model to delete the account. The progress events then show a dialog while
 * deletion runs and close the screen when it ends.
 */
package com.meltarix.portal.ui.preferences;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.lifecycle.ViewModelProvider;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.android.mail.compose.helper.EventObserver;
import com.meltarix.portal.android.mail.compose.ui.dialog.ProgressDialogFragment;
import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.helper.SettingsHelper;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.tracking.MailTrackerSections;
import com.meltarix.portal.ui.BaseActivity;
import com.meltarix.portal.ui.dialog.ConfirmDeleteAccountDialogFragment;
import com.meltarix.portal.ui.preferences.viewmodel.AccountSettingsViewModel;
import com.meltarix.portal.ui.preferences.viewmodel.AccountSettingsViewModelFactory;

import javax.inject.Inject;

import de.web.mobile.android.mail.R;

public class AccountSettingsActivity extends BaseActivity
		implements ConfirmDeleteAccountDialogFragment.AccountDeletionConfirmationListener {

	public static final String NO_MATCHING_ACCOUNT = "no_matching_account";

	public static final String ANALYTICS_SCREEN_NAME_ACCOUNT_SETTINGS = "account_settings";

	static final private String ACCOUNT_UUID = "ACCOUNT_UUID";

	@Inject
	Tracker tracker;

	AccountSettingsFragment fragment;

	String accountUuid;

	@Inject
	AccountSettingsViewModelFactory viewModelFactory;

	private ProgressDialogFragment progressDialogFragment;

	private AccountSettingsViewModel viewModel;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withfragmentcontainer);

		ComponentProvider.getApplicationComponent().inject(this);
		viewModel = new ViewModelProvider(this, viewModelFactory).get(AccountSettingsViewModel.class);

		// The ACCOUNT_UUID extra wins over "uuid". If neither extra is present, accountUuid stays
		// null and is still passed to the fragment.
		if (getIntent().hasExtra(ACCOUNT_UUID)) {
			accountUuid = getIntent().getStringExtra(ACCOUNT_UUID);
		} else if (getIntent().hasExtra("uuid")) {
			accountUuid = getIntent().getStringExtra("uuid");
		}
		setupToolbar();
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		fragment = AccountSettingsFragment.newInstance(accountUuid);
		SettingsHelper.initializeSettingsActivity(this, fragment, savedInstanceState);
		observeLiveData();
	}

	private void observeLiveData() {
		// Observation is tied to this activity's lifecycle, so updates arrive only while it is
		// active.
		viewModel.getAccountDeletionProgress().observe(this,
				new EventObserver<>(this::accountDeletionProgress));
	}

	private void accountDeletionProgress(boolean isDeletionInProgress) {
		// A true event shows the progress dialog. A false event dismisses it if one was shown and
		// finishes the activity in every case.
		if (isDeletionInProgress) {
			progressDialogFragment = ProgressDialogFragment.newInstance(
					R.string.account_settings_deleting_account, false);
			progressDialogFragment.show(getSupportFragmentManager(), "progressdialog");
		} else {
			// The field is null when no true event reached this instance, for example after the
			// activity was recreated during a deletion.
			if (progressDialogFragment != null) {
				progressDialogFragment.dismiss();
			}
			finish();
		}
	}

	@Override
	protected void onSaveInstanceState(final Bundle outState) {
		outState.putInt("screen_rotating", 5);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Fires on every resume, not only on first creation.
		tracker.callTracker(MailTrackerSections.ACCOUNT_SETTINGS);
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		getMenuInflater().inflate(R.menu.account_settings_options, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		// The result of super is ignored and true is returned for every item, so every menu
		// selection counts as handled here.
		super.onOptionsItemSelected(item);
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		case R.id.delete:
			// The account is looked up again, so a null UUID or an account that is already gone
			// shows no dialog.
			Account account = ComponentProvider.getApplicationComponent().getPreferences().getAccount(accountUuid);
			if (account != null) {
				ConfirmDeleteAccountDialogFragment.newInstance(account.getUuid(), account.getName())
						.show(getSupportFragmentManager(), "dialog_delete_account");
			}
			break;
		default:
		}
		return true;
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarded only when the fragment exists and is attached; otherwise the result goes no
		// further.
		if (fragment != null && fragment.isAdded()) {
			fragment.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onAccountDeletionConfirmed(String accountUuid) {
		// This UUID comes from the dialog, which was created with the account's own UUID in
		// onOptionsItemSelected.
		viewModel.deleteAccount(accountUuid);
	}

	@Override
	public String getScreenName() {
		return ANALYTICS_SCREEN_NAME_ACCOUNT_SETTINGS;
	}
}
