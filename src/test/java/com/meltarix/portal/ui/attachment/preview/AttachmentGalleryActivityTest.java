/*
 * Covers saving and opening a mail attachment under Robolectric, with a mail server seeded with
 * one mail that carries invoice.txt. The gallery test waits for the download and clicks open, then
 * reads the ACTION_VIEW intent's content URI back. The two mail view tests click save and check
 * the copy. Above Android 9 the copy goes through a MediaStore Downloads insert captured by the
 * shadow content resolver. With SDK_INT forced to Android 9 it becomes a file in the public
 * Downloads folder. Every copy is compared byte for byte with CONTENT.
 */
package com.meltarix.portal.ui.attachment.preview;

import static com.meltarix.portal.modules.MailTestAccount.USER;
import static com.meltarix.portal.modules.MailTestAccount.texts;
import static com.meltarix.portal.modules.MailTestAccount.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.android.mail.types.FolderTypes;
import com.meltarix.portal.evernotejob.BackgroundJobs.SystemAccountManager;
import com.meltarix.portal.modules.MailTestAccount;
import com.meltarix.portal.ui.maildetails.MailViewActivity;
import com.meltarix.stubs.mailserver.MailServer;

import de.web.mobile.android.mail.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

/**
 * The attachment gallery of a mail (as the mail view opens it): the page downloads the attachment from the
 * stand-in into the app's store and hands that copy to the app that opens it; the mail view saves it to Downloads.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SystemAccountManager.class)
public class AttachmentGalleryActivityTest {

    private static final byte[] CONTENT = "Invoice 2026-117: 42.00 EUR".getBytes(StandardCharsets.UTF_8);

    private MailServer server;

    @Before
    public void setUp() throws Exception {
        // Each test starts from this one mail; the last test adds a second and passes 2 to signIn
        // instead of 1.
        server = MailTestAccount.startServer();
        server.addMail(USER, "INBOX", "shop@example.com", "Your invoice", "The invoice is attached.")
                .attachments.add(new MailServer.Attachment("invoice.txt", "text/plain", CONTENT));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void pageDownloadsTheAttachmentAndOpensIt() throws Exception {
        Account account = MailTestAccount.signIn(USER, 1);
        // The gallery is opened by account id and by the id of the mail found by its subject.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AttachmentGalleryActivity.class)
                .putExtra(AttachmentGalleryActivity.ACCOUNT_ID_KEY, account.getId())
                .putExtra(AttachmentGalleryActivity.MAIL_ID_KEY,
                        MailTestAccount.mail(account, FolderTypes.FOLDER_TYPE_INBOX, "Your invoice").getId());
        AttachmentGalleryActivity gallery = Robolectric.buildActivity(AttachmentGalleryActivity.class, intent).setup().visible().get();

        // The attachment's name must be on screen before the open button is looked up.
        waitFor("the attachment's page", () -> texts(gallery.getWindow().getDecorView()).contains("invoice.txt"));
        View open = gallery.findViewById(R.id.attachment_preview_open);
        // The open button is polled until enabled, which the test treats as the download having
        // finished.
        waitFor("the download", open::isEnabled);
        open.performClick();

        // Opening starts another activity, and its intent carries the MIME type and a content URI
        // to the app's copy.
        Intent view = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("text/plain", view.getType());
        try (InputStream in = gallery.getContentResolver().openInputStream(view.getData())) {
            assertArrayEquals(CONTENT, in.readAllBytes());
        }
    }

    /** The mail view's save button: the attachment is downloaded and copied into the device's Downloads. */
    @Test
    public void mailViewSavesTheAttachmentToDownloads() throws Exception {
        Account account = MailTestAccount.signIn(USER, 1);
        Application app = RuntimeEnvironment.getApplication();
        // Write permission is granted before the save click.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The mail view gets the Inbox folder, the account, the mail id and an empty filter list.
        Intent open = new Intent(app, MailViewActivity.class) // as the mail list opens a mail (Interactions)
                .putExtra(MailViewActivity.PAGER_SELECTION_FOLDER_ID_KEY, MailTestAccount.folderId(account, FolderTypes.FOLDER_TYPE_INBOX))
                .putExtra(MailViewActivity.CLICKED_ACCOUNT_ID_KEY, account.getId())
                .putExtra(MailViewActivity.CLICKED_MAIL_ID_KEY, MailTestAccount.mail(account, FolderTypes.FOLDER_TYPE_INBOX, "Your invoice").getId())
                .putStringArrayListExtra(MailViewActivity.FILTER_KEY, new ArrayList<>());
        MailViewActivity view = Robolectric.buildActivity(MailViewActivity.class, open).setup().visible().get();
        // The save button exists only once the attachment row is laid out.
        waitFor("the attachment in the mail view", () -> view.findViewById(R.id.attachment_list_item_save) != null);

        // Robolectric has no media store: the next row inserted gets id 1, and what is written to it lands here
        ShadowContentResolver resolver = shadowOf(app.getContentResolver());
        ByteArrayOutputStream downloads = new ByteArrayOutputStream();
        resolver.setNextDatabaseIdForInserts(0);
        // The stream is registered before the click, so the bytes the save writes to that row land
        // in downloads.
        resolver.registerOutputStream(Uri.withAppendedPath(MediaStore.Downloads.EXTERNAL_CONTENT_URI, "1"), downloads);
        view.findViewById(R.id.attachment_list_item_save).performClick();

        // Waiting for the full length first avoids comparing a partly written copy.
        waitFor("the saved copy", () -> downloads.size() == CONTENT.length);
        assertArrayEquals(CONTENT, downloads.toByteArray());
        // The last recorded insert is the save's row: it targets the Downloads collection and
        // carries the attachment's display name.
        ShadowContentResolver.InsertStatement row = resolver.getInsertStatements().get(resolver.getInsertStatements().size() - 1);
        assertEquals(MediaStore.Downloads.EXTERNAL_CONTENT_URI, row.getUri());
        assertEquals("invoice.txt", row.getContentValues().getAsString(MediaStore.Downloads.DISPLAY_NAME));
    }

    /** Before Android 10 the copy is a file in Downloads, named by the attachment's last name part. */
    @Test
    public void attachmentNamedWithAFolderIsSavedIntoDownloadsBeforeAndroid10() throws Exception {
        server.addMail(USER, "INBOX", "scanner@example.com", "Scan", "Your scan.")
                .attachments.add(new MailServer.Attachment("scans/page1.txt", "text/plain", CONTENT));
        Account account = MailTestAccount.signIn(USER, 2);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent open = new Intent(app, MailViewActivity.class)
                .putExtra(MailViewActivity.PAGER_SELECTION_FOLDER_ID_KEY, MailTestAccount.folderId(account, FolderTypes.FOLDER_TYPE_INBOX))
                .putExtra(MailViewActivity.CLICKED_ACCOUNT_ID_KEY, account.getId())
                .putExtra(MailViewActivity.CLICKED_MAIL_ID_KEY, MailTestAccount.mail(account, FolderTypes.FOLDER_TYPE_INBOX, "Scan").getId())
                .putStringArrayListExtra(MailViewActivity.FILTER_KEY, new ArrayList<>());
        MailViewActivity view = Robolectric.buildActivity(MailViewActivity.class, open).setup().visible().get();
        waitFor("the attachment in the mail view", () -> view.findViewById(R.id.attachment_list_item_save) != null);
        // The attachment is named "scans/page1.txt", so the expected file is page1.txt directly in
        // Downloads.
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "page1.txt");
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is a static field, so it is set by reflection; the finally block restores the
        // old value even when the wait fails, so later tests see the real level.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.P);
        try {
            view.findViewById(R.id.attachment_list_item_save).performClick();

            // The file's length is polled until it matches, then its content is compared.
            waitFor("the saved copy", () -> saved.length() == CONTENT.length);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        assertArrayEquals(CONTENT, Files.readAllBytes(saved.toPath()));
    }
}
