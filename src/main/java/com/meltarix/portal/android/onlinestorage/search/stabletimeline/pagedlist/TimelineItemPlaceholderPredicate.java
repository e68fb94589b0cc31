/*
 * Returns true for a null slot or a TimelineItem.Placeholder and false for every other item, so
 * only those two count as still to load.
 */
package com.meltarix.portal.android.onlinestorage.search.stabletimeline.pagedlist;

import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.TimelineItem;
import com.meltarix.portal.android.onlinestorage.utils.Predicate;

/**
 * An item not loaded yet: a placeholder, or an empty (null) slot of a page nothing was set for. Written in Java so the
 * null slots of a page reach the test instead of failing Kotlin's parameter check.
 */
public class TimelineItemPlaceholderPredicate implements Predicate<TimelineItem> {
    @Override
    public boolean test(TimelineItem item) {
        return item == null || item instanceof TimelineItem.Placeholder;
    }
}
