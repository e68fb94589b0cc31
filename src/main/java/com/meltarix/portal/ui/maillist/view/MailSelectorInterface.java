package com.meltarix.portal.ui.maillist.view;

import com.meltarix.portal.ui.maillist.data.MailListMailItem;

import java.util.Set;

/**
 * Selection state for the mail list. Mails are identified by their long id, so the same mail
 * cannot be counted as selected twice.
 */
public interface MailSelectorInterface {
    boolean noneSelected();

    /**
     * @param selected if {@code true} everything is selected.
     *                 if {@code false} nothing is selected.
     */
    void setAllSelected(boolean selected);

    boolean isSelectionUnread();

    /**
     * @return number of selected mails.
     */
    int getSelectedCount();

    /**
     * The ids are returned as a Set, so they carry no order and no duplicates.
     */
    Set<Long> getSelectedIds();

    /**
     * @return true if the selected item is already starred.
     */
    boolean isSelectionStarred();

    void deleteSelected();

    /**
     * Selects or deselects one list item, depending on isChecked.
     */
    void setSelected(MailListMailItem mailListMailItem, boolean isChecked);

    boolean isSelected(long mailId);

    /**
     * Counterpart to noneSelected(). For an empty list, both may hold at the same time.
     */
    boolean allSelected();
}
