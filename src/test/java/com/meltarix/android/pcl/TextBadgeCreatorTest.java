/*
 * Draws both badge shapes into real bitmaps and samples pixels near the corners to check where
 * each shape lies. Native graphics mode is on, so the pixels are actually rendered and not
 * stubbed.
 */
package com.meltarix.android.pcl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;

import androidx.core.content.ContextCompat;

import com.meltarix.android.pcl.textbadgedrawable.CircleTextBadgeCreator;
import com.meltarix.android.pcl.textbadgedrawable.TriangleTextBadgeCreator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextBadgeCreatorTest {

    /**
     * Application context used to resolve the string and colour resources passed to both creators.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void triangleBadgeFillsTheUpperRightHalf() {
        Bitmap bitmap = new TriangleTextBadgeCreator(context, R.string.pcl_list_mark_new)
                .createTriangleTextBadgeBitmap(100, Color.RED, Color.WHITE);

        assertEquals(100, bitmap.getWidth());
        // In a 100-pixel bitmap, (97,2) is near the top-right corner and (2,97) is near the
        // bottom-left. Red at the first and transparent at the second puts the triangle on the
        // upper-right side of the diagonal.
        assertEquals(Color.RED, bitmap.getPixel(97, 2));
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(2, 97));
    }

    @Test
    public void bigTeaserImageIsAQuarterCircleFromTheTopLeftCorner() {
        BitmapDrawable drawable = new CircleTextBadgeCreator(context, R.string.pcl_list_mark_new, 0,
                R.color.pcl_list_item_new_mark_background_color_default,
                R.color.pcl_list_item_new_mark_text_color_default, 0)
                .createBigTeaserImage(context.getResources(), 100);

        // The expected colour is resolved from the same resource passed in as the background, so
        // the check follows any change to that resource.
        int background = ContextCompat.getColor(context, R.color.pcl_list_item_new_mark_background_color_default);
        assertEquals(background, drawable.getBitmap().getPixel(2, 2));
        // (97,97) is about 137 pixels from the top-left corner, farther than the 100-pixel size,
        // so it is expected outside the shape; (2,2) above is expected inside.
        assertEquals(Color.TRANSPARENT, drawable.getBitmap().getPixel(97, 97));
    }
}
