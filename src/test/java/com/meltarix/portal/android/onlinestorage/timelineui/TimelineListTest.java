/*
 * Drives TimelinePagedAdapter over a fixed five-row list and checks three things: view types and
 * fast-scroll titles, the binding and preloading of cells, and the key provider and selection
 * tracker built on the adapter. Each test builds its own adapter through adapter(), sharing the
 * activity and Glide provider created in setUp. The list is a header, two March resources, a
 * header and a December placeholder. Only resources have keys, so headers and placeholders can
 * never be selected. The selection tracker reports resources in adapter order, not in the order
 * they were toggled.
 */
package com.meltarix.portal.android.onlinestorage.timelineui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.selection.SelectionTracker;
import androidx.recyclerview.selection.StorageStrategy;
import androidx.recyclerview.widget.RecyclerView;

import com.meltarix.portal.android.onlinestorage.adapter.selection.SelectionItemDetailsLookup;
import com.meltarix.portal.android.onlinestorage.glide.ListGlideRequestBuilderProvider;
import com.meltarix.portal.android.onlinestorage.mediabackup.TestCloudHost;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResourceType;
import com.meltarix.portal.android.onlinestorage.search.timeline.TimelineGridLayoutManager;
import com.meltarix.portal.android.onlinestorage.search.timeline.TimelineType;
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.ResourceLight;
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.TimelineItem;
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.TimelinePagedAdapter;
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.TimelineViewHolder;
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.ViewHolderCreator;
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.ViewHolderDrawableLoader;
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.selection.TimelineItemKeyProvider;
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.selection.TimelineSelectionTracker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * The timeline list: day headers, photos and slots not loaded yet in one grid; only the first header of the
 * regular timeline carries the backup state; only loaded photos can be selected, and a selection reads in list
 * order.
 */
@RunWith(RobolectricTestRunner.class)
public class TimelineListTest {

    /**
     * Both are local midnight, the start-of-day values that the sections and the placeholder
     * carry.
     */
    private static final long MARCH_6_2021 = millis(2021, Calendar.MARCH, 6);
    private static final long DECEMBER_24_2020 = millis(2020, Calendar.DECEMBER, 24);

    private final ResourceLight photoA = photo("a", MARCH_6_2021 + 3_600_000L, "thumb/a");
    /**
     * A null thumbnail makes photo() give this resource a video MIME type, which the bind test
     * expects to show the video indicator.
     */
    private final ResourceLight videoB = photo("b", MARCH_6_2021 + 1_800_000L, null);
    /**
     * Rows: 0 header, 1 photoA, 2 videoB, 3 header, 4 placeholder.
     */
    private final List<TimelineItem> items = Arrays.asList(
            new TimelineItem.Section(MARCH_6_2021),
            new TimelineItem.Resource(photoA),
            new TimelineItem.Resource(videoB),
            new TimelineItem.Section(DECEMBER_24_2020),
            new TimelineItem.Placeholder(DECEMBER_24_2020));

    private FragmentActivity activity;
    private ListGlideRequestBuilderProvider glide;

    @After
    public void tearDown() {
        // Runs after every test so that TestCloudHost state set up during one test does not reach
        // the next.
        TestCloudHost.release();
    }

