/*
 * Shows the backup folders as a list that the user can toggle, with the work done by a
 * BackupFolderListPresenter obtained from the PresenterProvider. onCreate injects, binds views,
 * fetches the presenter and wires it into the adapter. onResume attaches the view and requests the
 * list, which comes back through fillAdapter, hideLoadingIndicator or showEmptyText. onPause
 * detaches and, unless the activity is only being recreated, lets the presenter apply changed
 * settings; onDestroy discards the presenter once the activity is finishing.
 */
package com.meltarix.portal.android.onlinestorage.mediabackup.ui;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meltarix.portal.android.onlinestorage.activity.AccountStateAwareActivity;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.injection.PresenterProvider;
import com.meltarix.portal.android.onlinestorage.mediabackup.BackupFolder;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.mvp.Presenter;
import com.meltarix.portal.android.onlinestorage.mvp.PresenterId;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import com.meltarix.portal.android.onlinestorage.tracking.TrackerSection;

import java.util.List;

import javax.inject.Inject;

/**
 * Activity containing a config list for selecting backup folders.
 */
public class BackupFolderListActivity extends AccountStateAwareActivity implements BackupFolderListView {

    @Inject
    PresenterProvider presenterProvider;

    private RecyclerView backupFolderList;

    private Toolbar toolbar;

    private BackupFolderListAdapter adapter;

    private BackupFolderListPresenter presenter;

    private ProgressBar loadingSpinner;

    private TextView emptyText;

    @Inject
    Tracker tracker;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection has to run first, because presenterProvider is read a few lines below.
        ComponentProvider.getApplicationComponent().inject(this);

        setContentView(R.layout.cloud_activity_backupfolderlist);

        bindView();

        // The cast relies on createPresenter below building a BackupFolderListPresenter.
        this.presenter = (BackupFolderListPresenter) presenterProvider.getPresenter(this);

        setSupportActionBar(toolbar);

        // Relies on the toolbar set just above having become the action bar.
        getSupportActionBar().setTitle(R.string.cloud_backup_folder_list_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        this.adapter = new BackupFolderListAdapter();
        this.backupFolderList.setAdapter(adapter);
        this.backupFolderList.setLayoutManager(new LinearLayoutManager(this));

        this.adapter.setPresenter(presenter);
        this.presenter.attachView(this);
    }

    private void bindView() {
        backupFolderList = findViewById(R.id.backup_folder_list);
        toolbar = findViewById(R.id.toolbar);
        loadingSpinner = findViewById(R.id.backup_folder_list_loading_spinner);
        emptyText = findViewById(R.id.backup_folder_empty_text);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The toolbar's up arrow simply finishes this activity.
        if (item.getItemId() == android.R.id.home) {

            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void fillAdapter(final List<BackupFolder> list) {
        adapter.updateList(list);
    }

    @Override
    public void showLoadingIndicator() {
        backupFolderList.setVisibility(View.GONE);
        loadingSpinner.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoadingIndicator() {
        backupFolderList.setVisibility(View.VISIBLE);
        loadingSpinner.setVisibility(View.GONE);
    }

    @Override
    public void showEmptyText() {
        backupFolderList.setVisibility(View.GONE);
        loadingSpinner.setVisibility(View.GONE);
        // emptyText is only made visible; no other method here hides it again.
        emptyText.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Detaching first means results arriving while paused are not pushed to the view, and the
        // presenter's onViewDetached disposes the load subscription.
        presenter.detachView();
        // Applies changes on every pause except a recreation. For example, rotation gives
        // isFinishing false and isChangingConfigurations true, so toggleBackup is skipped; leaving
        // with back gives isFinishing true, so it runs.
        if (isFinishing() || !isChangingConfigurations()) {
            presenter.toggleBackup();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.attachView(this);
        // Subscribes again after onPause dropped the subscription; safe to repeat: the presenter's
        // cached observable replays the earlier result instead of loading again.
        presenter.requestLoadList();
        tracker.callTracker(TrackerSection.PI_AUTO_UPLOAD_FOLDER_SELECTION);
    }

    @Override
    protected void onDestroy() {
        presenter.detachView();
        // Only a real finish discards the presenter; on a configuration change it is kept, along
        // with its cached list and stateChanged flag.
        if (isFinishing()) {
            presenterProvider.killPresenter(this);
        }
        super.onDestroy();
    }

    @NonNull
    @Override
    public PresenterId getPresenterId() {
        // The id comes from the view interface, so every instance of this activity asks for the
        // same presenter key.
        return PresenterId.fromClass(BackupFolderListView.class);
    }

    @NonNull
    @Override
    public Presenter<?> createPresenter() {
        return new BackupFolderListPresenter();
    }
}
