/*
 * Gives the sync framework the calendar collection directory and change set of one CalDAV account.
 * Requests pass through an executor that brands the user agent and authorizes with OAuth2
 * credentials kept in the AccountManager. prepare must run before directory, changeSet and commit.
 * On the first run it finds the calendar home and mailto user addresses through PROPFIND requests,
 * saves them in the sync state, and then rebuilds the backend rooted at the saved home. changeSet
 * builds the owner entity from the stored addresses, and commit flushes the backend.
 */
package com.meltarix.davsync.syncservice.caldav;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;

import com.meltarix.davsync.davclient.DavProperties;
import com.meltarix.davsync.davclient.http.auth.OAuth2AuthStrategy;
import com.meltarix.davsync.davclient.http.auth.OAuth2CredentialsStore;
import com.meltarix.davsync.davclient.model.webdav.Depth;
import com.meltarix.davsync.davclient.okhttp.DefaultExecutor;
import com.meltarix.davsync.davclient.okhttp.PackageProduct;
import com.meltarix.davsync.syncframework.caldav.backend.CalDavBackend;
import com.meltarix.davsync.syncframework.caldav.backend.DavBackend;
import com.meltarix.davsync.syncframework.caldav.calendarcollection.CalDavCalendarCollection;
import com.meltarix.davsync.syncframework.caldav.calendarcollection.CalDavCalendarCollectionChangeSet;
import com.meltarix.davsync.syncframework.caldav.calendars.entities.CalDavCalendarOwnerEntity;
import com.meltarix.davsync.syncframework.contracts.calendars.CalendarCollection;
import com.meltarix.davsync.syncframework.defaults.Required;
import com.meltarix.davsync.syncframework.model.ChangeSet;
import com.meltarix.davsync.syncframework.model.Directory;
import com.meltarix.davsync.syncservice.SyncAdapter;
import com.meltarix.davsync.syncservice.SyncSource;
import com.meltarix.davsync.syncservice.setup.AuthorityConfig;
import com.meltarix.davsync.syncservice.utils.PropertyMapped;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.dmfs.android.syncstate.SyncState;
import org.dmfs.httpessentials.client.HttpRequestExecutor;
import org.dmfs.httpessentials.executors.authorizing.Authorizing;
import org.dmfs.httpessentials.executors.useragent.Branded;
import org.dmfs.iterables.decorators.Sieved;
import org.dmfs.iterators.decorators.Serialized;
import org.dmfs.jems.iterable.composite.Joined;
import org.dmfs.jems.iterable.decorators.Distinct;
import org.dmfs.jems.iterator.decorators.Mapped;
import org.dmfs.jems.optional.Optional;
import org.dmfs.jems.optional.adapters.Collapsed;
import org.dmfs.jems.optional.adapters.First;
import org.dmfs.jems.optional.adapters.Next;
import org.dmfs.jems.single.elementary.Collected;
import org.dmfs.xmlobjects.ElementDescriptor;
import org.dmfs.xmlobjects.QualifiedName;
import org.dmfs.xmlobjects.builder.ListObjectBuilder;
import org.dmfs.xmlobjects.builder.StringObjectBuilder;
import org.dmfs.xmlobjects.builder.UriObjectBuilder;

public final class CalDavSource implements SyncSource<CalendarCollection> {

    /**
     * The three descriptors are registered in SyncAdapter.XML_CONTEXT so that the sync state can
     * persist their values.
     */
    private static final ElementDescriptor<URI> CALENDAR_HOME_URI = ElementDescriptor.register(
            QualifiedName.get("com.meltarix.syncstate", "calendar-home"),
            UriObjectBuilder.INSTANCE,
            SyncAdapter.XML_CONTEXT);

    private static final ElementDescriptor<String> STRING_DESCRIPTOR = ElementDescriptor.register(
            QualifiedName.get("com.meltarix.syncstate", "uri"),
            StringObjectBuilder.INSTANCE,
            SyncAdapter.XML_CONTEXT);

    /**
     * Each list item is written with STRING_DESCRIPTOR, so that descriptor must be initialized
     * first, as the static order here ensures.
     */
    private static final ElementDescriptor<List<String>> CALENDAR_USER_ADDRESSES = ElementDescriptor.register(
            QualifiedName.get("com.meltarix.syncstate", "user-addresses"),
            new ListObjectBuilder<>(STRING_DESCRIPTOR),
            SyncAdapter.XML_CONTEXT);

    private final AuthorityConfig authorityConfig;

    private final HttpRequestExecutor requestExecutor;

