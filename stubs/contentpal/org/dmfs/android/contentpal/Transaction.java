// Stand-in for the ContentPal library (org.dmfs.android.contentpal), written from its callers in com.meltarix.davsync.
package org.dmfs.android.contentpal;

import android.content.ContentProviderClient;
import android.content.OperationApplicationException;
import android.os.RemoteException;

/**
 * Operations applied together.
 */
public interface Transaction
{
    Transaction with(Iterable<? extends Operation> batch);

    Transaction commit(ContentProviderClient client) throws RemoteException, OperationApplicationException;
}
