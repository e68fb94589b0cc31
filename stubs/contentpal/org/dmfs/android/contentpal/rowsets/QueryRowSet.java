// Stand-in for the ContentPal library (org.dmfs.android.contentpal), written from its callers in com.meltarix.davsync.
package org.dmfs.android.contentpal.rowsets;

import android.content.ContentUris;
import android.database.Cursor;
import android.os.RemoteException;

import org.dmfs.android.contentpal.Predicate;
import org.dmfs.android.contentpal.Projection;
import org.dmfs.android.contentpal.RowSet;
import org.dmfs.android.contentpal.RowSnapshot;
import org.dmfs.android.contentpal.View;
import org.dmfs.android.contentpal.predicates.AllOf;
import org.dmfs.android.contentpal.references.RowUriReference;
import org.dmfs.android.contentpal.rowsnapshots.MapRowSnapshot;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The rows of a view matching a predicate, queried each time it's iterated. The _id column is always read.
 */
public final class QueryRowSet<T> implements RowSet<T>
{
    private final View<T> view;
    private final Projection<? super T> projection;
    private final Predicate<? super T> predicate;

    public QueryRowSet(View<T> view, Projection<? super T> projection, Predicate<? super T> predicate)
    {
        this.view = view;
        this.projection = projection;
        this.predicate = predicate;
    }

    @Override
    public Iterator<RowSnapshot<T>> iterator()
    {
        Set<String> columns = new LinkedHashSet<>(Arrays.asList(projection.toArray()));
        columns.add("_id");
        Predicate<T> where = new AllOf<T>(view.scope(), predicate);
        List<String> args = new ArrayList<>();
        for (String arg : where.arguments())
        {
            args.add(arg);
        }
        List<RowSnapshot<T>> rows = new ArrayList<>();
        try (Cursor cursor = view.client().query(view.uri(), columns.toArray(new String[0]), where.selection().toString(), args.toArray(new String[0]), view.sorting()))
        {
            while (cursor != null && cursor.moveToNext())
            {
                Map<String, String> values = new HashMap<>();
                for (int i = 0; i < cursor.getColumnCount(); i++)
                {
                    values.put(cursor.getColumnName(i), cursor.isNull(i) ? null : cursor.getString(i));
                }
                rows.add(new MapRowSnapshot<>(new RowUriReference<>(ContentUris.withAppendedId(view.uri().buildUpon().clearQuery().build(), cursor.getLong(cursor.getColumnIndexOrThrow("_id"))).buildUpon().encodedQuery(view.uri().getEncodedQuery()).build()), values));
            }
        }
        catch (RemoteException e)
        {
            throw new RuntimeException("Query failed", e);
        }
        return rows.iterator();
    }
}
