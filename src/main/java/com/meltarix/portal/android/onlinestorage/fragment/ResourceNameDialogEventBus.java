/*
 * Works like the confirmation bus: results travel as pairs of tag and result through one
 * serialized PublishSubject, and getEvents filters them by tag.
 */
package com.meltarix.portal.android.onlinestorage.fragment;

import androidx.core.util.Pair;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * Carries the results of ResourceNameDialogFragments to the listeners of the dialog's tag.
 */
public class ResourceNameDialogEventBus {
    /**
     * Nothing is replayed, so a listener that subscribes after the post misses that result.
     */
    private final Subject<Pair<String, ResourceNameDialogResult>> events =
            PublishSubject.<Pair<String, ResourceNameDialogResult>>create().toSerialized();

    public void post(String tag, ResourceNameDialogResult result) {
        events.onNext(Pair.create(tag, result));
    }

    public Observable<ResourceNameDialogResult> getEvents(String tag) {
        return events.filter(pair -> tag.equals(pair.first)).map(pair -> pair.second);
    }
}
