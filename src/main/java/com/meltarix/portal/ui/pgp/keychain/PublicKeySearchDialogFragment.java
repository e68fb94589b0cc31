/*
 * Lets the user look up a public PGP key in a public directory by email address and hand it to the
 * key import dialog. onCreateDialog builds a dialog with a text field and a progress bar. Pressing
 * OK shows the progress bar and starts a SearchKeyTask, which downloads the key in the background
 * and writes it to a temporary file. Back on the main thread, the task either shows the error as a
 * toast or parses the file and, for a single public key ring, opens PublicKeyImportDialogFragment.
 * It then deletes the file and dismisses the search dialog.
 */
package com.meltarix.portal.ui.pgp.keychain;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.meltarix.android.pgp.controller.key.KeyManager;
import com.meltarix.android.pgp.openpgp.PGPKeyRingCollectionWrapper;
import com.meltarix.android.pgp.openpgp.PGPKeyRingWrapper;
import com.meltarix.android.pgp.trinity.TrinityPGPPublicDirectoryServiceController;
import com.meltarix.android.pgp.view.dialogs.PublicKeyImportDialogFragment;
import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.AccountUnavailableException;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.android.lib.util.Io;
import com.meltarix.portal.android.mail.dialog.AbstractDialogFragment;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.network.MailCommunicator;
import com.meltarix.portal.network.MailCommunicatorProvider;
import com.meltarix.portal.ui.BaseActivity;

import de.web.mobile.android.mail.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import javax.inject.Inject;

import org.apache.commons.io.IOUtils;

import timber.log.Timber;

import meltarix.portal.ColoredSnackbar;

public class PublicKeySearchDialogFragment extends AbstractDialogFragment implements DialogInterface.OnClickListener {

    public static final String TAG = "PublicKeySearchDialogFragment";
    /**
     * Prefix for the temporary file that holds the downloaded key; createTempFile is given a null
     * suffix, so Java appends ".tmp".
     */
    private static final String TMP_PUBLIC_KEY_FILE = "importedPublicKey";
    private static final String ACCOUNT_ID_ARG = "accountId";

    /**
     * Account whose directory connection and key manager are used; filled by newInstance or read
     * back from the arguments after recreation.
     */
    private long accountId;
    /**
     * Not kept in the arguments, so onCreateDialog takes a null value here as the sign that the
     * fragment was rebuilt without newInstance.
     */
    private KeyManager keyManager;
    private ProgressBar progressBar;
    private EditText editText;

    @Inject
    Preferences preferences;
    @Inject
    MailCommunicatorProvider mailCommunicatorProvider;

    /**
     * Use this factory rather than the constructor, so that both the argument bundle and the
     * in-memory fields are set before the fragment is shown.
     */
    public static PublicKeySearchDialogFragment newInstance(long accountId, KeyManager manager) {
        PublicKeySearchDialogFragment publicKeySearchDialogFragment = new PublicKeySearchDialogFragment();
        // The account id also goes into the arguments: a fragment recreated by the system after a
        // config change or process death reads it back in onCreateDialog and builds its keyManager.
        Bundle args = new Bundle();
        args.putLong(ACCOUNT_ID_ARG, accountId);
        publicKeySearchDialogFragment.setArguments(args);
        publicKeySearchDialogFragment.accountId = accountId;
        publicKeySearchDialogFragment.keyManager = manager;
        return publicKeySearchDialogFragment;
    }

    /**
     * Injection runs in the constructor, so preferences and mailCommunicatorProvider are set even
     * when the system recreates the fragment through this no-argument constructor.
     */
    public PublicKeySearchDialogFragment() {
        ComponentProvider.getApplicationComponent().inject(this);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // requireArguments throws if the fragment was created without any arguments at all.
        if (keyManager == null) {
            accountId = requireArguments().getLong(ACCOUNT_ID_ARG);
            keyManager = KeyManager.fromAccountId(accountId);
        }
        Activity activity = getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        LayoutInflater inflater = activity.getLayoutInflater();
        // No parent is passed because the view is handed to the AlertDialog builder, which places
        // it in the dialog's own layout.
        @SuppressLint("InflateParams") View dialogContent = inflater.inflate(R.layout.pgp_key_search, null);

        editText = dialogContent.findViewById(R.id.key_search_edittext);
        progressBar = dialogContent.findViewById(R.id.key_search_progressbar);

        builder.setView(dialogContent);
        builder.setTitle("Search for key in the public directory");
        // The fragment itself handles OK; Cancel has no listener and just closes the dialog.
        builder.setPositiveButton(android.R.string.ok, this);
        builder.setNegativeButton(android.R.string.cancel, null);

        return builder.create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The click can arrive after the fragment was detached; then getActivity returns null and
        // no search is started.
        FragmentActivity activity = getActivity();
        if (activity == null) {
            Timber.w("Activity is null. Probably activity which opened dialog is already terminated");
            return;
        } else {
            progressBar.setVisibility(View.VISIBLE);
        }

        // The text is sent as typed, with no trimming or validation here.
        String email = editText.getText().toString();
        // The account is looked up again from accountId on each click.
        Account account = preferences.getAccount(accountId);
        final SearchKeyTask searchKeyTask = new SearchKeyTask(account, activity, email, keyManager, progressBar);
        searchKeyTask.execute();

    }

