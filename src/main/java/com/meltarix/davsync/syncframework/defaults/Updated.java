package com.meltarix.davsync.syncframework.defaults;

import com.meltarix.davsync.syncframework.model.Directory;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.Type;

import org.dmfs.jems.optional.adapters.Conditional;
import org.dmfs.jems.optional.decorators.DelegatingOptional;

/**
 * An Optional with an updated version of the Entity, absent if it was not updated.
 */
public final class Updated<T extends Entity<T>> extends DelegatingOptional<T>
{
    public Updated(Type<T> type, Directory<?> directory, T updated)
    {
        // Present only when the entity stored under the same id in the directory has different
        // values; the stored entity is looked up whenever the condition is tested.
        super(new Conditional<T>(actual -> !type.valuesEqual((T) directory.entity(actual.id()), actual), () -> updated));
    }
}
