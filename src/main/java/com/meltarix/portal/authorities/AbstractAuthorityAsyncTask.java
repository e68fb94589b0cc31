/*
 * Loads an authority's SyncSetup off the main thread and delivers it through Callback.
 * execute(authority) runs doInBackground, which builds an AuthoritySyncSetup from the first
 * argument. AsyncTask then hands that result to onPostExecute on the main thread.
 */
package com.meltarix.portal.authorities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;

import com.meltarix.davsync.syncservice.SyncSetup;
import com.meltarix.davsync.syncservice.setup.AuthoritySyncSetup;

/**
 * Gets the {@link SyncSetup} of the authority passed to execute() in the background and hands it to the callback.
 */
@SuppressLint("StaticFieldLeak")
public abstract class AbstractAuthorityAsyncTask extends AsyncTask<String, Void, SyncSetup>
{
    public interface Callback
    {
        void onAuthoritySetups(SyncSetup authoritySetups);
    }

    private final Context context;
    private final Callback callback;

    public AbstractAuthorityAsyncTask(Context context, Callback callback)
    {
        // Keeps the application context when there is one, so a task that outlives its screen
        // holds no activity; otherwise it falls back to the given context.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.callback = callback;
    }

    @Override
    protected SyncSetup doInBackground(String... authorities)
    {
        // execute() needs at least one authority; only the first is read and any further ones are
        // ignored.
        return new AuthoritySyncSetup(context, authorities[0]);
    }

    @Override
    protected void onPostExecute(SyncSetup setup)
    {
        // Runs on the main thread, as AsyncTask guarantees for onPostExecute, so the callback may
        // update UI directly.
        callback.onAuthoritySetups(setup);
    }
}
