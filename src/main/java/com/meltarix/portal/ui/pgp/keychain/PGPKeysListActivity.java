/*
 * Lists an account's PGP key rings through a cursor loader and keeps them in sync. onCreate builds
 * the key manager and adapter for the account id from the intent, restores a private key password
 * kept across configuration changes, and starts the loader. onLoadFinished hands the cursor to the
 * adapter together with a count of leading private rows. Each onResume, and the sync menu item,
 * call startSync, which syncs with a known password, asks for one when the changelog is dirty, or
 * only checks whether a sync is needed. A spinner on the sync item stays until the result event or
 * a cancel hides it.
 */
package com.meltarix.portal.ui.pgp.keychain;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.StringRes;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.meltarix.android.pgp.adapter.ItemClickListener;
import com.meltarix.android.pgp.adapter.KeyRingAdapter;
import com.meltarix.android.pgp.controller.key.KeyManager;
import com.meltarix.android.pgp.exception.PrettyGoodException;
import com.meltarix.android.pgp.keychain.PrivateKeyPasswordDelegate;
import com.meltarix.android.pgp.keychain.PrivateKeyPasswordHandler;
import com.meltarix.android.pgp.view.dialogs.PublicKeyImportDialogFragment;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.util.Io;
import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.database.providers.clients.AccountProviderClient;
import com.meltarix.portal.helper.IntentBuilder;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.service.pgp.PgpIntentService;
import com.meltarix.portal.service.pgp.PgpKeySyncResultEvent;
import com.meltarix.portal.tracking.MailTrackerSections;
import com.meltarix.portal.ui.BaseActivity;
import com.meltarix.portal.ui.maillist.MailComposeStarter;

import de.web.mobile.android.mail.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.concurrent.ExecutorService;

import javax.inject.Inject;

import timber.log.Timber;

import meltarix.portal.ColoredSnackbar;

/**
 * The activity that lists the keyrings.
 */
