/*
 * Connects LiveData to a callback: each delivered Event is consumed through
 * getContentIfNotHandled, and the callback runs only when that gives a non-null value.
 */
package com.meltarix.portal.android.mail.compose.helper;

import androidx.lifecycle.Observer;

/**
 * An {@link Observer} of {@link Event}s that passes on the content only of an event not yet
 * handled, so an event redelivered (e.g. after a configuration change) is not handled twice.
 */
public class EventObserver<T> implements Observer<Event<T>> {

    public interface EventUnhandledContent<T> {
        void onEventUnhandledContent(T content);
    }

    private final EventUnhandledContent<T> onEventUnhandledContent;

    public EventObserver(final EventUnhandledContent<T> onEventUnhandledContent) {
        this.onEventUnhandledContent = onEventUnhandledContent;
    }

    @Override
    public void onChanged(final Event<T> event) {
        // Consuming the event here marks it handled, so a second observer of the same Event gets
        // nothing. A null event or null content is skipped without a call.
        final T content = event == null ? null : event.getContentIfNotHandled();
        if (content != null) {
            onEventUnhandledContent.onEventUnhandledContent(content);
        }
    }
}
