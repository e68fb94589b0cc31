/*
 * Picasso transformation that cuts the largest centred square out of the input bitmap. It then
 * paints that square through a clamped BitmapShader as an anti-aliased circle into a new bitmap of
 * the same side length, recycling the intermediate bitmaps.
 */
package com.meltarix.portal.ui.contactview;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.squareup.picasso.Transformation;

/**
 * Picasso transformation that crops a picture to a centred circle (contact pictures, sender logos).
 */
public class CircleTransform implements Transformation {

    @Override
    public Bitmap transform(final Bitmap source) {
        final int size = Math.min(source.getWidth(), source.getHeight());
        // The offsets centre the square. A 300x200 source gives size 200, x 50 and y 0.
        final int x = (source.getWidth() - size) / 2;
        final int y = (source.getHeight() - size) / 2;
        final Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);
        // createBitmap may hand back the source itself when nothing needs cropping. The source is
        // recycled only when a different bitmap was made, because Picasso expects the input
        // recycled whenever another bitmap is returned.
        if (squared != source) {
            source.recycle();
        }
        final Bitmap result = Bitmap.createBitmap(size, size,
            squared.getConfig() != null ? squared.getConfig() : Bitmap.Config.ARGB_8888);
        final Paint paint = new Paint();
        paint.setShader(new BitmapShader(squared, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        final float radius = size / 2f;
        new Canvas(result).drawCircle(radius, radius, radius, paint);
        squared.recycle();
        return result;
    }

    @Override
    public String key() {
        // Picasso includes this key in its cache key, so every circle crop of the same image
        // shares one cache entry.
        return "circle";
    }
}
