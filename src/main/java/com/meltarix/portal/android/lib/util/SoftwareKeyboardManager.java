/*
 * Wraps InputMethodManager calls; each method does nothing when the context, view or system
 * service is missing.
 */
package com.meltarix.portal.android.lib.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows and hides the soft keyboard.
 */
public final class SoftwareKeyboardManager {

    private SoftwareKeyboardManager() {
    }

    /**
     * Hides the keyboard from the activity's focused view, if there is one.
     */
    public static void hideSoftwareKeyboard(Activity activity) {
        if (activity != null) {
            View focus = activity.getCurrentFocus();
            // When nothing has focus, the decor view's window token is used, which still closes
            // the keyboard of that window.
            hideSoftwareKeyboard(activity, focus != null ? focus : activity.getWindow().getDecorView());
        }
    }

    public static void hideSoftwareKeyboard(Context context, View view) {
        InputMethodManager imm = inputMethodManager(context);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showSoftwareKeyboard(Context context, View view) {
        InputMethodManager imm = inputMethodManager(context);
        if (imm != null && view != null) {
            // Focus comes first because the input method is shown for the focused view.
            view.requestFocus();
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void toggleSoftwareKeyboard(Context context) {
        InputMethodManager imm = inputMethodManager(context);
        if (imm != null) {
            // SHOW_FORCED toggles: the keyboard opens when hidden and closes when shown.
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }

    private static InputMethodManager inputMethodManager(Context context) {
        // A null context yields null, which every caller treats as no keyboard service.
        return context == null ? null : (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
