/*
 * Builds NavigationDrawerViewModelFactory objects for Dagger from two providers. get() resolves
 * the SmartInboxPermissionStore and the FolderProviderClient and passes them to newInstance, which
 * calls the constructor, while create simply wraps the two providers in a new instance of this
 * class.
 */
package com.meltarix.portal.ui;

import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.ui.smartinbox.SmartInboxPermissionStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NavigationDrawerViewModelFactory_Factory implements Factory<NavigationDrawerViewModelFactory> {
    private final Provider<SmartInboxPermissionStore> smartInboxPermissionStoreProvider;

    private final Provider<FolderProviderClient> folderProviderClientProvider;

    public NavigationDrawerViewModelFactory_Factory(
            final Provider<SmartInboxPermissionStore> smartInboxPermissionStoreProvider,
            final Provider<FolderProviderClient> folderProviderClientProvider
    ) {
        this.smartInboxPermissionStoreProvider = smartInboxPermissionStoreProvider;
        this.folderProviderClientProvider = folderProviderClientProvider;
    }

    @Override
    public NavigationDrawerViewModelFactory get() {
        return newInstance(smartInboxPermissionStoreProvider.get(), folderProviderClientProvider.get());
    }

    public static NavigationDrawerViewModelFactory_Factory create(
            final Provider<SmartInboxPermissionStore> smartInboxPermissionStoreProvider,
            final Provider<FolderProviderClient> folderProviderClientProvider
    ) {
        return new NavigationDrawerViewModelFactory_Factory(smartInboxPermissionStoreProvider, folderProviderClientProvider);
    }

    /**
     * Lets callers build the factory from dependencies they have already resolved; the argument
     * order matches the constructor, with the permission store first.
     */
    public static NavigationDrawerViewModelFactory newInstance(
            final SmartInboxPermissionStore smartInboxPermissionStore,
            final FolderProviderClient folderProviderClient
    ) {
        return new NavigationDrawerViewModelFactory(smartInboxPermissionStore, folderProviderClient);
    }
}
