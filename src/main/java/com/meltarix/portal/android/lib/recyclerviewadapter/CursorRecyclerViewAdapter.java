/*
 * Adapts a Cursor's rows to a RecyclerView: the item count and stable ids come from the cursor,
 * and binding positions the cursor before calling the subclass's onBindViewHolder(holder, cursor).
 * The cursor, isDataValid and rowIdColumn are shared state, kept in step by swapCursor and by the
 * inner observer. swapCursor hands back the old cursor still open, while changeCursor closes it.
 * With a CursorDiffCreator, a swap dispatches DiffUtil updates instead of a full refresh.
 */
package com.meltarix.portal.android.lib.recyclerviewadapter;

import android.database.Cursor;
import android.database.DataSetObserver;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

public abstract class CursorRecyclerViewAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {
    /**
     * False when there is no cursor or after onInvalidated; while it is false, getItemCount is 0
     * and binding throws.
     */
    private boolean isDataValid;
    private int rowIdColumn;
    private Cursor cursor;
    /**
     * Null when the constructor flag disables observing, so each registration call checks it
     * first.
     */
    private DataSetObserver dataSetObserver;
    private final CursorDiffCreator diffCallbackCreator;

    /**
     * notifyingDataSetObserver is not necessary if the cursor is used inside a {@link android.content.Loader}
     * @param cursor
     * @param cannotUseWithLoader: change to true if you want to disable the automatic data set change notification
     */
    public CursorRecyclerViewAdapter(Cursor cursor, boolean cannotUseWithLoader) {
        this(cursor, null, cannotUseWithLoader);
    }

    /**
     * passing of a {@link CursorDiffCreator} makes CursorRecyclerViewAdapter use diffUtil in order to chang the data
     * @param cursor
     * @param diffCallbackCreator
     * @param cannotUseWithLoader: change to true if you want to disable the automatic data set change notification
     */
    public CursorRecyclerViewAdapter(Cursor cursor, CursorDiffCreator diffCallbackCreator, boolean cannotUseWithLoader) {
        this.cursor = cursor;
        isDataValid = cursor != null;
        // getColumnIndex gives -1 when there is no _id column, whereas swapCursor uses
        // getColumnIndexOrThrow.
        rowIdColumn = isDataValid ? this.cursor.getColumnIndex("_id") : -1;
        if (!cannotUseWithLoader) {
            dataSetObserver = new NotifyingDataSetObserver();
            if (this.cursor != null) {
                this.cursor.registerDataSetObserver(dataSetObserver);
            }
        }
        this.diffCallbackCreator = diffCallbackCreator;
    }

    public abstract void onBindViewHolder(T holder, Cursor cursor);

    public Cursor getCursor() {
        return cursor;
    }

    @Override
    public int getItemCount() {
        if (isDataValid && cursor != null) {
            return cursor.getCount();
        }
        return 0;
    }

    @Override
    public long getItemId(int position) {
        if (isDataValid && cursor != null && cursor.moveToPosition(position)) {
            return cursor.getLong(rowIdColumn);
        }

        return 0;
    }

    @Override
    public void onBindViewHolder(T holder, int position) {
        if (!isDataValid) {
            throw new IllegalStateException("this should only be called when the cursor is valid");
        }
        // The subclass reads the current row, so the cursor must be moved to the position first.
        if (!cursor.moveToPosition(position)) {
            throw new IllegalStateException("couldn't move cursor to position " + position);
        }
        onBindViewHolder(holder, cursor);
    }

    public void changeCursor(Cursor cursor) {
        Cursor old = swapCursor(cursor);
        if (old != null) {
            old.close();
        }
    }

    public Cursor swapCursor(Cursor newCursor) {
        // Returning null for the same instance keeps changeCursor from closing the cursor that is
        // still in use.
        if (newCursor == cursor) {
            return null;
        }
        Cursor oldCursor = cursor;
        if (dataSetObserver != null && oldCursor != null) {
            oldCursor.unregisterDataSetObserver(dataSetObserver);
        }
        cursor = newCursor;
        if (cursor != null) {
            if (dataSetObserver != null) {
                cursor.registerDataSetObserver(dataSetObserver);
            }
            rowIdColumn = newCursor.getColumnIndexOrThrow("_id");
            isDataValid = true;
            // The old cursor is still open here because changeCursor closes it only after this
            // method returns. Without a creator or a previous cursor there is nothing to compare,
            // so everything is refreshed.
            if(diffCallbackCreator != null && oldCursor != null){
                DiffUtil.calculateDiff(diffCallbackCreator.createCallback(oldCursor, newCursor)).dispatchUpdatesTo(this);
            } else {
                notifyDataSetChanged();
            }

        } else {
            rowIdColumn = -1;
            isDataValid = false;

            notifyDataSetChanged();
        }
        return oldCursor;
    }

    public Cursor getItem(int position) {
        // Ignores isDataValid and returns the shared cursor moved to the row, so a later move
        // changes what the caller sees.
        Cursor cursor = this.cursor;

        if (cursor == null)
            throw new IllegalStateException("Cursor is unavailable");

        if (!cursor.moveToPosition(position))
            throw new IndexOutOfBoundsException();

        return cursor;
    }

    public boolean isEmpty() {
        return cursor == null || cursor.getCount() == 0;
    }

    private class NotifyingDataSetObserver extends DataSetObserver {

        /**
         * Cursor notifications flip isDataValid and force a full refresh, so getItemCount follows
         * the new state.
         */
        @Override
        public void onChanged() {
            super.onChanged();
            isDataValid = true;
            notifyDataSetChanged();
        }

        @Override
        public void onInvalidated() {
            super.onInvalidated();
            isDataValid = false;
            notifyDataSetChanged();
        }
    }
}
