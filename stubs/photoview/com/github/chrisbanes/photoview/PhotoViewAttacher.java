// Stand-in for com.github.chrisbanes:PhotoView 2.x (not served), written from its callers in the media viewer.
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

/** Holds the zoom of one ImageView between a minimum and a maximum scale and applies it to the view. */
public class PhotoViewAttacher {
    private final ImageView imageView;
    private float minimumScale = 1f;
    private float mediumScale = 1.75f;
    private float maximumScale = 3f;
    private float scale = 1f;
    private OnScaleChangedListener scaleChangedListener;

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
    }

    public float getScale() {
        return scale;
    }

    public float getMinimumScale() {
        return minimumScale;
    }

    public float getMediumScale() {
        return mediumScale;
    }

    public float getMaximumScale() {
        return maximumScale;
    }

    public void setScale(float newScale) {
        setScale(newScale, imageView.getWidth() / 2f, imageView.getHeight() / 2f, false);
    }

    public void setScale(float newScale, float focalX, float focalY, boolean animate) {
        // Out-of-range scales are clamped here, where PhotoView throws IllegalArgumentException.
        // The animate flag is ignored, and the zoom uses the view's scale and pivot rather than
        // the image matrix.
        float bounded = Math.max(minimumScale, Math.min(maximumScale, newScale));
        float factor = bounded / scale;
        scale = bounded;
        imageView.setPivotX(focalX);
        imageView.setPivotY(focalY);
        imageView.setScaleX(bounded);
        imageView.setScaleY(bounded);
        if (scaleChangedListener != null && factor != 1f) {
            scaleChangedListener.onScaleChange(factor, focalX, focalY);
        }
    }

    public void setOnScaleChangeListener(OnScaleChangedListener listener) {
        this.scaleChangedListener = listener;
    }
}
