/*
 * Shows an alert dialog about name conflicts before an upload. Depending on the button pressed, it
 * either hands a list of Source.Manual entries to a FileUploader or writes the URIs back into
 * DataHelper. newInstance flattens the inputs into fragment arguments, onCreate rebuilds the URI
 * set and the conflict map from them, and onCreateDialog picks the message and buttons from how
 * many items conflict. setFileUploader must be called before any button is pressed.
 */
package com.meltarix.portal.android.onlinestorage.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.meltarix.portal.android.onlinestorage.crashtracking.CrashInfo;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ResourceHelper;
import com.meltarix.portal.android.onlinestorage.transfer.Source;
import com.meltarix.portal.android.onlinestorage.utils.DataHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import timber.log.Timber;

public class ConflictDialogFragment extends DialogFragment {

    public static final String TAG = "ConflictDialogFragment";

    private static final String ARGUMENT_ITEMS = "items";
    private static final String ARGUMENT_DUPES_KEYS = "dupesKeys";
    private static final String ARGUMENT_DUPES_VALUES = "dupesValues";
    private static final String ARGUMENT_PARENT_KEY = "parent";

    /**
     * Receiver of the upload request. If it is still null when a button is clicked, uploadItems
     * reports a handled crash instead of uploading.
     */
    private FileUploader fileUploader;

    private Set<Uri> items;
    /**
     * Maps each conflicting URI to its paired string value. URIs missing from the map have no
     * conflict and get null in createSources.
     */
    private Map<Uri, String> duplicates;
    private String parentKey;
    /**
     * This flag lives only in the field, not in the arguments, so a fresh instance created by the
     * framework starts with false.
     */
    private boolean shouldFinishCurrentActivity;

