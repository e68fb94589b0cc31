/*
 * Keeps the batch of swiped items offered for undo and hands the screen a copy on every swipe. The
 * callback decides whether a new swipe starts a fresh batch or joins the one on screen.
 * discardUndos empties the batch once it has been used or dropped.
 */
package com.meltarix.portal.ui.maillist.view;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the swiped mails that may still be undone and has the screen show them for undo. Swipes while the undo
 * offer is shown join the same offer.
 */
public class SwipeUndoHandler<T> {

    /** The screen that shows the undo offer. */
    public interface SwipeUndoHandlerCallback<T> {
        boolean isUndoUiCurrentlyShown();

        void showUndoUi(List<T> undoables);
    }

    private final SwipeUndoHandlerCallback<T> callback;
    private final List<T> undoables = new ArrayList<>();

    public SwipeUndoHandler(final SwipeUndoHandlerCallback<T> callback) {
        this.callback = callback;
    }

    public void addUndoable(final T undoable) {
        // With no offer on screen the earlier batch is stale. For example, swipe A, let the offer
        // expire, then swipe B, and the screen gets [B]. If B is swiped while the offer still
        // shows, the screen gets [A, B].
        if (!callback.isUndoUiCurrentlyShown()) {
            undoables.clear();
        }
        undoables.add(undoable);
        // A copy is passed so that later adds or discardUndos do not change the list the screen
        // already holds.
        callback.showUndoUi(new ArrayList<>(undoables));
    }

    /** Forgets the collected swipes (they were undone or the offer expired). */
    public void discardUndos() {
        undoables.clear();
    }
}
