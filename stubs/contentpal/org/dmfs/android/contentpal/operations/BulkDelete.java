// Stand-in for the ContentPal library (org.dmfs.android.contentpal), written from its callers in com.meltarix.davsync.
package org.dmfs.android.contentpal.operations;

import android.content.ContentProviderOperation;

import org.dmfs.android.contentpal.Operation;
import org.dmfs.android.contentpal.Predicate;
import org.dmfs.android.contentpal.Table;
import org.dmfs.android.contentpal.TransactionContext;
import org.dmfs.android.contentpal.predicates.AllOf;

import java.util.ArrayList;
import java.util.List;

/**
 * Deletes all rows of a table matching a predicate.
 */
public final class BulkDelete<T> implements Operation<T>
{
    private final Table<T> table;
    private final Predicate<? super T> predicate;

    public BulkDelete(Table<T> table, Predicate<? super T> predicate)
    {
        this.table = table;
        this.predicate = predicate;
    }

    @Override
    public ContentProviderOperation.Builder contentOperationBuilder(TransactionContext context)
    {
        Predicate<T> where = new AllOf<T>(table.scope(), predicate);
        List<String> args = new ArrayList<>();
        for (String arg : where.arguments())
        {
            args.add(arg);
        }
        return ContentProviderOperation.newDelete(table.uri()).withSelection(where.selection().toString(), args.toArray(new String[0]));
    }
}
