/*
 * Subclass of the platform progress dialog so callers get this type back from show. The static
 * show sets title, message, indeterminate and cancelable before showing, then returns the shown
 * dialog so the caller can dismiss it later.
 */
package meltarix.portal;

import android.content.Context;

/**
 * The platform progress dialog, with a show method that hands back this type.
 */
public class ProgressDialog extends android.app.ProgressDialog {

    public ProgressDialog(Context context) {
        super(context);
    }

    /**
     * Hides the platform's static show with the same parameters, which would return the platform
     * type instead.
     */
    public static ProgressDialog show(Context context, CharSequence title, CharSequence message,
                                      boolean indeterminate, boolean cancelable) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setIndeterminate(indeterminate);
        dialog.setCancelable(cancelable);
        dialog.show();
        return dialog;
    }
}
