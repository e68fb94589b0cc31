/*
 * A closed set of row types for SettingsAdapter. The private constructor allows only the nested
 * Setting and Divider, so checking for Divider is enough to tell the two apart.
 */
package com.meltarix.portal.android.onlinestorage.preferences;

import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

/**
 * A row of the settings list: a setting (icon, title, click action and an optional second icon with its own
 * action, as the account rows' remove button) or a divider between groups.
 */
abstract class SettingsItem {

    private SettingsItem() {
    }

    static final class Setting extends SettingsItem {
        @DrawableRes
        final int icon;
        final String title;
        final View.OnClickListener onClick;
        /**
         * Boxed so that null can mean no second icon; the adapter then hides that icon and does
         * not use onSecondaryClick.
         */
        @Nullable
        final Integer secondaryIcon;
        @Nullable
        final View.OnClickListener onSecondaryClick;

        /**
         * A row with no second icon or action.
         */
        Setting(@DrawableRes int icon, String title, View.OnClickListener onClick) {
            this(icon, title, onClick, null, null);
        }

        Setting(@DrawableRes int icon, String title, View.OnClickListener onClick, @Nullable Integer secondaryIcon,
                @Nullable View.OnClickListener onSecondaryClick) {
            this.icon = icon;
            this.title = title;
            this.onClick = onClick;
            this.secondaryIcon = secondaryIcon;
            this.onSecondaryClick = onSecondaryClick;
        }
    }

    static final class Divider extends SettingsItem {
    }
}
