/*
 * A CursorRecyclerViewAdapter calls this factory with the old and the new cursor to get the
 * DiffUtil callback that compares them.
 */
package com.meltarix.portal.android.lib.recyclerviewadapter;

import android.database.Cursor;

import androidx.recyclerview.widget.DiffUtil;

/**
 * Creates the diff callback that tells a {@link CursorRecyclerViewAdapter} what changed between two cursors.
 */
public interface CursorDiffCreator {
    DiffUtil.Callback createCallback(Cursor oldCursor, Cursor newCursor);
}
