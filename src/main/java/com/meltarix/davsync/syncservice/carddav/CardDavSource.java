/*
 * Provides the CardDAV server side of a contacts sync. The first prepare that finds no address
 * book URI in the sync state runs discovery by PROPFIND: current-user-principal from the
 * configured URI, then the principal's addressbook-home-set, then a Depth 1 listing of one home,
 * storing each URI found in the sync state. Discovery also registers the account with the contacts
 * provider and marks it syncable before the state is stored. prepare then builds a backend for the
 * stored address book, and directory, changeSet and commit all use that backend, which is null
 * until prepare has run.
 */
package com.meltarix.davsync.syncservice.carddav;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SyncResult;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;

import com.meltarix.davsync.davclient.DavProperties;
import com.meltarix.davsync.davclient.http.auth.OAuth2AuthStrategy;
import com.meltarix.davsync.davclient.http.auth.OAuth2CredentialsStore;
import com.meltarix.davsync.davclient.http.requests.PropFindRequest;
import com.meltarix.davsync.davclient.model.webdav.ArrayPropTypes;
import com.meltarix.davsync.davclient.model.webdav.BasicResourceType;
import com.meltarix.davsync.davclient.model.webdav.Depth;
import com.meltarix.davsync.davclient.model.webdav.MultistatusReader;
import com.meltarix.davsync.davclient.model.webdav.PropertyPropFind;
import com.meltarix.davsync.davclient.model.webdav.Response;
import com.meltarix.davsync.davclient.okhttp.DefaultExecutor;
import com.meltarix.davsync.davclient.okhttp.PackageProduct;
import com.meltarix.davsync.syncframework.carddav.addressbook.CardDavAddressBook;
import com.meltarix.davsync.syncframework.carddav.addressbook.CardDavAddressbookChangeSet;
import com.meltarix.davsync.syncframework.carddav.addressbook.backend.BasicCardDavBackend;
import com.meltarix.davsync.syncframework.carddav.addressbook.backend.CardDavBackend;
import com.meltarix.davsync.syncframework.contracts.contacts.Addressbook;
import com.meltarix.davsync.syncframework.exceptions.EditorException;
import com.meltarix.davsync.syncframework.model.ChangeSet;
import com.meltarix.davsync.syncframework.model.Directory;
import com.meltarix.davsync.syncservice.SyncAdapter;
import com.meltarix.davsync.syncservice.SyncSource;
import com.meltarix.davsync.syncservice.setup.AuthorityConfig;

import java.io.IOException;
import java.net.URI;
import java.util.Iterator;
import java.util.Set;

import org.dmfs.android.syncstate.SyncState;
import org.dmfs.httpessentials.client.HttpRequestExecutor;
import org.dmfs.httpessentials.exceptions.ProtocolError;
import org.dmfs.httpessentials.exceptions.ProtocolException;
import org.dmfs.httpessentials.executors.authorizing.Authorizing;
import org.dmfs.httpessentials.executors.useragent.Branded;
import org.dmfs.xmlobjects.ElementDescriptor;
import org.dmfs.xmlobjects.QualifiedName;
import org.dmfs.xmlobjects.builder.StringObjectBuilder;
import org.dmfs.xmlobjects.builder.UriObjectBuilder;

public final class CardDavSource implements SyncSource<Addressbook> {
    public static final ElementDescriptor<String> SYNC_TOKEN = ElementDescriptor.register(QualifiedName.get("com.meltarix.syncstate", "synctoken"), StringObjectBuilder.INSTANCE, SyncAdapter.XML_CONTEXT);
    /**
     * Keys under which discovery results are kept in the SyncState; they are registered in
     * SyncAdapter.XML_CONTEXT like SYNC_TOKEN.
     */
    private static final ElementDescriptor<URI> PRINCIPAL_URI = ElementDescriptor.register(QualifiedName.get("com.meltarix.syncstate", "principal"), UriObjectBuilder.INSTANCE, SyncAdapter.XML_CONTEXT);
    private static final ElementDescriptor<URI> ADDRESSBOOK_HOME_URI = ElementDescriptor.register(QualifiedName.get("com.meltarix.syncstate", "addressbook-home"), UriObjectBuilder.INSTANCE, SyncAdapter.XML_CONTEXT);
    private static final ElementDescriptor<URI> ADDRESSBOOK_URI = ElementDescriptor.register(QualifiedName.get("com.meltarix.syncstate", "addressbook"), UriObjectBuilder.INSTANCE, SyncAdapter.XML_CONTEXT);
    private final HttpRequestExecutor requestExecutor;
    private final AuthorityConfig authorityConfig;
    private final Account account;
    private final Context context;
    /**
     * Not final: prepare replaces it on every run.
     */
    private CardDavBackend backend;

    public CardDavSource(Context context, AuthorityConfig authorityConfig, Account account) {
        this.context = context;
        this.account = account;
        this.authorityConfig = authorityConfig;
        // Every request goes through this chain, which adds a "carddav-sync" user-agent product
        // and OAuth2 authorization from the credentials AccountManager holds for this account.
        requestExecutor = new Authorizing(
                new Branded(new DefaultExecutor(context), new PackageProduct("carddav-sync")),
                new OAuth2AuthStrategy(new OAuth2CredentialsStore(AccountManager.get(context), account, authorityConfig)));
    }

