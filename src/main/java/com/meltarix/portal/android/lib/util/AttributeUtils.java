/*
 * Resolves a single theme attribute through the context's theme into a color or a pixel size.
 */
package com.meltarix.portal.android.lib.util;

import android.content.Context;
import android.content.res.TypedArray;

import androidx.annotation.AttrRes;

/**
 * Reads values of theme attributes.
 */
public final class AttributeUtils {

    private AttributeUtils() {
    }

    public static int getColorFromAttribute(Context context, @AttrRes int attribute) {
        TypedArray array = context.obtainStyledAttributes(new int[]{attribute});
        try {
            // 0 is returned when the attribute is not set in the theme.
            return array.getColor(0, 0);
        } finally {
            // Recycling in finally returns the TypedArray even when reading the value throws.
            array.recycle();
        }
    }

    public static int getSizeFromAttribute(Context context, @AttrRes int attribute) {
        TypedArray array = context.obtainStyledAttributes(new int[]{attribute});
        try {
            return array.getDimensionPixelSize(0, 0);
        } finally {
            array.recycle();
        }
    }
}
