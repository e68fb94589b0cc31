/*
 * OptionsMenuGuardian consults it only when the host is the all-in-one host.
 */
package com.meltarix.portal.android.onlinestorage.fragment;

/**
 * Implemented by parent fragments that decide whether their children may add options menu items.
 */
public interface OptionsMenuAddingDecider {

    boolean isAllowedToAddOptionsMenu();
}
