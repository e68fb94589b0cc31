/*
 * Exercises MailProvider and the DAOs on top of it inside Robolectric. setUp registers the
 * provider under its authority and initialises DatabaseModule with an adapter that records handled
 * crash messages and notified URIs. It then inserts one account and an INBOX folder through the
 * content resolver, taking each new row id from the last path segment of the returned URI. The
 * tests write and read through the DAOs, the resolver or MailProviderClient. They check joined
 * view reads, the two update URIs and their notification behaviour, folder and mail deletes, batch
 * rollback, permission updates and that the joined view refuses inserts.
 */
package com.meltarix.portal.android.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;

import com.meltarix.portal.android.database.dao.AccountDao;
import com.meltarix.portal.android.database.dao.FolderDao;
import com.meltarix.portal.android.database.dao.MailDao;
import com.meltarix.portal.android.database.entities.FolderEntity;
import com.meltarix.portal.android.database.entities.MailEntity;
import com.meltarix.portal.android.database.entities.PermissionEntity;
import com.meltarix.portal.database.providers.clients.MailProviderClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MailProviderTest {

    private Context context;
    private ContentResolver resolver;
    /**
     * This collects the URIs that DatabaseModule reports through the adapter's notifyUri, which is
     * kept apart from the notifications Robolectric's resolver records.
     */
    private final List<Uri> adapterUris = new ArrayList<>();
    /**
     * This holds the messages passed to sendHandledCrash, so a test can count the failures the
     * database module reported.
     */
    private final List<String> handledCrashes = new ArrayList<>();
    private long accountId;
    private long inboxId;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        resolver = context.getContentResolver();
        // The provider must be registered before DatabaseModule.init and before any insert,
        // because every resolver call to that authority is routed to it.
        Robolectric.setupContentProvider(MailProvider.class, MailProvider.getAuthority(context));
        DatabaseModule.init(context, new DatabaseModuleAdapter() {
            @Override
            public void sendHandledCrash(Exception throwable, String message) {
                handledCrashes.add(message);
            }

            @Override
            public void notifyUri(Uri uri) {
                adapterUris.add(uri);
            }
        });
        ContentValues account = new ContentValues();
        account.put("uid", "uuid-1");
        account.put("name", "jane@example.org");
        // The insert returns a URI whose last segment is the new row id, so a URI ending in /1
        // gives accountId 1.
        accountId = Long.parseLong(resolver.insert(MailProvider.getAccountUri(context), account).getLastPathSegment());
        inboxId = insertFolder("INBOX", 0);
    }

    private long insertFolder(String path, int type) {
        ContentValues folder = new ContentValues();
        // The uid is derived from the path's hashCode, so the same path always gets the same uid.
        folder.put("uid", path.hashCode());
        folder.put("account_id", accountId);
        folder.put("name", path);
        folder.put("path", path);
        folder.put("type", type);
        folder.put("parent_folder_id", -1L);
        folder.put("sorting_path", path);
        return Long.parseLong(resolver.insert(MailProvider.getFolderUri(context), folder).getLastPathSegment());
    }

    private MailEntity mail(String uid) {
        // The id is null so that insertMail assigns one. The mail belongs to the setUp inbox and
        // account, and the tests read back its subject "Hello".
        return new MailEntity(null, uid, inboxId, accountId, "Hello", null, "bob@example.org", null,
                "jane@example.org", null, null, 1000L, 1000L, null, false, false, null, null, null, null,
                null, "preview", null, false, true, false, false, false, null, false, true, 0, null, null,
                false, null, null, false, null, null, null, false, false, false, "email", false, false,
                false, null, false, null, false, false);
    }

    @Test
    public void insertedMailIsReadBackThroughTheJoinedViewAndNotified() throws Exception {
        MailDao mailDao = DatabaseModule.getDatabaseComponent().getMailDao();
        // The setUp inserts have already notified, so clearing here leaves only the URIs notified
        // by this mail insert.
        adapterUris.clear();

        MailEntity stored = mailDao.insertMail(mail("m1"));

        List<MailEntity> mails = mailDao.getMails(inboxId);
        assertEquals(1, mails.size());
        assertEquals(stored.getId(), mails.get(0).getId());
        assertEquals("Hello", mails.get(0).getSubject());
        // Robolectric's shadow resolver records every notifyChange, and this maps those records to
        // their URIs.
        List<Uri> notified = shadowOf(resolver).getNotifiedUris().stream().map(n -> n.uri)
                .collect(java.util.stream.Collectors.toList());
        assertTrue(notified.contains(MailProvider.getMailUri(context)));
        assertTrue(notified.contains(MailProvider.getMailExtendedViewUri(context)));
        assertTrue(adapterUris.contains(MailProvider.getMailExtendedViewUri(context)));

        // The joined view is queried by _id, with the id passed as a string selection argument.
        Cursor cursor = resolver.query(MailProvider.getMailExtendedViewUri(context), null, "_id = ?",
                new String[]{String.valueOf(stored.getId())}, null);
        assertTrue(cursor.moveToFirst());
        // account_uid and path come from the account and folder rows, which shows that the view
        // joins the mail with both.
        assertEquals("uuid-1", cursor.getString(cursor.getColumnIndex("account_uid")));
        assertEquals("INBOX", cursor.getString(cursor.getColumnIndex("path")));
        cursor.close();
    }

    @Test
    public void updateThroughNoUpdateUriChangesTheRowWithoutNotifying() throws Exception {
        MailEntity stored = DatabaseModule.getDatabaseComponent().getMailDao().insertMail(mail("m2"));
        final List<Uri> observed = new ArrayList<>();
        // The observer watches the joined view URI with notifyForDescendants set to true.
        resolver.registerContentObserver(MailProvider.getMailExtendedViewUri(context), true,
                new ContentObserver(null) {
                    @Override
                    public void onChange(boolean selfChange, Uri uri) {
                        observed.add(uri);
                    }
                });
        ContentValues starred = new ContentValues();
        starred.put("starred", true);

        // The update through the no-update URI must report one changed row while the observer
        // stays empty.
        assertEquals(1, resolver.update(MailProvider.getSingleMailUriWithNoUpdate(context, stored.getId()),
                starred, null, null));
        assertTrue(observed.isEmpty());
        assertTrue(DatabaseModule.getDatabaseComponent().getMailDao().getMail(stored.getId()).isStarred());

        ContentValues unread = new ContentValues();
        unread.put("unread", false);
        // The same kind of update through the ordinary single mail URI must notify observers.
        resolver.update(MailProvider.getSingleMailUri(context, stored.getId()), unread, null, null);
        // Idling the main looper delivers any posted notification before the check.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(observed.isEmpty());
    }

    @Test
    public void deletingAFolderRemovesItsMails() throws Exception {
        MailDao mailDao = DatabaseModule.getDatabaseComponent().getMailDao();
        mailDao.insertMail(mail("m3"));

        // Deleting through the single folder URI reports one row, the folder itself, even though
        // its mail goes too.
        assertEquals(1, resolver.delete(MailProvider.getSingleFolderUri(context, inboxId), null, null));

        assertTrue(mailDao.getMails(inboxId).isEmpty());
    }

    @Test
    public void deletedMailsLoseTheirBodyFiles() throws Exception {
        // A real file stands in as the mail body, so the test can see whether deleting the mail
        // removes it.
        File body = new File(context.getFilesDir(), "body");
        assertTrue(body.createNewFile());
        MailEntity mail = mail("m4");
        mail.setBodyUri(Uri.fromFile(body).toString());
        long id = DatabaseModule.getDatabaseComponent().getMailDao().insertMail(mail).getId();

        // deleteMails takes an array of ids and returns how many mails it deleted, here one.
        assertEquals(1, new MailProviderClient(context, null, null)
                .deleteMails(new Long[]{id}));

        assertFalse(body.exists());
    }

    @Test
    public void foldersAreFoundByTypeAndFailedBatchIsRolledBack() {
        FolderDao folderDao = DatabaseModule.getDatabaseComponent().getFolderDao();
        // Type 3 is given only to the Sent folder, while INBOX has type 0, so a type-3 lookup must
        // return Sent alone.
        long sentId = insertFolder("Sent", 3);

        List<FolderEntity> sent = folderDao.getFoldersByType(accountId, 3);
        assertEquals(1, sent.size());
        assertEquals(sentId, sent.get(0).getId());

        final List<Exception> errors = new ArrayList<>();
        List<ContentProviderOperation> batch = new ArrayList<>();
        // This update is valid on its own. It must still be undone because a later operation in
        // the same batch fails.
        batch.add(folderDao.createUpdateSortingPathOperation(sentId, "renamed"));
        // violates NOT NULL on folder.account_id, so the whole batch fails
        batch.add(ContentProviderOperation.newInsert(MailProvider.getFolderUri(context))
                .withValue("uid", 9).build());
        // The error callback is a Kotlin function type, so the Java lambda has to return
        // Unit.INSTANCE.
        folderDao.applyBatchOperations(batch, e -> {
            errors.add(e);
            return kotlin.Unit.INSTANCE;
        });

        assertEquals(1, errors.size());
        // The failure must reach the caller's callback once and also be reported once through the
        // adapter's sendHandledCrash.
        assertEquals(1, handledCrashes.size());
        // The sorting path is unchanged, which shows the whole batch was rolled back.
        assertEquals("Sent", folderDao.getFolder(sentId).getSortingPath());
    }

    @Test
    public void permissionIsInsertedOnceAndThenUpdated() {
        AccountDao accountDao = DatabaseModule.getDatabaseComponent().getAccountDao();

        accountDao.savePermissionForAccount("uuid-1", "SI_SMART_INBOX", 1, "v1");
        // The same account and key are saved a second time, so the existing permission row should
        // be updated rather than a second row added.
        accountDao.savePermissionForAccount("uuid-1", "SI_SMART_INBOX", 2, "v2");

        PermissionEntity permission = accountDao.getPermissionForAccount("uuid-1", "SI_SMART_INBOX");
        assertEquals(2, permission.getStatus());
        assertEquals("v2", permission.getVersion());
        Cursor all = resolver.query(MailProvider.getPermissionsUri(context), null, null, null, null);
        // The permissions table as a whole holds only one row.
        assertEquals(1, all.getCount());
        all.close();
        // A key that was never saved gives null rather than throwing.
        assertNull(accountDao.getPermissionForAccount("uuid-1", "OTHER"));
        assertEquals(Collections.singletonList("uuid-1"),
                Collections.singletonList(accountDao.getAccount(accountId).getUid()));
    }

    @Test(expected = UnsupportedOperationException.class)
    public void joinedViewIsReadOnly() {
        // Inserting into the joined view must throw UnsupportedOperationException.
        resolver.insert(MailProvider.getMailExtendedViewUri(context), new ContentValues());
    }
}
