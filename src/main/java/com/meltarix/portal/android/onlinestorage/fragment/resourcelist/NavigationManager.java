/*
 * Keeps a non-empty list of BreadcrumbSegment objects, with the root first and the folder shown
 * last. goDown pushes a folder, and goUp pops one but never the root. Scroll positions live on the
 * segments themselves, so going up returns to the parent's remembered position. The whole list is
 * saved into a Bundle under KEY_BREADCRUMBS, and NavigationManagerFactory reads it back from
 * there.
 */
package com.meltarix.portal.android.onlinestorage.fragment.resourcelist;

import android.os.Bundle;

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.BreadcrumbSegment;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.fragment.ScrollPosition;

import java.util.ArrayList;
import java.util.List;

/**
 * The folder path of a list screen, from its root folder to the folder shown, with each folder's scroll position.
 */
public class NavigationManager {
    /**
     * NavigationManagerFactory reads the saved list back under this same key.
     */
    static final String KEY_BREADCRUMBS = "navigation_manager.breadcrumbs";

    private final ArrayList<BreadcrumbSegment> breadcrumbs = new ArrayList<>();

    NavigationManager(List<BreadcrumbSegment> path) {
        // An empty path is refused, so the root and current lookups below always find an element.
        if (path.isEmpty()) {
            throw new IllegalArgumentException("A navigation needs its root folder");
        }
        breadcrumbs.addAll(path);
    }

    public BreadcrumbSegment getCurrentBreadcrumbSegment() {
        return breadcrumbs.get(breadcrumbs.size() - 1);
    }

    public BreadcrumbSegment getRootBreadcrumbSegment() {
        return breadcrumbs.get(0);
    }

    public boolean isRoot() {
        return breadcrumbs.size() == 1;
    }

    public void goDown(BreadcrumbSegment segment) {
        breadcrumbs.add(segment);
    }

    /** @return false at the root, where there is nowhere to go up to. */
    public boolean goUp() {
        if (isRoot()) {
            return false;
        }
        breadcrumbs.remove(breadcrumbs.size() - 1);
        return true;
    }

    public void backToRoot() {
        // Stops with only the root left; at the root it returns at once.
        while (goUp()) {
            // drops one level a turn
        }
    }

    public ScrollPosition getCurrentScrollPosition() {
        return getCurrentBreadcrumbSegment().scrollPosition;
    }

    public void setCurrentScrollPosition(ScrollPosition scrollPosition) {
        // Writes into the segment object, so the value stays in the path and is saved with it.
        getCurrentBreadcrumbSegment().scrollPosition = scrollPosition;
    }

    /** The path below the root, such as "/Photos/2020", or "/" at the root. */
    public String getBreadcrumbInfo() {
        StringBuilder path = new StringBuilder();
        // Starting at index 1 skips the root; each name comes from the segment's string form.
        for (int i = 1; i < breadcrumbs.size(); i++) {
            path.append('/').append(breadcrumbs.get(i));
        }
        return path.length() == 0 ? "/" : path.toString();
    }

    public void storeCrumbIntoBundle(Bundle outState) {
        // Stores the list itself, with each segment saved as a Parcelable.
        outState.putParcelableArrayList(KEY_BREADCRUMBS, breadcrumbs);
    }
}