    private static long millis(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day);
        return calendar.getTimeInMillis();
    }

    private static ResourceLight photo(String id, long created, String thumbnail) {
        // The thumbnail chooses the type: null gives "video/mp4", any other value gives
        // "image/jpeg".
        return new ResourceLight("resource/" + id, id + ".jpg", thumbnail == null ? "video/mp4" : "image/jpeg",
                ResourceType.FILE, "e" + id, thumbnail, created, "parent", null, 10L, false, 0L, false, created, created);
    }

    @Before
    public void setUp() {
        // setup() drives the activity to resumed, so the fragment transaction below can commit at
        // once.
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment fragment = new Fragment();
        // commitNow attaches the fragment before the Glide provider is built on it.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "list").commitNow();
        glide = new ListGlideRequestBuilderProvider(fragment, R.drawable.cloud_shape_timeline_gray_background,
                R.dimen.cloud_file_grid_thumb_size, R.dimen.cloud_timeline_grid_radius, true);
    }

    private TimelinePagedAdapter adapter(TimelineType type) {
        // Every cell is created by TimelineViewHolder's factory with a click handler that does
        // nothing.
        ViewHolderCreator<TimelineViewHolder> cells = new ViewHolderCreator<TimelineViewHolder>() {
            @Override
            public TimelineViewHolder create(ViewGroup parent, ListGlideRequestBuilderProvider provider,
                    ViewHolderDrawableLoader loader) {
                return TimelineViewHolder.Companion.create(parent, provider, loader, resource -> kotlin.Unit.INSTANCE);
            }
        };
        TimelinePagedAdapter adapter = new TimelinePagedAdapter(cells, new ViewHolderDrawableLoader(activity), glide,
                item -> false, () -> { }, type);
        // Every adapter gets the same five rows.
        adapter.submitList(items);
        return adapter;
    }

    @Test
    public void onlyTheFirstHeaderOfTheRegularTimelineShowsTheBackupState() {
        TimelinePagedAdapter regular = adapter(TimelineType.TIMELINE_REGULAR);
        TimelinePagedAdapter search = adapter(TimelineType.TIMELINE_SEARCH);

        assertEquals(5, regular.getItemCount());
        // Row 3, the second header, serves as the view type of a plain header.
        int plainHeader = regular.getItemViewType(3);
        // In the regular timeline the first header has its own view type; in the search timeline
        // it is a plain header.
        assertNotEquals(plainHeader, regular.getItemViewType(0));
        assertEquals(plainHeader, search.getItemViewType(0));
        // A loaded resource and a placeholder share one view type, which differs from the
        // header's.
        assertEquals(regular.getItemViewType(1), regular.getItemViewType(4));
        assertNotEquals(plainHeader, regular.getItemViewType(1));
        // the fast-scroll bubble names the month of the row
        assertEquals("Mar 2021", regular.getSectionTitle(2));
        assertEquals("Dec 2020", regular.getSectionTitle(4));
    }

    @Test
    public void rowsAreBoundToTheirCellsAndOnlyThumbnailsArePreloaded() {
        TimelinePagedAdapter adapter = adapter(TimelineType.TIMELINE_REGULAR);
        RecyclerView recyclerView = new RecyclerView(activity);
        // A grid of four spans.
        recyclerView.setLayoutManager(new TimelineGridLayoutManager(activity, 4));

        // Row 2 is videoB, so its bound cell must show the video indicator.
        RecyclerView.ViewHolder video = adapter.createViewHolder(recyclerView, adapter.getItemViewType(2));
        adapter.bindViewHolder(video, 2);
        assertEquals(android.view.View.VISIBLE, video.itemView.findViewById(R.id.timeline_video_indicator).getVisibility());
        RecyclerView.ViewHolder header = adapter.createViewHolder(recyclerView, adapter.getItemViewType(3));
        adapter.bindViewHolder(header, 3);
        assertTrue(((android.widget.TextView) header.itemView.findViewById(R.id.timeline_section_date)).getText()
                .toString().contains("2020"));

        // Row 1 is photoA, which has a thumbnail, so it is preloaded. Row 2 has none, so nothing
        // is.
        assertEquals(Collections.singletonList(photoA), adapter.getPreloadItems(1));
        assertTrue("no thumbnail, nothing to preload", adapter.getPreloadItems(2).isEmpty());
        // Turning preload off makes even row 1 return an empty list.
        adapter.setPreloadEnabled(false);
        assertTrue("paused while the scroll handle is held", adapter.getPreloadItems(1).isEmpty());
    }

    @Test
    public void onlyLoadedPhotosAreSelectableAndSelectionReadsInListOrder() {
        TimelinePagedAdapter adapter = adapter(TimelineType.TIMELINE_REGULAR);
        RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setAdapter(adapter);
        TimelineItemKeyProvider keys = new TimelineItemKeyProvider(adapter);

        // Keys are resource ids: the header at 0, the placeholder at 4 and row 5, which is past
        // the end, all give null.
        assertNull("a header has no key", keys.getKey(0));
        assertEquals("resource/b", keys.getKey(2));
        assertNull("a slot not loaded yet has no key", keys.getKey(4));
        assertNull(keys.getKey(5));
        // The reverse lookup gives the row of a key, and NO_POSITION for an id that is not in the
        // list.
        assertEquals(1, keys.getPosition("resource/a"));
        assertEquals(RecyclerView.NO_POSITION, keys.getPosition("resource/unknown"));

        // String storage fits because keys are resource id strings.
        SelectionTracker<String> library = new SelectionTracker.Builder<>("timeline", recyclerView, keys,
                new SelectionItemDetailsLookup(recyclerView), StorageStrategy.createStringStorage()).build();
        TimelineSelectionTracker selection = new TimelineSelectionTracker(library, adapter);
        // videoB is toggled before photoA, yet the result below lists photoA first, in adapter
        // order.
        selection.toggleSelection(videoB);
        selection.toggleSelection(photoA);

        assertEquals(Arrays.asList(photoA, videoB), selection.getSelectedResources());
        // The single selected resource is the first one in list order.
        assertEquals(photoA, selection.getSelectedResource());
        // A second toggle on photoA deselects it.
        selection.toggleSelection(photoA);
        assertEquals(Collections.singletonList(videoB), selection.getSelectedResources());
    }
}
