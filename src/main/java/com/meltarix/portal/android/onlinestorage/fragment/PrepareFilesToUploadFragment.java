/*
 * A fragment added without a container that takes a list of URIs for one account and target
 * folder, checks them against existing names in a background task, and then either shows a
 * conflict dialog or prepares the sources and passes them to TransferHelper as a manual upload.
 * The request travels in the arguments bundle: onResume reads it once and clears it, so later
 * resumes do not start the work again. Dialogs requested while the fragment is not resumed are
 * queued and shown later from onPrepareOptionsMenu. The conflict dialog calls back into
 * prepareSourcesAndStartUpload, the same path the check task takes when it finds no conflicts.
 */
package com.meltarix.portal.android.onlinestorage.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.util.Pair;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.meltarix.portal.android.onlinestorage.activity.BaseFileListActivity;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ResourceHelper;
import com.meltarix.portal.android.onlinestorage.transfer.Source;
import com.meltarix.portal.android.onlinestorage.transfer.TransferHelper;
import com.meltarix.portal.android.onlinestorage.utils.AsyncTaskResult;
import com.meltarix.portal.android.onlinestorage.utils.FileImportHelper;
import com.meltarix.portal.android.onlinestorage.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import timber.log.Timber;

public class PrepareFilesToUploadFragment extends Fragment implements ConflictDialogFragment.FileUploader {
    public static final String TAG = "PrepareFilesToUploadFragment";

    private static final String KEY_ACCOUNT_ID = "KEY_ACCOUNT_ID";
    private static final String KEY_PARENT_KEY = "KEY_PARENT_KEY";
    private static final String KEY_URIS = "KEY_URIS";
    private static final String KEY_SHOULD_CLOSE_ACTIVITY = "KEY_SHOULD_CLOSE_ACTIVITY";
    private static final String KEY_SHARED_FROM_ANOTHER_APP = "KEY_SHARED_FROM_ANOTHER_APP";

    /**
     * Dialogs, each paired with its fragment tag, that were requested while the fragment was not
     * resumed or was detached; showPendingDialogs empties it in insertion order.
     */
    private final List<Pair<DialogFragment, String>> pendingDialogFragments = new ArrayList<>();
    /**
     * Application context taken in onCreate; the tasks use it for strings, the content resolver
     * and toasts, and it stays valid after the creating activity is destroyed.
     */
    private Context appContext;
    /**
     * Read from the arguments in onResume before the check task starts, then shared by both tasks,
     * startUpload and the permission release in onCancelled.
     */
    private AccountId accountId;

    /**
     * Decides whether PrepareSourcesTask persists URI permissions or copies files, and whether a
     * cancelled run releases those permissions again.
     */
    private boolean sharedFromAnotherApp;

    @Inject
    FileImportHelper fileImportHelper;

    @Inject
    TransferHelper transferHelper;

    /**
     * Replaces any instance already registered under TAG. executePendingTransactions runs the
     * removal at once, so the old instance is gone before the new one is added under the same tag.
     * commitAllowingStateLoss lets both commits go through even after the activity has saved its
     * state.
     */
    public static void start(
        FragmentManager fragmentManager,
        AccountId accountId,
        String parentKey,
        List<Uri> uris,
        boolean shouldCloseActivity,
        boolean sharedFromAnotherApp
    ) {

        PrepareFilesToUploadFragment fragment =
            (PrepareFilesToUploadFragment) fragmentManager.findFragmentByTag(TAG);

        if (fragment != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(fragment);
            transaction.commitAllowingStateLoss();

            fragmentManager.executePendingTransactions();
        }

        fragment = newInstance(accountId, parentKey, uris, shouldCloseActivity, sharedFromAnotherApp);

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        fragmentTransaction.add(fragment, TAG);
        fragmentTransaction.commitAllowingStateLoss();

    }

