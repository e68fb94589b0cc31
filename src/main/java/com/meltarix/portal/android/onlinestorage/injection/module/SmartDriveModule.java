/*
 * Each provides method here builds a fresh object with new from its inputs; none carries a scope
 * annotation, so Dagger calls it once per request. The database helper is the one input shared
 * onward: provideSyncDatabaseAccessor receives a TransferDatabaseHelper from the graph, which
 * provideTransferDatabaseHelper can supply.
 */
package com.meltarix.portal.android.onlinestorage.injection.module;

import android.content.Context;

import com.meltarix.android.pcl.persistance.PCLProvider;
import com.meltarix.android.pcl.persistance.PclDatabaseProvider;
import com.meltarix.portal.android.lib.rest.HeaderProvider;
import com.meltarix.portal.android.onlinestorage.mediabackup.SyncDatabaseHelper;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.data.CloudCoreDataCleaner;
import com.meltarix.portal.android.onlinestorage.transfer.database.TransferDatabaseHelper;

import dagger.Provides;

/**
 * Dagger module for the storage layer of the cloud module: the transfer database (which also
 * holds the backup folder table read by SyncDatabaseHelper), the module's PCL database, the app
 * headers and the cleaner of the cloud-core data.
 */
@dagger.Module
public class SmartDriveModule {

    /**
     * File name of the module's PCL database; ModuleDataCleaner clears the same file.
     */
    static final String PCL_DATABASE_NAME = "OnlineStoragePcl.db";

    /**
     * Needs only a Context; SmartDriveModule_ProvideTransferDatabaseHelperFactory calls this and
     * rejects a null return.
     */
    @Provides
    public TransferDatabaseHelper provideTransferDatabaseHelper(final Context context) {
        return new TransferDatabaseHelper(context);
    }

    /**
     * Takes the helper from the graph instead of creating one, so the sync accessor reads through
     * whatever TransferDatabaseHelper binding the graph supplies.
     */
    @Provides
    public SyncDatabaseHelper provideSyncDatabaseAccessor(final TransferDatabaseHelper transferDatabaseHelper) {
        return new SyncDatabaseHelper(transferDatabaseHelper);
    }

    /**
     * The PCLProvider is new on each call, but the database inside it comes from
     * PclDatabaseProvider.getInstance() keyed by PCL_DATABASE_NAME; changing the constant changes
     * which database is opened.
     */
    @Provides
    public PCLProvider providePCLProvider(final Context context) {
        return new PCLProvider(PclDatabaseProvider.getInstance().getPclDatabase(context, PCL_DATABASE_NAME));
    }

    /**
     * Built from a Context alone; each request gets a new HeaderProvider.
     */
    @Provides
    public HeaderProvider provideHeaderProvider(final Context context) {
        return new HeaderProvider(context);
    }

    /**
     * A new cleaner is made per request from the Context; this method does not run any cleaning
     * itself.
     */
    @Provides
    public CloudCoreDataCleaner provideCloudCoreDataCleaner(final Context context) {
        return new CloudCoreDataCleaner(context);
    }
}
