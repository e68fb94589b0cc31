/*
 * Seeds the cloud server with media and other files, then builds the module's graph on a
 * TestCloudHost pointed at that server. It takes a TimelineViewModel from the factory that
 * injection puts into a StableTimelineFragment. The test waits until the view model's paged list
 * holds only loaded rows. It then compares those rows, flattened by rows(), with the expected day
 * headers and names.
 */
package com.meltarix.portal.android.onlinestorage.timeline;

import static org.junit.Assert.assertEquals;

import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.db.Contract;
import com.meltarix.portal.android.onlinestorage.search.stabletimeline.StableTimelineFragment;
import com.meltarix.portal.android.onlinestorage.search.stabletimeline.TimelineViewModel;
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.TimelineItem;
import com.meltarix.portal.android.onlinestorage.mediabackup.TestCloudHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import stubs.cloudserver.CloudServer;

/**
 * The photos screen of the cloud tab (the stable timeline, as the all-in-one app shows it): its view model, built by
 * the module's graph, shows the user's photos and videos from the online-storage stand-in newest first under a
 * header for each day; files that are no media, too narrow or in the trash stay out.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoTimelineTest {

    /**
     * One hour in milliseconds (60 × 60 × 1000), used to place photos hours apart around the same
     * noon.
     */
    private static final long HOUR = 3_600_000L;
    /** Noon (GMT) of 2021-03-06 and of 2020-12-24: the same day in every time zone the test may run in. */
    private static final long MARCH_6_2021 = 1_615_032_000_000L;
    private static final long DECEMBER_24_2020 = 1_608_811_200_000L;

    private CloudServer server;

    @Before
    public void setUp() throws Exception {
        server = new CloudServer().start();
        String photos = server.createFolder(CloudServer.ROOT, "Photos");
        byte[] bytes = {1, 2, 3};
        // beach.jpg is two hours before noon and sunset.jpg six hours after, so newest first puts
        // sunset.jpg above beach.jpg under one header.
        server.createMedia(photos, "beach.jpg", bytes, MARCH_6_2021 - 2 * HOUR, 4000);
        // party.mp4 lies in the root rather than in Photos, so the timeline takes media from every
        // folder; on the other day it gets its own header.
        server.createMedia(CloudServer.ROOT, "party.mp4", bytes, DECEMBER_24_2020, 1920);
        server.createMedia(photos, "sunset.jpg", bytes, MARCH_6_2021 + 6 * HOUR, 4000);
        // icon.png is given 64 where the shown media have 4000 or 1920, and it is the file the
        // too-narrow rule leaves out.
        server.createMedia(photos, "icon.png", bytes, MARCH_6_2021, 64);
        // notes.txt is made with createFile rather than createMedia, so it is no media.
        server.createFile(photos, "notes.txt", bytes);
        // Created like a kept photo, then moved by setting its parent to TRASH, so only the trash
        // keeps it out.
        server.get(server.createMedia(photos, "blurred.jpg", bytes, MARCH_6_2021, 4000)).parent = CloudServer.TRASH;
        TestCloudHost host = new TestCloudHost(server.contextEndpoint());
        Contract.initBaseUris(host.application);
        host.initGraph();
    }

    @After
    public void tearDown() {
        server.stop();
        TestCloudHost.release();
    }

    @Test
    public void photosShowNewestFirstUnderTheirDays() throws Exception {
        StableTimelineFragment fragment = new StableTimelineFragment();
        ComponentProvider.getApplicationComponent().inject(fragment);
        // The factory comes from the fragment's injected field, so the inject call above must run
        // first.
        TimelineViewModel viewModel = fragment.timelineViewModelFactory.create(TimelineViewModel.class);
        // initialize starts the loading and the rows fill in later, hence the wait below.
        viewModel.initialize();

        // Five rows is the expected count of two headers and three media, and the "slot" check
        // waits out placeholders that may already make up five.
        TestCloudHost.await(() -> rows(viewModel).size() == 5 && !rows(viewModel).contains("slot"));
        assertEquals(List.of("day 2021-03-06", "sunset.jpg", "beach.jpg", "day 2020-12-24", "party.mp4"), rows(viewModel));
    }

    /** The rows of the list: "day yyyy-MM-dd" for a header, the name of a loaded photo, "slot" for one not loaded. */
    private static List<String> rows(TimelineViewModel viewModel) {
        List<String> rows = new ArrayList<>();
        List<TimelineItem> items = viewModel.getPagedResources().getValue();
        // Before the first page the live data has no value, and the method returns an empty list.
        if (items != null) {
            // The header day is formatted in the default time zone; Locale.US fixes the digits
            // used.
            SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            // Walks a copy, so a page landing during the loop cannot change the list being
            // iterated.
            for (TimelineItem item : new ArrayList<>(items)) {
                if (item instanceof TimelineItem.Section) {
                    rows.add("day " + day.format(new Date(((TimelineItem.Section) item).getTimestamp())));
                } else if (item instanceof TimelineItem.Resource) {
                    rows.add(((TimelineItem.Resource) item).getResource().getName());
                } else {
                    // Placeholders and empty (null) slots both show up as "slot".
                    rows.add("slot");
                }
            }
        }
        return rows;
    }
}
