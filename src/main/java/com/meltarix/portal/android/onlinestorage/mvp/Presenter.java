/*
 * Holds at most one view reference, between attachView and detachView, and calls the subclass
 * hooks around those changes.
 */
package com.meltarix.portal.android.onlinestorage.mvp;

/**
 * Logic of a screen, kept while the screen is recreated; the view is attached while visible.
 *
 * @param <V> the view it drives
 */
public abstract class Presenter<V extends MVPView> {

    private V view;

    public final void attachView(V view) {
        // The view is set before the hook runs, so getView works inside onViewAttached; a view
        // that was already attached is replaced without onViewDetached being called.
        this.view = view;
        onViewAttached(view);
    }

    public final void detachView() {
        // Does nothing when no view is attached, so a second detach skips the hook.
        if (view != null) {
            onViewDetached();
            view = null;
        }
    }

    public V getView() {
        return view;
    }

    public boolean isViewAttached() {
        return view != null;
    }

    protected void onViewAttached(V view) {
    }

    protected void onViewDetached() {
    }

    /**
     * The screen is gone for good; release what the presenter holds.
     */
    public void onDestroy() {
        view = null;
    }
}
