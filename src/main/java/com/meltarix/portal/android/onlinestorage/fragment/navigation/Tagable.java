/*
 * A single getter that the implementing screen answers with its tag.
 */
package com.meltarix.portal.android.onlinestorage.fragment.navigation;

/**
 * Implemented by the cloud tab's main screens: the tag names the screen in the navigation and the drawer.
 */
public interface Tagable {

    String getNavigationTag();
}
