/*
 * Builds a PagedList of 5 photos at 2 per page by hand and fills it with pages from the stable
 * timeline's own DailyAggregationConverter. A newest-first TreeMap takes the place of a server
 * response. It checks sizes, page ids and set flags before any page, after the placeholder pages,
 * and after a loaded page replaces the middle one.
 */
package com.meltarix.portal.android.onlinestorage.timeline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.meltarix.portal.android.onlinestorage.search.stabletimeline.pagedlist.DailyAggregationConverter;
import com.meltarix.portal.android.onlinestorage.search.stabletimeline.pagedlist.TimelineItemPlaceholderPredicate;
import com.meltarix.portal.android.onlinestorage.search.stabletimeline.pagedlist.genericpaging.PagedList;
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.TimelineItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stable photo timeline, paging: the list has its full size from the start, pages of placeholders count as not
 * loaded, and a loaded page (with its day sections) replaces them.
 */
@RunWith(RobolectricTestRunner.class)
public class StableTimelinePagingTest {

    private static final Date MAY_17 = TimelineStoreUpdaterTest.day(2020, Calendar.MAY, 17);
    private static final Date MAY_10 = TimelineStoreUpdaterTest.day(2020, Calendar.MAY, 10);

    @Test
    public void placeholderPagesAreReplacedByLoadedPages() throws Exception {
        // reverseOrder makes the map iterate newest day first, the same order
        // DailyAggregationResponseConverter gives in DailyAggregationConverterTest.
        Map<Date, Integer> days = new TreeMap<>(Collections.reverseOrder());
        days.put(MAY_17, 3);
        days.put(MAY_10, 2);
        DailyAggregationConverter converter = new DailyAggregationConverter();
        // Five photos at two per page give ceil(5 / 2) = 3 pages; until a page is set, its slots
        // read as null.
        PagedList<TimelineItem> list = new PagedList<>(5, 2, new TimelineItemPlaceholderPredicate());

        assertEquals(3, list.getNumberOfPages());
        assertEquals(5, list.size());
        assertNull(list.get(4));
        // Page 2 is the one that holds only photo 4.
        assertFalse("an empty slot is not loaded", list.isPageSet(2));

        List<List<TimelineItem>> placeholders = converter.transformToPages(days, 2);
        for (int pageId = 0; pageId < list.getNumberOfPages(); pageId++) {
            list.setPage(pageId, placeholders.get(pageId));
        }
        // 5 photos and 2 day sections
        assertEquals(7, list.size());
        // Page 0 holds items 0 to 2 (a section and two placeholders), so item 3 is the first item
        // of page 1.
        assertEquals(1, list.getPageId(3));
        // With TimelineItemPlaceholderPredicate, a page made of placeholders counts as not set
        // even though it has items.
        assertFalse(list.isPageSet(1));

        List<TimelineItem> loaded = converter.addSectionsToCurrentPage(days, Arrays.asList(
                TimelineStoreUpdaterTest.photo("c", MAY_17.getTime() + 1000),
                TimelineStoreUpdaterTest.photo("d", MAY_10.getTime() + 1000)), 2);
        list.setPage(1, loaded);

        assertTrue(list.isPageSet(1));
        // The loaded page also has three items (c, the older day's section, d), so the size stays
        // 7.
        assertEquals(7, list.size());
        // Item 4 is the second item of page 1, the older day's section between c and d.
        assertEquals(new TimelineItem.Section(MAY_10.getTime()), list.get(4));
        // Read through clone(), item 5 is d, the last item of page 1.
        assertEquals("resource/d", ((TimelineItem.Resource) list.clone().get(5)).getResource().getResourceId());
    }
}
