/*
 * Builds one RemoteViews row of the full-size widget from the current row of the cursor the base
 * factory supplies. Sender and preview are read straight from their columns, while subject and
 * date come from base class helpers.
 */
package com.meltarix.portal.ui.appwidget;

import android.content.Intent;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;

import de.web.mobile.android.mail.R;

/**
 * Rows of the full-size widget: sender, subject, preview and date.
 */
public class AppWidgetRemoteViewFactory extends AbstractRemoteViewFactory {

    AppWidgetRemoteViewFactory(@NonNull Intent intent) {
        super(intent);
    }

    @Override
    protected RemoteViews getFilledRemoteViews() {
        // A fresh RemoteViews is built for each row, using the context injected into the base
        // factory.
        final RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.app_widget_list_item);
        rv.setTextViewText(R.id.txtFrom, cursor.getString("sender"));
        rv.setTextViewText(R.id.txtSubject, getSubject());
        rv.setTextViewText(R.id.txtPreview, cursor.getString("preview"));
        rv.setTextViewText(R.id.txtDate, getDate());
        return rv;
    }
}
