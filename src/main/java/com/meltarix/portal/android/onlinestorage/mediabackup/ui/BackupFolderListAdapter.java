/*
 * Shows BackupFolder rows in a RecyclerView. updateList replaces the whole list and redraws it.
 * onBindViewHolder fills each row's name, path and switch from one folder. A switch flip is
 * reported to the presenter given through setPresenter. Until setPresenter is called, changes show
 * on screen but are reported nowhere.
 */
package com.meltarix.portal.android.onlinestorage.mediabackup.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.meltarix.portal.android.onlinestorage.mediabackup.BackupFolder;
import com.meltarix.portal.android.onlinestorage.module.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per media folder: its name, its path and a switch that reports to the presenter.
 */
class BackupFolderListAdapter extends RecyclerView.Adapter<BackupFolderListAdapter.ViewHolder> {

    /**
     * The adapter keeps its own list: updateList copies the items in, so later changes to the
     * caller's list do not show until the next update.
     */
    private final List<BackupFolder> folders = new ArrayList<>();

    private BackupFolderListPresenter presenter;

    void setPresenter(final BackupFolderListPresenter presenter) {
        this.presenter = presenter;
    }

    void updateList(final List<BackupFolder> list) {
        folders.clear();
        folders.addAll(list);
        // Redraws everything with no per-item animation, so every visible row is bound again from
        // the new list.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cloud_item_backupfolder, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        final BackupFolder folder = folders.get(position);
        holder.name.setText(folder.getBucketName());
        holder.path.setText(folder.getPath());
        // The listener is dropped while the recycled switch takes the folder's state, so binding
        // never reports a change.
        holder.enabled.setOnCheckedChangeListener(null);
        holder.enabled.setChecked(folder.isEnabled());
        // The lambda captures this bind's folder, so a recycled row reports the folder it shows
        // now, not one it showed earlier.
        holder.enabled.setOnCheckedChangeListener((button, isChecked) -> {
            if (presenter != null) {
                presenter.backupFolderStatusChanged(folder, isChecked);
            }
        });
        // toggle() fires the switch's listener, so a tap anywhere on the row reports the change
        // just as a tap on the switch does.
        holder.itemView.setOnClickListener(view -> holder.enabled.toggle());
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView path;
        final CompoundButton enabled;

        ViewHolder(final View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.backup_folder_name);
            path = itemView.findViewById(R.id.backup_folder_path);
            enabled = itemView.findViewById(R.id.backup_folder_switch);
        }
    }
}
