/*
 * Checks that TimelineStoreUpdater reconciles a Room-backed timeline store with the server's
 * per-day counts and with pages of resources. Each test gets a new database, a RoomTimelineStore
 * over its DAO, and an updater over that store. The tests read the store directly to check what
 * the updater wrote. When the store differs from the counts, the updater rewrites it and then
 * throws TimelineHasChangedException. Only a call that finds nothing to change leaves it
 * initialized, ready for updatePage.
 */
package com.meltarix.portal.android.onlinestorage.timeline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResourceType;
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.TimelineHasChangedException;
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.persistency.RoomTimelineStore;
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.persistency.TimelineStoreItem;
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.persistency.TimelineStoreUpdater;
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.persistency.room.TimelineItemDao;
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.persistency.room.TimelineItemDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Photo timeline job, local store: the stored timeline is brought in line with the server's daily counts and pages,
 * and a server timeline that changed under a page is detected.
 */
@RunWith(RobolectricTestRunner.class)
public class TimelineStoreUpdaterTest {

    /**
     * Both dates are local midnight from day(), and they are the only keys the count maps use; May
     * 17 comes first because every map here sorts newest first.
     */
    private static final Date MAY_17 = day(2020, Calendar.MAY, 17);
    private static final Date MAY_10 = day(2020, Calendar.MAY, 10);

    private TimelineItemDatabase database;
    private RoomTimelineStore store;
    private TimelineStoreUpdater updater;

    @Before
    public void setUp() {
        // Store and updater share this one database through a single DAO, so the assertions read
        // exactly what the updater wrote.
        database = new TimelineItemDatabase(RuntimeEnvironment.getApplication(), "timeline-test.db");
        store = new RoomTimelineStore(new TimelineItemDao(database));
        updater = new TimelineStoreUpdater(store);
    }

    @After
    public void tearDown() {
        // Closing after every test releases the database before the next setUp opens it again.
        database.close();
    }

    @Test
    public void firstSyncFillsTheStoreWithPlaceholdersAndReportsTheChange() throws Exception {
        assertFalse(store.hasPersistedContent());
        try {
            // With false here, an empty store that differs from the counts 2 and 1 makes the call
            // write to the store and then throw.
            updater.updateWithNewDailyAggregationsAndInitialize(aggregation(2, 1), false);
            fail("an empty store differs from the server's counts");
        } catch (TimelineHasChangedException expected) {
            // A call that had to change the store does not count as initializing the updater.
            assertFalse(updater.isInitialized());
        }
        // Three placeholders, two for May 17 and one for May 10, match the counts 2 and 1 in
        // newest-first order. Reading from 0 with -1 returns every row.
        assertEquals(Arrays.asList(new TimelineStoreItem.Placeholder(MAY_17.getTime()),
                new TimelineStoreItem.Placeholder(MAY_17.getTime()), new TimelineStoreItem.Placeholder(MAY_10.getTime())),
                store.getItemsAtPositionSortedByDate(0, -1));
        assertTrue(store.hasPersistedContent());

        // the same counts again: the store matches, the updater is ready for pages
        updater.updateWithNewDailyAggregationsAndInitialize(aggregation(2, 1), false);
        assertTrue(updater.isInitialized());
    }

    @Test
    public void pagesReplacePlaceholdersOnceAndAChangedTimelineIsDetected() throws Exception {
        // With true the first sync returns without throwing on an empty store; with no try block
        // here, a throw would fail the test.
        updater.updateWithNewDailyAggregationsAndInitialize(aggregation(2, 1), true);
        // Creation times fall inside their days (May 17 at +10h and +9h, May 10 at +12h), so the
        // newest-first order keeps a, b, c as listed.
        List<Resource> page = Arrays.asList(
                photo("a", MAY_17.getTime() + 10 * 3600_000L),
                photo("b", MAY_17.getTime() + 9 * 3600_000L),
                photo("c", MAY_10.getTime() + 12 * 3600_000L));

        // The total 3 equals the day counts 2 + 1; true means the page replaced the three
        // placeholders.
        assertTrue(updater.updatePage(0, 300, page, 3, false));
        List<TimelineStoreItem> stored = store.getItemsAtPositionSortedByDate(0, -1);
        assertEquals(3, stored.size());
        assertEquals(page.get(0), ((TimelineStoreItem.Resource) stored.get(0)).getTimelineResource());
        assertEquals(page.get(2), ((TimelineStoreItem.Resource) stored.get(2)).getTimelineResource());
        // Reading one row from position 1 returns the same item as the full read's element 1, so
        // the second argument works as a count here.
        assertEquals(Collections.singletonList(stored.get(1)), store.getItemsAtPositionSortedByDate(1, 1));

        // the server answers the same page again: nothing to change
        assertFalse(updater.updatePage(0, 300, page, 3, false));

        // the server's total grew: the timeline changed behind the sync point
        try {
            // A total of 4 against the stored 3 means the server's timeline changed, so the call
            // throws instead of returning.
            updater.updatePage(0, 300, page, 4, false);
            fail("a grown timeline must be detected");
        } catch (TimelineHasChangedException expected) {
            // expected
        }
    }

