/*
 * Decides whether a mail's body still has to be fetched and, if it does, starts the fetch. The
 * decision runs as a Command through RxCommandExecutor. It reads the mail row from
 * MailProviderClient, treats a missing row or an inbox ad as needing nothing, and otherwise
 * reports whether the body file is absent. download chains that answer into a connectivity check
 * and then into CommandFactory's body download command. When no download is needed, it emits true
 * right away.
 */
package com.meltarix.portal.ui.maildetails;

import android.database.Cursor;

import com.meltarix.portal.android.lib.commands.Command;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.lib.util.Io;
import com.meltarix.portal.commands.NoNetworkCommandException;
import com.meltarix.portal.commands.mail.CommandFactory;
import com.meltarix.portal.database.MailListItemTypeHelper;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.helper.ConnectivityManagerWrapper;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import timber.log.Timber;

public class MailBodyDownloader {

    private final MailProviderClient mailProviderClient;

    private final RxCommandExecutor rxCommandExecutor;

    private final CommandFactory commandFactory;

    private final ConnectivityManagerWrapper connectivityManagerWrapper;

    MailBodyDownloader(MailProviderClient mailProviderClient, RxCommandExecutor rxCommandExecutor,
                              CommandFactory commandFactory, ConnectivityManagerWrapper connectivityManagerWrapper) {

        this.mailProviderClient = mailProviderClient;
        this.rxCommandExecutor = rxCommandExecutor;
        this.commandFactory = commandFactory;
        this.connectivityManagerWrapper = connectivityManagerWrapper;
    }

    /**
     * Subscribes immediately, and the caller owns the returned Disposable. onSuccess receives true
     * when nothing had to be fetched, and otherwise whatever the download command emits.
     */
    public Disposable download(long mailId, Consumer<Boolean> onSuccess, Consumer<Throwable> onError){
        return download(mailId).subscribe(onSuccess, onError);
    }

    protected Observable<Boolean> download(long mailId) {
        Observable<Boolean> shouldDownloadCommand
                = rxCommandExecutor.asyncObservable(shouldDownloadBody(mailId));

        // The connectivity check sits inside flatMap, so it runs only after the local check has
        // finished and only when a download is needed. A mail whose body is already on disk
        // therefore opens without a network connection.
        return shouldDownloadCommand.flatMap(shouldDownloadBody -> {
            Timber.d("MailId: " + mailId + " Should Download Body: " + String.valueOf(shouldDownloadBody));

            if (!shouldDownloadBody) {
                return Observable.just(true);
            }

            // Fails without starting the download command, and the NoNetworkCommandException
            // reaches onError.
            if (!connectivityManagerWrapper.isConnectedToInternet()) {
                return Observable
                        .error(new NoNetworkCommandException("Body couldn't downloaded due to no network."));
            }

            return commandFactory.createBodyDownloadCommand(mailId);
        });
    }

    /**
     * Only builds the lambda; the database is read when the executor runs it.
     */
    private Command<Boolean> shouldDownloadBody(long mailId) {
        return () -> {
            Cursor mailBodyCursor = mailProviderClient.getMail(mailId, new String[]{
                    "_id",
                    "mail_type",
                    "body_downloaded",
                    "body"
            });
            try {
                // A null cursor, a query with no matching row and an inbox ad all return false, so
                // download emits true and nothing is fetched.
                if (mailBodyCursor == null
                        || !mailBodyCursor.moveToFirst()
                        || MailListItemTypeHelper.isInboxAd(mailBodyCursor)) {
                    return false;
                }
                boolean isMailBodyFileAvailable = mailProviderClient.isMailBodyFileAvailable(mailBodyCursor);
                // body file already exists, so correct the stored download state
                if (isMailBodyFileAvailable && mailBodyCursor
                        .getInt(mailBodyCursor.getColumnIndex("body_downloaded")) == 5 ) {
                    mailProviderClient
                            .updateMailBodyState(mailId, 1);
                }
                // True only when the body file is missing, so the stored body_downloaded value
                // never by itself triggers a download.
                return !isMailBodyFileAvailable;
            } finally {
                // Runs on every path, including the early false return and any exception thrown by
                // the provider client.
                Io.closeQuietly(mailBodyCursor);
            }
        };
    }
}
