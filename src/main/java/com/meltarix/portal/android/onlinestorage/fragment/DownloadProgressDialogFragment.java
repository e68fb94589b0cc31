/*
 * Shows a horizontal progress dialog for one file download and drives it from
 * DownloadProgressEvent messages on the EventBus. The fragment registers on attach and unregisters
 * on detach; events for the fixed id are routed by result code to start, progress, success or
 * error handling. Start sets the bar's maximum in a size unit, progress updates are throttled, and
 * success dismisses the dialog and posts a DownloadFinishedEvent built from the arguments. Every
 * dismissal also stops the async download in DownloadService, and cancelling deletes the target
 * file.
 */
package com.meltarix.portal.android.onlinestorage.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.meltarix.portal.android.lib.string.StringUtils;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.event.DownloadProgressEvent;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.util.SmartDriveFileUtils;
import com.meltarix.portal.android.onlinestorage.service.DownloadService;
import com.meltarix.portal.android.onlinestorage.utils.FileMode;
import com.meltarix.portal.android.onlinestorage.utils.FileUtils;

import java.io.File;
import java.text.NumberFormat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public class DownloadProgressDialogFragment extends DialogFragment {
    public static final String TAG = "DownloadProgressDialogFragment";
    private static final String ARG_TITLE = "title";
    private static final String ARG_FILENAME = "filename";
    private static final String ARG_DETERMINANT = "determinate";
    private static final String ARG_RESOURCE_KEY = "resourcekey";
    private static final String ARG_FILE = "file";
    private static final String ARG_SELECTABLE_ITEM = "ARG_SELECTABLE_ITEM";
    private static final String ARG_COMPONENT_NAME = "ARG_COMPONENT_NAME";
    private static final String ARG_MODE = "mode";
    /**
     * Minimum gap between two progress refreshes, so the bar is redrawn at most once every 40 ms.
     */
    private static final int REFRESH_INTERVAL_MS = 40;
    private ProgressDialog progressDialog;
    private String title;
    private boolean determinant;
    private File openOnCompleteDownload;
    private String openOnCompleteDownloadName;
    private Resource resource;
    private FileMode fileModeAfterDownload;
    /**
     * Starts at 0, so the first progress event always passes the throttle.
     */
    private long lastRefresh;
    /**
     * Set in onAttach and cleared in onDetach. It is used to build the dialog and as a guard
     * against progress updates while detached.
     */
    private Context context;
    private ComponentName componentName;

    public static DownloadProgressDialogFragment newInstance(String message,
                                                             File file,
                                                             String resourceKey,
                                                             Resource resource,
                                                             ComponentName componentName,
                                                             FileMode fileMode) {

        DownloadProgressDialogFragment ret = new DownloadProgressDialogFragment();

        Bundle args = new Bundle();
        // The title is always the literal "Download" and the dialog is always determinate. The
        // message argument also serves as the file name matched in onDownloadError.
        args.putString(ARG_TITLE, "Download");
        args.putString(ARG_FILENAME, message);
        args.putBoolean(ARG_DETERMINANT, true);
        args.putString(ARG_RESOURCE_KEY, resourceKey);
        args.putSerializable(ARG_FILE, file);
        args.putParcelable(ARG_SELECTABLE_ITEM, resource);
        args.putParcelable(ARG_COMPONENT_NAME, componentName);
        // FileMode is stored as its int id and mapped back with FileMode.valueOf in onCreate.
        args.putInt(ARG_MODE, fileMode.id);
        ret.setArguments(args);

        return ret;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // The guard keeps a repeated attach from registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        title = getArguments().getString(ARG_TITLE);
        determinant = getArguments().getBoolean(ARG_DETERMINANT);
        openOnCompleteDownloadName = getArguments().getString(ARG_FILENAME);
        openOnCompleteDownload = (File) getArguments().getSerializable(ARG_FILE);
        resource = getArguments().getParcelable(ARG_SELECTABLE_ITEM);
        // Falls back to null when no component name was stored; the value is passed on unchanged
        // in DownloadFinishedEvent.
        componentName = getArguments().containsKey(ARG_COMPONENT_NAME) ?
                getArguments().getParcelable(ARG_COMPONENT_NAME) : null;

        fileModeAfterDownload = FileMode.valueOf(getArguments().getInt(ARG_MODE));
    }

    @Override
    public ProgressDialog onCreateDialog(Bundle savedInstanceState) {
        progressDialog = new ProgressDialog(context, R.style.Cloud_Theme_Android_Material_AlertDialog);
        progressDialog.setTitle(title);
        progressDialog.setMessage(openOnCompleteDownloadName);
        progressDialog.setIndeterminate(!determinant);
        if (determinant) {
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            setCancelable(true);
        }

        progressDialog.show();
        return progressDialog;
    }

    @Override
    public void onDetach() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        context = null;
        super.onDetach();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Dismissing first also stops the running download, and then the target file is deleted.
        // Clearing the field makes the deletion happen only once.
        dismiss();
        if (openOnCompleteDownload != null) {
            SmartDriveFileUtils.deleteIfExists(openOnCompleteDownload);
            openOnCompleteDownload = null;
        }
    }

    @Override
    public void dismiss() {
        // Stops the download on every dismissal, including after success. dismissAllowingStateLoss
        // lets this run even after the host has saved its state.
        progressDialog.dismiss();
        DownloadService.stopAsyncDownload();
        super.dismissAllowingStateLoss();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DownloadProgressEvent downloadProgressEvent) {
        // Only events for the download with the id "2147483647" are handled here
        if (String.valueOf(Integer.MAX_VALUE).equals(downloadProgressEvent.getIdInTable())) {
            // Result code 1 goes to start, 2 to progress, 3 and 5 to success, and 7 to error; any
            // other code is ignored.
            switch (downloadProgressEvent.getResultCode()) {
                case 1:
                    onDownloadStart(downloadProgressEvent);
                    break;
                case 2:
                    onDownloadProgress(downloadProgressEvent.getProgress(), downloadProgressEvent.getFileSize());
                    break;
                case 3:
                case 5:
                    onDownloadSuccess();
                    break;
                case 7:
                    onDownloadError(downloadProgressEvent.getFilename());
                    break;
                default:
                    break;
            }
        }
    }

    private void onDownloadError(String filename) {
        // Dismisses only if the failed file name equals the name passed to newInstance.
        // onDownloadStart changes the shown message but not this field.
        if (StringUtils.areEqual(filename, openOnCompleteDownloadName)) {
            dismiss();
        }
    }

    private void setMessage(String message) {
        progressDialog.setMessage(message);
    }

    private void onDownloadStart(DownloadProgressEvent downloadProgressEvent) {
        setMessage(downloadProgressEvent.getFilename());
        // A positive size gets a unit-scaled maximum and an "n/max unit" label. A zero or unknown
        // size switches to an indeterminate bar with both labels hidden.
        if (downloadProgressEvent.getFileSize() > 0) {
            // set the correct unit ordinal
            int unitOrdinal = FileUtils.getSizeUnitOrdinal(downloadProgressEvent.getFileSize(), 2);
            // normalize the file size for progress dialog
            long normalizedFileSize = FileUtils.normalizeForUnit(downloadProgressEvent.getFileSize(), unitOrdinal);
            // get the corresponding unit in String
            String unitString = FileUtils.unitOrdinalToString(unitOrdinal);
            progressDialog.setProgressNumberFormat("%1d/%2d " + unitString);
            progressDialog.setProgressPercentFormat(NumberFormat.getPercentInstance());
            // The maximum is the size in the unit chosen above, cast to int, so progress values
            // must be scaled to the same unit.
            progressDialog.setMax((int) normalizedFileSize);
        } else {
            progressDialog.setIndeterminate(true);
            progressDialog.setProgressNumberFormat(null);
            progressDialog.setProgressPercentFormat(null);
        }
    }

    private void onDownloadProgress(int progress, long fileSize) {
        long now = System.currentTimeMillis();
        // Example: with lastRefresh at 1000, an event at 1030 is dropped and one at 1041 is
        // applied. lastRefresh moves forward even when the size or context check below skips the
        // update.
        if (now > lastRefresh + REFRESH_INTERVAL_MS) {
            if (fileSize > 0 && context != null) {
               progressDialog.setProgress(calculateProgress(progress, fileSize));
            }
            lastRefresh = now;
        }
    }

    private int calculateProgress(int progress, long fileSize) {
        // Treats progress as a percentage. For example, fileSize 2000 and progress 25 give 500,
        // which is then scaled with the unit chosen for fileSize so it matches the maximum set in
        // onDownloadStart; the product is computed as a long.
        return (int) FileUtils.normalizeForUnit(((fileSize * progress) / 100),
                FileUtils.getSizeUnitOrdinal(fileSize, 2));
    }

    private void onDownloadSuccess() {
        Activity activity = getActivity();
        if (activity != null) {
            // The EventBus handler already runs on the main thread, so runOnUiThread executes the
            // runnable immediately. With no activity, nothing happens, not even the dismissal.
            activity.runOnUiThread(() -> {
                dismiss();

                // The finished event is posted only while the fragment is resumed; otherwise the
                // completion is not announced.
                if (isResumed()) {
                    EventBus.getDefault().post(new DownloadFinishedEvent(resource, componentName, fileModeAfterDownload));
                }
            });
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Dismisses only the held ProgressDialog. Unlike dismiss(), this path does not stop the
        // download.
        progressDialog.dismiss();
    }

    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        try {
            // Showing after the host has saved its state throws IllegalStateException, which is
            // logged and swallowed.
            super.show(fragmentManager, tag);
        } catch (IllegalStateException e) {
            Timber.w(e, "trying to show downloaded file too late");
        }
    }

    /**
     * Posted on the default EventBus after a successful download. Its constructor is
     * package-private, so only this package creates it.
     */
    public static class DownloadFinishedEvent {
        private final Resource resource;
        private final FileMode mode;
        private final ComponentName componentName;

        DownloadFinishedEvent(Resource resource, ComponentName componentName, FileMode mode) {
            this.resource = resource;
            this.componentName = componentName;
            this.mode = mode;
        }

        public Resource getResource() {
            return resource;
        }

        public ComponentName getComponentName() {
            return componentName;
        }

        public FileMode getFileMode() {
            return mode;
        }
    }
}
