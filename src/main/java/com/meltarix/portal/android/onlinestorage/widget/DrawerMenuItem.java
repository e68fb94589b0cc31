/*
 * Builds a navigation drawer entry by inflating a layout of text, icon and auxiliary icon into
 * this FrameLayout and styling it from XML attributes. All constructors lead to the three-argument
 * one, which inflates the layout, binds the child views and then applies the attributes.
 * setSelected tints the icon and text and passes the flag to the children and the root layout. It
 * uses an optional per-item unselected icon color that is read during initialization.
 */
package com.meltarix.portal.android.onlinestorage.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.meltarix.portal.android.onlinestorage.module.R;

/**
 * Represents an entry inside the navigation menu of the navigation drawer.
 */
public class DrawerMenuItem extends FrameLayout {

    private ConstraintLayout rootLayout;
    private TextView text;
    private AppCompatImageView icon;
    private AppCompatImageView auxIcon;
    /**
     * -1 means no custom unselected icon color, and setSelected then falls back to the shared
     * unselected color.
     */
    private int unselectedIconColorResId = -1;

    public DrawerMenuItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context, attrs);

    }

    public DrawerMenuItem(Context context) {
        this(context, null);
    }

    public DrawerMenuItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initialize(Context context, AttributeSet attrs) {
        // Views must be bound before attributes are applied, because the attribute block writes
        // straight into text, icon and auxIcon.
        inflate(context, R.layout.cloud_drawer_menu_item, this);
        bindView();
        // With null attrs, as from the one-argument constructor, no attributes are read and
        // setSelected is not called here, so the views keep the layout's defaults.
        if (attrs != null) {
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.cloud_drawer_menu_item, 0, 0);
            try {
                // The value -1 means "no icon given"; no drawable is loaded in that case.
                int iconRes = a.getResourceId(R.styleable.cloud_drawer_menu_item_cloud_drawer_menu_icon_v2, -1);
                unselectedIconColorResId = a.getResourceId(R.styleable.cloud_drawer_menu_item_cloud_drawer_menu_icon_color_unselected, -1);
                Drawable iconDrawable = iconRes != -1 ? AppCompatResources.getDrawable(getContext(), iconRes) : null;
                String textRes = a.getString(R.styleable.cloud_drawer_menu_item_cloud_drawer_menu_label);
                boolean selected = a.getBoolean(R.styleable.cloud_drawer_menu_item_cloud_drawer_menu_selected, false);
                // The default 8 equals View.GONE; the raw value goes to setVisibility, so the
                // attribute must hold one of the View visibility constants.
                int auxIconVisibilityInt = a.getInt(R.styleable.cloud_drawer_menu_item_cloud_drawer_menu_aux_icon_visibility, 8);
                int auxIconRes = a.getResourceId(R.styleable.cloud_drawer_menu_item_cloud_drawer_menu_aux_icon, -1);
                // Without an aux icon resource, auxIcon keeps whatever drawable the layout gave
                // it.
                if (auxIconRes != -1) {
                    Drawable auxIconDrawable = AppCompatResources.getDrawable(getContext(), auxIconRes);
                    auxIcon.setImageDrawable(auxIconDrawable);
                }

                text.setText(textRes);
                icon.setImageDrawable(iconDrawable);
                auxIcon.setVisibility(auxIconVisibilityInt);
                setSelected(selected);

            } finally {
                // The TypedArray is recycled in finally so it is released even if a lookup throws;
                // it must not be used afterwards.
                a.recycle();
            }
        }
    }

    private void bindView() {
        text = findViewById(R.id.drawer_menu_text);
        icon = findViewById(R.id.drawer_menu_icon);
        auxIcon = findViewById(R.id.drawer_menu_aux_icon);
        rootLayout = findViewById(R.id.drawer_menu_item);
    }

    /**
     * Needs the views from bindView. Example: when selected is false and a custom color is set,
     * the icon gets the custom tint and the text gets the default unselected color. When selected
     * is true, both use the selected color, and the custom color is ignored.
     */
    @Override
    public void setSelected(boolean selected) {
        int iconColor;

        if (unselectedIconColorResId == -1) {
            iconColor = ContextCompat.getColor(getContext(), R.color.cloud_drawer_menu_item_unselected);
        } else {
            iconColor = ContextCompat.getColor(getContext(), unselectedIconColorResId);
        }

        int textColor = ContextCompat.getColor(getContext(), R.color.cloud_drawer_menu_item_unselected);
        if (selected) {
            iconColor = ContextCompat.getColor(getContext(), R.color.cloud_drawer_menu_item_selected);
            textColor = ContextCompat.getColor(getContext(), R.color.cloud_drawer_menu_item_selected);
        }

        icon.setSelected(selected);
        icon.setColorFilter(iconColor);

        text.setSelected(selected);
        text.setTextColor(textColor);

        rootLayout.setSelected(selected);
        super.setSelected(selected);
    }

    public void setText(String value){
        text.setText(value);
    }
}
