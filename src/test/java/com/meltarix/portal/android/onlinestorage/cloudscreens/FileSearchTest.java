/*
 * Opens SearchActivity with a folder_id extra, types a query into its SearchView and reads the
 * result rows. The local CloudServer holds two photos in Photos, a text file and an unrelated jpg
 * in the root, and a matching jpg in the trash. The expected sets encode the search's rules: case
 * is ignored, a name must contain the phrase, results come only from below the given folder, and
 * the trash is excluded. A click on a found row starts MediaBrowserActivity, which the tests build
 * from the recorded intent and inspect through its ViewPager. The timeline test opens
 * TimelineSearchResultsActivity the same way and waits for its empty state.
 */
package com.meltarix.portal.android.onlinestorage.cloudscreens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;

import com.meltarix.portal.android.onlinestorage.mediabackup.TestCloudHost;
import com.meltarix.portal.android.onlinestorage.mediabrowser.MediaBrowserActivity;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.db.Contract;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.phototimeline.TimelineSearchParams;
import com.meltarix.portal.android.onlinestorage.search.timeline.TimelineSearchResultsActivity;
import com.meltarix.portal.android.onlinestorage.search.search.SearchActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

import stubs.cloudserver.CloudServer;

/**
 * The file search screen (opened as the list menu opens it, on a folder) finds files by part of their name through
 * the online-storage stand-in's search; tapping a found photo opens the media viewer paging through the found photos,
 * a found video plays there in the player. The photo search's results screen opens and tells when it finds nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class FileSearchTest {

    private CloudServer server;
    /**
     * The id of the Photos folder. It serves as the narrower search root, and the video test adds
     * its clip there.
     */
    private String photos;

    @Before
    public void setUp() throws Exception {
        server = new CloudServer().start();
        photos = server.createFolder(CloudServer.ROOT, "Photos");
        // Two media files whose names contain beach. These are the only photos the viewer can page
        // through.
        server.createMedia(photos, "beach.jpg", new byte[] {1}, 1_600_000_000_000L, 640);
        server.createMedia(photos, "beach-sunset.jpg", new byte[] {2}, 1_600_000_100_000L, 640);
        // A name that matches but belongs to a text file. It is found by the search but is not a
        // viewer page.
        server.createFile(CloudServer.ROOT, "beach list.txt", new byte[] {3});
        // A jpg whose name does not match. This shows the search filters by name, not by type.
        server.createFile(CloudServer.ROOT, "dunes.jpg", new byte[] {4});
        // A matching name inside the trash, which no result may contain.
        server.createFile(CloudServer.TRASH, "beach old.jpg", new byte[] {5});
        TestCloudHost host = new TestCloudHost(server.contextEndpoint());
        Contract.initBaseUris(host.application);
        host.initGraph();
    }

    @After
    public void tearDown() {
        server.stop();
        TestCloudHost.release();
    }

    /**
     * The screen reads the folder to search under from the folder_id extra.
     */
    private static SearchActivity openSearch(String folderId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)
                .putExtra("folder_id", folderId);
        return Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
    }

    /** Types the phrase into the screen's search field and waits for the list to hold the given number of rows. */
    private static RecyclerView search(SearchActivity activity, String phrase, int rows) throws InterruptedException {
        SearchView field = activity.findViewById(R.id.search);
        // The second argument submits the query, which starts the search.
        field.setQuery(phrase, true);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The wait ends as soon as the adapter holds exactly rows items.
        TestCloudHost.await(() -> list.getAdapter().getItemCount() == rows);
        return list;
    }

    /** The row at the position, scrolled into view. */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // Measuring and laying out at 1080 by 1920 makes the list bind the row it scrolled to.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String name(View row) {
        return ((TextView) row.findViewById(R.id.file_entry_name)).getText().toString();
    }

    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(name(row(list, i)));
        }
        // Sorting makes the checks independent of result order. Space sorts before hyphen, and
        // hyphen before dot, so the order is beach list.txt, beach-sunset.jpg, beach.jpg.
        names.sort(null);
        return names;
    }

    @Test
    public void findsFilesByPartOfTheNameBelowTheFolderButNotInTheTrash() throws Exception {
        // An upper-case phrase from the root gives three matches. The trash file and dunes.jpg are
        // left out.
        assertEquals(List.of("beach list.txt", "beach-sunset.jpg", "beach.jpg"),
                names(search(openSearch(Contract.SystemFolder.ROOT.getResourceId()), "BEACH", 3)));

        // The same phrase under Photos drops beach list.txt, because that file sits in the root.
        assertEquals(List.of("beach-sunset.jpg", "beach.jpg"), names(search(openSearch(photos), "beach", 2)));
    }

    @Test
    public void tappingAFoundPhotoOpensTheViewerOnItPagingThroughTheFoundPhotos() throws Exception {
        SearchActivity activity = openSearch(Contract.SystemFolder.ROOT.getResourceId());
        RecyclerView list = search(activity, "beach", 3);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            // The row is clicked by name, not by position, so the test does not depend on result
            // order.
            if ("beach-sunset.jpg".equals(name(row))) {
                row.performClick();
            }
        }
        Intent viewer = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaBrowserActivity.class.getName(), viewer.getComponent().getClassName());

        MediaBrowserActivity browser = Robolectric.buildActivity(MediaBrowserActivity.class, viewer).setup().get();
        ViewPager pager = browser.findViewById(R.id.image_pager);
        // Two pages means only the found photos are paged, not the text file found along with
        // them.
        TestCloudHost.await(() -> pager.getAdapter().getCount() == 2);
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        assertNotNull(page.getView());
        // The current page's image carries the file name as its content description. This proves
        // the viewer opened on the photo that was tapped.
        assertEquals("beach-sunset.jpg", page.getView().findViewById(R.id.image_preview).getContentDescription());
    }

    @Test
    public void tappingAFoundVideoPlaysItWithoutACastSession() throws Exception {
        // The clip is added after setUp, so only this test's search finds a video.
        server.createMedia(photos, "clip.mp4", new byte[] {6}, 1_600_000_200_000L, 640);
        SearchActivity activity = openSearch(Contract.SystemFolder.ROOT.getResourceId());
        row(search(activity, "clip", 1), 0).performClick();
        MediaBrowserActivity browser = Robolectric.buildActivity(MediaBrowserActivity.class,
                Shadows.shadowOf(activity).getNextStartedActivity()).setup().get();
        ViewPager pager = browser.findViewById(R.id.image_pager);
        TestCloudHost.await(() -> pager.getAdapter().getCount() == 1);
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, 0);
        // The player fragment is added inside the page, and its PlayerView receives a player
        // afterwards. All three conditions are therefore awaited together.
        TestCloudHost.await(() -> {
            Fragment player = page.getChildFragmentManager().findFragmentByTag("VideoPlayerFragment");
            return player != null && player.getView() != null && ((PlayerView) player.getView()).getPlayer() != null;
        });
        PlayerView player = (PlayerView) page.getChildFragmentManager().findFragmentByTag("VideoPlayerFragment").getView();
        assertTrue(player.getPlayer() instanceof SimpleExoPlayer);
        // playWhenReady being true means playback begins without any further tap.
        assertTrue(player.getPlayer().getPlayWhenReady());
    }

    @Test
    public void photoSearchResultsOpenAndTellWhenNothingIsFound() throws Exception {
        FragmentActivity search = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Starts the results screen with empty search params. The screen is then built from the
        // intent recorded on this activity.
        TimelineSearchResultsActivity.startActivity(search, new TimelineSearchParams(), false, "All");
        Intent results = Shadows.shadowOf(search).getNextStartedActivity();
        // as on a device, a spinner tells its listener of a selection at its next layout, not at once
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        try {
            TimelineSearchResultsActivity activity = Robolectric.buildActivity(TimelineSearchResultsActivity.class, results).setup().get();
            // the device's timeline holds no photos yet, so the search of its years finds none
            TextView title = activity.findViewById(R.id.empty_state_title);
            // The wait ends when the empty-state title shows the no-results string.
            TestCloudHost.await(() -> activity.getString(R.string.cloud_search_no_results).equals(title.getText().toString()));
        } finally {
            // Clearing the property in finally keeps Robolectric's default spinner behaviour for
            // later tests, even when this test fails.
            System.clearProperty("robolectric.useRealSpinnerSelection");
        }
    }
}
