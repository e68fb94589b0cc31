package com.meltarix.portal.database;

import android.database.Cursor;
import android.database.MergeCursor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Helpers for selections with IN clauses that stay below SQLite's limit of bound parameters.
 */
public final class QueryUtils {

    /** Ids per IN clause; leaves room below SQLite's 999 parameters for the other arguments. */
    static final int MAX_IN_CLAUSE_SIZE = 900;

    private QueryUtils() {
    }

    /** A selection with its arguments. */
    public static final class QuerySelect {
        private final String selection;
        private final String[] selectionArgs;

        QuerySelect(final String selection, final String[] selectionArgs) {
            this.selection = selection;
            this.selectionArgs = selectionArgs;
        }

        public String getSelection() {
            return selection;
        }

        public String[] getSelectionArgs() {
            return selectionArgs;
        }
    }

    /** One query over one chunk of ids. */
    public interface ChunkQuery {
        Cursor query(QuerySelect querySelect);
    }

    /**
     * Splits the items into chunks of at most {@link #MAX_IN_CLAUSE_SIZE}, each of the items' own
     * array type.
     */
    public static <T> List<T[]> getSQLiteReadyRanges(final T[] items) {
        final List<T[]> ranges = new ArrayList<>();
        for (int from = 0; from < items.length; from += MAX_IN_CLAUSE_SIZE) {
            ranges.add(Arrays.copyOfRange(items, from, Math.min(items.length, from + MAX_IN_CLAUSE_SIZE)));
        }
        return ranges;
    }

    /**
     * Builds "{prefix} IN (?,?,…)" with the given params first and then the ids as arguments. The
     * prefix and the params are left unchanged, so callers can reuse them for every chunk.
     *
     * @param params arguments of the prefix's placeholders, or null
     */
    public static <T> QuerySelect appendInClauseWithParams(final T[] ids, final CharSequence prefix,
                                                           final List<String> params) {
        final StringBuilder selection = new StringBuilder(prefix).append(" IN (");
        final List<String> args = params == null ? new ArrayList<>() : new ArrayList<>(params);
        for (int i = 0; i < ids.length; i++) {
            selection.append(i == 0 ? "?" : ",?");
            args.add(String.valueOf(ids[i]));
        }
        selection.append(')');
        return new QuerySelect(selection.toString(), args.toArray(new String[0]));
    }

    /**
     * Runs the query once per chunk of ids and joins the results (in chunk order) in one cursor.
     *
     * @return the cursor, or null when no query gave one
     */
    public static <T> Cursor selectWithInClauseAppending(final T[] ids, final String column,
                                                         final List<String> params, final ChunkQuery query) {
        final List<Cursor> cursors = new ArrayList<>();
        for (final T[] chunk : getSQLiteReadyRanges(ids)) {
            final Cursor cursor = query.query(appendInClauseWithParams(chunk, column, params));
            if (cursor != null) {
                cursors.add(cursor);
            }
        }
        if (cursors.isEmpty()) {
            return null;
        }
        return cursors.size() == 1 ? cursors.get(0) : new MergeCursor(cursors.toArray(new Cursor[0]));
    }

    /**
     * @return the projection with every required column added that it lacks; null (all columns)
     * stays null
     */
    public static String[] checkProjection(final String[] projection, final String[] requiredColumns) {
        if (projection == null) {
            return null;
        }
        final List<String> columns = new ArrayList<>(Arrays.asList(projection));
        for (final String required : requiredColumns) {
            if (!columns.contains(required)) {
                columns.add(required);
            }
        }
        return columns.toArray(new String[0]);
    }
}
