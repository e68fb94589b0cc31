/*
 * Chooses between a saved path and a new one-segment path. A missing bundle, a missing key or an
 * empty saved list all fall back to the start segment, so NavigationManager never gets an empty
 * list.
 */
package com.meltarix.portal.android.onlinestorage.fragment.resourcelist;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.BreadcrumbSegment;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.db.Contract;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Builds the NavigationManager of a list screen: the path saved in the state when there is one, else a path that
 * starts at the given folder (the cloud root, or the trash).
 */
public class NavigationManagerFactory {

    public NavigationManager restoreOrCreateRoot(@Nullable Bundle savedInstanceState) {
        // The cloud root segment gets an empty name, while the trash segment gets its localized
        // title.
        return restoreOrCreate(savedInstanceState,
                BreadcrumbSegment.create(Contract.SystemFolder.ROOT.getResourceId(), ""));
    }

    public NavigationManager restoreOrCreateTrash(Context context, @Nullable Bundle savedInstanceState) {
        return restoreOrCreate(savedInstanceState,
                BreadcrumbSegment.create(Contract.SystemFolder.TRASH.getResourceId(), context.getString(R.string.cloud_trash)));
    }

    public NavigationManager restoreOrCreate(@Nullable Bundle savedInstanceState, BreadcrumbSegment start) {
        if (savedInstanceState != null) {
            ArrayList<BreadcrumbSegment> saved = savedInstanceState.getParcelableArrayList(NavigationManager.KEY_BREADCRUMBS);
            if (saved != null && !saved.isEmpty()) {
                return new NavigationManager(saved);
            }
        }
        // The fixed-size singleton list can be passed because the constructor copies it into its
        // own list, which goDown then extends.
        return new NavigationManager(Collections.singletonList(start));
    }
}
