// Stand-in for com.github.chrisbanes:PhotoView 2.x (not served), written from its callers in the media viewer.
package com.github.chrisbanes.photoview;

/** Told when the zoom of a PhotoView changes. */
public interface OnScaleChangedListener {
    void onScaleChange(float scaleFactor, float focusX, float focusY);
}
