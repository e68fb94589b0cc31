/*
 * Calls OptionsMenuGuardian.isAllowedToAddOptionsMenu with a parent fragment and a flag for
 * whether the screen sits in the all-in-one host. Parent returns a fixed answer through
 * OptionsMenuAddingDecider, so each outcome can be forced.
 */
package com.meltarix.portal.android.onlinestorage.fragment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Inside the mail app only the cloud tab's parent may let its screens add menu items. */
@RunWith(RobolectricTestRunner.class)
public class OptionsMenuGuardianTest {

    /**
     * A fragment whose OptionsMenuAddingDecider answer is fixed at construction.
     */
    private static class Parent extends Fragment implements OptionsMenuAddingDecider {
        private final boolean allowed;

        Parent(boolean allowed) {
            this.allowed = allowed;
        }

        @Override
        public boolean isAllowedToAddOptionsMenu() {
            return allowed;
        }
    }

    @Test
    public void ownActivitiesAlwaysAddTheirMenu() {
        // A null parent with the all-in-one flag off is the app's own activity case.
        assertTrue(OptionsMenuGuardian.isAllowedToAddOptionsMenu(null, false));
    }

    @Test
    public void allInOneHostFollowsTheParentsDecision() {
        assertTrue(OptionsMenuGuardian.isAllowedToAddOptionsMenu(new Parent(true), true));
        assertFalse(OptionsMenuGuardian.isAllowedToAddOptionsMenu(new Parent(false), true));
        // A parent that does not implement OptionsMenuAddingDecider is refused.
        assertFalse(OptionsMenuGuardian.isAllowedToAddOptionsMenu(new Fragment(), true));
    }
}
