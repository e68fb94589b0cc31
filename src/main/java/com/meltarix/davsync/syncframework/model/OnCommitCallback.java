/*
 * Receives the outcome of a tree editor commit: the written node's id and its new version on
 * success, or the exception on failure. OnCommit adapts a CommitFunction, which a lambda can
 * supply, to this interface and handles errors only by logging them.
 */
package com.meltarix.davsync.syncframework.model;

import android.content.OperationApplicationException;
import android.os.RemoteException;

import timber.log.Timber;

/**
 * Called when the changes of an editor were written, with the id and version the written node has now.
 */
public interface OnCommitCallback<T>
{
    void onCommit(Id<T> id, String version) throws RemoteException, OperationApplicationException;

    void onError(Exception error);

    /**
     * Has a single method, so a lambda can supply the success path.
     */
    interface CommitFunction<T>
    {
        void onCommit(Id<T> id, String version) throws RemoteException, OperationApplicationException;
    }

    /**
     * An {@link OnCommitCallback} running a function on commit and logging errors.
     */
    final class OnCommit<T> implements OnCommitCallback<T>
    {
        private final CommitFunction<T> function;

        public OnCommit(CommitFunction<T> function)
        {
            this.function = function;
        }

        @Override
        public void onCommit(Id<T> id, String version) throws RemoteException, OperationApplicationException
        {
            function.onCommit(id, version);
        }

        @Override
        public void onError(Exception error)
        {
            // Errors are only logged here; nothing is rethrown to the caller.
            Timber.e(error, "Commit failed");
        }
    }
}
