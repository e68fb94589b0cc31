/*
 * Declares a contact's membership in a group and its Type. Each distinct group title is a separate
 * entity.
 */
package com.meltarix.davsync.syncframework.contracts.contacts;

import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.Type;

import com.meltarix.davsync.syncframework.defaults.StringId;

/**
 * The membership of a contact in a group, identified by the group's title.
 */
public interface GroupMembership extends Entity<GroupMembership>
{
    Type<GroupMembership> TYPE = new Type<GroupMembership>()
    {
        @Override
        public Id<GroupMembership> idOf(GroupMembership e)
        {
            // The title is used as given, untrimmed and case-sensitive, so titles differing only
            // in case give separate memberships.
            return new StringId<>(TYPE, e.group());
        }

        @Override
        public boolean valuesEqual(GroupMembership left, GroupMembership right)
        {
            // Comparing the title again adds nothing beyond the id, so two memberships with the
            // same id always hold equal values.
            return left.group().equals(right.group());
        }
    };

    String group();
}
