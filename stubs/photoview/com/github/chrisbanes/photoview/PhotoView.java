// Stand-in for com.github.chrisbanes:PhotoView 2.x (not served), written from its callers in the media viewer.
package com.github.chrisbanes.photoview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/** An ImageView whose zoom is kept by a PhotoViewAttacher; taps go to the double-tap listener set on it. */
public class PhotoView extends AppCompatImageView {
    private final PhotoViewAttacher attacher;
    private final GestureDetector gestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        attacher = new PhotoViewAttacher(this);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener());
        // With no listener set, a double tap does nothing here. PhotoView's default listener steps
        // through its zoom levels.
        gestureDetector.setOnDoubleTapListener(null);
    }

    public PhotoViewAttacher getAttacher() {
        return attacher;
    }

    public float getScale() {
        return attacher.getScale();
    }

    public void setScale(float scale) {
        attacher.setScale(scale);
    }

    public void setOnDoubleTapListener(GestureDetector.OnDoubleTapListener listener) {
        gestureDetector.setOnDoubleTapListener(listener);
    }

    public void setOnScaleChangeListener(OnScaleChangedListener listener) {
        attacher.setOnScaleChangeListener(listener);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // This stub has no pinch or drag zoom.
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
