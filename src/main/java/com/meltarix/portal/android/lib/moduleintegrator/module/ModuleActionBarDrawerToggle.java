/*
 * Subclasses the AndroidX ActionBarDrawerToggle without adding any behaviour, which gives modules
 * a type of their own to hand to the host.
 */
package com.meltarix.portal.android.lib.moduleintegrator.module;

import android.app.Activity;

import androidx.annotation.StringRes;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

/**
 * Drawer toggle a module's fragment gives the host for its toolbar.
 */
public class ModuleActionBarDrawerToggle extends ActionBarDrawerToggle {

    public ModuleActionBarDrawerToggle(Activity activity, DrawerLayout drawerLayout, Toolbar toolbar,
                                       @StringRes int openDrawerContentDescRes, @StringRes int closeDrawerContentDescRes) {
        // Passes every argument straight through; the two string resources describe the open and
        // close actions for accessibility.
        super(activity, drawerLayout, toolbar, openDrawerContentDescRes, closeDrawerContentDescRes);
    }
}