    /**
     * The URIs are copied into an ArrayList because putParcelableArrayList only accepts that type.
     * setRetainInstance keeps this object and its fields across activity recreation, so a running
     * task still reaches the same fragment.
     */
    private static PrepareFilesToUploadFragment newInstance(
        AccountId accountId,
        String parentKey,
        List<Uri> uris,
        boolean shouldCloseActivity,
        boolean sharedFromAnotherApp
    ) {
        PrepareFilesToUploadFragment fragment = new PrepareFilesToUploadFragment();
        Bundle args = new Bundle();

        args.putParcelable(KEY_ACCOUNT_ID, accountId);
        args.putString(KEY_PARENT_KEY, parentKey);
        args.putParcelableArrayList(KEY_URIS, new ArrayList<>(uris));
        args.putBoolean(KEY_SHOULD_CLOSE_ACTIVITY, shouldCloseActivity);
        args.putBoolean(KEY_SHARED_FROM_ANOTHER_APP, sharedFromAnotherApp);

        fragment.setArguments(args);
        fragment.setRetainInstance(true);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection must happen here, before any task or upload uses fileImportHelper or
        // transferHelper.
        ComponentProvider.getApplicationComponent().inject(this);
        appContext = getActivity().getApplicationContext();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume; only the first run after start finds arguments, because they are
        // cleared once the task is launched.
        startCopyingAndUploadProcessBasedOnFragmentArgumentsAndClearThem();
    }

