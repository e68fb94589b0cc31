/*
 * Holds what a drop-down row shows, a label and a drawable resource, together with the value it
 * picks. None of these change after construction.
 */
package com.meltarix.portal.android.onlinestorage.shares.spinner;

import androidx.annotation.DrawableRes;

/**
 * One choice of a drop-down: its label, its icon and the value it stands for.
 */
public class SpinnerItemModel<T> {
    private final String title;
    @DrawableRes
    private final int iconRes;
    private final T value;

    public SpinnerItemModel(String title, @DrawableRes int iconRes, T value) {
        this.title = title;
        this.iconRes = iconRes;
        this.value = value;
    }

    public String getTitle() {
        return title;
    }

    @DrawableRes
    public int getIconRes() {
        return iconRes;
    }

    /**
     * The value handed in at construction, of the model's type parameter.
     */
    public T getItem() {
        return value;
    }
}
