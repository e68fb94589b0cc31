/*
 * Turns the cursor's current row into one compact list item with sender, subject and date. The
 * inherited context, cursor, getSubject and getDate supply the data, and this class only picks the
 * row layout and fills the three text views.
 */
package com.meltarix.portal.ui.appwidget;

import android.content.Intent;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;

import de.web.mobile.android.mail.R;

/**
 * Rows of the compact widget: sender, subject and date.
 */
public class CompactAppWidgetRemoteViewFactory extends AbstractRemoteViewFactory {

    CompactAppWidgetRemoteViewFactory(@NonNull Intent intent) {
        super(intent);
    }

    @Override
    protected RemoteViews getFilledRemoteViews() {
        final RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.app_widget_compact_list_item);
        rv.setTextViewText(R.id.txtFrom, cursor.getString("sender"));
        rv.setTextViewText(R.id.txtSubject, getSubject());
        rv.setTextViewText(R.id.txtDate, getDate());
        return rv;
    }
}
