/*
 * Checks LegendState.fromDailyAggregation: each year maps to the fraction of the list at which its
 * first day header stands, newest year first, and no days give no entries.
 */
package com.meltarix.portal.android.onlinestorage.timelineui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.scrollbar.LegendState;

import org.junit.Test;

import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

/**
 * The legend beside the fast-scroll track: where each year starts in the timeline list, where
 * every day is a header row followed by its items, newest day first.
 */
public class LegendStateTest {

    private static Date day(int year, int month, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        // clear() zeroes the time fields, so each key is exactly midnight and two calls for the
        // same day give equal dates.
        calendar.clear();
        calendar.set(year, month, dayOfMonth);
        return calendar.getTime();
    }

    @Test
    public void eachYearStartsAtItsFirstHeaderRowNewestFirst() {
        // Ascending map, as the data sources keep it; the timeline shows it newest first.
        Map<Date, Integer> aggregation = new TreeMap<>();
        aggregation.put(day(2019, Calendar.JULY, 1), 2);     // rows 7..9
        aggregation.put(day(2020, Calendar.DECEMBER, 24), 1); // rows 5..6
        aggregation.put(day(2021, Calendar.MARCH, 6), 3);    // rows 0..3
        aggregation.put(day(2021, Calendar.JANUARY, 2), 0);  // row 4, header only

        // There are ten rows: four headers plus six items. Each entry's position is its first row
        // divided by 10, so 2020, starting at row 5, gets 0.5. A zero-count day still takes a
        // header row, which is why 2020 starts at 5 and not 4.
        LegendState state = LegendState.fromDailyAggregation(aggregation);

        assertEquals(3, state.getEntries().size());
        assertEquals(new LegendState.Entry("2021", 0f), state.getEntries().get(0));
        assertEquals(new LegendState.Entry("2020", 5f / 10), state.getEntries().get(1));
        assertEquals(new LegendState.Entry("2019", 7f / 10), state.getEntries().get(2));
    }

    @Test
    public void emptyTimelineHasNoLegend() {
        // An empty map yields a state with an empty entry list.
        assertTrue(LegendState.fromDailyAggregation(new TreeMap<>()).getEntries().isEmpty());
    }
}
