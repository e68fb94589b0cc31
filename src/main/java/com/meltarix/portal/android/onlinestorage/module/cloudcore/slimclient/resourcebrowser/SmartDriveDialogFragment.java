/*
 * Hosts a cloud storage browser in two modes. In select mode the user picks a file; in insert mode
 * the user picks a destination folder for an already uploaded file and may create folders. The
 * navigation path is a stack of BreadcrumbSegments whose head is the current container.
 * smartDriveProvider.initSmartDrive runs on an io thread, and only after it succeeds is a
 * SimpleResourcesFragment child added; the child reads the current URI and mode from here and
 * reports clicks to openContainer and fileSelected. Results go to the hosting activity, which must
 * implement FileSelectActivityInterface. Path changes push or pop the stack and call refresh,
 * which reloads the child list and updates the toolbar icon; the path is kept across recreation in
 * saved state.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.slimclient.resourcebrowser;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.meltarix.portal.android.onlinestorage.module.cloudcore.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.slimclient.SmartDriveCredentials;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.slimclient.SmartDriveProvider;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.SmartDriveCommunicator;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.BreadcrumbSegment;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.RestFSClient;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.fragment.NameDialogFragment;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.NameDialogCallback;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ResourceHelper;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedList;

public class SmartDriveDialogFragment extends Fragment implements NameDialogCallback {

    public static final String TAG = "FileInsertOrSelectFragment";
    public static final int MODE_SELECT = 0;
    public static final int MODE_INSERT = 1;

    /**
     * Offset from Menu.FIRST for the folder-creation item; onOptionsItemSelected matches on this
     * id.
     */
    public static final int MENU_ITEM_INSERT = Menu.FIRST + 10;

    private static final String KEY_MODE = "mode";
    private static final String KEY_PATH = "path";
    private static final String KEY_UPLOADED_FILE = "attachmentName";
    private static final String KEY_SMART_DRIVE_CREDENTIALS = "credentials";

    /**
     * Segments are pushed at the head, and the root segment added in onCreate stays at the tail.
     * Example: open A, then B gives [B, A, root]; goLevelUp pops B, and the size 1 left by further
     * pops means root.
     */
    private final Deque<BreadcrumbSegment> mPath = new LinkedList<>();
    private final SmartDriveProvider smartDriveProvider = new SmartDriveProvider();


    /**
     * Null in select mode; read only by the save button listener, which only insert mode makes
     * visible.
     */
    UploadedInternalFile uploadedFile;

    private FileSelectActivityInterface activity;
    private Button saveButton;
    private Toolbar toolbar;
    private int mode;
    private SmartDriveCredentials smartDriveCredentials;
    /**
     * Set once initialization succeeds, so onResume can add the list fragment if the success
     * callback ran while the fragment was not added.
     */
    private boolean isSmartDriveInitialized;

    public static SmartDriveDialogFragment newSelectInstance(SmartDriveCredentials smartDriveCredentials) {
        return getSmartDriveDialogFragment(smartDriveCredentials, null, MODE_SELECT);
    }

    public static SmartDriveDialogFragment newInsertInstance(SmartDriveCredentials smartDriveCredentials, UploadedInternalFile uploadedInternalFileId) {
        return getSmartDriveDialogFragment(smartDriveCredentials, uploadedInternalFileId, MODE_INSERT);
    }

    private static SmartDriveDialogFragment getSmartDriveDialogFragment(SmartDriveCredentials smartDriveCredentials, UploadedInternalFile uploadedInternalFile, int mode) {
        SmartDriveDialogFragment fragment = new SmartDriveDialogFragment();
        Bundle arguments = new Bundle();

        arguments.putParcelable(KEY_UPLOADED_FILE, uploadedInternalFile);
        arguments.putInt(KEY_MODE, mode);
        arguments.putParcelable(KEY_SMART_DRIVE_CREDENTIALS, smartDriveCredentials);

        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Assumes the arguments bundle is set, which both factory methods do.
        Bundle arguments = getArguments();

        smartDriveCredentials = arguments.getParcelable(KEY_SMART_DRIVE_CREDENTIALS);
        mode = arguments.getInt(KEY_MODE);
        uploadedFile = (UploadedInternalFile) arguments.get(KEY_UPLOADED_FILE);

        // Every session starts at the root alias named "/"; a saved path may replace it later in
        // loadSimpleResourcesFragment.
        mPath.add(BreadcrumbSegment.create(SmartDriveCommunicator.getAliases().getRoot(), "/"));
        // Without this, onCreateOptionsMenu is not called and insert mode gets no folder item.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.cloud_resource_browser_dialog, container, false);

        saveButton = rootView.findViewById(R.id.button);
        toolbar = rootView.findViewById(R.id.toolbar);

        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Only insert mode, where a destination folder is chosen, offers folder creation.
        if (MODE_INSERT == mode) {
            MenuItem mItem = menu.add(Menu.NONE, MENU_ITEM_INSERT, Menu.FIRST, R.string.cloud_dialog_mkdir_hint);
            mItem.setIcon(R.drawable.cloud_ic_new_folder);
            mItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The dialog gets the current container as parent; this fragment implements
        // NameDialogCallback, whose onCreateFolder below handles the entered name.
        if (item.getItemId() == MENU_ITEM_INSERT) {
            final NameDialogFragment createDialogfragment = NameDialogFragment.newCreateFolderInstance(getActivity(), getCurrentResourceUri());
            FragmentManager fragmentManager = getChildFragmentManager();
            createDialogfragment.show(fragmentManager, "dialog");
        }

        return true;
    }

    @Override
    public void onViewCreated(View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // setupToolbar calls refreshToolbarNavigationIcon, which reads mPath, already seeded in
        // onCreate.
        setupToolbar();
        setOnClickListener();


        if (mode == MODE_INSERT) {
            saveButton.setVisibility(View.VISIBLE);
            saveButton.setText(R.string.cloud_save_here);
        } else {
            saveButton.setVisibility(View.GONE);
        }

        // The cast is checked here, before any result callback can use the field, and a host
        // activity without the interface fails right away.
        if (getActivity() instanceof FileSelectActivityInterface) {
            this.activity = (FileSelectActivityInterface) getActivity();
        } else {
            throw new IllegalArgumentException(getActivity().getClass().getSimpleName() + " must implement FileSelectActivityInterface");
        }

        // Initialization runs off the main thread and the result is handled on the main thread.
        // The list is added only if the fragment is still added, but the flag is set either way so
        // onResume can add it later. A failure is only logged, and no list appears.
        Completable.fromAction(() -> smartDriveProvider.initSmartDrive(getActivity(), smartDriveCredentials))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    if (isAdded()) {
                        // The savedInstanceState from onViewCreated is captured, so a restored
                        // path is applied when the list is first added.
                        loadSimpleResourcesFragment(savedInstanceState);
                    }
                    isSmartDriveInitialized = true;
                }, throwable -> Log.e(TAG, "SmartDrive initialization failed", throwable));
    }

    private void setupToolbar() {
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        activity.setSupportActionBar(toolbar);

        refreshToolbarNavigationIcon();
        toolbar.setNavigationOnClickListener(view -> goUpOrFinish());

        // Any other mode value leaves the title empty.
        String title = "";
        if (mode == MODE_INSERT) {
            title = getString(R.string.cloud_select_destination);
        } else if (mode == MODE_SELECT) {
            title = getString(R.string.cloud_select_file);
        }

        activity.getSupportActionBar().setTitle(title);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The list fragment added here gets the path already in memory, since no saved state is
        // passed.
        if (isSmartDriveInitialized && getListFragment() == null) {
            loadSimpleResourcesFragment(null);
        }
    }

    public void fileSelected(String resourceUri, String fileName, String thumbnailUrl, long fileSize) {
        activity.fileSelected(resourceUri, fileName, thumbnailUrl, fileSize);
    }

    /**
     * Example: clicking folder A at root makes the path [A, root]; refresh then loads A and
     * switches the icon to the back arrow.
     */
    public void openContainer(String resourceUri, String name, String metaEtag) {
        mPath.push(BreadcrumbSegment.create(resourceUri, name, metaEtag));
        refresh();
    }

    public boolean isRoot() {
        return mPath.size() == 1;
    }

    /**
     * Returns false at root, which makes goUpOrFinish close the activity instead.
     */
    public boolean goLevelUp() {
        if (!isRoot() && !mPath.isEmpty()) {
            mPath.pop();
            refresh();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Does nothing to the list if the child fragment is not found yet, but always updates the
     * toolbar icon.
     */
    public void refresh() {
        SimpleResourcesFragment listFragment = getListFragment();

        if (listFragment != null && !mPath.isEmpty()) {
            listFragment.performLoad(mPath.peek().name, true);

        }

        refreshToolbarNavigationIcon();
    }

    private SimpleResourcesFragment getListFragment() {
        // Returns null until the commit in loadSimpleResourcesFragment has executed, and when no
        // child with this tag exists.
        Fragment fragment = getChildFragmentManager().findFragmentByTag(SimpleResourcesFragment.TAG);
        return fragment instanceof SimpleResourcesFragment ? (SimpleResourcesFragment) fragment : null;
    }

    public String getCurrentResourceUri() {
        // Falls back to the root alias when the path is empty.
        return mPath.isEmpty() ? SmartDriveCommunicator.getAliases().getRoot() : mPath.peek().resourceId;
    }

    public boolean allowSelectFiles() {
        return mode == MODE_SELECT;
    }

    private void loadSimpleResourcesFragment(final Bundle savedInstanceState) {
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // replace, not add, so repeated calls from onResume never stack two list fragments.
        fragmentTransaction.replace(R.id.list_frag, SimpleResourcesFragment.getInstance(), SimpleResourcesFragment.TAG);
        // commit is asynchronous, so the child view does not exist yet when the path below is
        // replaced. The child's own onViewCreated refresh then loads the restored path.
        fragmentTransaction.commit();

        if ((savedInstanceState != null && savedInstanceState.containsKey(KEY_PATH))) {
            // replace the default root path with the saved one
            mPath.clear();
            // The saved list was copied from the deque head first, so adding it back in order
            // keeps the current container at the head.
            mPath.addAll(savedInstanceState.<BreadcrumbSegment>getParcelableArrayList(KEY_PATH));
        }
    }

    private void setOnClickListener() {
        // The uploaded file's name is checked against the current container. With no conflict, the
        // activity gets the container URI and the file id; otherwise only a toast is shown.
        saveButton.setOnClickListener(v -> {
            SmartDriveCommunicator smartDriveCommunicator = getSmartDriveCommunicator();

            final boolean nameConflict = ResourceHelper.hasNameConflicts(getActivity().getContentResolver(), getCurrentResourceUri(),
                                                                         uploadedFile.getName(), smartDriveCommunicator.getAccountId());
            if (!nameConflict) {
                activity.containerSelected(getCurrentResourceUri(), uploadedFile.getId());
            } else {
                Toast.makeText(getActivity(), R.string.cloud_error_name_conflict, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * At root the navigation button closes the activity; deeper it goes up one level.
     */
    private void goUpOrFinish() {
        if (!goLevelUp()) {
            getActivity().finish();
        }
    }

    private void refreshToolbarNavigationIcon() {
        // Root shows a close icon; deeper levels show a back arrow.
        toolbar.setNavigationIcon(isRoot() ? R.drawable.cloud_ic_close : R.drawable.cloud_ic_arrow_back);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Copies the deque in head-to-tail order, which loadSimpleResourcesFragment relies on when
        // it restores the path.
        outState.putParcelableArrayList(KEY_PATH, new ArrayList<>(mPath));
    }

    public SmartDriveCommunicator getSmartDriveCommunicator() {
        // Fetched from the provider on every call with the stored credentials; nothing is cached
        // here.
        return smartDriveProvider.getSmartDriveCommunicator(getActivity(), smartDriveCredentials);
    }

    @Override
    public void onNameIsNull() {
        Toast.makeText(getActivity(), R.string.cloud_please_enter_name, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onNameNotValid() {
        Toast.makeText(getActivity(), R.string.cloud_name_not_valid, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onNameTooLong() {
        Toast.makeText(getActivity(), R.string.cloud_name_too_long, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onRename(String id, String newName) {
        // renaming is not offered in this dialog
    }

    @Override
    public boolean onCreateFolder(String newDirectoryName, String parentResourceUri) {
        SmartDriveCommunicator smartDriveCommunicator = getSmartDriveCommunicator();
        final boolean nameConflict = ResourceHelper.hasNameConflicts(getActivity().getContentResolver(), parentResourceUri,
                                                                     newDirectoryName, smartDriveCommunicator.getAccountId());

        if (nameConflict) {
            Toast.makeText(getActivity(), R.string.cloud_failed_to_create_folder, Toast.LENGTH_LONG).show();
        } else {
            ConnectivityManagerWrapper connectivityManagerWrapper = new ConnectivityManagerWrapper(getActivity());

            if (connectivityManagerWrapper.isConnectedToInternet()) {
                SimpleResourcesFragment listFragment = this.getListFragment();
                if (listFragment != null) {

                    RestFSClient client = listFragment.getClient();
                    client.requestCreateContainer(parentResourceUri, newDirectoryName);

                    return true;
                }
            }
        }

        return false;
    }

    /**
     * The hosting activity must implement this; onViewCreated throws IllegalArgumentException
     * otherwise.
     */
    public interface FileSelectActivityInterface {

        void fileSelected(String resourceUri, String attachmentName, String thumbnailURI, long fileSize);

        /**
         * Called with the current container URI and the id of the uploaded file when Save Here
         * finds no name conflict.
         */
        void containerSelected(String parentResourceUri, Long id);
    }

}
