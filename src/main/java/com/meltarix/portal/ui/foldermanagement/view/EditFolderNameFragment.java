/*
 * Shows a dialog with one text field to name a new folder or rename an existing one, and reports
 * the result to the host activity through EditFolderNameCallback. newInstance stores the brand,
 * title and ids as arguments, and a folderId above 0 selects renaming while any other value
 * selects creating. onCreateDialog runs injection before folderProviderClient is used to prefill
 * the current name. It restores typed text from the saved state and applies brand-specific input
 * filters. onSaveInstanceState and onResume use the text field that onCreateDialog creates, and
 * the button handlers use the callback set in onAttach.
 */
package com.meltarix.portal.ui.foldermanagement.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.meltarix.portal.android.lib.util.SoftwareKeyboardManager;
import com.meltarix.portal.database.orm.MailFolder;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.injection.ComponentProvider;

import javax.inject.Inject;

import de.web.mobile.android.mail.R;

/**
 * Dialog to create a folder or edit a folder name.
 */
public class EditFolderNameFragment extends DialogFragment {

    public static final String TAG = "EditFolderNameFragment";

    private static final String EXTRA_BRAND = "brand";
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_FOLDER_ID = "folderId";
    private static final String EXTRA_PARENT_FOLDER_ID = "parentFolderId";

    /**
     * Key under which the typed text is saved in onSaveInstanceState and read back in
     * onCreateDialog after re-creation.
     */
    private static final String EXTRA_ENTERED_NAME = "enteredName";

    @Inject
    FolderProviderClient folderProviderClient;

    private EditFolderNameCallback callback;
    private EditText txtUserInput;
    /**
     * Copied from the arguments in onCreateDialog; a value above 0 selects renaming in the OK
     * handler.
     */
    private long folderId;

    public interface EditFolderNameCallback {
        void renameFolder(long folderId, String folderName);

        void createFolder(String newFolderName);
    }

    public static EditFolderNameFragment newInstance(String brand, String title, long parentFolderId, long folderId) {
        EditFolderNameFragment fragment = new EditFolderNameFragment();
        Bundle args = new Bundle();
        args.putString(EXTRA_BRAND, brand);
        args.putString(EXTRA_TITLE, title);
        args.putLong(EXTRA_FOLDER_ID, folderId);
        args.putLong(EXTRA_PARENT_FOLDER_ID, parentFolderId);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (!(context instanceof EditFolderNameCallback)) {
            throw new IllegalArgumentException("Context must implement EditFolderNameCallback");
        }

        callback = (EditFolderNameCallback) context;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Must run before the prefill below, which reads folderProviderClient.
        ComponentProvider.getApplicationComponent().inject(this);

        folderId = getArguments().getLong(EXTRA_FOLDER_ID);
        final String title = getArguments().getString(EXTRA_TITLE);
        final String brand = getArguments().getString(EXTRA_BRAND);

        final AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        FrameLayout container = new FrameLayout(requireActivity());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Margins come from dimension resources; wrapping the EditText in a FrameLayout gives
        // these FrameLayout.LayoutParams a parent that applies them.
        params.setMargins(
                (int)getResources().getDimension(R.dimen.edit_folder_margin_horizontal), (int)getResources().getDimension(R.dimen.edit_folder_margin_top),
                (int)getResources().getDimension(R.dimen.edit_folder_margin_horizontal), (int)getResources().getDimension(R.dimen.edit_folder_margin_bottom));

        txtUserInput = new EditText(getActivity());
        txtUserInput.setLayoutParams(params);
        txtUserInput.setFocusable(true);
        container.addView(txtUserInput);

        // Held in a one-element array so the OK lambda can read it; its content is prepended to
        // the name on rename.
        final String[] prefix = {""};

        final String enteredName;
        // Saved text wins over the stored name, so edits survive re-creation. Otherwise only an
        // existing folder (id above 0) is prefilled, and a lookup returning null leaves the field
        // empty.
        if (savedInstanceState != null) {
            enteredName = savedInstanceState.getString(EXTRA_ENTERED_NAME);
            txtUserInput.setText(enteredName);
        } else {
            String preset = "";

            if (folderId > 0) {
                MailFolder mf = folderProviderClient.getMailFolder(folderId);
                if (mf != null) {
                    preset = mf.getName();
                }
            }
            txtUserInput.setText(preset);
        }

        // The filters come from the brand's FolderNamePolicy: they reject characters that the
        // policy's validator does not accept and cap the length at the policy's maximum.
        txtUserInput.setFilters(getInputFiltersForBrand(brand));
        // The visible-password variation combined with no suggestions stops keyboards from
        // suggesting or autocorrecting words, while the text stays readable.
        txtUserInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

        builder.setTitle(title);

        builder.setView(container);

        builder.setPositiveButton(android.R.string.ok, (dialog, which) -> {
            SoftwareKeyboardManager.hideSoftwareKeyboard(getActivity(), txtUserInput);

            // Surrounding whitespace is trimmed before the name is passed on; an empty result is
            // passed through without any check here.
            String newFolderName = txtUserInput.getText().toString().trim();
            if (folderId > 0) {
                newFolderName = prefix[0] + txtUserInput.getText().toString().trim();
                callback.renameFolder(folderId, newFolderName);
            } else {
                callback.createFolder(newFolderName);
            }
        });

        builder.setNegativeButton(android.R.string.cancel, (dialog, which) -> {
            SoftwareKeyboardManager.hideSoftwareKeyboard(getActivity(), txtUserInput);
            // Cancelling dismisses the dialog without calling the callback.
            dialog.cancel();
        });
        return builder.create();
    }

    /**
     * The filters run in array order: the validator filter is built from the policy's valid
     * characters, and the LengthFilter comes second with the policy's maximum length.
     */
    private InputFilter[] getInputFiltersForBrand(String brand) {
        FolderNamePolicy folderNamePolicy = FolderNamePolicy.ofBrand(brand);

        FolderNameValidator folderNameValidator =
                new FolderNameValidator(folderNamePolicy.getValidChars());

        return new InputFilter[]{
                new ValidatorInputFilter(folderNameValidator),
                new InputFilter.LengthFilter(folderNamePolicy.getMaxLength())
        };
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the current text, including partial edits, so onCreateDialog can restore it in
        // place of the stored folder name.
        outState.putString(EXTRA_ENTERED_NAME, txtUserInput.getText().toString());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Calls SoftwareKeyboardManager to toggle the keyboard and then focuses the field, on
        // every resume.
        SoftwareKeyboardManager.toggleSoftwareKeyboard(getActivity());
        txtUserInput.requestFocus();
    }
}
