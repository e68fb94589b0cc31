/*
 * Read-only view of the three values that one undo entry carries.
 */
package com.meltarix.portal.ui.maillist.viewmodel;

/**
 * A swiped-away mail that can still be brought back: its id, the folder it came from and whether it was starred.
 */
public interface MailUndoable {
    boolean isStarred();

    long getId();

    long getSourceFolderId();
}
