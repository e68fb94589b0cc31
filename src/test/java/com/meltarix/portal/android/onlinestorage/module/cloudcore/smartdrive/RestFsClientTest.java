/*
 * Runs the storage client's operations against a CloudServer started fresh for each test and
 * checks the results on the server's own tree and in the local resource database. setUp seeds a
 * root holding a Documents folder (with report.pdf inside) and a five-byte notes.txt. It then
 * registers an Android account carrying two auth tokens and builds a SmartDriveCommunicator that
 * is given only the server's context endpoint. Tests send operations through performOperation or
 * performOptimisticOperationRequest, then read rows back through ResourceHelper. The list helper
 * joins the two sides: it fetches a folder and returns the stored child names, so most tests list
 * a folder before asserting on its local rows.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.database.Cursor;

import org.robolectric.RuntimeEnvironment;

import com.meltarix.portal.android.onlinestorage.mediabackup.TestCloudHost;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.ETagResolution;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.SortOrder;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.db.Contract;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.UploadResource;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ShareDetail;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.CreateContainerOperation;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.CreateShareOperation;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.DeleteShareOperation;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.EmptyTrashOperation;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.FileSearchOperation;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.CreateSingleFileOperation;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.ListOperation;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.MoveResourcesOperation;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.UpdateDescriptionOperation;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.UpdateResourceNameOperation;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ResourceHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import stubs.cloudserver.CloudServer;

/**
 * Files and folders job: the module's RestFS client (SmartDriveCommunicator with its mobile context
 * and token flow) against the online-storage stand-in, with the answers stored in the local
 * resource database.
 */
@RunWith(RobolectricTestRunner.class)
public class RestFsClientTest {

    /**
     * Keys every operation and every local query; it names the rows in the database and is
     * separate from the Android account below.
     */
    private final AccountId accountId = new AccountId("account-1");
    private Context context;
    private CloudServer server;
    private SmartDriveCommunicator communicator;
    private ResourceHelper resourceHelper;
    /**
     * documents and notes hold the ids the server assigns on creation, used as resource ids both
     * on the server and in the local database.
     */
    private String documents;
    private String notes;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // A new server per test means each test starts from the same three items.
        server = new CloudServer().start();
        documents = server.createFolder(CloudServer.ROOT, "Documents");
        // "hello" is five UTF-8 bytes, the size listingAFolderStoresItsChildren expects to find
        // stored.
        notes = server.createFile(CloudServer.ROOT, "notes.txt", "hello".getBytes(StandardCharsets.UTF_8));
        server.createFile(documents, "report.pdf", new byte[] {1, 2, 3});

        // Sets the base URIs that Contract's URI getters, such as getBaseQuotaUri, build on; it
        // runs before the communicator and the helper are created.
        Contract.initBaseUris(context);

        Account account = new Account("user@example.com", "de.web.mobile.android.mail");
        AccountManager accountManager = AccountManager.get(context);
        // The account must exist in Robolectric's AccountManager before setAuthToken can attach
        // tokens to it.
        shadowOf(accountManager).addAccount(account);
        // One token is stored under the "context" type and one under CloudServer.REST_FS_SCOPE,
        // both on the account the communicator is given.
        accountManager.setAuthToken(account, "context", "context-token");
        accountManager.setAuthToken(account, CloudServer.REST_FS_SCOPE, "restfs-token");

