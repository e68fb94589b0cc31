package com.meltarix.portal.injection.modules;

import dagger.Module;

/**
 * Listed in LiveApplicationComponent; none of the graph's bindings comes from it (its builder method
 * is deprecated), the PGP module is set up through PgpModule.init in MailApplication.
 */
@Module
public class PgpDaggerModule {
}
