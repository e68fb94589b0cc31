/*
 * Adds the folder options menu on top of the base class's menu. On each prepare it retitles the
 * view-mode item and passes the menu to setActionMenuItemsVisibility.
 */
package com.meltarix.portal.android.onlinestorage.fragment.resourcelist;

import android.view.Menu;
import android.view.MenuInflater;

import androidx.annotation.NonNull;

import com.meltarix.portal.android.onlinestorage.fragment.OptionsMenuGuardian;
import com.meltarix.portal.android.onlinestorage.module.R;

/**
 * A list screen with the folder options menu (sort, view mode, select, refresh, search, share, trash), added only
 * while the host lets the cloud screens add menu items. Subclasses tune the items in setActionMenuItemsVisibility.
 */
public abstract class ResourceListWithOptionsMenuFragment extends BaseResourceListFragment {

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // OptionsMenuGuardian decides from the parent fragment and the all-in-one flag; when it
        // refuses, the menu stays without these items.
        if (OptionsMenuGuardian.isAllowedToAddOptionsMenu(getParentFragment(), isAllinOne())) {
            inflater.inflate(R.menu.cloud_resource_list, menu);
        }
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The sort item shows that this menu was inflated; without it, the prepare step is
        // skipped. The view item offers the other mode: grid while in list mode, and list
        // otherwise.
        if (menu.findItem(R.id.menu_sort_order) != null) {
            menu.findItem(R.id.menu_switch_view).setTitle(
                    isFileViewModeList() ? R.string.cloud_menu_view_grid : R.string.cloud_menu_view_list);
            setActionMenuItemsVisibility(menu);
        }
    }
}
