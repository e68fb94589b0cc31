/*
 * Android service that builds one LegacySyncAdapter per process, shared by every instance, and
 * returns that adapter's binder to the sync framework.
 */
package com.meltarix.davsync.syncservice;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The service the sync framework binds to for the legacy (COMS) contacts sync.
 */
public final class LegacySyncService extends Service
{
    private static LegacySyncAdapter syncAdapter;

    @Override
    public void onCreate()
    {
        super.onCreate();
        // Locking on the class keeps concurrent onCreate calls from building two adapters.
        synchronized (LegacySyncService.class)
        {
            if (syncAdapter == null)
            {
                syncAdapter = new LegacySyncAdapter(getApplicationContext());
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return syncAdapter.getSyncAdapterBinder();
    }
}
