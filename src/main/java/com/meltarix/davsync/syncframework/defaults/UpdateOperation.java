/*
 * A tree operation that writes the updated entity only when its type reports values different from
 * the current one, so unchanged entities cause no write.
 */
package com.meltarix.davsync.syncframework.defaults;

import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.TreeEditor;
import com.meltarix.davsync.syncframework.model.TreeOperation;
import com.meltarix.davsync.syncframework.model.Type;

/**
 * Puts the updated entity only if its values differ from the current one.
 */
public final class UpdateOperation<T, V> implements TreeOperation<T>
{
    private final Entity<V> current;
    private final Entity<V> updated;

    public UpdateOperation(Entity<V> current, Entity<V> updated)
    {
        this.current = current;
        this.updated = updated;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void apply(TreeEditor<T> editor)
    {
        // The updated entity's type decides equality; both entities share value type V.
        Type<V> type = updated.id().type();
        // The entity objects themselves are passed as values through unchecked casts.
        if (!type.valuesEqual((V) current, (V) updated))
        {
            editor.putEntity(updated);
        }
    }
}
