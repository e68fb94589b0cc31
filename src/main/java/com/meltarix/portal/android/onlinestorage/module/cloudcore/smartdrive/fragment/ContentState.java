/*
 * Four states a folder list can be in, from loading to content or failure.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.fragment;

/**
 * The state of a folder's content as a list screen shows it.
 */
public enum ContentState {
    LOADING,
    EMPTY,
    HAS_CONTENT,
    FAILURE
}
