/*
 * Checks the draft sync module as the app starts it, initialized with a host adapter that points
 * at a local HTTP server. The server logs every request as method, URI and body. It answers a POST
 * with 201 and a Location header, and a GET of the draft list with a JSON listing the test can
 * set. A GET of a body path gets fixed HTML, and every other request gets an empty 200. Uploads
 * and server deletes run in the background, so tests poll the repo or the request log with a
 * 60-second deadline. The shared log and listing are written on the server thread and read on the
 * test thread.
 */
package com.meltarix.portal.android.mail.draftsync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.android.lib.auth.NetworkCallable;
import com.meltarix.portal.android.lib.retrofit.RetrofitServiceBuilder;
import com.meltarix.portal.android.mail.contracts.AccountCleaningData;
import com.meltarix.portal.android.mail.draftsync.enums.DraftAttachmentSourceType;
import com.meltarix.portal.android.mail.draftsync.enums.DraftPriority;
import com.meltarix.portal.android.mail.draftsync.enums.DraftSyncState;
import com.meltarix.portal.android.mail.draftsync.rest.DraftSyncServiceCommunicator;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import retrofit2.Response;

/**
 * The draft sync as the app starts it (DraftSyncModule.init with the host's adapter) against a local draft service:
 * a saved draft is uploaded through the draft queue, the server's drafts are listed into the store, and a deleted
 * draft is removed on the server and locally.
 */
@RunWith(RobolectricTestRunner.class)
public class DraftSyncTest {

    /**
     * The one account all drafts, listings and cleaning in these tests belong to.
     */
    private static final long ACCOUNT = 7L;

    private HttpServer server;
    /**
     * Copy-on-write, because the server thread appends while the test thread streams over the
     * list.
     */
    private final List<String> requests = new CopyOnWriteArrayList<>();
    /**
     * Volatile, so a listing set by a test is the one the server thread serves.
     */
    private volatile String listing = "{\"mails\":[]}";
    private Context context;

