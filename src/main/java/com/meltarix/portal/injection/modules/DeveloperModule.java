/*
 * Provides a newly constructed DeveloperOptions each time the binding is requested.
 */
package com.meltarix.portal.injection.modules;

import com.meltarix.portal.developer.DeveloperOptions;

import dagger.Module;
import dagger.Provides;

@Module
public class DeveloperModule {

    @Provides
    public DeveloperOptions provideDeveloperOptions() {
        return new DeveloperOptions();
    }
}
