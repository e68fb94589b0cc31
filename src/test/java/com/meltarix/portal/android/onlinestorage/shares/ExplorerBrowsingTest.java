/*
 * Checks how ExplorerViewModel moves between folders and handles back. The server holds root with
 * Documents and notes.txt, and Documents with report.pdf; the graph is built after Contract's URIs
 * are set. The test opens an EXPLORER fragment's view model and requests root content. It clicks
 * the first resource, Documents, and waits for its single child. It then expects back to return
 * true and bring root's two items back, and a second back at root to return false.
 */
package com.meltarix.portal.android.onlinestorage.shares;

import com.meltarix.portal.android.onlinestorage.mediabackup.TestCloudHost;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.meltarix.portal.android.onlinestorage.explorer.ExplorerFragment;
import com.meltarix.portal.android.onlinestorage.explorer.ExplorerViewModel;
import com.meltarix.portal.android.onlinestorage.explorer.FolderContentState;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.db.Contract;

import stubs.cloudserver.CloudServer;

/**
 * The explorer's back rule (the screen's path into a folder is in cloudscreens/ExplorerScreenTest): its view model,
 * built by the module's graph, goes back up from a folder to the root's content and gives back off at the root.
 */
@RunWith(RobolectricTestRunner.class)
public class ExplorerBrowsingTest {

    private CloudServer server;

    @Before
    public void setUp() throws Exception {
        server = new CloudServer().start();
        String documents = server.createFolder(CloudServer.ROOT, "Documents");
        server.createFile(CloudServer.ROOT, "notes.txt", "hello".getBytes(StandardCharsets.UTF_8));
        server.createFile(documents, "report.pdf", new byte[] {1, 2, 3});
        TestCloudHost host = new TestCloudHost(server.contextEndpoint());
        // Contract's base URIs are set on the host application before the graph that uses them is
        // built.
        Contract.initBaseUris(host.application);
        host.initGraph();
    }

    @After
    public void tearDown() {
        server.stop();
        TestCloudHost.release();
    }

    /**
     * Waits until the state is DONE with exactly count resources; the count tells one folder's
     * result from another's, e.g. after opening Documents it waits for 1, not the root's 2 still
     * showing.
     */
    private static List<Resource> awaitContent(ExplorerViewModel viewModel, int count) throws InterruptedException {
        TestCloudHost.await(() -> {
            FolderContentState state = viewModel.getFolderContentLiveData().getValue();
            return state instanceof FolderContentState.DONE && ((FolderContentState.DONE) state).getResources().size() == count;
        });
        return ((FolderContentState.DONE) viewModel.getFolderContentLiveData().getValue()).getResources();
    }

    private static List<String> names(List<Resource> resources) {
        List<String> names = new ArrayList<>();
        for (Resource resource : resources) {
            names.add(resource.getName());
        }
        return names;
    }

    @Test
    public void backGoesUpToTheParentAndStopsAtTheRoot() throws Exception {
        // The fragment is created only for its arguments and injected provider; it is never
        // attached to an activity.
        ExplorerFragment fragment = ExplorerFragment.Companion.newInstance(ExplorerFragment.ExplorerType.EXPLORER);
        ComponentProvider.getApplicationComponent().inject(fragment);
        ExplorerViewModel viewModel = fragment.explorerViewModelProvider.create(ExplorerViewModel.class);
        // The view model reads its setup from the bundle newInstance put on the fragment.
        viewModel.initialize(fragment.getArguments());
        viewModel.requestFolderContent();

        // Index 0 is Documents, the first of the root's two items in the order asserted below.
        viewModel.clickOnResource(awaitContent(viewModel, 2).get(0));
        awaitContent(viewModel, 1);
        assertFalse(viewModel.isRoot());

        // true means the view model handled back by going to the parent.
        assertTrue(viewModel.backPressed());
        assertEquals(List.of("Documents", "notes.txt"), names(awaitContent(viewModel, 2)));
        // At root the view model declines back, returning false.
        assertFalse(viewModel.backPressed());
    }
}
