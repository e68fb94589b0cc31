package com.meltarix.portal.android.onlinestorage.cloudscreens;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.meltarix.portal.android.onlinestorage.explorer.ExplorerFragment;
import com.meltarix.portal.android.onlinestorage.mediabackup.TestCloudHost;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.db.Contract;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.db.RestFSDatabaseHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubs.cloudserver.CloudServer;

/**
 * The explorer screen shows the root's folders and files synced from the online-storage stand-in as rows, and a tap
 * on a folder row shows that folder's content.
 */
@RunWith(RobolectricTestRunner.class)
public class ExplorerScreenTest {

    private CloudServer server;

    @Before
    public void setUp() throws Exception {
        server = new CloudServer().start();
        String documents = server.createFolder(CloudServer.ROOT, "Documents");
        server.createFile(CloudServer.ROOT, "notes.txt", new byte[] {1});
        server.createFile(documents, "report.pdf", new byte[] {1, 2, 3});
        TestCloudHost host = new TestCloudHost(server.contextEndpoint());
        Contract.initBaseUris(host.application);
        host.initGraph();
    }

    @After
    public void tearDown() {
        server.stop();
        RestFSDatabaseHelper.releaseAllInstances();
    }

    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<String> rows(RecyclerView list, int count) throws InterruptedException {
        TestCloudHost.await(() -> list.getAdapter().getItemCount() == count);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            names.add(((TextView) row(list, i).findViewById(R.id.file_entry_name)).getText().toString());
        }
        return names;
    }

    @Test
    public void showsTheRootAndGoesIntoATappedFolder() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, ExplorerFragment.Companion.newInstance(ExplorerFragment.ExplorerType.EXPLORER), "explorer")
                .commitNow();
        RecyclerView list = activity.findViewById(android.R.id.list);

        assertEquals(List.of("Documents", "notes.txt"), rows(list, 2));
        row(list, 0).performClick();
        assertEquals(List.of("report.pdf"), rows(list, 1));
    }
}
