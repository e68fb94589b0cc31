/*
 * Sets up the rows an attachment depends on: an account and an inbox folder are inserted through
 * the content provider, and a mail through the mail DAO. It then stores two attachments under that
 * mail and reads one back by the id the DAO returned. The provider is registered and
 * DatabaseModule initialised before the first insert, because the account and folder rows are
 * written through the resolver to that provider.
 */
package com.meltarix.portal.android.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.meltarix.portal.android.database.dao.AttachmentDao;
import com.meltarix.portal.android.database.entities.AttachmentEntity;
import com.meltarix.portal.android.database.entities.MailEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AttachmentDaoTest {

    @Test
    public void attachmentIsFoundByItsRowIdAndAnUnknownIdGivesNull() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Registers MailProvider under the app's authority, so resolver calls on the provider URIs
        // reach it in the Robolectric environment.
        Robolectric.setupContentProvider(MailProvider.class, MailProvider.getAuthority(context));
        // The adapter ignores crash reports and URI notifications, because this test checks only
        // the stored rows.
        DatabaseModule.init(context, new DatabaseModuleAdapter() {
            @Override
            public void sendHandledCrash(Exception throwable, String message) {
            }

            @Override
            public void notifyUri(Uri uri) {
            }
        });
        // An attachment row needs its mail (foreign key), the mail its account and folder.
        ContentValues account = new ContentValues();
        account.put("uid", "uuid-1");
        // The insert returns the new row's URI, and its last path segment is the row id. The
        // folder and mail rows need that id as their account_id.
        long accountId = Long.parseLong(context.getContentResolver().insert(MailProvider.getAccountUri(context), account).getLastPathSegment());
        ContentValues folder = new ContentValues();
        folder.put("uid", 1);
        folder.put("account_id", accountId);
        folder.put("name", "INBOX");
        folder.put("path", "INBOX");
        folder.put("type", 0);
        folder.put("parent_folder_id", -1L);
        folder.put("sorting_path", "INBOX");
        long folderId = Long.parseLong(context.getContentResolver().insert(MailProvider.getFolderUri(context), folder).getLastPathSegment());
        long mailId = DatabaseModule.getDatabaseComponent().getMailDao().insertMail(new MailEntity(null, "m1", folderId,
                accountId, "Hello", null, "bob@example.org", null, "jane@example.org", null, null, 1000L, 1000L, null,
                false, false, null, null, null, null, null, "preview", null, false, true, false, false, false, null, false,
                true, 0, null, null, false, null, null, false, null, null, null, false, false, false, "email", false,
                false, false, null, false, null, false, false)).getId();
        AttachmentDao dao = DatabaseModule.getDatabaseComponent().getAttachmentDao();
        AttachmentEntity first = new AttachmentEntity(null, mailId, "text/plain", "a.txt", 3L, null, null, null, null,
                null, null, null, null, false);
        // Both entities have a null id, which leaves the row id to the database. insertAttachment
        // returns an entity that carries the id it was given.
        AttachmentEntity second = first.copy(null, mailId, "image/png", "b.png", 9L, null, null, null, null,
                null, null, null, null, false);
        // The first row exists only so that the lookup below must pick the right row out of two.
        // Its id is not kept.
        dao.insertAttachment(first);
        long secondId = dao.insertAttachment(second).getId();

        assertEquals("b.png", dao.getAttachment(secondId).getName());
        // secondId + 100 lies beyond both rows inserted here, so the lookup finds nothing and
        // getAttachment returns null rather than throwing.
        assertNull(dao.getAttachment(secondId + 100));
    }
}
