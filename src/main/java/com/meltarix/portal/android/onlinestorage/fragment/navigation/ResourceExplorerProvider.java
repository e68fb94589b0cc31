/*
 * Chooses between two implementations of the file and trash screens from one boolean debug
 * preference. Each public method reads the preference again, so a fragment and its navigation tag
 * come from the same choice only if the preference does not change between the two calls.
 * isResourceExplorer() lets Navigation recognise the file screens whichever implementation is
 * active.
 */
package com.meltarix.portal.android.onlinestorage.fragment.navigation;

import android.content.SharedPreferences;

import androidx.fragment.app.Fragment;

import com.meltarix.portal.android.onlinestorage.explorer.ExplorerFragment;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.ResourceListFragment;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.TrashListFragment;
import com.meltarix.portal.android.onlinestorage.preferences.debugmenu.AppSettingsModule;

/**
 * Picks the file and trash screens: the classic lists, or the MVVM explorer when the debug menu switched it on.
 */
public class ResourceExplorerProvider {
    private final SharedPreferences sharedPreferences;

    public ResourceExplorerProvider(SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
    }

    /**
     * Defaults to the classic lists when the preference was never set.
     */
    private boolean useMvvmExplorer() {
        return sharedPreferences.getBoolean(AppSettingsModule.PREF_DEBUG_MVVM_RESOURCE_EXPLORER, false);
    }

    public Fragment provideResourceExplorerFragmentInstance() {
        // Returns a new fragment on every call; nothing is cached.
        return useMvvmExplorer()
                ? ExplorerFragment.Companion.newInstance(ExplorerFragment.ExplorerType.EXPLORER)
                : new ResourceListFragment();
    }

    public String provideResourceExplorerNavigationTag() {
        // Must stay paired with provideResourceExplorerFragmentInstance(): the tag identifies the
        // fragment that method returned under the same preference value.
        return useMvvmExplorer() ? ExplorerFragment.ExplorerType.EXPLORER.getTag() : ResourceListFragment.TAG;
    }

    public Fragment provideTrashExplorerFragmentInstance() {
        return useMvvmExplorer()
                ? ExplorerFragment.Companion.newInstance(ExplorerFragment.ExplorerType.TRASH_EXPLORER)
                : new TrashListFragment();
    }

    public String provideTrashExplorerNavigationTag() {
        // Same pairing rule as above, for the trash screen.
        return useMvvmExplorer() ? ExplorerFragment.ExplorerType.TRASH_EXPLORER.getTag() : TrashListFragment.TAG;
    }

    /** Whether a main screen class is one of the file screens this provider hands out. */
    public boolean isResourceExplorer(Class<?> fragmentClass) {
        // Exact class match: ExplorerFragment passes for both explorer types, trash included,
        // while TrashListFragment never passes.
        return fragmentClass == ExplorerFragment.class || fragmentClass == ResourceListFragment.class;
    }
}
