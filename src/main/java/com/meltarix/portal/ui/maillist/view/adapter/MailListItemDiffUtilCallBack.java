/*
 * Tells DiffUtil how to compare the old and new mail lists so the adapter gets precise insert,
 * remove, move and change notifications. The check runs in two steps: first which rows match, then
 * whether a matched row must be rebound.
 */
package com.meltarix.portal.ui.maillist.view.adapter;

import androidx.recyclerview.widget.DiffUtil;

import com.meltarix.portal.ui.maillist.data.MailListItem;

import java.util.List;

/**
 * Rows are the same when class and id match, and unchanged when they are equal.
 */
class MailListItemDiffUtilCallBack extends DiffUtil.Callback {

    private final List<MailListItem> oldList;
    private final List<MailListItem> newList;

    MailListItemDiffUtilCallBack(final List<MailListItem> oldList, final List<MailListItem> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public int getOldListSize() {
        return oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList.size();
    }

    @Override
    public boolean areItemsTheSame(final int oldItemPosition, final int newItemPosition) {
        final MailListItem oldItem = oldList.get(oldItemPosition);
        final MailListItem newItem = newList.get(newItemPosition);
        // The class check keeps two rows of different kinds, such as a mail and an ad row, from
        // being taken as the same row even when their numeric ids are equal.
        return oldItem.getClass() == newItem.getClass() && oldItem.getId() == newItem.getId();
    }

    @Override
    public boolean areContentsTheSame(final int oldItemPosition, final int newItemPosition) {
        // Relies on MailListItem.equals. A matched pair that is not equal gets a change
        // notification and is bound again.
        return oldList.get(oldItemPosition).equals(newList.get(newItemPosition));
    }
}
