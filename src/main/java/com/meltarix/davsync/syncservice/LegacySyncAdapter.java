/*
 * Pulls the contacts of one account from a REST server, page by page, and mirrors them into the
 * contacts provider. onPerformSync first deletes raw contacts that have no source id and gathers
 * the source ids already stored. It then requests pages with the saved sync token until a short
 * page arrives, passing each page to ContactManager and striking each received URI from the
 * deletion set. The ETag of the last page is saved as the new token in the XML sync state, and
 * deleteContacts removes every source id no page mentioned. A 304 reply ends the sync early, with
 * no deletions and no new token.
 */
package com.meltarix.davsync.syncservice;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.SyncResult;
import android.os.Bundle;
import android.os.RemoteException;
import android.provider.ContactsContract.RawContacts;
import android.text.TextUtils;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.meltarix.davsync.davclient.DavHeaders;
import com.meltarix.davsync.davclient.okhttp.DefaultExecutor;
import com.meltarix.davsync.syncframework.android.backend.RawContactsQuery;
import com.meltarix.davsync.syncframework.android.provideroperations.OperationsQueue;
import com.meltarix.davsync.syncframework.android.provideroperations.Row;
import com.meltarix.davsync.syncframework.android.provideroperations.defaults.BasicOperationsQueue;
import com.meltarix.davsync.syncframework.android.provideroperations.defaults.SingletonOperationsBatch;
import com.meltarix.portal.coms.rest.data.Contact;
import com.meltarix.portal.coms.rest.data.Contacts;
import com.meltarix.portal.k9ui.sync.contacts.communication.ComsServerCommunicator;
import com.meltarix.portal.k9ui.sync.contacts.platform.BatchOperation;
import com.meltarix.portal.k9ui.sync.contacts.platform.ContactManager;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.Set;

import org.dmfs.android.syncstate.BaseXmlSyncState;
import org.dmfs.android.syncstate.ContactsSyncState;
import org.dmfs.httpessentials.HttpStatus;
import org.dmfs.httpessentials.client.HttpResponse;
import org.dmfs.httpessentials.exceptions.ProtocolError;
import org.dmfs.httpessentials.exceptions.ProtocolException;
import org.dmfs.httpessentials.executors.useragent.Branded;
import org.dmfs.httpessentials.responsehandlers.StringResponseHandler;
import org.dmfs.httpessentials.types.CommentedProduct;
import org.dmfs.httpessentials.types.Product;
import org.dmfs.httpessentials.types.SafeToken;
import org.dmfs.httpessentials.types.SimpleComment;
import org.dmfs.xmlobjects.ElementDescriptor;
import org.dmfs.xmlobjects.QualifiedName;
import org.dmfs.xmlobjects.XmlContext;
import org.dmfs.xmlobjects.builder.StringObjectBuilder;

import timber.log.Timber;

/**
 * Contact sync adapter that loads the contacts page by page from the COMS REST interface.
 */
public final class LegacySyncAdapter extends AbstractThreadedSyncAdapter {
    private final Context context;
    /**
     * Selects raw contacts whose SOURCE_ID is null, which are rows the server has never given an
     * id.
     */
    private static final String NEW_CONTACTS_SELECTION = String.format("%s is null",
            RawContacts.SOURCE_ID);
    /**
     * User agent product that Branded attaches to every request made by the executor below, with
     * the comment "release; legacy".
     */
    private static final Product PRODUCT = new CommentedProduct(new SafeToken("com.meltarix.davsync"),
            new SafeToken("9.11.0"),
            new SimpleComment(TextUtils.join("; ", new String[]{"release", "legacy"})));
    private static final XmlContext XML_CONTEXT = new XmlContext();
    /**
     * Registered in XML_CONTEXT so that syncState.load and store can read and write the token
     * element.
     */
    public static final ElementDescriptor<String> SYNC_TOKEN =
            ElementDescriptor.register(QualifiedName.get("com.meltarix.syncstate", "synctoken"),
                    StringObjectBuilder.INSTANCE, XML_CONTEXT);

    public LegacySyncAdapter(Context context) {
        super(context, false);
        this.context = context;
    }

