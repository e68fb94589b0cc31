/*
 * Subclasses inherit this onDestroyView. Fragments that do not retain their instance get the plain
 * DialogFragment behaviour.
 */
package com.meltarix.portal.android.mail.dialog;

import androidx.fragment.app.DialogFragment;

/**
 * Base of the app's dialog fragments. Many of them retain their instance across configuration
 * changes; for those the dialog must not be dismissed when its view is destroyed on rotation.
 */
public abstract class AbstractDialogFragment extends DialogFragment {

    @Override
    public void onDestroyView() {
        // A retained dialog fragment would otherwise send its dismiss message while the view is
        // torn down, which closes the dialog for good after a rotation.
        if (getDialog() != null && getRetainInstance()) {
            getDialog().setDismissMessage(null);
        }
        // Called after the dismiss message is cleared, because the superclass tears down the
        // dialog.
        super.onDestroyView();
    }
}
