/*
 * A check with no state: its one static method answers from the parent fragment and a host flag.
 */
package com.meltarix.portal.android.onlinestorage.fragment;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Keeps the cloud screens from adding menu items to the host's toolbar while another tab is shown: in the all-in-one
 * host the parent decides, elsewhere (the cloud's own activities) adding is always allowed.
 */
public final class OptionsMenuGuardian {

    /**
     * No instances; the class only holds the static check.
     */
    private OptionsMenuGuardian() {
    }

    public static boolean isAllowedToAddOptionsMenu(@Nullable Fragment parentFragment, boolean isAllInOne) {
        if (!isAllInOne) {
            return true;
        }
        // In the all-in-one host, a null parent or a parent that is not a decider means no menu
        // items are added.
        return parentFragment instanceof OptionsMenuAddingDecider
                && ((OptionsMenuAddingDecider) parentFragment).isAllowedToAddOptionsMenu();
    }
}
