/*
 * Exposes the account and folder DAOs of the database component to the injection graph.
 */
package com.meltarix.portal.injection.modules;

import com.meltarix.portal.android.database.DatabaseModule;
import com.meltarix.portal.android.database.dao.AccountDao;
import com.meltarix.portal.android.database.dao.FolderDao;

import dagger.Module;
import dagger.Provides;

/**
 * DAOs of the database module; DatabaseModule.init must have run before the first one is taken.
 */
@Module
public class DatabaseDaggerModule {

    @Provides
    public AccountDao providerAccountDao() {
        // Both methods read DatabaseModule's component on every request rather than storing it.
        return DatabaseModule.getDatabaseComponent().getAccountDao();
    }

    @Provides
    public FolderDao providerFolderDao() {
        return DatabaseModule.getDatabaseComponent().getFolderDao();
    }
}
