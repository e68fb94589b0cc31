/*
 * Supplies ModuleJobScheduler to the injection graph. get() forwards to the static
 * provideModuleJobScheduler, which calls the module's no-argument provider and throws a
 * NullPointerException if it returns null. The scheduler has no dependencies, so only the module
 * is held.
 */
package com.meltarix.portal.android.onlinestorage.injection.module;

import com.meltarix.portal.android.onlinestorage.jobs.ModuleJobScheduler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideModuleJobSchedulerFactory implements Factory<ModuleJobScheduler> {
    private final ApplicationModule module;

    public ApplicationModule_ProvideModuleJobSchedulerFactory(ApplicationModule module) {
        this.module = module;
    }

    @Override
    public ModuleJobScheduler get() {
        // No caching: each get() returns the new ModuleJobScheduler the module builds.
        return provideModuleJobScheduler(module);
    }

    public static ApplicationModule_ProvideModuleJobSchedulerFactory create(ApplicationModule module) {
        return new ApplicationModule_ProvideModuleJobSchedulerFactory(module);
    }

    public static ModuleJobScheduler provideModuleJobScheduler(ApplicationModule instance) {
        return Preconditions.checkNotNull(
                instance.provideModuleJobScheduler(),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
