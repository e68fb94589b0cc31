/*
 * Names the stages of loading the share list, from the database read to the server sync.
 */
package com.meltarix.portal.android.onlinestorage.shares.list;

/**
 * Where the load of the share list stands: the local database read, then the sync with the server.
 */
public enum LoadingState {
    DB_LOADING,
    DB_DONE,
    DB_ERROR,
    NETWORK_LOADING,
    NETWORK_DONE,
    NETWORK_ERROR
}
