/*
 * Holds an authority and a context, and builds a new AuthoritySyncSetup for that authority on
 * every service() call.
 */
package com.meltarix.davsync.syncservice.utils;

import android.content.Context;

import com.meltarix.davsync.syncservice.SyncSetup;
import com.meltarix.davsync.syncservice.setup.AuthoritySyncSetup;

/**
 * Names the setup service of an authority, which job queues run their jobs with.
 */
public final class SetupServiceIntents
{
    private final Context context;
    private final String authority;

    public SetupServiceIntents(Context context, String authority)
    {
        this.context = context;
        this.authority = authority;
    }

    public String authority()
    {
        return authority;
    }

    /**
     * Package-private, so only code in this package, such as the job queue factory, builds setups
     * from it.
     */
    SyncSetup service()
    {
        return new AuthoritySyncSetup(context, authority);
    }
}