    /**
     * @param items        all uris of the items to be uploaded.
     * @param dupes        map of the dupes among the items.
     * @param parentKey    parent directory key, where current upload shall be done.
     * @param finishCurrent whether the current activity should be finished when the upload starts
     * @return {@link  ConflictDialogFragment} instance with initialized arguments.
     */
    public static ConflictDialogFragment newInstance(List<Uri> items,
                                                     Map<Uri, String> dupes,
                                                     String parentKey,
                                                     boolean finishCurrent) {
        ConflictDialogFragment fragment = new ConflictDialogFragment();
        fragment.shouldFinishCurrentActivity = finishCurrent;

        Bundle args = new Bundle();

        args.putParcelableArrayList(ARGUMENT_ITEMS, new ArrayList<>(items));
        args.putString(ARGUMENT_PARENT_KEY, parentKey);

        // The map is stored as two parallel lists filled in the same entrySet order, so index i of
        // each list forms one key/value pair; onCreate zips them back together by index.
        ArrayList<Uri> dupesKeys = new ArrayList<>();
        ArrayList<String> dupesValues = new ArrayList<>();

        for (Map.Entry<Uri, String> entry : dupes.entrySet()) {
            dupesKeys.add(entry.getKey());
            dupesValues.add(entry.getValue());
        }

        args.putParcelableArrayList(ARGUMENT_DUPES_KEYS, dupesKeys);
        args.putStringArrayList(ARGUMENT_DUPES_VALUES, dupesValues);

        fragment.setArguments(args);
        // Retaining the instance keeps fileUploader and shouldFinishCurrentActivity, which are not
        // in the arguments, across configuration changes.
        fragment.setRetainInstance(true);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            //noinspection unchecked
            items = new HashSet<>((ArrayList<Uri>) (ArrayList<?>) getArguments().getParcelableArrayList(ARGUMENT_ITEMS));
            duplicates = new HashMap<>();
            List<Uri> dupesKeys = getArguments().getParcelableArrayList(ARGUMENT_DUPES_KEYS);
            List<String> dupesValues = getArguments().getStringArrayList(ARGUMENT_DUPES_VALUES);

            // Relies on both lists having the same length. If a key repeats, the value at its last
            // index wins.
            for (int i = 0; i < dupesKeys.size(); i++) {
                duplicates.put(dupesKeys.get(i), dupesValues.get(i));
            }

            parentKey = getArguments().getString(ARGUMENT_PARENT_KEY);
        }

    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),
                R.style.Cloud_Theme_Android_Material_AlertDialog);
        builder.setTitle(R.string.cloud_dialog_conflict);

        // With a single item, the message names the file by the display name resolved through the
        // content resolver, and cancel writes the URI back to DataHelper.
        if (items.size() == 1) { //one file uploading
            builder.setMessage(getString(R.string.cloud_dialog_conflict_one_file_text,
                    ResourceHelper.getDisplayNameByUri(getActivity().getContentResolver(),
                            items.iterator().next())));

            builder.setPositiveButton(R.string.cloud_dialog_insert_conflict, (dialog, which) -> {
                uploadItems();
            });

            builder.setNegativeButton(android.R.string.cancel, (dialog, which) -> {
                restoreDataHelperUriList();
            });
        } else {

            // Example: 5 items with 2 conflicts shows the counts 2 and 5. The positive button
            // uploads all 5; the negative one removes the 2 conflicting URIs and uploads the
            // remaining 3.
            if (duplicates.size() < items.size()) {
                builder.setMessage(getString(R.string.cloud_dialog_conflict_some_files_text,
                        duplicates.size(), items.size()));
                builder.setPositiveButton(R.string.cloud_dialog_insert_conflict, (dialog, which) -> {
                    uploadItems();
                });

                builder.setNegativeButton(R.string.cloud_dialog_insert_only_not_conflicts, (dialog, which) -> {
                    // This changes the items field itself, so the removed URIs stay removed for
                    // any later use of this instance.
                    items.removeAll(duplicates.keySet());
                    uploadItems();
                });
            } else if (duplicates.size() == items.size()) {
                builder.setMessage(R.string.cloud_dialog_conflict_all_files_text);

                builder.setPositiveButton(R.string.cloud_dialog_insert_all_conflicts, (dialog, which) -> {
                    uploadItems();
                });

                builder.setNegativeButton(android.R.string.cancel, (dialog, which) -> {
                    restoreDataHelperUriList();
                });
            }
        }

        return builder.create();
    }

    /**
     * Stores the current item URIs as DataHelper's URI list; both cancel buttons use this.
     */
    private void restoreDataHelperUriList() {
        DataHelper.putUriList(DataHelper.DataType.URI, new ArrayList<>(items));
    }

    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        // Showing after the host has saved its state throws IllegalStateException. It is logged as
        // a warning and the dialog is not shown.
        try {
            super.show(fragmentManager, tag);
        } catch (IllegalStateException e) {
            Timber.w(e, "trying to show downloaded file too late");
        }
    }

    @Override
    public void onDestroyView() {
        // detach the dismiss listener of the retained dialog before its view goes away
        if (getDialog() != null && getRetainInstance())
            getDialog().setOnDismissListener(null);
        super.onDestroyView();
    }

    void setFileUploader(FileUploader fileUploader) {
        this.fileUploader = fileUploader;
    }

    private void uploadItems() {
        if (fileUploader != null) {
            fileUploader.prepareSourcesAndStartUpload(parentKey,
                    createSources(),
                    shouldFinishCurrentActivity);
        } else {
            // No upload happens on this path; the missing uploader is only reported to crash
            // tracking as a handled exception.
            CrashInfo.submitHandledCrash(new ClassCastException("Not instance of FileUploader"));
        }
    }

    private List<Source.Manual> createSources() {
        List<Source.Manual> sources = new ArrayList<>();

        for (Uri uri : items) {
            // Non-conflicting URIs get null as the second argument, because HashMap.get returns
            // null for absent keys.
            sources.add(new Source.Manual(uri, duplicates.get(uri)));
        }

        return sources;
    }

    /**
     * Implemented by the host that performs the upload, given the target parent key, the prepared
     * sources and the finish flag.
     */
    public interface FileUploader {
        void prepareSourcesAndStartUpload(String parentKey, List<Source.Manual> sources, boolean shouldFinishCurrentActivity);
    }
}