    @Before
    public void setUp() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The context matches /drafts and every path under it, so one handler answers list, body,
        // upload and delete requests.
        server.createContext("/drafts", exchange -> {
            // Each request is logged as "METHOD URI BODY", and tests look for method prefixes and
            // query parts in these strings.
            String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            String method = exchange.getRequestMethod();
            requests.add(method + " " + exchange.getRequestURI() + " " + body);
            byte[] answer = new byte[0];
            int code = 200;
            if ("POST".equals(method)) {
                // The upload test expects the stored uid "uid-1", which appears only in this
                // header.
                exchange.getResponseHeaders().add("Location", "/drafts/uid-1");
                code = 201;
            } else if ("GET".equals(method) && exchange.getRequestURI().getPath().equals("/drafts")) {
                answer = listing.getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().add("Content-Type", "application/json");
            } else if ("GET".equals(method) && exchange.getRequestURI().getPath().endsWith("/body")) {
                answer = "<p>server body</p>".getBytes(StandardCharsets.UTF_8);
            }
            // An empty answer is sent with length -1, meaning no body, so DELETE and other
            // requests get a bare 200.
            exchange.sendResponseHeaders(code, answer.length == 0 ? -1 : answer.length);
            if (answer.length > 0) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(answer);
                }
            }
            // Closing ends the exchange also when no body stream was opened.
            exchange.close();
        });
        server.start();
        context = RuntimeEnvironment.getApplication();
        // The adapter gets the server's base URL with a trailing slash, so service paths resolve
        // below it.
        DraftSyncModule.init(context, new TestAdapter("http://127.0.0.1:" + server.getAddress().getPort() + "/"));
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void savedDraftIsUploadedAndGetsTheServerUid() throws Exception {
        DraftRepo repo = DraftSyncModule.getDraftSyncComponent().getDraftRepo();
        // One local file attachment of three bytes goes along; persisting returns at once, and the
        // upload runs in the background.
        PersistedDraft persisted = repo.persistDraft(draft("Hello"), Collections.singletonList(
                new AttachmentRepresentation(0L, "a.txt", "file:/tmp/a.txt", null, 3L, "text/plain",
                        DraftAttachmentSourceType.LOCAL_FILESYSTEM)));

        // Polls until the upload has finished.
        DraftRepresentation stored = waitForState(repo, persisted.getDraftId(), DraftSyncState.SYNCED);
        assertEquals("uid-1", stored.getUid());
        // The first upload gives revision 1.
        assertEquals(1L, stored.getRevisionId());
        // The first logged request is the upload; its JSON body carries the subject and the
        // attachment name.
        assertTrue(requests.get(0).startsWith("POST /drafts"));
        assertTrue(requests.get(0).contains("\"subject\":\"Hello\""));
        assertTrue(requests.get(0).contains("a.txt"));
        assertEquals(1, repo.getDraft(persisted.getDraftId()).getAttachments().size());
    }

    @Test
    public void listedDraftsAreStoredAndDeletedDraftsLeaveTheServer() throws Exception {
        // One server draft with a uid but no body; it must be set before downloadDrafts fetches
        // the list.
        listing = "{\"mails\":[{\"uid\":\"srv-9\",\"subject\":\"From web\",\"date\":1000,\"to\":\"a@b.de\"}]}";
        DraftRepo repo = DraftSyncModule.getDraftSyncComponent().getDraftRepo();

        // The list is read right after this call returns, so the download completes before it.
        repo.downloadDrafts(ACCOUNT);
        List<Draft> drafts = repo.getDrafts(ACCOUNT);
        assertEquals(1, drafts.size());
        DraftRepresentation listed = drafts.get(0).getDraftRepresentation();
        assertEquals("From web", listed.getSubject());
        // A listed draft is stored without its body and flagged as missing it.
        assertTrue(listed.getBodyMissing());

        // Fetches the draft's body path, after which the flag is cleared.
        repo.downloadDraftBody(ACCOUNT, listed.getId());
        assertFalse(repo.getDraft(listed.getId()).getDraftRepresentation().getBodyMissing());

        // Hiding a draft drops it from the visible list before anything is deleted.
        repo.setDraftItemHidden(Collections.singletonList(listed.getId()), ACCOUNT);
        assertTrue(repo.getDrafts(ACCOUNT).isEmpty());
        repo.deleteHiddenDrafts(ACCOUNT);
        // One 60-second deadline covers both waits below: first for the DELETE to reach the
        // server, then for the local row to go.
        long end = System.currentTimeMillis() + 60_000;
        while (System.currentTimeMillis() < end && !requests.stream().anyMatch(r -> r.startsWith("DELETE"))) {
            Thread.sleep(20);
        }
        String delete = requests.stream().filter(r -> r.startsWith("DELETE")).findFirst().orElse("none");
        // The delete names the server uid and asks for a move to trash.
        assertTrue(delete, delete.contains("uid=srv-9") && delete.contains("moveToTrash=true"));
        while (System.currentTimeMillis() < end && exists(repo, listed.getId())) {
            Thread.sleep(20);
        }
        assertFalse(exists(repo, listed.getId()));
    }

    @Test
    public void removedAccountLosesItsDrafts() {
        DraftRepo repo = DraftSyncModule.getDraftSyncComponent().getDraftRepo();
        // With the server stopped, the persisted draft cannot be uploaded; the cleaner must remove
        // it anyway.
        server.stop(0);
        repo.persistDraft(draft("Offline"), Collections.emptyList());
        DraftSyncModule.getDraftSyncComponent().getDraftsDbCleaner()
                .cleanAccountData(context, new AccountCleaningData(ACCOUNT, "uuid"));
        assertTrue(repo.getDrafts(ACCOUNT).isEmpty());
    }

    /**
     * Rereads the draft every 20 ms until it has the wanted state or 60 seconds pass; the final
     * assert turns a timeout into a state mismatch.
     */
    private static DraftRepresentation waitForState(DraftRepo repo, long id, DraftSyncState state)
            throws InterruptedException {
        long end = System.currentTimeMillis() + 60_000;
        DraftRepresentation draft = repo.getDraft(id).getDraftRepresentation();
        while (draft.getDraftSyncState() != state && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            draft = repo.getDraft(id).getDraftRepresentation();
        }
        assertEquals(state, draft.getDraftSyncState());
        return draft;
    }

    /**
     * getDraft throws IllegalArgumentException for an id it does not know, which this turns into
     * false.
     */
    private static boolean exists(DraftRepo repo, long id) {
        try {
            repo.getDraft(id);
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /**
     * A new draft for ACCOUNT with id 0 and state NOT_SYNCED; the subject string is passed twice,
     * and the repo assigns the id when it persists the draft.
     */
    private static DraftRepresentation draft(String subject) {
        return new DraftRepresentation(0L, ACCOUNT, new Date(), DraftSyncState.NOT_SYNCED, null, null, subject,
                "me@example.org", "me@example.org", subject, null, "you@example.org", null, null,
                DraftPriority.NORMAL, false, 0L, false, false, 0L, false);
    }

    /**
     * Copies the request body in 4 KB chunks until read returns -1 at the end of the stream.
     */
    private static byte[] readAll(java.io.InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** The host side: the draft service of the account runs at the local server, calls carry a token. */
    private final class TestAdapter implements DraftSyncModuleAdapter {
        /**
         * Base URL of the local server, shared by every service this adapter builds.
         */
        private final String baseUrl;

        TestAdapter(String baseUrl) {
            this.baseUrl = baseUrl;
        }

        @Override
        public DraftSyncServiceCommunicator getDraftSyncServiceCommunicator(long accountId) {
            return new DraftSyncServiceCommunicator() {
                @Override
                public <S> S createService(Class<S> serviceClass) {
                    return new RetrofitServiceBuilder(context, baseUrl).build(serviceClass);
                }

                @Override
                public <T> Response<T> execute(NetworkCallable<T> networkCallable) throws RequestException {
                    try {
                        // Every call carries the fixed "Bearer token", and an IOException becomes
                        // a RequestException that keeps it as cause.
                        return networkCallable.doRequest("Bearer token").execute();
                    } catch (IOException e) {
                        throw new RequestException("call failed", e);
                    }
                }
            };
        }

        @Override
        public long getMaxMailSize(long accountId) {
            return Long.MAX_VALUE;
        }

        @Override
        public String requestSmartDriveAttachmentDownloadUri(long accountId, String resourceId) {
            return null;
        }

        @Override
        public long getFreeSpaceForAccount(long accountId) {
            // No free-space check can fail.
            return Long.MAX_VALUE;
        }

        @Override
        public void addBreadCrumb(String message, Map<String, String> data) {
        }

        @Override
        public void submitHandledCrash(Throwable throwable, String description) {
        }
    }
}
