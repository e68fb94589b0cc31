/*
 * Maps each PresenterId to a presenter: getPresenter returns the stored one or creates and stores
 * one, and killPresenter removes and destroys it. Both methods are synchronized on the provider,
 * so a lookup and its insert happen as one step.
 */
package com.meltarix.portal.android.onlinestorage.injection;

import com.meltarix.portal.android.onlinestorage.mvp.MVPView;
import com.meltarix.portal.android.onlinestorage.mvp.Presenter;
import com.meltarix.portal.android.onlinestorage.mvp.PresenterId;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps presenters by their view's PresenterId, so a screen recreated after a configuration
 * change gets its presenter back; the graph holds one instance (DoubleCheck).
 */
public class PresenterProvider {

    private final Map<PresenterId, Presenter<?>> presenters = new HashMap<>();

    /**
     * Returns the presenter kept for the view's id, or one the view creates and that is kept from
     * then on.
     */
    public synchronized Presenter<?> getPresenter(final MVPView view) {
        final PresenterId id = view.getPresenterId();
        // The lookup relies on PresenterId's equals and hashCode, so two views with equal ids
        // share one presenter.
        Presenter<?> presenter = presenters.get(id);
        if (presenter == null) {
            presenter = view.createPresenter();
            presenters.put(id, presenter);
        }
        return presenter;
    }

    /**
     * The view is gone for good: its presenter is dropped and destroyed.
     */
    public synchronized void killPresenter(final MVPView view) {
        final Presenter<?> presenter = presenters.remove(view.getPresenterId());
        // Killing a view that has no stored presenter does nothing, and onDestroy runs while the
        // lock is held.
        if (presenter != null) {
            presenter.onDestroy();
        }
    }
}
