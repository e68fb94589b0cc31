/*
 * Runs one account's contacts or calendar sync: it looks up the authority config, loads that
 * authority's XML sync state, pairs the device provider with the matching DAV server source and
 * passes both to sync(). That method prepares both sides, applies server changes to the device,
 * then device changes to the server, commits and stores the state. Failures end the run and are
 * sorted into SyncResult counters.
 */
package com.meltarix.davsync.syncservice;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.provider.ContactsContract;

import com.meltarix.davsync.syncframework.exceptions.EditorException;
import com.meltarix.davsync.syncframework.model.Directory;
import com.meltarix.davsync.syncframework.model.Transaction;
import com.meltarix.davsync.syncservice.caldav.CalDavSource;
import com.meltarix.davsync.syncservice.caldav.CalendarContractSource;
import com.meltarix.davsync.syncservice.carddav.CardDavSource;
import com.meltarix.davsync.syncservice.carddav.ContactsContractSource;
import com.meltarix.davsync.syncservice.setup.AuthorityConfig;

import org.dmfs.android.syncstate.BaseXmlSyncState;
import org.dmfs.android.syncstate.CalendarSyncState;
import org.dmfs.android.syncstate.ContactsSyncState;
import org.dmfs.httpessentials.exceptions.ProtocolError;
import org.dmfs.httpessentials.exceptions.ProtocolException;
import org.dmfs.httpessentials.exceptions.UnauthorizedException;
import org.dmfs.jems.function.BiFunction;
import org.dmfs.xmlobjects.XmlContext;

import java.io.IOException;
import java.util.Iterator;

import timber.log.Timber;

/**
 * The sync adapter of CardDAV contacts and CalDAV calendars. A sync first applies the server's changes to the device,
 * then the device's changes to the server, and stores the sync state of the account.
 */
public final class SyncAdapter extends AbstractThreadedSyncAdapter
{
    /**
     * The elements of the sync state XML.
     */
    public static final XmlContext XML_CONTEXT = new XmlContext();

    private final Context context;
    /**
     * Returns null for an account authority that is not configured; onPerformSync then skips the
     * run.
     */
    private final BiFunction<Account, String, AuthorityConfig> authorityConfigs;

    /**
     * @param authorityConfigs
     *         the {@link AuthorityConfig} of an account's authority, null if it isn't synced.
     */
    public SyncAdapter(Context context, BiFunction<Account, String, AuthorityConfig> authorityConfigs)
    {
        // Passing true lets the framework auto-initialize this adapter.
        super(context, true);
        this.context = context;
        this.authorityConfigs = authorityConfigs;
    }

    @Override
    public void onPerformSync(Account account, Bundle extras, String authority, ContentProviderClient provider, SyncResult syncResult)
    {
        AuthorityConfig config = authorityConfigs.value(account, authority);
        if (config == null)
        {
            Timber.w("No configuration for authority %s", authority);
            // Records the skip in the result; nothing is read or written.
            syncResult.stats.numSkippedEntries++;
            return;
        }
        try
        {
            if (ContactsContract.AUTHORITY.equals(authority))
            {
                // Loaded before the sources are built, so prepare, directory and changeSet see the
                // state stored by the previous run.
                BaseXmlSyncState state = new ContactsSyncState(context.getContentResolver(), account)
                {
                };
                state.load(XML_CONTEXT);
                sync(new ContactsContractSource(provider, account), new CardDavSource(context, config, account), state, extras, syncResult);
            }
            else if (CalendarContract.AUTHORITY.equals(authority))
            {
                BaseXmlSyncState state = new CalendarSyncState(context.getContentResolver(), account)
                {
                };
                state.load(XML_CONTEXT);
                sync(new CalendarContractSource(provider, account), new CalDavSource(context, config, account), state, extras, syncResult);
            }
            else
            {
                // Any other authority ends the run with no counter changed.
                Timber.w("Unsupported authority %s", authority);
            }
        }
        catch (UnauthorizedException e)
        {
            Timber.e(e, "Sync of %s not authorized", authority);
            // Authorization failures are counted apart from I/O errors.
            syncResult.stats.numAuthExceptions++;
        }
        catch (IOException | ProtocolError | ProtocolException | EditorException e)
        {
            Timber.e(e, "Sync of %s failed", authority);
            // Network, protocol and commit failures count as I/O errors, which the sync framework
            // treats as soft errors it may retry.
            syncResult.stats.numIoExceptions++;
        }
        catch (Exception e)
        {
            Timber.e(e, "Sync of %s failed", authority);
            // Any other failure, SyncError and OutOfSyncException among them, marks a database
            // error.
            syncResult.databaseError = true;
        }
    }

    private <T> void sync(SyncSource<T> local, SyncSource<T> remote, BaseXmlSyncState state, Bundle extras, SyncResult syncResult) throws Exception
    {
        // Either side may cancel; the remote side is not prepared once the local one declines, and
        // no state is stored.
        if (!local.prepare(context, state, extras, syncResult) || !remote.prepare(context, state, extras, syncResult))
        {
            return;
        }
        Directory<T> localDirectory = local.directory(state);
        Directory<T> remoteDirectory = remote.directory(state);

        // server to device
        commit(localDirectory.transactions(remote.changeSet(localDirectory, state).treeTransformation()), syncResult);
        // Writes what the server-to-device transactions left pending before the device's changes
        // are read.
        local.commit();

        // device to server
        commit(remoteDirectory.transactions(local.changeSet(remoteDirectory, state).treeTransformation()), syncResult);
        remote.commit();
        // The device side is committed a second time after the server, so anything it has pending
        // by then is written before the state is stored.
        local.commit();
        // Stored only after both directions finish; an earlier exception leaves the previous state
        // for the next run.
        state.store(XML_CONTEXT, true);
    }

    /**
     * Commits in iterator order and stops at the first exception, which leaves later transactions
     * unapplied; each success adds one to numEntries.
     */
    private static <T> void commit(Iterator<Transaction<T>> transactions, SyncResult syncResult) throws Exception
    {
        while (transactions.hasNext())
        {
            transactions.next().commit();
            syncResult.stats.numEntries++;
        }
    }
}
