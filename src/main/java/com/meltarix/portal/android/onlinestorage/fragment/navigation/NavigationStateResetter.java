/*
 * Contract for screens that can return their folder navigation to its root; the call takes no
 * arguments and returns nothing.
 */
package com.meltarix.portal.android.onlinestorage.fragment.navigation;

/**
 * Implemented by folder screens that go back to their root when the drawer entry of the shown screen is picked again.
 */
public interface NavigationStateResetter {

    void resetNavigationState();
}
