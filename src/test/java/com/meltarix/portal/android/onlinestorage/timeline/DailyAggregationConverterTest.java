/*
 * Feeds one server response with two days, three photos on the newer day and two on the older,
 * through DailyAggregationResponseConverter. It then lays the days out with the
 * DailyAggregationConverter of search.timeline.pagedlist at two photos per page. The first test
 * checks the day map's order. The second compares the placeholder pages item by item, then checks
 * where sections fall in a loaded page.
 */
package com.meltarix.portal.android.onlinestorage.timeline;

import static org.junit.Assert.assertEquals;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponseDailyAggregation;
import com.meltarix.portal.android.onlinestorage.search.DailyAggregationResponseConverter;
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.DailyAggregationConverter;
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.TimelineItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Photo timeline job, layout: the server's daily counts give the days newest first, and the pages of the timeline get
 * a section before the first photo of each day, wherever the page boundaries fall.
 */
@RunWith(RobolectricTestRunner.class)
public class DailyAggregationConverterTest {

    private static final Date MAY_17 = TimelineStoreUpdaterTest.day(2020, Calendar.MAY, 17);
    private static final Date MAY_10 = TimelineStoreUpdaterTest.day(2020, Calendar.MAY, 10);

    @Test
    public void theServersDailyCountsGiveTheDaysNewestFirst() throws Exception {
        // The JSON lists the older day first, so the newest-first order of the result comes from
        // the converter and not from the input.
        ResponseDailyAggregation response = new ObjectMapper().readValue(
                "{\"ui:meta:user\":{\"createdate\":{\"2020-05-10\":{\"count\":2},\"2020-05-17\":{\"count\":3}}}}",
                ResponseDailyAggregation.class);

        Map<Date, Integer> days = new DailyAggregationResponseConverter().convertResponseToDailyAggregation(response);

        // keySet and values follow the map's iteration order, so these lists check order as well
        // as content.
        assertEquals(Arrays.asList(MAY_17, MAY_10), new ArrayList<>(days.keySet()));
        assertEquals(Arrays.asList(3, 2), new ArrayList<>(days.values()));
    }

    @Test
    public void placeholderPagesAndLoadedPagesGetTheSectionsOfTheirDays() throws Exception {
        Map<Date, Integer> days = new DailyAggregationResponseConverter().convertResponseToDailyAggregation(
                new ObjectMapper().readValue(
                        "{\"ui:meta:user\":{\"createdate\":{\"2020-05-10\":{\"count\":2},\"2020-05-17\":{\"count\":3}}}}",
                        ResponseDailyAggregation.class));
        DailyAggregationConverter converter = new DailyAggregationConverter();
        TimelineItem.Section may17 = new TimelineItem.Section(MAY_17.getTime());
        TimelineItem.Section may10 = new TimelineItem.Section(MAY_10.getTime());
        TimelineItem.Placeholder p17 = new TimelineItem.Placeholder(MAY_17.getTime());
        TimelineItem.Placeholder p10 = new TimelineItem.Placeholder(MAY_10.getTime());

        // Worked layout for counts 3 and 2 at two photos per page. Page 0 holds the newer day's
        // section and its first two photos. Page 1 holds that day's last photo, then the older
        // day's section and first photo. Page 2 holds the last photo. The two sections make the
        // pages 3 + 3 + 1 items long.
        List<List<TimelineItem>> pages = converter.transformToPages(days, 2);

        assertEquals(Arrays.asList(
                Arrays.asList(may17, p17, p17),
                Arrays.asList(p17, may10, p10),
                Arrays.asList(p10)), pages);

        // the second page loaded from the server: photos 2 and 3 of the timeline
        List<TimelineItem> loaded = converter.addSectionsToCurrentPageWithResources(days, Arrays.asList(
                TimelineStoreUpdaterTest.photo("c", MAY_17.getTime() + 1000),
                TimelineStoreUpdaterTest.photo("d", MAY_10.getTime() + 1000)), 2);
        // The result is two photos plus one section. The newer day's section sits on the page
        // before, so photo c gets none, while the older day starts here and d gets its section.
        assertEquals(3, loaded.size());
        assertEquals("resource/c", ((TimelineItem.Resource) loaded.get(0)).getResource().getResourceId());
        assertEquals(may10, loaded.get(1));
        assertEquals("resource/d", ((TimelineItem.Resource) loaded.get(2)).getResource().getResourceId());
    }
}
