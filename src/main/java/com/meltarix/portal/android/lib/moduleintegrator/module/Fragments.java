/*
 * Lets the host ask a module for its drawer fragment and that fragment's tag, and for its main
 * fragment built from saved state.
 */
package com.meltarix.portal.android.lib.moduleintegrator.module;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * Fragments a module shows in the host: its drawer and its main fragment.
 */
public interface Fragments {

    Fragment getNavigationDrawerFragment(Bundle defaultsFromHost);

    String getNavigationDrawerFragmentTag();

    ModuleFragmentApi getMainFragment(Bundle savedInstance);
}
