/*
 * Bridges an IterableCursor<K> to a RecyclerView, binding the typed item K that peek() returns
 * after the cursor is moved to each position. mCursor, mDataValid and mRowIdColumn are shared
 * state, updated by swapCursor and by the inner observer, which exists only when useWithLoader is
 * false. Swapping to a different cursor always ends in a full notifyDataSetChanged.
 */
package com.meltarix.portal.android.lib.recyclerviewadapter;

import android.database.Cursor;
import android.database.DataSetObserver;

import androidx.recyclerview.widget.RecyclerView;

import com.meltarix.portal.android.lib.cursorutil.IterableCursor;

public abstract class IterableCursorRecyclerViewAdapter<T extends RecyclerView.ViewHolder, K> extends RecyclerView.Adapter<T> {
    private boolean mDataValid;
    private int mRowIdColumn;
    private DataSetObserver mDataSetObserver;
    private IterableCursor<K> mCursor;
    /**
     * When true, mDataSetObserver is never created and swapCursor skips the observer bookkeeping.
     */
    private final boolean mUseWithLoader;

    /**
     * notifyingDataSetObserver is not necessary if the cursor is used inside a {@link android.content.Loader}
     * @param cursor
     */
    public IterableCursorRecyclerViewAdapter(IterableCursor<K> cursor, boolean useWithLoader) {
        mCursor = cursor;
        mDataValid = cursor != null;
        // This is -1 if there is no _id column; later swaps use getColumnIndexOrThrow instead.
        mRowIdColumn = mDataValid ? mCursor.getColumnIndex("_id") : -1;
        mUseWithLoader = useWithLoader;
        if (!useWithLoader) {
            mDataSetObserver = new NotifyingDataSetObserver();
            if (mCursor != null) {
                mCursor.registerDataSetObserver(mDataSetObserver);
            }
        }
    }

    public abstract void onBindViewHolder(T holder, K item);

    public IterableCursor<K> getCursor() {
        return mCursor;
    }

    @Override
    public int getItemCount() {
        if (mDataValid && mCursor != null) {
            return mCursor.getCount();
        }
        return 0;
    }

    @Override
    public long getItemId(int position) {
        // Returns 0 when there is no valid cursor or the position cannot be reached.
        if (mDataValid && mCursor != null && mCursor.moveToPosition(position)) {
            return mCursor.getLong(mRowIdColumn);
        }

        return 0;
    }

    @Override
    public void onBindViewHolder(T holder, int position) {
        if (!mDataValid) {
            throw new IllegalStateException("this should only be called when the cursor is valid");
        }
        // peek() runs only after a successful move, so the subclass receives what the cursor
        // yields for this position.
        if (!mCursor.moveToPosition(position)) {
            throw new IllegalStateException("couldn't move cursor to position " + position);
        }
        onBindViewHolder(holder, mCursor.peek());
    }

    public void changeCursor(IterableCursor<K> cursor) {
        // Typed as Cursor because an IterableCursor is assignable to one. Passing back the same
        // cursor makes swapCursor return null, so that cursor is not closed.
        final Cursor old = swapCursor(cursor);
        if (old != null) {
            old.close();
        }
    }

    public IterableCursor<K> swapCursor(IterableCursor<K> newCursor) {
        if (newCursor == mCursor) {
            return null;
        }
        final IterableCursor<K> oldCursor = mCursor;
        if (!mUseWithLoader && oldCursor != null && mDataSetObserver != null) {
            oldCursor.unregisterDataSetObserver(mDataSetObserver);
        }
        mCursor = newCursor;
        if (mCursor != null) {
            if (!mUseWithLoader && mDataSetObserver != null) {
                mCursor.registerDataSetObserver(mDataSetObserver);
            }
            mRowIdColumn = newCursor.getColumnIndexOrThrow("_id");
            mDataValid = true;
        } else {
            mRowIdColumn = -1;
            mDataValid = false;
        }
        // Shared by both branches, so clearing the cursor also empties the list.
        notifyDataSetChanged();
        return oldCursor;
    }

    public K getItem(int position) {
        // Ignores mDataValid; an unreachable position throws IndexOutOfBoundsException instead of
        // returning null.
        IterableCursor<K> cursor = getCursor();

        if (cursor == null)
            throw new IllegalStateException("Cursor is unavailable");

        if (!cursor.moveToPosition(position))
            throw new IndexOutOfBoundsException();

        return cursor.peek();
    }

    /**
     * A null cursor counts as empty, and mDataValid is not consulted.
     */
    public boolean isEmpty() {
        Cursor cursor = getCursor();
        return cursor == null || cursor.getCount() == 0;
    }

    private class NotifyingDataSetObserver extends DataSetObserver {

        /**
         * onChanged and onInvalidated toggle mDataValid and then refresh the whole list.
         */
        @Override
        public void onChanged() {
            super.onChanged();
            mDataValid = true;
            notifyDataSetChanged();
        }

        @Override
        public void onInvalidated() {
            super.onInvalidated();
            mDataValid = false;
            notifyDataSetChanged();
        }
    }
}