        // The communicator gets the app's own OkHttpClient for this context; the null argument is
        // passed as is.
        communicator = new SmartDriveCommunicator(context, accountId, account, server.contextEndpoint(), null,
                SmartDriveCommunicator.OkHttpCreator.createOkHttpClient(context));
        resourceHelper = new ResourceHelper(context);
    }

    @After
    public void tearDown() {
        // JUnit runs this after every test, including failed ones, so no server or host outlives
        // its test.
        server.stop();
        TestCloudHost.release();
    }

    /**
     * Runs a ListOperation on the container, then reads its children from the local database, not
     * from the operation's answer, so the result shows what was stored. Names come back in
     * NAME_ASC order, e.g. ["Documents", "notes.txt"] for the seeded root.
     */
    private List<String> list(String containerId) throws Exception {
        // ETAG_FROM_DB_AS_FALLBACK lets a repeated listing reuse the stored ETag; the null
        // argument and the empty File are passed as they stand.
        ListOperation operation = new ListOperation(containerId, null, ETagResolution.ETAG_FROM_DB_AS_FALLBACK, accountId, new File(""));
        communicator.performOperation(operation);
        List<String> names = new ArrayList<>();
        for (Resource resource : resourceHelper.getChildrenResources(containerId, accountId, SortOrder.NAME_ASC)) {
            names.add(resource.getName());
        }
        return names;
    }

    @Test
    public void listingAFolderStoresItsChildren() throws Exception {
        assertEquals(List.of("Documents", "notes.txt"), list(CloudServer.ROOT));

        Resource file = resourceHelper.getResourceById(notes, accountId);
        // Five is the byte length of "hello" from setUp.
        assertEquals(5, file.getSize());
        assertEquals(CloudServer.ROOT, file.getParentResourceId());
        // The stored download URI is the server's transfer path followed by the resource id.
        assertTrue(file.getDownloadUri().endsWith("/transfer/download/" + notes));
    }

    @Test
    public void unchangedFolderAnswers304AndKeepsRows() throws Exception {
        // The first listing stores the root's ETag, which the second ListOperation sends back.
        list(CloudServer.ROOT);
        ListOperation again = new ListOperation(CloudServer.ROOT, null, ETagResolution.ETAG_FROM_DB_AS_FALLBACK, accountId, new File(""));
        communicator.performOperation(again);

        // Nothing changed in between, so the server answers 304.
        assertEquals(304, again.getStatusCode());
        // Both rows remain, so a 304 answer does not clear the stored children.
        assertEquals(2, resourceHelper.getChildrenResources(CloudServer.ROOT, accountId, SortOrder.NAME_ASC).size());
    }

    @Test
    public void createRenameAndMoveShowInTheListing() throws Exception {
        list(CloudServer.ROOT);

        // Container creation goes through the optimistic path, and the check reads the server's
        // tree directly.
        communicator.performOptimisticOperationRequest(new CreateContainerOperation(CloudServer.ROOT, "Photos", accountId));
        assertNotNull(server.childNamed(CloudServer.ROOT, "Photos"));

        communicator.performOperation(new UpdateResourceNameOperation(notes, "todo.txt", accountId, new File("")));
        communicator.performOperation(new MoveResourcesOperation(new String[] {notes}, documents, accountId, "rename"));

        // Listing again refreshes the root: Photos appears and notes.txt is gone.
        assertEquals(List.of("Documents", "Photos"), list(CloudServer.ROOT));
        assertEquals(List.of("report.pdf", "todo.txt"), list(documents));
    }

    @Test
    public void uploadedFileAppearsInTheListingAndDownloadsBackTheSameBytes() throws Exception {
        byte[] content = "uploaded content".getBytes(StandardCharsets.UTF_8);
        // Announces upload.txt with its byte length; the returned UploadResource gives the URI to
        // PUT the bytes to and the key of the final resource.
        CreateSingleFileOperation create = new CreateSingleFileOperation(documents, "upload.txt", content.length, false, false, false, accountId);
        communicator.performOperation(create);
        UploadResource uploadResource = create.getUploadResource();
        assertNotNull(uploadResource);

        // A plain OkHttpClient sends the PUT and the later GET straight to the returned URIs,
        // outside the communicator.
        OkHttpClient client = new OkHttpClient();
        try (Response response = client.newCall(new Request.Builder().url(uploadResource.getUploadUri())
                .put(RequestBody.create(MediaType.parse("application/octet-stream"), content)).build()).execute()) {
            assertTrue(response.isSuccessful());
        }

        // The database only learns of the new file through this listing of Documents.
        assertEquals(List.of("report.pdf", "upload.txt"), list(documents));
        // The final resource key is the id under which the listing stored the uploaded file.
        Resource uploaded = resourceHelper.getResourceById(uploadResource.getFinalResourceKey(), accountId);
        assertEquals(content.length, uploaded.getSize());
        try (Response response = client.newCall(new Request.Builder().url(uploaded.getDownloadUri()).build()).execute()) {
            assertArrayEquals(content, response.body().bytes());
        }
    }

    @Test
    public void creatingAFileWithATakenNameIsAConflict() throws Exception {
        // notes.txt already exists in the root, so the create is marked conflicted and yields no
        // upload resource.
        CreateSingleFileOperation create = new CreateSingleFileOperation(CloudServer.ROOT, "notes.txt", 3, false, false, false, accountId);
        communicator.performOperation(create);

        assertTrue(create.isConflicted());
        assertNull(create.getUploadResource());
    }

    @Test
    public void renameToATakenNameFailsForThatPartOnly() throws Exception {
        list(CloudServer.ROOT);
        // The new name is the name of the existing Documents folder in the same root.
        UpdateResourceNameOperation rename = new UpdateResourceNameOperation(notes, "Documents", accountId, new File(""));
        communicator.performOperation(rename);

        // Exactly one part of the result carries status 409, and the stored name keeps its old
        // value.
        assertEquals(1, rename.countStatus(409, rename.getResult()));
        assertEquals("notes.txt", resourceHelper.getResourceById(notes, accountId).getName());
    }

    @Test
    public void editedDescriptionIsStoredOnTheServer() throws Exception {
        // There is no listing here, since the check reads the server's record rather than the
        // local database.
        communicator.performOperation(new UpdateDescriptionOperation(notes, "minutes of the meeting", accountId));

        assertEquals("minutes of the meeting", server.get(notes).description);
    }

    @Test
    public void moveIntoTrashUnlinksFromTheFolder() throws Exception {
        list(CloudServer.ROOT);
        // Moving into CloudServer.TRASH uses the same operation as any move; the root listing then
        // drops the row and the server records TRASH as its parent.
        communicator.performOperation(new MoveResourcesOperation(new String[] {notes}, CloudServer.TRASH, accountId, "rename"));

        assertEquals(List.of("Documents"), list(CloudServer.ROOT));
        assertEquals(CloudServer.TRASH, server.get(notes).parent);
    }

    @Test
    public void fileSearchFindsByPartOfTheNameOutsideTheTrash() throws Exception {
        // A second name containing "notes" sits in the trash, so the search has a match it must
        // leave out.
        server.createFile(CloudServer.TRASH, "old notes.txt", new byte[0]);
        // Stores the user info and system folder aliases, among them the trash id, before
        // searching.
        communicator.downloadUserInfosAndSystemFolders();
        // "NOTES" is upper case while both names are lower case, so a match means the search
        // ignores case and matches part of the name; only the root's notes.txt is found.
        FileSearchOperation search = new FileSearchOperation(accountId, null, "NOTES", true);
        communicator.performOperation(search);

        assertEquals(1, search.getResult().size());
        assertEquals(notes, search.getResult().get(0).info.resourceUri);
    }

    @Test
    public void createdShareIsStoredAndDeletedShareRemoved() throws Exception {
        list(CloudServer.ROOT);
        // The share is created on Documents after the root is listed, and its detail is then read
        // from the local store by resource id.
        communicator.performOperation(new CreateShareOperation(accountId, documents, "Documents"));

        ShareDetail share = resourceHelper.queryShareDetail(accountId, context.getContentResolver(), documents);
        assertNotNull(share);
        // Share ids from the server start with "share/".
        assertTrue(share.getShareId().startsWith("share/"));

        // Deleting by that same share id also removes the local share detail.
        communicator.performOperation(new DeleteShareOperation(accountId, share.getShareId()));
        assertNull(resourceHelper.queryShareDetail(accountId, context.getContentResolver(), documents));
    }

    @Test
    public void emptyingTheTrashRemovesItsChildrenHereAndThere() throws Exception {
        communicator.performOperation(new MoveResourcesOperation(new String[] {notes}, CloudServer.TRASH, accountId, "rename"));
        // The trash listing stores notes.txt as a local row, so the later null check shows the row
        // was removed.
        assertEquals(List.of("notes.txt"), list(CloudServer.TRASH));

        // Afterwards the trash is empty on the server and the local row for notes is gone.
        communicator.performOperation(new EmptyTrashOperation(CloudServer.TRASH, accountId));

        assertTrue(server.children(CloudServer.TRASH).isEmpty());
        assertNull(resourceHelper.getResourceById(notes, accountId));
    }

    @Test
    public void userInfoStoresAliasesAndQuota() {
        server.setQuotaMax(1000);
        assertNotNull(communicator.downloadUserInfosAndSystemFolders());

        assertEquals(CloudServer.TRASH, SmartDriveCommunicator.getAliases().getTrash());
        try (Cursor cursor = context.getContentResolver().query(Contract.getBaseQuotaUri(accountId), null, "quota = ?",
                new String[] {Contract.QUOTA_TYPES.CONTENT_SIZE.getValue()}, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals(1000, cursor.getLong(cursor.getColumnIndexOrThrow("max")));
            // Eight is the bytes of the seeded files: five of "hello" plus three of report.pdf.
            assertEquals(8, cursor.getLong(cursor.getColumnIndexOrThrow("current")));
        }
        // The login session holds the server's REST FS URI, although the communicator was given
        // only the context endpoint.
        assertEquals(server.restFsUri(), communicator.getLoginSession().getPacExposer().getRestFSServiceUri());
    }
}
