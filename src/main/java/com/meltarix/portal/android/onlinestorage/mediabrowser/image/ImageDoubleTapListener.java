/*
 * Connects a GestureDetector's tap callbacks to a PhotoViewAttacher. A single tap runs the given
 * Runnable. A double tap steps the zoom from below medium to medium, then to maximum, then back to
 * minimum. Each step is animated around the tap point.
 */
package com.meltarix.portal.android.onlinestorage.mediabrowser.image;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.github.chrisbanes.photoview.PhotoViewAttacher;

/**
 * Taps of an image page: a single tap runs the given action (the viewer shows or hides its bars), a double tap zooms
 * in one step, up to the maximum, and then back out.
 */
class ImageDoubleTapListener implements GestureDetector.OnDoubleTapListener {
    private final PhotoViewAttacher attacher;
    private final Runnable onSingleTap;

    ImageDoubleTapListener(PhotoViewAttacher attacher, Runnable onSingleTap) {
        this.attacher = attacher;
        this.onSingleTap = onSingleTap;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        onSingleTap.run();
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        // With scales 1, 1.75 and 3: a double tap at 1 goes to 1.75, at 2 it goes to 3, and at 3
        // or above it goes back to 1.
        float scale = attacher.getScale();
        if (scale < attacher.getMediumScale()) {
            attacher.setScale(attacher.getMediumScale(), e.getX(), e.getY(), true);
        } else if (scale < attacher.getMaximumScale()) {
            attacher.setScale(attacher.getMaximumScale(), e.getX(), e.getY(), true);
        } else {
            attacher.setScale(attacher.getMinimumScale(), e.getX(), e.getY(), true);
        }
        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        // Returning false leaves the events inside a double tap unhandled here; onDoubleTap has
        // already acted.
        return false;
    }
}