    /**
     * Not final, because prepare replaces it. The backend rooted at "/" only serves the discovery
     * requests in initialize, which pass URIs already resolved against authorityConfig.uri().
     */
    private DavBackend backend;

    public CalDavSource(Context context, AuthorityConfig authorityConfig, Account account) {
        this.authorityConfig = authorityConfig;
        this.requestExecutor = new Authorizing(
                new Branded(new DefaultExecutor(context), new PackageProduct("caldav-sync")),
                new OAuth2AuthStrategy(new OAuth2CredentialsStore(AccountManager.get(context), account, authorityConfig)));
        this.backend = new CalDavBackend(requestExecutor, URI.create("/"));
    }

    @Override
    public boolean prepare(
            Context context,
            SyncState state,
            Bundle extras,
            SyncResult syncResult) throws IOException {
        // Discovery runs only while no home is stored. The state is stored before the backend is
        // rebuilt, so later syncs skip the PROPFIND requests.
        if (state.get(CALENDAR_HOME_URI) == null) {
            initialize(state);
            state.store();
        }
        // URI.resolve keeps an absolute stored home as it is and resolves a relative path against
        // the configured server URI.
        backend = new CalDavBackend(requestExecutor, authorityConfig.uri().resolve(state.get(CALENDAR_HOME_URI)));
        return true;
    }

    /**
     * Discovery chain: a depth-0 PROPFIND on the server URI yields the current user principal
     * values. Each value is resolved against the server URI and sent its own depth-0 PROPFIND for
     * the home set and user address set. Collected gathers every response into a list because that
     * list is iterated twice below.
     */
    private void initialize(SyncState state) {

        // retrieve the current user principal, then its
        // calendar user addresses and
        // calendar home set
        Iterable<com.meltarix.davsync.davclient.model.webdav.Response> calendarHomeAndUserAddress =
                (Iterable) new Collected<>(
                        ArrayList::new,
                        () -> new Serialized<>(
                                new Mapped<>(
                                        resource -> backend.rawPropfind(authorityConfig.uri().resolve(resource),
                                                Depth.ZERO,
                                                DavProperties.CALENDAR_HOME_SET,
                                                DavProperties.CALENDAR_USER_ADDRESS_SET),
                                        new PropertyMapped<>(
                                                DavProperties.CURRENT_USER_PRINCIPAL,
                                                backend.rawPropfind(authorityConfig.uri(),
                                                        Depth.ZERO,
                                                        DavProperties.CURRENT_USER_PRINCIPAL))))).value();

        // calendar-home
        Optional<URI> calendarHomeSet = new Collapsed<>(
                new org.dmfs.jems.optional.decorators.Mapped<>(
                        First::new,
                        new Next<>(new PropertyMapped<>(DavProperties.CALENDAR_HOME_SET, calendarHomeAndUserAddress.iterator()))));
        // Takes the first URI of the first CALENDAR_HOME_SET value found. If none exists, Required
        // fails with this message before anything is set, and the failure propagates out of
        // prepare.
        state.set(CALENDAR_HOME_URI,
                new Required<>(calendarHomeSet, "Unable to find CalendarHomeSet of given account").value());

        // calendar-user-addresses
        Iterable<String> userAdresses =
                new Distinct<>(
                        new org.dmfs.jems.iterable.decorators.Mapped<>(URI::getSchemeSpecificPart,
                                // iterable
                                new Sieved<>(
                                        // predicate
                                        uri -> "mailto".equals(uri.getScheme()),
                                        // iterable
                                        new Joined<>(() -> new PropertyMapped<>(DavProperties.CALENDAR_USER_ADDRESS_SET, calendarHomeAndUserAddress.iterator())))));


        // Joins all user address sets, keeps only mailto URIs, strips them to the scheme-specific
        // part (so mailto:x becomes x) and drops duplicates before the list is stored.
        state.set(CALENDAR_USER_ADDRESSES, new Collected<>(ArrayList::new, userAdresses).value());
    }

    @Override
    public void commit() {
        // Flushes whichever backend is current, which is the home-rooted one once prepare has run.
        backend.flush();
    }

    @Override
    public Directory<CalendarCollection> directory(SyncState state) {
        return new CalDavCalendarCollection(backend);
    }

    @Override
    public ChangeSet<CalendarCollection> changeSet(Directory<CalendarCollection> directory, SyncState syncState) {
        // The owner entity receives the address list stored during discovery.
        return new CalDavCalendarCollectionChangeSet(
                backend,
                directory,
                new CalDavCalendarOwnerEntity(syncState.get(CALENDAR_USER_ADDRESSES)));
    }

}
