/*
 * Hosts a real ExplorerFragment in a plain AppCompatActivity and drives it through its
 * RecyclerView. The local CloudServer holds a Documents folder containing report.pdf and a root
 * file notes.txt. Rows are read by forcing a measure and layout at a fixed size, because under
 * Robolectric the list binds view holders only when it is laid out. The tests wait for the adapter
 * count, click rows or call the view model, and then check three things: the row names, the viewer
 * intent along with the downloaded bytes, and a share link made of the server's RestFS URI
 * followed by share/ and digits.
 */
package com.meltarix.portal.android.onlinestorage.cloudscreens;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.meltarix.portal.android.onlinestorage.adapter.ResourceAdapter;
import com.meltarix.portal.android.onlinestorage.explorer.ExplorerFragment;
import com.meltarix.portal.android.onlinestorage.explorer.ExplorerViewModel;
import com.meltarix.portal.android.onlinestorage.mediabackup.TestCloudHost;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.db.Contract;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource;
import com.meltarix.portal.android.onlinestorage.shares.picker.SharingPickerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import stubs.cloudserver.CloudServer;

/**
 * The explorer screen shows the root's folders and files synced from the online-storage stand-in as rows, and a tap
 * on a folder row shows that folder's content; a tap on a file row downloads it and hands it to a viewer app; the
 * share screen opened from the explorer's actions makes a link for a file.
 */
@RunWith(RobolectricTestRunner.class)
public class ExplorerScreenTest {

    /**
     * The content of notes.txt. The viewer test reads it back from the cached copy.
     */
    private static final byte[] NOTES = {1};

    private CloudServer server;

    @Before
    public void setUp() throws Exception {
        server = new CloudServer().start();
        String documents = server.createFolder(CloudServer.ROOT, "Documents");
        server.createFile(CloudServer.ROOT, "notes.txt", NOTES);
        server.createFile(documents, "report.pdf", new byte[] {1, 2, 3});
        TestCloudHost host = new TestCloudHost(server.contextEndpoint());
        Contract.initBaseUris(host.application);
        // No sync runs here. The rows appear only after the explorer loads the root itself once it
        // is shown.
        host.initGraph();
    }

    @After
    public void tearDown() {
        server.stop();
        TestCloudHost.release();
    }

    /**
     * Scrolling, then measuring and laying out at 1080 by 1920 pixels, makes the list bind the row
     * at position. Without the layout, findViewHolderForAdapterPosition can return null.
     */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Waits for exactly count rows, then reads each row's name in adapter order. The asserted
     * order is therefore the order the explorer displays.
     */
    private static List<String> rows(RecyclerView list, int count) throws InterruptedException {
        TestCloudHost.await(() -> list.getAdapter().getItemCount() == count);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            names.add(((TextView) row(list, i).findViewById(R.id.file_entry_name)).getText().toString());
        }
        return names;
    }

    private AppCompatActivity openExplorer() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so the list view exists when the caller
        // looks it up.
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, ExplorerFragment.Companion.newInstance(ExplorerFragment.ExplorerType.EXPLORER), "explorer")
                .commitNow();
        return activity;
    }

    @Test
    public void showsTheRootAndGoesIntoATappedFolder() throws Exception {
        RecyclerView list = openExplorer().findViewById(android.R.id.list);

        // The folder comes first, then the file.
        assertEquals(List.of("Documents", "notes.txt"), rows(list, 2));
        // Clicking the Documents row replaces the list content with that folder's single file.
        row(list, 0).performClick();
        assertEquals(List.of("report.pdf"), rows(list, 1));
    }

    @Test
    public void tappingAFileDownloadsItAndOpensItInAViewer() throws Exception {
        AppCompatActivity activity = openExplorer();
        RecyclerView list = activity.findViewById(android.R.id.list);
        assertEquals("notes.txt", rows(list, 2).get(1));
        row(list, 1).performClick();

        // A one-slot array lets the lambda hand back the intent it consumed, because
        // getNextStartedActivity removes the intent from the record.
        Intent[] viewer = new Intent[1];
        TestCloudHost.await(() -> {
            TestCloudHost.runStartedServices(); // the download service, as the system runs it
            // The wait ends at the first recorded activity start, which is the viewer intent sent
            // after the download.
            return (viewer[0] = Shadows.shadowOf(activity).getNextStartedActivity()) != null;
        });
        assertEquals(Intent.ACTION_VIEW, viewer[0].getAction());
        // The viewer intent must carry the text/plain type for notes.txt.
        assertEquals("text/plain", viewer[0].getType());
        // the file provider's cache root ("cloud_cache", cloud_file_paths.xml) names the downloaded copy
        Uri uri = viewer[0].getData();
        assertEquals("cloud_cache", uri.getPathSegments().get(0));
        // Strips the /cloud_cache/ prefix from the URI path and resolves the remainder under the
        // activity's cache directory. For example, /cloud_cache/a/notes.txt becomes
        // cacheDir/a/notes.txt, which must hold NOTES.
        File file = new File(activity.getCacheDir(), uri.getPath().substring("/cloud_cache/".length()));
        assertArrayEquals(NOTES, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void theShareScreenOpenedFromTheExplorerMakesALinkForAFile() throws Exception {
        AppCompatActivity activity = openExplorer();
        RecyclerView list = activity.findViewById(android.R.id.list);
        rows(list, 2);
        // The adapter's second item is the notes.txt Resource, matching the row order checked in
        // the first test.
        Resource notes = ((ResourceAdapter) list.getAdapter()).getItems().get(1);
        // what the explorer's "create share" action does with the selected file
        new ViewModelProvider(activity.getSupportFragmentManager().findFragmentByTag("explorer").getViewModelStore(),
                new ViewModelProvider.NewInstanceFactory()).get(ExplorerViewModel.class).startShareDialog(notes);
        // The share screen is built from the intent that startShareDialog recorded on the
        // explorer's activity.
        SharingPickerActivity screen =
                Robolectric.buildActivity(SharingPickerActivity.class, Shadows.shadowOf(activity).getNextStartedActivity()).setup().get();
        // The screen is ready once it shows the shared file's name.
        TestCloudHost.await(() -> "notes.txt".contentEquals(((TextView) screen.findViewById(R.id.tv_name)).getText()));

        screen.findViewById(R.id.cloud_button_sharing_picker_link).performClick();
        // Choosing the link option must reveal the create-link button before anything is created.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_create_link).getVisibility());
        // The click goes to bg_create_link, not to btn_create_link itself.
        screen.findViewById(R.id.bg_create_link).performClick();

        TextView link = screen.findViewById(R.id.tv_link);
        // below the online-storage server the mobile context names: the stand-in's
        TestCloudHost.await(() -> link.getText().toString().matches(Pattern.quote(server.restFsUri()) + "share/\\d+"));
        // Once the link exists, btn_link becomes visible.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_link).getVisibility());
    }
}
