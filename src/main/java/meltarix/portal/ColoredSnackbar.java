/*
 * Static factory that wraps Snackbar.make and recolours the result with app colour resources. The
 * resource-id overload resolves its text and delegates to the CharSequence overload, so all
 * styling sits in one place; the caller still calls show.
 */
package meltarix.portal;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;

import de.web.mobile.android.mail.R;

/**
 * Snackbar in the app's colours: R.color.colored_snackbar_background behind R.color.colored_snackbar_text and
 * R.color.colored_snackbar_action.
 */
public final class ColoredSnackbar {

    /**
     * Private constructor, so only the static methods are used.
     */
    private ColoredSnackbar() {
    }

    @NonNull
    public static Snackbar make(@NonNull View view, @StringRes int resId, int duration) {
        return make(view, view.getResources().getText(resId), duration);
    }

    @NonNull
    public static Snackbar make(@NonNull View view, @NonNull CharSequence text, int duration) {
        Snackbar snackbar = Snackbar.make(view, text, duration);
        View snackbarView = snackbar.getView();
        snackbarView.setBackgroundColor(ContextCompat.getColor(view.getContext(), R.color.colored_snackbar_background));
        // The message TextView is looked up by the snackbar_text id inside the Snackbar's own
        // layout to change its colour.
        TextView textView = snackbarView.findViewById(com.google.android.material.R.id.snackbar_text);
        textView.setTextColor(ContextCompat.getColor(view.getContext(), R.color.colored_snackbar_text));
        // Also applies to an action the caller adds later with setAction.
        snackbar.setActionTextColor(ContextCompat.getColor(view.getContext(), R.color.colored_snackbar_action));
        return snackbar;
    }
}
