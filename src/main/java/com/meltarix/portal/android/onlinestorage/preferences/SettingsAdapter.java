/*
 * A RecyclerView adapter with two view types, chosen by item class. Divider rows inflate a plain
 * divider layout and bind nothing. Every other item is bound as a Setting with its icon, title,
 * click action and optional secondary icon. The whole list is replaced through updateList.
 */
package com.meltarix.portal.android.onlinestorage.preferences;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.meltarix.portal.android.onlinestorage.module.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the settings list of SettingsFragment: setting rows and dividers.
 */
class SettingsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_SETTING = 0;
    private static final int TYPE_DIVIDER = 1;

    private final List<SettingsItem> items = new ArrayList<>();

    void updateList(List<SettingsItem> newItems) {
        // The items are copied, so later changes to the caller's list do not reach the adapter
        // until updateList is called again. notifyDataSetChanged then redraws every row.
        items.clear();
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Anything that is not a Divider is treated as a Setting. That works because SettingsItem
        // has only these two subclasses.
        return items.get(position) instanceof SettingsItem.Divider ? TYPE_DIVIDER : TYPE_SETTING;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_DIVIDER) {
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the
            // divider view.
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.cloud_settings_divider, parent, false)) {
            };
        }
        return new SettingViewHolder(inflater.inflate(R.layout.cloud_settings_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Divider holders are skipped here, since they have no data to bind.
        if (holder instanceof SettingViewHolder) {
            ((SettingViewHolder) holder).bind((SettingsItem.Setting) items.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private static final class SettingViewHolder extends RecyclerView.ViewHolder {
        private final ImageView icon;
        private final TextView title;
        private final ImageView secondaryIcon;

        SettingViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.settings_item_icon);
            title = itemView.findViewById(R.id.settings_item_title);
            secondaryIcon = itemView.findViewById(R.id.settings_item_secondary_icon);
        }

        void bind(SettingsItem.Setting setting) {
            icon.setImageResource(setting.icon);
            title.setText(setting.title);
            itemView.setOnClickListener(setting.onClick);
            // Holders are recycled, so the else branch must hide the icon and drop its listener.
            // Otherwise a row reused from an account entry would keep that row's remove button.
            if (setting.secondaryIcon != null) {
                secondaryIcon.setVisibility(View.VISIBLE);
                secondaryIcon.setImageResource(setting.secondaryIcon);
                secondaryIcon.setOnClickListener(setting.onSecondaryClick);
            } else {
                secondaryIcon.setVisibility(View.GONE);
                secondaryIcon.setOnClickListener(null);
            }
        }
    }
}
