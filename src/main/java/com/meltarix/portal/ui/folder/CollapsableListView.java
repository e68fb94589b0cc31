/*
 * Provides a ListView whose getPositionForView reports -1 for any view whose position lies at or
 * beyond the adapter's item count. Every other position is passed through unchanged.
 */
package com.meltarix.portal.ui.folder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class CollapsableListView extends ListView {
    public CollapsableListView(Context context) {
        super(context);
    }

    public CollapsableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CollapsableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CollapsableListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * With an adapter count of 4, position 3 is returned as is, while position 4 or higher becomes
     * -1, the value ListView uses for a position it cannot place.
     */
    @Override
    public int getPositionForView(View view) {
        int position = super.getPositionForView(view);
        int itemCount = getAdapter().getCount();
        return (position > itemCount - 1) ? -1 : position;
    }
}
