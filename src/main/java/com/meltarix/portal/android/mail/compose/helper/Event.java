/*
 * Wraps one value with a handled flag that the first getContentIfNotHandled call sets and nothing
 * resets.
 */
package com.meltarix.portal.android.mail.compose.helper;

/**
 * A value handed out once through LiveData (a message, a navigation): after a configuration change the
 * re-delivered event is not handled again. Java, so Kotlin callers can read it both as
 * {@code getContentIfNotHandled()} and as {@code contentIfNotHandled}.
 */
public class Event<T> {

    private final T content;
    /**
     * Changed only by getContentIfNotHandled; peekContent leaves it as it is.
     */
    private boolean hasBeenHandled = false;

    public Event(T content) {
        this.content = content;
    }

    public boolean getHasBeenHandled() {
        return hasBeenHandled;
    }

    /** The content the first time, null afterwards. */
    public T getContentIfNotHandled() {
        // Every call after the first returns null. A null content also returns null the first
        // time, so a caller cannot tell it apart from an event already handled.
        if (hasBeenHandled) {
            return null;
        }
        hasBeenHandled = true;
        return content;
    }

    /** The content, handled or not. */
    public T peekContent() {
        return content;
    }
}
