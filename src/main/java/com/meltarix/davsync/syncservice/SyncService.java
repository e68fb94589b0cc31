/*
 * One shared SyncAdapter per process backs two empty subclasses, Contacts and Calendar, so each
 * can be declared as its own service while the same adapter serves both authorities.
 */
package com.meltarix.davsync.syncservice;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.meltarix.davsync.syncservice.setup.AccountAuthorityConfigs;

/**
 * The services the sync framework binds to for CardDAV ({@link Contacts}) and CalDAV ({@link Calendar}) syncs; each is
 * declared with its sync-adapter XML. The authority configs are read from the account (see {@link AccountAuthorityConfigs}).
 */
public abstract class SyncService extends Service
{
    private static SyncAdapter syncAdapter;

    @Override
    public void onCreate()
    {
        super.onCreate();
        // Synchronized on the base class, so both subclasses share one adapter and concurrent
        // creation builds only one.
        synchronized (SyncService.class)
        {
            if (syncAdapter == null)
            {
                syncAdapter = new SyncAdapter(getApplicationContext(), new AccountAuthorityConfigs(getApplicationContext()));
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        // onCreate runs before onBind, so the adapter exists here.
        return syncAdapter.getSyncAdapterBinder();
    }

    /**
     * The service of the contacts sync adapter.
     */
    public static final class Contacts extends SyncService
    {
    }

    /**
     * The service of the calendar sync adapter.
     */
    public static final class Calendar extends SyncService
    {
    }
}
