/*
 * One callback with no arguments and no result; all the handling lives in the implementer.
 */
package com.meltarix.portal.android.onlinestorage.fragment;

/**
 * Implemented by the cloud tab's screens that react when the host selects the cloud tab again.
 */
public interface HostTabSelectionListener {

    void onThisTabSelected();
}