public class PGPKeysListActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor>,
        ItemClickListener, PrivateKeyPasswordHandler, PublicKeyImportDialogFragment.Listener {

    public static final String LOGTAG = PGPKeysListActivity.class.getSimpleName();
    public static final int RESULT_DELETED = 10;
    public static final String PRIVATE_KEY_PASSWORD_KEY = "PRIVATE_KEY_PASSWORD";

    /**
     * Checked in onActivityResult to recognise a return from the details screen.
     */
    private static final int REQ_DETAILS = 1001;
    /**
     * The same id is used by initLoader in onCreate and destroyLoader in onDestroy.
     */
    private static final int LOADER_ID = 3001;

    public static final String ACCOUNTID_KEY = "account_id";
    private CoordinatorLayout coordinatorLayout;

    private KeyManager keyManager;
    private KeyRingAdapter adapter;

    @Inject
    Preferences preferences;
    @Inject
    MailComposeStarter mailComposeStarter;
    @Inject
    Tracker trackerHelper;
    @Inject
    ExecutorService executorService;

    @Inject
    AccountProviderClient accountProviderClient;

    /**
     * Assigned in onCreateOptionsMenu and null before the menu exists, which is why both progress
     * helpers test it.
     */
    private MenuItem mSyncMenuItem;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ComponentProvider.getApplicationComponent().inject(this);

        setContentView(R.layout.pgp_keyring_list);
        coordinatorLayout = findViewById(R.id.key_list_coordinator);
        RecyclerView keyRingList = findViewById(R.id.keyring_list);
        keyRingList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

        // Falls back to -333L when the extra is absent; the key manager and every later call use
        // this id.
        accountId = getIntent().getLongExtra(ACCOUNTID_KEY, -333L);
        keyManager = KeyManager.fromAccountId(accountId);

        adapter = new KeyRingAdapter(this);
        keyRingList.setAdapter(adapter);

        final String privateKeyPassword;
        // Returns the object handed back by onRetainCustomNonConfigurationInstance, so it is
        // non-null only after a configuration change; a value that is not a String is treated as
        // no password.
        final Object retainedPassword = getLastCustomNonConfigurationInstance();
        if (retainedPassword instanceof String){
            privateKeyPassword = (String) retainedPassword;
        } else {
            privateKeyPassword = null;
        }
        final PrivateKeyPasswordDelegate privateKeyPasswordDelegate = new PrivateKeyPasswordDelegate(this, this.accountId, privateKeyPassword);
        setPrivateKeyPasswordDelegate(privateKeyPasswordDelegate);
        // initLoader reuses a loader that already has this id, otherwise it calls onCreateLoader,
        // which asks the key manager for the key ring loader.
        LoaderManager.getInstance(this).initLoader(LOADER_ID, null, this);

        trackerHelper.callTracker(
                MailTrackerSections.PGP_KEY_MANAGEMENT_OPENED
        );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LoaderManager.getInstance(this).destroyLoader(LOADER_ID);
    }

    /**
     * Saves the instance state; the private key password is not written to it.
     */
    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Keeps the entered private key password in memory across configuration changes so that the
     * sync started in onResume does not ask for it again.
     */
    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        return getPrivateKeyPassword();
    }

    @Override
    protected void performKeySyncEvent(final PgpKeySyncResultEvent event) {
        // Clears the spinner before the base class handles the result, so it disappears whatever
        // the outcome.
        hideProgressIndicator();
        super.performKeySyncEvent(event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground with isSyncEvent false, whereas the sync menu
        // item passes true.
        startSync(getApplicationContext(), accountId, false);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        final MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.pgp_list_menu, menu);
        mSyncMenuItem = menu.findItem(R.id.sync_key);
        // Sync is offered only when key sync is enabled for this account.
        mSyncMenuItem.setVisible(accountProviderClient.isPGPKeySyncEnabled(accountId));
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {
        // Both debug entries are hidden on every menu preparation, and sync visibility is read
        // again so a changed setting shows up without rebuilding the menu.
        menu.findItem(R.id.import_pgp_keys).setVisible(false);
        menu.findItem(R.id.debug_search_key).setVisible(false);

        final boolean isPgpKeySyncEnabled = accountProviderClient.isPGPKeySyncEnabled(accountId);
        menu.findItem(R.id.sync_key).setVisible(isPgpKeySyncEnabled);

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        if (item.getItemId() == R.id.import_pgp_keys) {
            debugImportKeys();
            return true;
        }

        if (item.getItemId() == R.id.debug_search_key) {
            final PublicKeySearchDialogFragment dialogFragment = PublicKeySearchDialogFragment.newInstance(accountId, keyManager);
            dialogFragment.show(getSupportFragmentManager(), "PublicKeySearchDialogFragment");

            return true;
        }

        if (item.getItemId() == R.id.sync_key) {
            startSync(getApplicationContext(), accountId, true);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void debugImportKeys() {
        executorService.execute(new ImportKeysDebuggerRunnable());
    }

    @Override
    public Loader<Cursor> onCreateLoader(final int i, final Bundle bundle) {
        return keyManager.getKeyRingLoader(this);
    }

    @Override
    public void onLoadFinished(final Loader<Cursor> cursorLoader, final Cursor cursor) {
        // Counts only the leading run of rows whose type contains private, stopping at the first
        // other or null type; for types private, private, public, private the count is 2.
        int privateKeys = 0;

        if (cursor != null) {
            while (cursor.moveToNext()) {
                final String type = cursor.getString(cursor.getColumnIndex("type"));
                if (type == null || !type.contains("private")) {
                    break;
                }
                privateKeys++;
            }

            // Moving to the first row and then one step back leaves the cursor before the first
            // row, so the adapter starts reading from the top.
            cursor.moveToFirst();
            cursor.moveToPrevious();
        }

        adapter.changeCursor(cursor);
        adapter.setPrivateKeyCount(privateKeys);
    }

    @Override
    public void onLoaderReset(final Loader<Cursor> loader) {
        // Drops the cursor so the adapter stops reading a cursor the loader is about to release.
        adapter.changeCursor(null);
    }

    @Override
    public void onItemClicked(final View view, final int position) {
        Intent i = new Intent(this, PGPKeysDetailsActivity.class);
        i.putExtra(ACCOUNTID_KEY, keyManager.getAccountId());
        final Cursor cursor = adapter.getCursor();
        // Positions the adapter's cursor on the tapped row before reading its key ring id, which
        // the details screen receives as master_key, and its type.
        cursor.moveToPosition(position);
        i.putExtra("master_key", cursor.getLong(cursor.getColumnIndex("key_ring_id")));
        i.putExtra("type", cursor.getString(cursor.getColumnIndex("type")));
        startActivityForResult(i, REQ_DETAILS);
    }


    @Override
    public void onShareOwnPublicKeyClicked() {
        final Context context = ComponentProvider.getApplicationComponent().getApplicationContext();
        // With the new compose enabled, the compose starter builds the share intent; otherwise
        // IntentBuilder builds it from the stored account.
        if (mailComposeStarter.isNewComposeEnabled(context)) {
            final Intent intent = mailComposeStarter.createPublicKeyShareIntent(context, accountId);
            startActivity(intent);
        } else {
            startActivity(IntentBuilder.sharePublicKey(context, preferences.getAccount(accountId)));
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After the details screen returns, whatever its result code, the list closes once the
        // account no longer has a private key.
        if (requestCode == REQ_DETAILS && !keyManager.hasPrivateKey(this)) {
            finish();
        }
    }

    @Override
    public void onPrivateKeyPasswordEntered(final String password, final boolean saveChecked, final boolean isSyncEvent, final int retryCounter) {
        // Hands the entry to the delegate first, then restarts the sync with the same isSyncEvent
        // flag.
        getPrivateKeyPasswordDelegate(accountId).onPrivateKeyPasswordEntered(password, saveChecked, isSyncEvent, retryCounter);
        startSync(getApplicationContext(), accountId, isSyncEvent);
    }

    /**
     * Shows the spinner first, then picks one of three paths: a known password starts a full sync,
     * a dirty changelog with no password asks for one, and otherwise the service only checks
     * whether a sync is needed.
     */
    private void startSync(final Context context, final long accountId, final boolean isSyncEvent) {
        final String privateKeyPassword = getPrivateKeyPassword();
        showProgressIndicator();
        if (privateKeyPassword != null) {
            PgpIntentService.startActionSync(context, privateKeyPassword, accountId, isSyncEvent);
        } else {
            if (keyManager.isChangelogDirty(context)) {
                // No sync starts here; the spinner stays until the password is entered or
                // cancelled.
                onAskForPrivateKeyPassword(false, isSyncEvent);
            } else {
                PgpIntentService.startActionCheckIfSyncNeeded(context, accountId, isSyncEvent);
            }
        }
    }

    private void hideProgressIndicator() {
        if (mSyncMenuItem != null) {
            mSyncMenuItem.setActionView(null);
        }
    }

    private void showProgressIndicator() {
        if (mSyncMenuItem != null) {
            mSyncMenuItem.setActionView(R.layout.progress_layout);
        }
    }

    @Override
    public void onCancelPrivateKeyPassword(final boolean isSyncEvent) {
        // Hides the spinner that startSync showed, since no sync follows a cancelled prompt.
        super.onCancelPrivateKeyPassword(isSyncEvent);
        hideProgressIndicator();
    }

    @Override
    public void onNoPrivateKeyPasswordEntered(final boolean isSyncEvent) {
        Timber.w("showNoPasswordSnackbar");
        // The snackbar stays until the user acts on it; with no coordinator layout nothing is
        // shown.
        if (coordinatorLayout != null) {
            final Snackbar snackbar = ColoredSnackbar.make(coordinatorLayout, R.string.pgp_error_wrong_password, Snackbar.LENGTH_INDEFINITE);
            snackbar.setAction(R.string.retry_action,
                    view -> {
                        // Clears the stored password before asking again, so the retry does not
                        // reuse the rejected value.
                        setPrivateKeyPassword(null);
                        onAskForPrivateKeyPassword(false, isSyncEvent);
                    });
            snackbar.show();
        }
    }

    @Override
    public View getViewForSnackbar() {
        return coordinatorLayout;
    }

    @Override
    public void showLongSnackBar(@StringRes final int resId) {
        ColoredSnackbar.make(coordinatorLayout, resId, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public String getScreenName() {
        return "pgp_key_list";
    }

    /**
     * Imports every file in a per-account folder on external storage as key material, on the
     * injected executor, and reports progress through toasts posted to the UI thread.
     */
    private class ImportKeysDebuggerRunnable implements Runnable {

        @Override
        public void run() {
            final File sdCard = Environment.getExternalStorageDirectory();
            // The folder is keys followed by the account email, under the external storage root.
            final File accountKeysDir = new File(sdCard, "keys/" + preferences.getAccount(accountId).getEmail());
            if (accountKeysDir.exists()) {
                runOnUiThread(() ->
                        Toast.makeText(PGPKeysListActivity.this,
                                "Importing keys from: " + accountKeysDir.getPath(),
                                Toast.LENGTH_SHORT).show()
                );
                int i = 0;
                // listFiles returns null when the path is not a readable directory; then no file
                // is tried and the count stays 0.
                final File[] files = accountKeysDir.listFiles();
                if (files != null) {
                    for (final File f : files) {
                        FileInputStream fin = null;
                        try {
                            // Each file is imported as its own stream; a failing file gets an
                            // error toast, is not counted, and the loop moves on to the next file.
                            fin = new FileInputStream(f);
                            KeyManager.fromAccountId(accountId).importStream(PGPKeysListActivity.this, fin, true);
                            i++;
                        } catch (PrettyGoodException | IOException e) {
                            Timber.e(LOGTAG, "Error importing keys", e);
                            final String path = f.getPath();
                            runOnUiThread(() -> Toast.makeText(PGPKeysListActivity.this,
                                    "Error reading file  " + path, Toast.LENGTH_SHORT).show());

                        } finally {
                            // Closing in finally releases the stream whether the import succeeded
                            // or threw.
                            Io.closeQuietly(fin);
                        }

                    }
                }
                // Copied to a final local because the lambda cannot capture the counter that the
                // loop changes.
                final int imported = i;
                runOnUiThread(() -> Toast.makeText(PGPKeysListActivity.this,
                        String.format("Imported %s files", imported),
                        Toast.LENGTH_SHORT).show());

            } else {
                // Shown when the per-account folder does not exist, so no import is tried.
                runOnUiThread(() ->
                        Toast.makeText(PGPKeysListActivity.this,
                                "Directory not found" + accountKeysDir.getPath(),
                                Toast.LENGTH_LONG).show());
            }
        }
    }

}
