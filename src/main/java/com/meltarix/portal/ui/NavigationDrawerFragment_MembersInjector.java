/*
 * Fills seven dependency fields of a NavigationDrawerFragment from Dagger providers. The
 * constructor, or the static create wrapper, stores the providers unresolved; injectMembers then
 * calls get() on each one once, in declaration order, and passes the result to the matching static
 * setter, which assigns the fragment's field directly. Unlike the HostActivity injector, every
 * field here is set by this class itself, with no base-class setters involved.
 */
package com.meltarix.portal.ui;

import com.meltarix.portal.android.mail.tracking.MailModuleTracker;
import com.meltarix.portal.featuretoggle.FeatureManager;
import com.meltarix.portal.manager.PayMailManager;
import com.meltarix.portal.manager.UpsellingConfigBlock;
import com.meltarix.portal.service.PersistentCommandEnqueuer;
import com.meltarix.portal.ui.pinlock.PinLockManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NavigationDrawerFragment_MembersInjector implements MembersInjector<NavigationDrawerFragment> {
    /**
     * Typed as MailModuleTracker, a different type from the Tracker used for HostActivity;
     * injectTrackerHelper stores it in the fragment's trackerHelper field.
     */
    private final Provider<MailModuleTracker> trackerHelperProvider;

    private final Provider<PayMailManager> payMailManagerProvider;

    private final Provider<FeatureManager> featureManagerProvider;

    private final Provider<PersistentCommandEnqueuer> persistentCommandEnqueuerProvider;

    private final Provider<PinLockManager> pinLockManagerProvider;

    /**
     * Supplies an UpsellingConfigBlock, which the setter stores under the shorter field name
     * upsellingConfig.
     */
    private final Provider<UpsellingConfigBlock> upsellingConfigProvider;

    private final Provider<NavigationDrawerViewModelFactory> navigationDrawerViewModelFactoryProvider;

    /**
     * Keeps the providers as given, without null checks or lookups; a null provider only fails,
     * with NullPointerException, once injectMembers calls get() on it.
     */
    public NavigationDrawerFragment_MembersInjector(
            final Provider<MailModuleTracker> trackerHelperProvider,
            final Provider<PayMailManager> payMailManagerProvider,
            final Provider<FeatureManager> featureManagerProvider,
            final Provider<PersistentCommandEnqueuer> persistentCommandEnqueuerProvider,
            final Provider<PinLockManager> pinLockManagerProvider,
            final Provider<UpsellingConfigBlock> upsellingConfigProvider,
            final Provider<NavigationDrawerViewModelFactory> navigationDrawerViewModelFactoryProvider
    ) {
        this.trackerHelperProvider = trackerHelperProvider;
        this.payMailManagerProvider = payMailManagerProvider;
        this.featureManagerProvider = featureManagerProvider;
        this.persistentCommandEnqueuerProvider = persistentCommandEnqueuerProvider;
        this.pinLockManagerProvider = pinLockManagerProvider;
        this.upsellingConfigProvider = upsellingConfigProvider;
        this.navigationDrawerViewModelFactoryProvider = navigationDrawerViewModelFactoryProvider;
    }

    /**
     * Forwards its seven arguments to the constructor unchanged and in the same order.
     */
    public static MembersInjector<NavigationDrawerFragment> create(
            final Provider<MailModuleTracker> trackerHelperProvider,
            final Provider<PayMailManager> payMailManagerProvider,
            final Provider<FeatureManager> featureManagerProvider,
            final Provider<PersistentCommandEnqueuer> persistentCommandEnqueuerProvider,
            final Provider<PinLockManager> pinLockManagerProvider,
            final Provider<UpsellingConfigBlock> upsellingConfigProvider,
            final Provider<NavigationDrawerViewModelFactory> navigationDrawerViewModelFactoryProvider
    ) {
        return new NavigationDrawerFragment_MembersInjector(
                trackerHelperProvider,
                payMailManagerProvider,
                featureManagerProvider,
                persistentCommandEnqueuerProvider,
                pinLockManagerProvider,
                upsellingConfigProvider,
                navigationDrawerViewModelFactoryProvider
        );
    }

    /**
     * Each get() happens right before its value is stored, so a throwing provider leaves the
     * earlier fields set and the later ones unset. Calling injectMembers again resolves every
     * provider anew and overwrites all seven fields.
     */
    @Override
    public void injectMembers(final NavigationDrawerFragment instance) {
        injectTrackerHelper(instance, trackerHelperProvider.get());
        injectPayMailManager(instance, payMailManagerProvider.get());
        injectFeatureManager(instance, featureManagerProvider.get());
        injectPersistentCommandEnqueuer(instance, persistentCommandEnqueuerProvider.get());
        injectPinLockManager(instance, pinLockManagerProvider.get());
        injectUpsellingConfig(instance, upsellingConfigProvider.get());
        injectNavigationDrawerViewModelFactory(instance, navigationDrawerViewModelFactoryProvider.get());
    }

    /**
     * Writes the field directly, so trackerHelper must be visible to this package; any earlier
     * value is replaced and null is stored as is.
     */
    public static void injectTrackerHelper(
            final NavigationDrawerFragment instance,
            final MailModuleTracker trackerHelper
    ) {
        instance.trackerHelper = trackerHelper;
    }

    public static void injectPayMailManager(
            final NavigationDrawerFragment instance,
            final PayMailManager payMailManager
    ) {
        instance.payMailManager = payMailManager;
    }

    public static void injectFeatureManager(
            final NavigationDrawerFragment instance,
            final FeatureManager featureManager
    ) {
        instance.featureManager = featureManager;
    }

    /**
     * Public and static, so a caller can set only the command enqueuer without running the whole
     * injector.
     */
    public static void injectPersistentCommandEnqueuer(
            final NavigationDrawerFragment instance,
            final PersistentCommandEnqueuer persistentCommandEnqueuer
    ) {
        instance.persistentCommandEnqueuer = persistentCommandEnqueuer;
    }

    public static void injectPinLockManager(
            final NavigationDrawerFragment instance,
            final PinLockManager pinLockManager
    ) {
        instance.pinLockManager = pinLockManager;
    }

    public static void injectUpsellingConfig(
            final NavigationDrawerFragment instance,
            final UpsellingConfigBlock upsellingConfig
    ) {
        instance.upsellingConfig = upsellingConfig;
    }

    /**
     * Last setter in the injection sequence, so the view model factory is assigned only after all
     * six other fields.
     */
    public static void injectNavigationDrawerViewModelFactory(
            final NavigationDrawerFragment instance,
            final NavigationDrawerViewModelFactory navigationDrawerViewModelFactory
    ) {
        instance.navigationDrawerViewModelFactory = navigationDrawerViewModelFactory;
    }
}
