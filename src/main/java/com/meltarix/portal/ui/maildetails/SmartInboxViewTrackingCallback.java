/*
 * Two calls a smart inbox view receives as its mail page is shown and left, used for tracking.
 */
package com.meltarix.portal.ui.maildetails;

/**
 * A smart inbox view above a mail that tracks when its mail page is shown or left.
 */
public interface SmartInboxViewTrackingCallback {
    void onPageVisible();

    void onPageInvisible();
}
