/*
 * Every answer goes through one subject as a pair of tag and event. Each listener sees only the
 * pairs whose tag matches its own.
 */
package com.meltarix.portal.android.onlinestorage.fragment;

import androidx.core.util.Pair;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * Carries the answers of ConfirmationDialogFragments to whoever listens for the dialog's tag, so the answer survives
 * the dialog and reaches a view model as well as a fragment.
 */
public class ConfirmationDialogEventBus {
    /**
     * A PublishSubject replays nothing, so a listener gets only answers posted after it
     * subscribes. toSerialized lets post be called from several threads.
     */
    private final Subject<Pair<String, ConfirmationDialogFragment.ConfirmationDialogEvent>> events =
            PublishSubject.<Pair<String, ConfirmationDialogFragment.ConfirmationDialogEvent>>create().toSerialized();

    public void post(String tag, ConfirmationDialogFragment.ConfirmationDialogEvent event) {
        events.onNext(Pair.create(tag, event));
    }

    public Observable<ConfirmationDialogFragment.ConfirmationDialogEvent> getEvents(String tag) {
        // The listener's tag must not be null. A pair posted with a null tag matches no listener.
        return events.filter(pair -> tag.equals(pair.first)).map(pair -> pair.second);
    }
}
