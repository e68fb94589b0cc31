package com.meltarix.portal.magazine.categories;

import java.util.Arrays;
import java.util.List;

import de.web.mobile.android.mail.R;

/**
 * The magazine sections offered in the drawer, in display order.
 */
public final class MagazineCategoryProvider {

    /**
     * Private constructor: the class only offers the static getter.
     */
    private MagazineCategoryProvider() {
    }

    public static List<MagazineCategory> getMagazineCategories() {
        // Each call returns a new fixed-size list, so entries can't be added or removed. The home
        // entry has an empty path, which points at the base address itself, and the other paths
        // end in a slash.
        return Arrays.asList(
                new MagazineCategory("", R.string.magazine_category_home),
                new MagazineCategory("news/", R.string.magazine_category_news),
                new MagazineCategory("sport/", R.string.magazine_category_sport),
                new MagazineCategory("unterhaltung/", R.string.magazine_category_entertainment),
                new MagazineCategory("ratgeber/", R.string.magazine_category_advice),
                new MagazineCategory("wissen/", R.string.magazine_category_knowledge));
    }
}