    @Override
    public void onPerformSync(Account account, Bundle bundle, String authority, ContentProviderClient client,
            SyncResult result) {
        Timber.v("Starting legacy sync of Account %s , authority %s", account, authority);
        Branded executor = new Branded(
                new DefaultExecutor(context),
                PRODUCT);

        final AccountManager accountManager = AccountManager.get(context);
        InputStream inputStream = null;

         BaseXmlSyncState syncState  =
                 new ContactsSyncState(context.getContentResolver(), account) {};
         // This load sits outside the try below, so its RuntimeException leaves onPerformSync and
         // the sync stops before any contact is touched.
         try {
             syncState.load(XML_CONTEXT);
         } catch (IOException e) {
             throw new RuntimeException("Can't load sync state", e);
         }

        try {
            OperationsQueue queue = new BasicOperationsQueue(client);
            // Each contact without a source id is deleted in its own batch, and the queue is
            // committed before the source ids are read, so these rows never enter the deletion
            // set.
            for (Row row : new RawContactsQuery(client, account, NEW_CONTACTS_SELECTION, null)) {
                queue.enqueue(new SingletonOperationsBatch(row.delete()));
            }
            queue.commit();
            // Starts as every source id stored for the account. Ids still in the set after the
            // last page are deleted locally.
            Set<String> contactsToDelete = ContactManager.getAllContactSourceIds(context.getContentResolver(),
                    account);

            // May throw AuthenticatorException, OperationCanceledException or IOException, each
            // handled by the catches below.
            String token = accountManager.blockingGetAuthToken(account, "legacy_coms", true);
            // The legacy token is the address book address of the account's mobile context.
            ComsServerCommunicator.setEndpoint(URI.create(token));
            ComsServerCommunicator comsServerCommunicator = new ComsServerCommunicator(
                    token,
                    executor);
            ObjectMapper objectMapper = new ObjectMapper();
            objectMapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
            // pageCounter is an offset that grows by pageSize, so the requests ask for offsets 0,
            // 500, 1000 and so on.
            int pageCounter = 0;
            int pageSize = 500;
            Contacts contacts;
            final String serverSyncToken = syncState.get(SYNC_TOKEN);

                String nextToken;
                // The loop ends on a null page or on one shorter than pageSize. For example, 1200
                // contacts arrive as pages of 500, 500 and 200, and the third page ends it, while
                // exactly 1000 contacts need a fourth, empty page.
                do {
                    final HttpResponse httpResponse =
                            comsServerCommunicator.getAllContacts(pageCounter, pageSize,
                                    serverSyncToken);
                    // The body is drained through StringResponseHandler before returning. The
                    // return skips token storage and deleteContacts, and the finally block still
                    // runs.
                    if (HttpStatus.NOT_MODIFIED.equals(httpResponse.status())) {
                        Timber.d("Contact state not modified - received 304 from Coms");
                        new StringResponseHandler().handleResponse(httpResponse);
                        return;
                    }
                    // Only the stream of the latest page is kept here, and the finally block
                    // closes it.
                    inputStream = httpResponse.responseEntity().contentStream();
                    contacts = objectMapper.readValue(inputStream, Contacts.class);
                    ContactManager.syncContacts(context, account, contacts);
                    pageCounter += pageSize;

                    if (contacts != null) {
                        result.stats.numEntries += contacts.getContact().size();
                        for (Contact contact : contacts.getContact()) {
                            contactsToDelete.remove(contact.getUri());
                        }
                    }

                    // Each page overwrites nextToken, so only the last page's ETag is saved.
                    nextToken = httpResponse.headers().header(DavHeaders.ETAG).value();

                } while (contacts != null && contacts.getContact().size() == pageSize);

                // A null ETag leaves the old token in place.
                if (nextToken != null) {
                    syncState.set(SYNC_TOKEN, nextToken);
                    syncState.store(XML_CONTEXT, true);
                }

            // Reached only when every page succeeded, so an exception while paging never deletes
            // local contacts.
            deleteContacts(account, contactsToDelete);
        } catch (IOException e) {
            Timber.e(e, "IOException");
            result.stats.numIoExceptions++;
        } catch (IllegalArgumentException e) {
            result.stats.numAuthExceptions++;
            Timber.e(e, "IllegalArgumentException");
        } catch (IllegalStateException e) {
            result.stats.numIoExceptions++;
            Timber.e(e, "IllegalStateException");
        } catch (ProtocolException e) {
            Timber.e(e, "ProtocolException");

        } catch (ProtocolError e) {
            result.stats.numIoExceptions++;
            Timber.e(e, "ProtocolError");
        } catch (AuthenticatorException e) {
            Timber.e(e, "AuthenticatorException");
        } catch (OperationCanceledException e) {
            Timber.e(e, "OperationCancelledException");
        } catch (final RuntimeException e) {
            Timber.e(e, "RuntimeException could not complete sync");
        } catch (RemoteException e) {
            Timber.e(e, "RemoteException");
        } catch (OperationApplicationException e) {
            Timber.e(e, "OperationApplicationException");
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    Timber.e(e, "Was not able to close the input reader");
                }
            }
        }
    }

    /**
     * Looks up the raw contact id for each source id and queues its deletion in one
     * BatchOperation, which is executed once even when the set is empty.
     */
    private void deleteContacts(Account account, Set<String> contactsToDelete) {
        final BatchOperation batchOperation = new BatchOperation(context.getContentResolver());
        for (String sourceId : contactsToDelete) {
            final long rawLookupId =
                    ContactManager.lookupRawContact(context.getContentResolver(), account, sourceId);
            ContactManager.deleteContact(context, rawLookupId, batchOperation);
        }
        batchOperation.execute();
    }
}