    /**
     * Inner (non-static) class so it can reach the fragment's mailCommunicatorProvider, accountId
     * and getDialog; the activity and progress bar come in through its constructor.
     */
    private class SearchKeyTask extends AsyncTask<Void, Void, File> {

        Account account;
        FragmentActivity activity;
        String email;
        KeyManager keyManager;
        ProgressBar progressBar;
        /**
         * Set by doInBackground on failure and read in onPostExecute to choose between the error
         * toast and the import path.
         */
        Exception exception;

        SearchKeyTask(Account account,
                      FragmentActivity activity,
                      String userInput,
                      KeyManager keyManager,
                      ProgressBar progressBar) {
            this.account = account;
            this.activity = activity;
            this.email = userInput;
            this.keyManager = keyManager;
            this.progressBar = progressBar;

        }

        /**
         * Runs off the main thread: builds a directory controller from the account's mail
         * communicator, asks for the key by email and the key manager's account id, and copies the
         * stream into a temp file. On an account, I/O or request failure it stores the exception
         * and returns null.
         */
        @Override
        protected File doInBackground(Void... params) {
            InputStream inputStream = null;
            try {
                MailCommunicator mailCommunicator = mailCommunicatorProvider.getMailCommunicator(account.getUuid());
                TrinityPGPPublicDirectoryServiceController directoryController =
                        new TrinityPGPPublicDirectoryServiceController(activity, mailCommunicator.createPgpDirectoryNetworkCommunicator());
                // Only the stream half of the returned pair is used; the first element is ignored.
                inputStream = directoryController.getPublicKeyFromPublicDirectoryByEmail(email, keyManager.getAccountId()).second;
                return saveStreamToTmpFile(inputStream);
            } catch (AccountUnavailableException | IOException | RequestException e) {
                exception = e;
            } finally {
                // Closes the network stream on every path, after saveStreamToTmpFile has finished
                // copying it.
                Io.closeQuietly(inputStream);
            }
            return null;
        }

        @Override
        protected void onPostExecute(File keyFile) {
            if (exception != null) {
                final String exceptionMessage = exception.getMessage();
                Toast.makeText(activity, exceptionMessage, Toast.LENGTH_LONG).show();
            } else {
                showKeyImportDialog(keyFile);
            }

            // Hidden whichever branch ran, so the spinner started in onClick stops after each
            // search.
            progressBar.setVisibility(View.INVISIBLE);

            // Dismisses only if the fragment still has a dialog; a null here skips it.
            Dialog dialog = getDialog();
            if (dialog != null) {
                dialog.dismiss();
            }
        }

        /**
         * Reads the temp file as a key ring collection and accepts it only when it holds exactly
         * one ring whose master key type is "public". Zero rings, several rings or one non-public
         * ring each show a snackbar instead, and every snackbar is skipped when the activity has
         * no snackbar view. The cast requires the host to be a BaseActivity.
         */
        private void showKeyImportDialog(File keyFile) {
            View rootView = ((BaseActivity) activity).getViewForSnackbar();
            FileInputStream fileInputStream = null;
            try {
                fileInputStream = new FileInputStream(keyFile);
                PGPKeyRingCollectionWrapper collection = PGPKeyRingCollectionWrapper.read(fileInputStream);
                List<PGPKeyRingWrapper> keyRings = collection.getKeyRings();
                if (keyRings.isEmpty()) {
                    if (rootView != null) {
                        ColoredSnackbar.make(rootView, R.string.pgp_public_key_import_failed, 0).show();
                    }
                } else if (keyRings.size() == 1 && "public".equals(keyRings.get(0).getMasterKey().getType())) {
                    // Uses the fragment's accountId, the same account the search ran for.
                    PublicKeyImportDialogFragment.newInstance(accountId, keyRings.get(0)).show(activity.getSupportFragmentManager(),
                            "PublicKeyImportDialogFragment");
                } else if (rootView != null) {
                    ColoredSnackbar.make(rootView, R.string.pgp_key_import_only_one_key, 0).show();
                }
            } catch (IOException e) {
                if (rootView != null) {
                    ColoredSnackbar.make(rootView, R.string.pgp_public_key_read_failed, 0).show();
                }
                Timber.i(e, "Error while trying to read public key");
            } finally {
                // Runs after both success and a read error, so the downloaded key file is removed
                // either way; the log records whether the delete succeeded.
                Io.closeQuietly(fileInputStream);
                Timber.v("delete file %s", keyFile.delete());
            }

        }


        /**
         * Creates the file in the default temporary directory and copies the whole stream into it;
         * an IOException from creating or copying propagates to doInBackground's catch.
         */
        private File saveStreamToTmpFile(InputStream inputStream) throws IOException {
            File pgpFile = File.createTempFile(TMP_PUBLIC_KEY_FILE, null);
            FileOutputStream outputStream = null;
            try {
                outputStream = new FileOutputStream(pgpFile);
                IOUtils.copy(inputStream, outputStream);
            } finally {
                Io.closeQuietly(outputStream);
            }
            return pgpFile;
        }

    }
}
