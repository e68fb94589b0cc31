/*
 * Contract between the host and a module's main fragment. The host forwards back presses and
 * intents, and reports tab selection and bottom-navigation visibility. It also asks the fragment
 * for a drawer toggle, an account listener and the Android fragment itself.
 */
package com.meltarix.portal.android.lib.moduleintegrator.module;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

/**
 * The main fragment of a module, shown in a tab of the host.
 */
public interface ModuleFragmentApi {

    /** @return true when the fragment consumed the back press */
    boolean onBackPressed();

    /** @return true when the fragment handled the intent */
    boolean handleIntent(Activity hostActivity, Intent intent);

    void onTabSelected();

    void onTabUnselected();

    void onBottomNavigationShown();

    void onBottomNavigationHidden();

    /**
     * The fragment builds the toggle for the host's drawer and toolbar, using the two description
     * resources the host passes in.
     */
    ModuleActionBarDrawerToggle getActionBarDrawerToggle(Activity activity, DrawerLayout drawerLayout, Toolbar toolbar,
                                                         int openDrawerContentDescRes, int closeDrawerContentDescRes);

    AccountUiEvents getAccountEventListener();

    Fragment getFragment();
}