    @Test
    public void newDailyCountsRewriteOnlyTheChangedDays() throws Exception {
        // Sets up the same stored state as the test above: two resources on May 17 and one on May
        // 10.
        updater.updateWithNewDailyAggregationsAndInitialize(aggregation(2, 1), true);
        updater.updatePage(0, 300, Arrays.asList(photo("a", MAY_17.getTime() + 1000), photo("b", MAY_17.getTime() + 500),
                photo("c", MAY_10.getTime() + 1000)), 3, false);

        // Reverse order keeps newest first, as aggregation() does.
        Map<Date, Integer> changed = new TreeMap<>(Collections.reverseOrder());
        changed.put(MAY_17, 2);
        changed.put(MAY_10, 3);
        try {
            // May 17 keeps its count of 2, but May 10 goes from 1 to 3, so only May 10 has to be
            // rewritten.
            updater.updateWithNewDailyAggregationsAndInitialize(changed, false);
            fail("a day with a new count is a change");
        } catch (TimelineHasChangedException expected) {
            // expected
        }
        List<TimelineStoreItem> stored = store.getItemsAtPositionSortedByDate(0, -1);
        // 5 = the two May 17 resources, which are kept, plus three May 10 placeholders that
        // replace resource c.
        assertEquals(5, stored.size());
        assertTrue(stored.get(0) instanceof TimelineStoreItem.Resource);
        assertTrue(stored.get(1) instanceof TimelineStoreItem.Resource);
        for (TimelineStoreItem item : stored.subList(2, 5)) {
            assertEquals(new TimelineStoreItem.Placeholder(MAY_10.getTime()), item);
        }
        // The maximum is resource a's creation time (May 17 + 1000 ms). The minimum is May 10
        // midnight, because placeholders carry the start of their day.
        assertEquals(MAY_17.getTime() + 1000, store.getMaxDate());
        assertEquals(MAY_10.getTime(), store.getMinDate());

        // a day the server no longer has is removed
        changed.remove(MAY_10);
        try {
            updater.updateWithNewDailyAggregationsAndInitialize(changed, false);
            fail("a removed day is a change");
        } catch (TimelineHasChangedException expected) {
            // expected
        }
        // With May 10 gone from the counts, only May 17's two resources remain.
        assertEquals(2, store.getAllItemsSortedByDate().size());
    }

    /**
     * Builds the day-to-count map newest day first, the order every updater call here receives.
     */
    private static Map<Date, Integer> aggregation(int may17, int may10) {
        Map<Date, Integer> result = new TreeMap<>(Collections.reverseOrder());
        result.put(MAY_17, may17);
        result.put(MAY_10, may10);
        return result;
    }

    /**
     * Only the id and the creation time vary. The creation time fills three positional slots of
     * the constructor.
     */
    static Resource photo(String id, long creationMillis) {
        return new Resource("resource/" + id, id + ".jpg", id + ".jpg", "image/jpeg", ResourceType.FILE, "etag-" + id, null,
                100, false, "https://thumbnails/" + id, null, creationMillis, null, "resource/photos", false, -1, false,
                null, creationMillis, creationMillis);
    }

    /**
     * Month is the zero-based Calendar constant, and the time comes out at midnight in the default
     * time zone.
     */
    static Date day(int year, int month, int day) {
        return new GregorianCalendar(year, month, day).getTime();
    }
}