    @SuppressWarnings("unchecked")
    private void startCopyingAndUploadProcessBasedOnFragmentArgumentsAndClearThem() {
        Bundle bundle = getArguments();

        // After clear the bundle no longer holds KEY_ACCOUNT_ID, so a later resume falls through
        // without doing anything.
        if (bundle != null && bundle.containsKey(KEY_ACCOUNT_ID)) {
            accountId = bundle.getParcelable(KEY_ACCOUNT_ID);
            String parentKey = bundle.getString(KEY_PARENT_KEY);
            ArrayList<Uri> uris = bundle.getParcelableArrayList(KEY_URIS);
            boolean shouldCloseActivity = bundle.getBoolean(KEY_SHOULD_CLOSE_ACTIVITY);
            sharedFromAnotherApp = bundle.getBoolean(KEY_SHARED_FROM_ANOTHER_APP);

            new CheckFileNamesConflictsTask(uris, shouldCloseActivity, parentKey).execute();
            // Clearing after execute is safe because the task already holds the URIs, folder key
            // and close flag in its own fields.
            bundle.clear();
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        showPendingDialogs();
    }

    private void showPendingDialogs() {
        Iterator<Pair<DialogFragment, String>> iterator = pendingDialogFragments.iterator();
        // Each dialog is removed from the queue once shown; if the fragment leaves the resumed
        // state partway through, the rest stay queued for the next call.
        while (iterator.hasNext() && isResumed() && !isDetached()) {
            showDialogFragment(iterator.next());
            iterator.remove();
        }
    }

    private void showDialogWhenPossible(DialogFragment dialogFragment, String tag) {
        Pair<DialogFragment, String> pair = new Pair<>(dialogFragment, tag);
        if (isResumed() && !isDetached()) {
            showDialogFragment(pair);
        } else {
            pendingDialogFragments.add(pair);
        }
    }

    private void showDialogFragment(Pair<DialogFragment, String> pair) {
        DialogFragment dialogFragment = pair.first;
        String tag = pair.second;
        // Shown in the activity's fragment manager, which is where hideProgressDialog looks for
        // the tag "progressdialog".
        dialogFragment.show(getActivity().getSupportFragmentManager(), tag);
    }

    /**
     * Also called directly by CheckFileNamesConflictsTask when nothing conflicts. The check's
     * progress dialog is hidden first because PrepareSourcesTask shows a new one, and the list is
     * turned into an array for the varargs execute call.
     */
    @Override
    public void prepareSourcesAndStartUpload(
        String parentKey,
        List<Source.Manual> manualSources,
        boolean shouldCloseActivity
    ) {
        hideProgressDialog();
        new PrepareSourcesTask(parentKey, shouldCloseActivity).execute(manualSources.toArray(new Source.Manual[0]));
    }

    private void startUpload(String parentKey, List<Source.Manual> preparedSourcesToUpload, boolean shouldCloseActivity) {
        hideProgressDialog();
        transferHelper.startManualUpload(preparedSourcesToUpload, parentKey, accountId);
        // isAdded guards getActivity, which returns null once the fragment is no longer attached.
        if (shouldCloseActivity && isAdded()) {
            getActivity().finish();
        }
    }

    /**
     * Cancelable only when a listener is given: the name check passes null and cannot be
     * cancelled, while source preparation passes one that cancels its task.
     */
    private void showProgressDialog(String title, String message, @Nullable DialogInterface.OnCancelListener cancelListener) {
        ProgressDialogFragment progressDialogFragment = ProgressDialogFragment.newInstance(title, message, false);
        progressDialogFragment.setCancelable(cancelListener != null);
        progressDialogFragment.setCancelListener(cancelListener);

        showDialogWhenPossible(progressDialogFragment, "progressdialog");
    }

    private void hideProgressDialog() {
        FragmentActivity activity = getActivity();

        if (activity != null) {
            DialogFragment progressDialog = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("progressdialog");

            if (progressDialog != null) {
                // dismissAllowingStateLoss lets the dialog close even when the activity's state
                // has already been saved.
                progressDialog.dismissAllowingStateLoss();
            } else {
                Timber.e("dialog is null");
            }
        }
    }

    @Nullable
    private BaseFileListActivity getBreadcrumbActivity() {
        // Returns null when the host is not a BaseFileListActivity, and showErrorMessage then
        // falls back to a Toast.
        return getActivity() instanceof BaseFileListActivity ? (BaseFileListActivity) getActivity() : null;
    }

    /**
     * Looks up which of the URIs clash with items in the target folder for the account. An empty
     * result goes straight to preparation; any entry leads to the conflict dialog.
     */
    private class CheckFileNamesConflictsTask extends AsyncTask<Void, Void, Map<Uri, String>> {

        private final List<Uri> uris;

        private final boolean dialogShouldCloseActivity;

        private final String parentKey;

        private CheckFileNamesConflictsTask(List<Uri> uris, boolean dialogShouldCloseActivity, String parentKey) {
            this.uris = uris;
            this.dialogShouldCloseActivity = dialogShouldCloseActivity;
            this.parentKey = parentKey;
        }

        @Override
        protected void onPreExecute() {
            showProgressDialog(
                appContext.getString(R.string.cloud_async_title),
                appContext.getString(R.string.cloud_txt_please_wait),
                null
            );
        }

        protected Map<Uri, String> doInBackground(Void... uriOfFilesOnDeviceArray) {
            // Runs off the main thread and reads the accountId field, which was set before execute
            // was called.
            return ResourceHelper.getConflictedItems(appContext.getContentResolver(), parentKey, uris, accountId);
        }

        @Override
        protected void onPostExecute(Map<Uri, String> conflictsMap) {
            if (conflictsMap.isEmpty()) {
                prepareSourcesAndStartUpload(parentKey, Source.fromUris(uris), dialogShouldCloseActivity);
            } else {
                hideProgressDialog();

                // The dialog gets the original URIs, the conflict map and the close flag, and this
                // fragment becomes its FileUploader so the user's choice returns through
                // prepareSourcesAndStartUpload.
                DialogFragment conflictDialogFragment =
                    ConflictDialogFragment.newInstance(uris, conflictsMap, parentKey, dialogShouldCloseActivity);

                ((ConflictDialogFragment) conflictDialogFragment).setFileUploader(PrepareFilesToUploadFragment.this);

                showDialogWhenPossible(conflictDialogFragment, "ConflictDialogFragment");
            }
        }

    }

    /**
     * Builds the final source list in the background. For content shared from another app, each
     * URI either gets a persistable read grant or is replaced by a temporary copy.
     */
    private class PrepareSourcesTask extends AsyncTask<Source.Manual, Void,
        AsyncTaskResult<List<Source.Manual>>> {

        private final String parentKey;

        private final boolean shouldCloseActivity;

        PrepareSourcesTask(String parentKey, boolean shouldCloseActivity) {
            this.parentKey = parentKey;
            this.shouldCloseActivity = shouldCloseActivity;
        }

        @Override
        protected void onPreExecute() {
            showProgressDialog(
                appContext.getString(R.string.cloud_async_title),
                appContext.getString(R.string.cloud_txt_please_wait),
                dialog -> cancel(true)
            );
        }

        @Override
        protected AsyncTaskResult<List<Source.Manual>> doInBackground(Source.Manual... sources) {
            try {
                // Output keeps the input order, one prepared source for each input source.
                List<Source.Manual> preparedSources = new ArrayList<>(sources.length);
                for (Source.Manual source : sources) {
                    Uri fixedUri = source.getUri();
                    if (sharedFromAnotherApp) {
                        fixedUri = tryToPersistUriOrCopyFileToTemporaryStorage(source, fixedUri);
                    }
                    // Only the URI can change; the existing resource id is carried over unchanged.
                    preparedSources.add(new Source.Manual(fixedUri, source.getExistingResourceId()));
                }

                return new AsyncTaskResult<>(preparedSources);
            } catch (Exception ex) {
                Timber.w(ex, "Copying failed");
                return new AsyncTaskResult<>(ex);
            }
        }

        /**
         * If the grant succeeds, the original URI is kept. If it throws SecurityException and the
         * source counts as external, the content is copied to a temporary file and that file's URI
         * is returned; otherwise the URI stays as it is. An IOException from the copy reaches the
         * catch in doInBackground.
         */
        private Uri tryToPersistUriOrCopyFileToTemporaryStorage(Source source, Uri fixedUri) throws IOException {
            try {
                appContext.getContentResolver().takePersistableUriPermission(
                    source.getUri(),
                    Intent.FLAG_GRANT_READ_URI_PERMISSION
                );
            } catch (SecurityException e) {
                if (FileImportHelper.isResourceExternalSource(source)) {
                    File tmpFile = fileImportHelper.copyToTemporaryFileFromUri(appContext, accountId, source.getUri());
                    fixedUri = Uri.fromFile(tmpFile);
                }
            }
            return fixedUri;
        }

        @Override
        protected void onCancelled(AsyncTaskResult<List<Source.Manual>> result) {
            hideProgressDialog();
            if (result != null && result.getResult() != null) {
                for (Source source : result.getResult()) {
                    if (!FileUtils.isTemporaryUpload(accountId, source.getUri()) && sharedFromAnotherApp) {
                        try {
                            appContext.getContentResolver().releasePersistableUriPermission(
                                source.getUri(),
                                Intent.FLAG_GRANT_READ_URI_PERMISSION
                            );
                        } catch (Exception e) {
                            Timber.w(e, "Failed to Release Persistable Uri Permission");
                        }
                    }
                }
            }
        }

        @Override
        protected void onPostExecute(AsyncTaskResult<List<Source.Manual>> result) {
            hideProgressDialog();
            // A null result list marks the error case, because the wrapper holds either a list or
            // an exception.
            if (result.getResult() != null) {
                startUpload(parentKey, result.getResult(), shouldCloseActivity);
            } else {
                String errorMessage = mapExceptionToErrorMessage(result.getError());
                showErrorMessage(errorMessage);
            }
        }

        /**
         * The default is the generic load error. An IOException whose message contains "No space
         * left" or "Quota exceeded" maps to the disk-full text; for example, a message ending in
         * "(No space left on device)" gives cloud_error_disk_full.
         */
        private String mapExceptionToErrorMessage(Exception exception) {
            String errorMsg = appContext.getString(R.string.cloud_error_file_could_not_be_loaded);

            if (exception instanceof IOException && exception.getMessage() != null) {
                String message = exception.getMessage();
                if (message.contains("No space left") || message.contains("Quota exceeded")) {
                    errorMsg = appContext.getString(R.string.cloud_error_disk_full);
                }
            }
            return errorMsg;
        }

        private void showErrorMessage(String errorMessage) {
            BaseFileListActivity activity = getBreadcrumbActivity();

            // Prefers a snackbar from the host's container fragment; without that host or
            // container it shows a long Toast on the application context.
            if (activity != null && activity.getContainerFragment() != null) {
                activity.getContainerFragment().getFileActionsManager().getUiManager().displaySnackbar(errorMessage, true, null, null);
            } else {
                Toast.makeText(appContext, errorMessage, Toast.LENGTH_LONG).show();
            }
        }

    }

}