    @Override
    public boolean prepare(Context context, SyncState syncState, Bundle authority, SyncResult syncResult) throws ProtocolException, ProtocolError, IOException {
        // A missing address book URI means discovery has not yet found one, so it runs again on
        // each prepare until one is stored. store() is only reached when initialize returns
        // without throwing.
        if (syncState.get(ADDRESSBOOK_URI) == null) {
            initialize(syncState);
            syncState.store();
        }

        // Rebuilt from the stored URI on each prepare, so a later change to ADDRESSBOOK_URI takes
        // effect on the next sync.
        backend = new BasicCardDavBackend(requestExecutor, syncState.get(ADDRESSBOOK_URI));
        return true;
    }

    @Override
    public void commit() throws EditorException {
        // Relies on the backend created in prepare.
        backend.commit();
    }

    @Override
    public Directory<Addressbook> directory(SyncState syncState) {
        return new CardDavAddressBook(backend);
    }

    @Override
    public ChangeSet<Addressbook> changeSet(Directory<Addressbook> directory, SyncState syncState) {
        // The change set is built against the version of the directory it is given.
        return new CardDavAddressbookChangeSet(backend, directory, directory.version());
    }

    private void initialize(SyncState syncState) throws ProtocolException, ProtocolError, IOException {
        // discover current-user-principal

        URI originUri = authorityConfig.uri();
        // Depth ZERO asks only the configured resource itself for its current-user-principal.
        MultistatusReader reader = requestExecutor.execute(
                originUri,
                new PropFindRequest(
                        new PropertyPropFind(new ArrayPropTypes(DavProperties.CURRENT_USER_PRINCIPAL)),
                        Depth.ZERO));
        // Only the first multistatus response is used; consumeReader reads past any others.
        Response response = reader.next();
        URI principalUri = response.propertyValue(DavProperties.CURRENT_USER_PRINCIPAL);
        syncState.set(PRINCIPAL_URI, principalUri);
        consumeReader(reader);

        // discover addressbook-home-set

        reader = requestExecutor.execute(response.href().resolve(principalUri),
                new PropFindRequest(new PropertyPropFind(new ArrayPropTypes(DavProperties.ADDRESSBOOK_HOME_SET)), Depth.ZERO));
        // The request above resolved the principal href against the first response's href, so a
        // relative principal path becomes a full URI.
        response = reader.next();
        // Only one home is used: whichever element the set's iterator yields first, both for
        // storing and for the next request.
        Set<URI> addressbookHomes = response.propertyValue(DavProperties.ADDRESSBOOK_HOME_SET);

        // take the first addressbook home
        syncState.set(ADDRESSBOOK_HOME_URI, addressbookHomes.iterator().next());
        // The next request resolves that home against the href of the principal response.
        consumeReader(reader);

        // find the addressbooks

        Iterator<Response> responseIterator = requestExecutor.execute(response.href().resolve(addressbookHomes.iterator().next()),
                new PropFindRequest(new PropertyPropFind(new ArrayPropTypes(DavProperties.RESOURCE_TYPE)), Depth.ONE));

        // Depth ONE returns the home itself plus its direct children, and each one is checked.
        while (responseIterator.hasNext()) {
            response = responseIterator.next();
            Set<?> resourceTypes = response.propertyValue(DavProperties.RESOURCE_TYPE);

            // we have to check for both types here
            if (resourceTypes.contains(new BasicResourceType(QualifiedName.get("DAV:", "collection")))
                    && resourceTypes.contains(new BasicResourceType(QualifiedName.get("urn:ietf:params:xml:ns:carddav", "addressbook")))) {
                // Stored as the href the server returned. Example: children contacts/ with
                // {collection, addressbook} and calendar/ with {collection} store contacts/; with
                // two address books, the later one overwrites the earlier.
                URI addressbook = response.href();
                // the last addressbook found is stored
                syncState.set(ADDRESSBOOK_URI, addressbook);
            }
        }

        // setup android contacts for this account

        ContentResolver resolver = context.getContentResolver();
        // One Settings row for this account with UNGROUPED_VISIBLE true, so contacts not in any
        // group are shown.
        ContentValues adapterValues = new ContentValues();

        adapterValues.put(ContactsContract.Settings.ACCOUNT_NAME, account.name);
        adapterValues.put(ContactsContract.Settings.ACCOUNT_TYPE, account.type);
        adapterValues.put(ContactsContract.Settings.UNGROUPED_VISIBLE, true);
        // CALLER_IS_SYNCADAPTER=true makes the contacts provider treat the insert as coming from
        // the sync adapter.
        Uri adapterUri = ContactsContract.Settings.CONTENT_URI.buildUpon().appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true").build();
        // After this row, setIsSyncable with 1 turns sync on for the configured authority.
        resolver.insert(adapterUri, adapterValues);

        // sync contacts for this Account
        ContentResolver.setIsSyncable(account, authorityConfig.authority(), 1);
    }

    /**
     * Reads and discards every response left in the reader, so the whole multistatus body is
     * consumed before the next request is sent.
     */
    private static void consumeReader(MultistatusReader reader) {
        while (reader.hasNext()) {
            reader.next();
        }
    }
}
