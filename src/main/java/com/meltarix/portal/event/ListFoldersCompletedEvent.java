/*
 * A single immutable flag that is true when the folder list request succeeded and false otherwise.
 */
package com.meltarix.portal.event;

/** Posted (sticky) when a folder list request got an answer. */
public class ListFoldersCompletedEvent {
    private final boolean success;

    public ListFoldersCompletedEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
