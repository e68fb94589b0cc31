package com.meltarix.portal.util.viewmodel;

/**
 * LiveData content that is to be handled once (navigation, dialogs, messages).
 */
public class Event<T> {

    private final T content;
    private boolean hasBeenHandled;

    public Event(final T content) {
        this.content = content;
    }

    /**
     * Returns the content once; later calls give null.
     */
    public synchronized T getContentIfNotHandled() {
        if (hasBeenHandled) {
            return null;
        }
        hasBeenHandled = true;
        return content;
    }

    /**
     * Returns the content whether or not it was handled.
     */
    public T peekContent() {
        return content;
    }
}
