/*
 * Removes an entity from the editor it is applied to, addressing the entity by its id.
 */
package com.meltarix.davsync.syncframework.defaults;

import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.TreeEditor;
import com.meltarix.davsync.syncframework.model.TreeOperation;

/**
 * Removes an entity from the edited directory.
 */
public final class DeleteEntityOperation<T> implements TreeOperation<T>
{
    private final Entity<?> entity;

    public DeleteEntityOperation(Entity<?> entity)
    {
        this.entity = entity;
    }

    @Override
    public void apply(TreeEditor<T> editor)
    {
        // Only the id is used, so any entity with an equal id removes the same entry.
        editor.deleteEntity(entity.id());
    }
}
