/*
 * Interface a module fragment uses to drive the host activity's shared screen parts: the
 * navigation drawer, the toolbar title, subtitle, hamburger icon and elevation, and the bottom
 * navigation.
 */
package com.meltarix.portal.android.lib.moduleintegrator.host;

import androidx.fragment.app.Fragment;

/**
 * What the host activity offers to the fragments of the modules.
 */
public interface HostActivityApi {

    boolean isDrawerOpened();

    void closeDrawer();

    void openDrawer();

    Fragment getCurrentMainFragment();

    void enableDrawer(boolean enable);

    void updateToolbarTitle(String title);

    void updateToolbarTitle(String title, String subTitle);

    void showHamburger(boolean showHamburgerIcon);

    void setToolbarElevation(float elevation);

    void showBottomNavigation();

    void hideBottomNavigation();
}
