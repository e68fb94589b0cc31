/*
 * Records the last main screen of the cloud tab and picks the screen to open on.
 * setCurrentFragment() maps a shown fragment class to one of two stored strings in
 * NavigationStore, and getEntryPoint() maps the stored string back to a class. Which timeline
 * class and which file-list class are returned is decided when getEntryPoint() runs, from the
 * experimental flag and ResourceExplorerProvider's preference, not from what was shown before.
 */
package com.meltarix.portal.android.onlinestorage.fragment.navigation;

import com.meltarix.portal.android.onlinestorage.config.ExperimentalFeaturesConfig;
import com.meltarix.portal.android.onlinestorage.search.stabletimeline.StableTimelineFragment;
import com.meltarix.portal.android.onlinestorage.search.timeline.TimelineFragment;

/**
 * Remembers which main screen (photo timeline or file list) the cloud tab showed last, so the tab opens on it again.
 */
public class Navigation {
    /**
     * Only these two strings are ever stored; a missing value, or any other value, sends
     * getEntryPoint() to the file list.
     */
    private static final String SCREEN_TIMELINE = "timeline";
    private static final String SCREEN_FILES = "files";

    private final ResourceExplorerProvider resourceExplorerProvider;
    private final NavigationStore navigationStore;
    private final ExperimentalFeaturesConfig experimentalFeaturesConfig;

    public Navigation(ResourceExplorerProvider resourceExplorerProvider, NavigationStore navigationStore,
            ExperimentalFeaturesConfig experimentalFeaturesConfig) {
        this.resourceExplorerProvider = resourceExplorerProvider;
        this.navigationStore = navigationStore;
        this.experimentalFeaturesConfig = experimentalFeaturesConfig;
    }

    /** Notes the screen now shown; only the main screens count. */
    public void setCurrentFragment(Class<?> fragmentClass) {
        // Classes are compared by identity, so subclasses do not match. Any other screen leaves
        // the stored value as it was.
        if (fragmentClass == TimelineFragment.class || fragmentClass == StableTimelineFragment.class) {
            navigationStore.setLastMainScreen(SCREEN_TIMELINE);
        } else if (resourceExplorerProvider.isResourceExplorer(fragmentClass)) {
            navigationStore.setLastMainScreen(SCREEN_FILES);
        }
    }

    /** The screen the tab opens on: the timeline when it was last shown, else the file list. */
    public Class<?> getEntryPoint() {
        if (SCREEN_TIMELINE.equals(navigationStore.getLastMainScreen())) {
            // If the flag changed since the timeline was stored, the other timeline class is
            // returned.
            return experimentalFeaturesConfig.isExperimentalTimelineEnabled()
                    ? StableTimelineFragment.class : TimelineFragment.class;
        }
        // Builds a fresh fragment only to read its class, which follows the debug preference at
        // the time of this call.
        return resourceExplorerProvider.provideResourceExplorerFragmentInstance().getClass();
    }
}
