/*
 * Draws the bitmap by taking the centred source rectangle that has the bounds' aspect ratio and
 * stretching it onto the bounds.
 */
package com.meltarix.portal.ui.login;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;

/**
 * A background bitmap that fills its bounds like centerCrop: scaled to cover them, the overflow cut
 * off evenly on both sides.
 */
class BackgroundBitmapDrawable extends BitmapDrawable {

    /**
     * Reused on every draw instead of allocating a new rectangle.
     */
    private final Rect source = new Rect();

    BackgroundBitmapDrawable(final Resources resources, final Bitmap bitmap) {
        super(resources, bitmap);
    }

    @Override
    public void draw(final Canvas canvas) {
        final Bitmap bitmap = getBitmap();
        final Rect bounds = getBounds();
        if (bitmap == null || bounds.isEmpty()) {
            return;
        }
        // Example: bounds 1080x1920 and a 1000x1000 bitmap give scale max(1.08, 1.92) = 1.92, so
        // the source is 563x1000 with left (1000-563)/2 = 218 and top 0.
        final float scale = Math.max((float) bounds.width() / bitmap.getWidth(), (float) bounds.height() / bitmap.getHeight());
        final int width = Math.round(bounds.width() / scale);
        final int height = Math.round(bounds.height() / scale);
        final int left = (bitmap.getWidth() - width) / 2;
        final int top = (bitmap.getHeight() - height) / 2;
        source.set(left, top, left + width, top + height);
        canvas.drawBitmap(bitmap, source, bounds, getPaint());
    }
}
