/*
 * Background task that drains the queue of saved measure points. It sets up the server URL, reads
 * every stored row, deletes it and then sends it synchronously through
 * MeasurePointTask.doInBackground on this same worker thread, so points go out one at a time in id
 * order.
 */
package de.peltezo.lib.model.tasks;

import android.content.Context;
import android.os.AsyncTask;

import de.peltezo.lib.model.LocalRequest;
import de.peltezo.lib.model.database.DatabaseHelper;
import de.peltezo.lib.model.database.LocalRequestDaoImpl;
import de.peltezo.lib.utils.IRLogger;
import de.peltezo.lib.utils.URLBuilder;

/**
 * Sends the stored measure points again, one after another; each is removed first, and a failed send
 * stores it anew.
 */
public class LocalSavedRequestTask extends AsyncTask<Context, Void, Void> {

    private static final String TAG = LocalSavedRequestTask.class.getCanonicalName();

    @Override
    protected Void doInBackground(Context... params) {
        Context context = params[0];
        // Must run before any URL is built, because URLBuilder keeps the server address in a
        // static field.
        URLBuilder.init(context);
        LocalRequestDaoImpl dao = new LocalRequestDaoImpl(DatabaseHelper.newInstance(context));
        // The list is read once before the loop, so rows stored during this run wait for the next
        // one.
        for (LocalRequest localRequest : dao.getAllLocalRequests()) {
            IRLogger.logDebugMessage(TAG, "Resend local request " + localRequest.getId());
            dao.deleteLocalRequest(localRequest);
            new MeasurePointTask(context).doInBackground(localRequest.toMeasurePoint());
        }
        return null;
    }
}
