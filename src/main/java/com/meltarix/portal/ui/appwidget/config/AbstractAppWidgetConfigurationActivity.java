/*
 * Drives the setup screen shown when an app widget is placed. It reads the widget id from the
 * launching intent, swaps account and folder picker fragments into one container, and records the
 * choices in fields that are kept across recreation through the saved state bundle. With no
 * accounts it sends the user to login, and with exactly one it skips the account list. Choosing a
 * folder or the unified inbox runs finishConfiguration, which saves the subclass-built
 * configuration, updates the widget UI, tracks the addition and returns RESULT_OK. Subclasses
 * supply the configuration type, the tracker section and the widget update.
 */
package com.meltarix.portal.ui.appwidget.config;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.android.mail.tracking.TrackerSection;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.helper.refresh.MailRefresherProvider;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.ui.BaseActivity;
import com.meltarix.portal.ui.appwidget.config.data.AppWidgetConfiguration;
import com.meltarix.portal.ui.appwidget.config.data.AppWidgetController;
import com.meltarix.portal.ui.login.LoginActivity;

import de.web.mobile.android.mail.R;

import java.util.Collection;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Abstract base class for app widget configuration activities.
 */
public abstract class AbstractAppWidgetConfigurationActivity extends BaseActivity implements
        AppWidgetAccountConfigFragment.OnAccountSelectedListener,
        AppWidgetFolderConfigFragment.OnFolderSelectedListener,
        AppWidgetFolderConfigFragment.AppConfigActivityInterface {

    /**
     * Bundle keys written in onSaveInstanceState and read back in onCreate.
     */
    public static final String ACCOUNT_ID_KEY = "account_id";
    public static final String FOLDER_ID_KEY = "folder_id";
    public static final String APP_WIDGET_ID_KEY = "appWidget_id";

    @Inject
    FolderProviderClient folderProviderClient;
    @Inject
    MailRefresherProvider mailRefresherProvider;
    /**
     * Zero means no account is chosen yet, and onPostCreate relies on that to pick between the
     * account and folder pickers; the unified inbox is stored as -100.
     */
    protected long selectedAccountId = 0;

    protected long selectedFolderId = 0;
    /**
     * Stays 0 when the intent has no extras; otherwise it holds the host's widget id, or
     * INVALID_APPWIDGET_ID when that extra is missing.
     */
    protected int appWidgetId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ComponentProvider.getApplicationComponent().inject(this);

        setContentView(R.layout.app_widget_config_activity);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID);
        }

        // Saved state is read after the intent, so on recreation the restored values replace the
        // intent extra.
        if (savedInstanceState != null) {
            selectedAccountId = savedInstanceState.getLong(ACCOUNT_ID_KEY);
            selectedFolderId = savedInstanceState.getLong(FOLDER_ID_KEY);
            appWidgetId = savedInstanceState.getInt(APP_WIDGET_ID_KEY);
        }

        findViewById(R.id.abortButton).setOnClickListener(view -> abortWidgetSetup());
    }

    @Override
    protected void onPostCreate(final Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        Collection<Account> accounts = ComponentProvider.getApplicationComponent().getPreferences()
                .getAvailableAccounts();
        // With no accounts there is nothing to configure, so login is opened and this screen
        // closes without setting a result.
        if (accounts.isEmpty()) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        } else {
            // With exactly one account the loop assigns its id, so the account list is skipped;
            // e.g. a single account with id 7 leads straight to the folder picker with
            // selectedAccountId 7.
            if (accounts.size() == 1) {
                for (Account account : accounts) {
                    selectedAccountId = account.getId();
                }
            }

            // A nonzero id restored from saved state also leads straight to the folder picker.
            if (selectedAccountId == 0L) {
                startAccountSelection();
            } else {
                startFolderSelection();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        outState.putLong(ACCOUNT_ID_KEY, selectedAccountId);
        outState.putLong(FOLDER_ID_KEY, selectedFolderId);
        outState.putInt(APP_WIDGET_ID_KEY, appWidgetId);

        super.onSaveInstanceState(outState);
    }

    /**
     * Up navigation is turned off, so the toolbar offers no way out besides the abort button and
     * back.
     */
    @Override
    protected void setupToolbar() {
        super.setupToolbar();
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(false);
        }
        getToolbar().setBackgroundColor(getResources().getColor(R.color.appWidgetToolbarColor));
    }

    /**
     * Does nothing when no action bar is set.
     */
    void setToolbarTitle(final String toolbarTitle) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(toolbarTitle);
        }
    }

    /**
     * Lets the folder fragment read the current account choice through one of the interfaces this
     * activity implements.
     */
    @Override
    public long getSelectedAccountId() {
        return selectedAccountId;
    }

    private void startAccountSelection() {
        setToolbarTitle(getResources().getString(R.string.app_widget_select_account));

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // replace removes whichever picker is in the container, so only one picker is shown at a
        // time.
        fragmentTransaction.replace(R.id.fragment_container,
                AppWidgetAccountConfigFragment.newInstance(),
                AppWidgetAccountConfigFragment.TAG);

        fragmentTransaction.commit();
    }

    private void startFolderSelection() {
        setToolbarTitle(getResources().getString(R.string.choose_folder_title));

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_container,
                AppWidgetFolderConfigFragment.newInstance(),
                AppWidgetFolderConfigFragment.TAG);

        fragmentTransaction.commit();
    }

    /**
     * The configuration is saved before updateAppWidget runs, so the stored configuration exists
     * when the widget UI is redrawn; the result is set last, in finishActivity.
     */
    private void finishConfiguration() {
        //Persist the configuration
        saveAppWidgetConfiguration();

        //update the appwidgets UI
        updateAppWidget();

        //Track that we have created an appwidget
        trackerHelper.callTracker(selectedAccountId,
                getAppWidgetTrackerSectionAdded());

        finishActivity();
    }

    private void saveAppWidgetConfiguration() {
        final AppWidgetController appWidgetController = new AppWidgetController();

        // Ids are narrowed to int; e.g. picking the unified inbox on a fresh start gives accountId
        // -100 and folderId 0.
        appWidgetController.saveConfig(
                buildAppWidgetConfiguration(appWidgetId,
                        (int) selectedAccountId,
                        (int) selectedFolderId));
    }

    private void finishActivity() {
        // The widget host keeps the widget only when the result is RESULT_OK and carries the same
        // EXTRA_APPWIDGET_ID.
        Intent resultValue = new Intent();
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        setResult(RESULT_OK, resultValue);
        finish();
    }

    /**
     * Back navigation finishes without RESULT_OK, so the host treats the setup as cancelled.
     */
    private void abortWidgetSetup() {
        onBackPressed();
    }

    @Override
    public void onAccountSelected(final long accountId) {
        Timber.d("onAccountSelected: %s", accountId);
        // The folder picker then replaces the account list in the container.
        selectedAccountId = accountId;
        startFolderSelection();
    }

    @Override
    public void onUnifiedInboxSelected() {
        // The -100 marker skips folder choice entirely, so the folder id is whatever it held
        // before, 0 on a fresh start.
        selectedAccountId = -100L;
        finishConfiguration();
    }

    @Override
    public void onFolderSelected(final long folderId) {
        Timber.d("onFolderSelected: %s", folderId);
        selectedFolderId = folderId;

        // A refresh of the chosen folder is started; only when refresh() returns true is the
        // folder flagged as currently refreshing, and configuration finishes either way.
        if (mailRefresherProvider.getRefresher(selectedAccountId,
                selectedFolderId, false, true).refresh()) {
            folderProviderClient.updateFolderCurrentlyRefreshing(folderId, true);
        }
        finishConfiguration();
    }

    /**
     * @param id id of the app widget
     * @param accountId id of the account connected to the app widget
     * @param folderId id of the folder connected to the app widget
     * @return AppWidgetConfiguration with the given values
     */
    protected abstract AppWidgetConfiguration buildAppWidgetConfiguration(final int id,
            final int accountId, final int folderId);

    /**
     * @return related tracker section
     */
    protected abstract TrackerSection getAppWidgetTrackerSectionAdded();

    /**
     * Update the app widget user interface.
     */
    protected abstract void updateAppWidget();

    /**
     * Returning false keeps any options menu from being displayed.
     */
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        //The configuration activity shows no options menu
        return false;
    }
}
