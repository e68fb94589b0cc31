/*
 * Lets a cursor be used in a for-each loop: the iterator moves the wrapped cursor's own position,
 * and peek, written by the subclass, turns the row at that position into an object.
 */
package com.meltarix.portal.android.lib.cursorutil;

import android.database.Cursor;
import android.database.CursorWrapper;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Cursor that turns its rows into objects.
 *
 * @param <T> type of one row
 */
public abstract class IterableCursor<T> extends CursorWrapper implements Iterable<T> {

    public IterableCursor(Cursor cursor) {
        super(cursor);
    }

    /**
     * The object of the current row.
     */
    public abstract T peek();

    @Override
    public Iterator<T> iterator() {
        // Each new iterator starts over from before the first row. All iterators share the
        // cursor's position, so two in use at once disturb each other.
        moveToPosition(-1);
        return new Iterator<T>() {
            @Override
            public boolean hasNext() {
                // Example with two rows: from -1 the test passes, and it passes again on row 0. On
                // row 1 isLast is true, so iteration stops. An empty cursor stops at once.
                return getCount() > 0 && !isLast() && !isAfterLast();
            }

            @Override
            public T next() {
                if (!moveToNext()) {
                    throw new NoSuchElementException();
                }
                return peek();
            }
        };
    }
}
