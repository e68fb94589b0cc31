/*
 * A snapshot of one queue's counts. The counts are fixed at construction, and only the paused flag
 * can change afterwards. The derived checks compare the items left (total minus finished minus
 * permanently failed) with the total and the temporarily failed count. That lets the notification
 * tell a single item, several items, waiting for retries and done apart. equals and hashCode cover
 * all five values, so two snapshots with the same counts and pause state compare equal.
 */
package com.meltarix.portal.android.onlinestorage.transfer.notification;

/**
 * The counts of one transfer queue (manual upload, auto upload or download) as the transfer notification shows
 * them, and whether that transfer is paused. Items left are those neither finished nor permanently failed;
 * temporarily failed items wait for their retry.
 */
public class NotificationData {

    private final int totalCount;
    private final int successfullyFinishedCount;
    private final int permanentlyFailedCount;
    private final int temporarilyFailedCount;
    private boolean paused;

    /**
     * An empty queue: nothing is left, so isNothingLeftToTransfer and currentlyNothingToTransfer
     * are both true.
     */
    public NotificationData() {
        this(0, 0, 0, 0, false);
    }

    public NotificationData(int totalCount, int successfullyFinishedCount, int permanentlyFailedCount,
                            int temporarilyFailedCount, boolean paused) {
        this.totalCount = totalCount;
        this.successfullyFinishedCount = successfullyFinishedCount;
        this.permanentlyFailedCount = permanentlyFailedCount;
        this.temporarilyFailedCount = temporarilyFailedCount;
        this.paused = paused;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getSuccessfullyFinishedCount() {
        return successfullyFinishedCount;
    }

    public int getPermanentlyFailedCount() {
        return permanentlyFailedCount;
    }

    /**
     * Temporarily failed items are not subtracted, so they still count as left. Example: total 10,
     * finished 6 and permanently failed 1 give 3.
     */
    public int getItemsLeft() {
        return totalCount - successfullyFinishedCount - permanentlyFailedCount;
    }

    public boolean isPaused() {
        return paused;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public boolean isNothingLeftToTransfer() {
        return getItemsLeft() <= 0;
    }

    /**
     * Items are left, but all of them wait for a retry after a temporary failure.
     */
    public boolean currentlyNothingToTransfer() {
        // Example: 3 left and 3 temporarily failed give true; 3 left and 2 temporarily failed give
        // false. It is also true when nothing is left at all.
        return getItemsLeft() <= temporarilyFailedCount;
    }

    public boolean isTransferringSingleItem() {
        // Example: a total of 1 still pending gives true; once that item finishes or fails
        // permanently, it gives false.
        return totalCount == 1 && getItemsLeft() == 1;
    }

    public boolean isTransferringMultipleItems() {
        return totalCount > 1 && getItemsLeft() > 0;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof NotificationData)) {
            return false;
        }
        final NotificationData other = (NotificationData) o;
        return totalCount == other.totalCount && successfullyFinishedCount == other.successfullyFinishedCount
                && permanentlyFailedCount == other.permanentlyFailedCount
                && temporarilyFailedCount == other.temporarilyFailedCount && paused == other.paused;
    }

    @Override
    public int hashCode() {
        // Combines all five fields in declaration order, matching what equals compares.
        return ((((totalCount * 31) + successfullyFinishedCount) * 31 + permanentlyFailedCount) * 31
                + temporarilyFailedCount) * 31 + (paused ? 1 : 0);
    }

    @Override
    public String toString() {
        return "NotificationData{total=" + totalCount + ", finished=" + successfullyFinishedCount + ", failed="
                + permanentlyFailedCount + ", temporarilyFailed=" + temporarilyFailedCount + ", paused=" + paused + "}";
    }
}
