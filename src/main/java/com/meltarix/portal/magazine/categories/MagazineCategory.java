/*
 * Immutable pair of a section path and a string resource id for its title, built by
 * MagazineCategoryProvider and read by the drawer adapter.
 */
package com.meltarix.portal.magazine.categories;

import androidx.annotation.StringRes;

/**
 * A section of the magazine: its path below the magazine base address and its title.
 */
public class MagazineCategory {
    private final String path;
    @StringRes
    private final int title;

    public MagazineCategory(String path, @StringRes int title) {
        this.path = path;
        this.title = title;
    }

    public String getPath() {
        return path;
    }

    public int getTitle() {
        return title;
    }
}
