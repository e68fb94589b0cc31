/*
 * Builds AutoBackupAdvertisingContentObserver instances from three providers. get takes one value
 * from each provider, in constructor-argument order, and passes them to newInstance, which calls
 * the constructor. create is a static shortcut for this class's constructor. newInstance also lets
 * a caller that already holds the three dependencies build an observer without any providers.
 */
package com.meltarix.portal.android.onlinestorage.mediabackup;

import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.onlinestorage.mediabackup.advertising.AutoBackupAdvertising;
import com.meltarix.portal.android.onlinestorage.utils.SystemPermission;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AutoBackupAdvertisingContentObserver_Factory implements Factory<AutoBackupAdvertisingContentObserver> {

    public AutoBackupAdvertisingContentObserver_Factory(
            final Provider<AutoBackupAdvertising> autoBackupAdvertisingProvider,
            final Provider<SystemPermission> systemPermissionProvider,
            final Provider<RxCommandExecutor> rxCommandExecutorProvider) {
        this.autoBackupAdvertisingProvider = autoBackupAdvertisingProvider;
        this.systemPermissionProvider = systemPermissionProvider;
        this.rxCommandExecutorProvider = rxCommandExecutorProvider;
    }

    @Override
    public AutoBackupAdvertisingContentObserver get() {
        // Each call draws from all three providers and returns a new observer, so two calls give
        // two distinct observers; whether they share dependencies depends on how the providers are
        // scoped.
        return newInstance(autoBackupAdvertisingProvider.get(), systemPermissionProvider.get(),
                rxCommandExecutorProvider.get());
    }

    public static AutoBackupAdvertisingContentObserver_Factory create(
            final Provider<AutoBackupAdvertising> autoBackupAdvertisingProvider,
            final Provider<SystemPermission> systemPermissionProvider,
            final Provider<RxCommandExecutor> rxCommandExecutorProvider) {
        return new AutoBackupAdvertisingContentObserver_Factory(autoBackupAdvertisingProvider, systemPermissionProvider,
                rxCommandExecutorProvider);
    }

    public static AutoBackupAdvertisingContentObserver newInstance(final AutoBackupAdvertising autoBackupAdvertising,
                                                     final SystemPermission systemPermission,
                                                     final RxCommandExecutor rxCommandExecutor) {
        // Nothing is cached here; every call creates a fresh observer.
        return new AutoBackupAdvertisingContentObserver(autoBackupAdvertising, systemPermission, rxCommandExecutor);
    }

    /**
     * Providers are kept instead of instances, so the dependencies are only resolved when get is
     * called.
     */
    private final Provider<AutoBackupAdvertising> autoBackupAdvertisingProvider;
    private final Provider<SystemPermission> systemPermissionProvider;
    private final Provider<RxCommandExecutor> rxCommandExecutorProvider;
}
