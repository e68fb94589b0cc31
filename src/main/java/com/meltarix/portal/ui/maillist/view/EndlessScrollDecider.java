/*
 * Decides from the scroll position whether enough of the loaded rows have been seen to fetch more.
 */
package com.meltarix.portal.ui.maillist.view;

/**
 * Decides when scrolling has come close enough to the end of the loaded mails to load more.
 */
public class EndlessScrollDecider {

    /** How many rows before the end loading starts. */
    static final int LOAD_MORE_THRESHOLD = 5;

    /**
     * @param lastVisibleItem position of the last row on screen
     * @param pageSize        number of rows on screen
     * @param totalSize       number of rows loaded
     */
    public boolean shouldLoadMoreMails(final int lastVisibleItem, final int pageSize, final int totalSize) {
        // More rows load only when they don't all fit on one screen; e.g. pageSize 10 and
        // totalSize 30 give true once lastVisibleItem reaches 25, that is, 30 - 5.
        return totalSize > pageSize && lastVisibleItem >= totalSize - LOAD_MORE_THRESHOLD;
    }
}
