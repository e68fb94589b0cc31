/*
 * Dagger subcomponent that exposes one AccountDataCleaner. It builds that cleaner from
 * AccountCleanupModule and the bindings of the graph it is created from.
 */
package com.meltarix.portal.injection;

import com.meltarix.portal.cleaning.AccountDataCleaner;
import com.meltarix.portal.injection.modules.AccountCleanupModule;

import dagger.Subcomponent;

/**
 * Graph for removing one account: built per account through
 * {@link ApplicationComponent#accountCleanupBuilder()}.
 */
@Subcomponent(modules = AccountCleanupModule.class)
public interface AccountCleanupComponent {

    /**
     * Each call resolves the cleaner through the module's unscoped provider method, so each call
     * returns a new one.
     */
    AccountDataCleaner accountDataCleaner();

    @Subcomponent.Builder
    interface Builder {
        /**
         * build() fails if no module is set, because AccountCleanupModule has no no-argument
         * constructor for Dagger to fall back on.
         */
        Builder accountCleanupModule(AccountCleanupModule module);

        AccountCleanupComponent build();
    }
}
