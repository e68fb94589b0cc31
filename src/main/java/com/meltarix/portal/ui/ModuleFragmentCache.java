/*
 * As a ViewModel, the cache outlives activity recreation, so HostActivity can look up the module
 * fragment for a tab position instead of building it again.
 */
package com.meltarix.portal.ui;

import androidx.lifecycle.ViewModel;

import com.meltarix.portal.android.lib.moduleintegrator.module.ModuleFragmentApi;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the module fragments of HostActivity by their tab position across configuration changes.
 */
public class ModuleFragmentCache extends ViewModel {

    private final Map<Integer, ModuleFragmentApi> fragmentApis = new HashMap<>();

    public void addFragmentApi(final int position, final ModuleFragmentApi fragmentApi) {
        // A second add for the same position replaces the earlier fragment.
        fragmentApis.put(position, fragmentApi);
    }

    /**
     * @return the fragment stored for this position, or null when none was added.
     */
    public ModuleFragmentApi getModuleApi(final int position) {
        return fragmentApis.get(position);
    }
}
