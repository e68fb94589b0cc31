/*
 * Shows a configurable AlertDialog whose title, message, up to three buttons and cancelability
 * travel in the fragment's argument Bundle. The static factories either take strings directly or
 * turn string resource ids into strings, with 0 meaning absent. All of them funnel into the
 * six-argument String getGenericArgsBundle. onCreate reads the same keys back into fields, and
 * onCreateDialog builds the dialog from whichever values are non-empty. Subclasses change
 * behaviour through protected hooks for visibility, a custom view and the three button callbacks,
 * and can reuse getGenericArgsBundle for their own arguments.
 */
package com.meltarix.portal.android.mail.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.meltarix.portal.android.lib.util.SoftwareKeyboardManager;
import de.web.mobile.android.mail.R;

public class GenericDialogFragment extends AbstractDialogFragment {

    public static final String TAG = "GenericDialogFragment";

    /**
     * Bundle keys written by getGenericArgsBundle and read in onCreate. Both sides must use the
     * same constant, or the value comes back null, or false for EXTRA_CANCELABLE.
     */
    private static final String EXTRA_TITLE = "extra.title";
    private static final String EXTRA_MESSAGE = "extra.message";
    private static final String EXTRA_POSITIVE_BUTTON_TITLE = "extra.positive.button.title";
    private static final String EXTRA_NEGATIVE_BUTTON_TITLE = "extra.negative.button.title";
    private static final String EXTRA_NEUTRAL_BUTTON_TITLE = "extra.neutral.button.title";
    private static final String EXTRA_CANCELABLE = "extra.cancelable";

    private String title;
    private String message;
    private String positiveButtonText;
    private String negativeButtonText;
    private String neutralButtonText;
    /**
     * Controls builder cancelability, dialog cancelability and cancel-on-outside-touch alike; it
     * stays false when no arguments were set.
     */
    private boolean isCancelable;

    /**
     * Variant with no neutral button: it passes 0 for that button, which becomes null.
     */
    public static GenericDialogFragment newInstance(int title, int message, int positiveButtonText,
                                                    int negativeButtonText, boolean isCancelable,
                                                    Context context) {
        return newInstance(title, message, positiveButtonText, negativeButtonText, 0, isCancelable, context);
    }

    /**
     * Resources are resolved at creation time with the given context, so the Bundle holds plain
     * strings. Example: newInstance(titleRes, 0, okRes, 0, 0, false, ctx) stores null for the
     * message, negative and neutral texts. The result is a dialog with a title and one positive
     * button that neither back nor an outside tap can dismiss.
     */
    public static GenericDialogFragment newInstance(int title, int message, int positiveButtonText,
                                                    int negativeButtonText, int neutralButtonText,
                                                    boolean isCancelable, Context context) {
        GenericDialogFragment genericDialogFragment = new GenericDialogFragment();
        genericDialogFragment.setArguments(getGenericArgsBundle(title,
                message, positiveButtonText, negativeButtonText, neutralButtonText,
                isCancelable, context));
        return genericDialogFragment;
    }

    protected static Bundle getGenericArgsBundle(int title, int message, int positiveButtonText,
                                                 int negativeButtonText, int neutralButtonText,
                                                 boolean isCancelable, Context context) {
        // A resource id of 0 is stored as null, which onCreateDialog later skips as empty.
        return getGenericArgsBundle(
                title == 0 ? null : context.getString(title),
                message == 0 ? null : context.getString(message),
                positiveButtonText == 0 ? null : context.getString(positiveButtonText),
                negativeButtonText == 0 ? null : context.getString(negativeButtonText),
                neutralButtonText == 0 ? null : context.getString(neutralButtonText),
                isCancelable
        );
    }

    protected static Bundle getGenericArgsBundle(String title, String message,
                                                 String positiveButtonText, String negativeButtonText,
                                                 String neutralButtonText, boolean isCancelable) {
        // Null values are stored as they are and are read back as null in onCreate.
        Bundle args = new Bundle();
        args.putString(EXTRA_TITLE, title);
        args.putString(EXTRA_MESSAGE, message);
        args.putString(EXTRA_POSITIVE_BUTTON_TITLE, positiveButtonText);
        args.putString(EXTRA_NEGATIVE_BUTTON_TITLE, negativeButtonText);
        args.putString(EXTRA_NEUTRAL_BUTTON_TITLE, neutralButtonText);
        args.putBoolean(EXTRA_CANCELABLE, isCancelable);
        return args;
    }

    public static GenericDialogFragment newInstance(String title, String message, String positiveButtonText,
                                                    String negativeButtonText, String neutralButtonText,
                                                    boolean isCancelable) {
        GenericDialogFragment genericDialogFragment = new GenericDialogFragment();
        genericDialogFragment.setArguments(getGenericArgsBundle(title,
                message, positiveButtonText, negativeButtonText, neutralButtonText,
                isCancelable));
        return genericDialogFragment;
    }

    /**
     * Same as the seven-argument resource overload, with no neutral button.
     */
    protected static Bundle getGenericArgsBundle(int title, int message, int positiveButtonText,
                                                 int negativeButtonText, boolean isCancelable,
                                                 Context context) {
        return getGenericArgsBundle(title, message, positiveButtonText, negativeButtonText,
                0, isCancelable, context);
    }

    /**
     * String counterpart without a neutral button, which is passed on as null.
     */
    protected static Bundle getGenericArgsBundle(String title, String message,
                                                 String positiveButtonText, String negativeButtonText,
                                                 boolean isCancelable) {
        return getGenericArgsBundle(title, message, positiveButtonText,
                negativeButtonText, null, isCancelable);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is retained across configuration changes, so the fields read below survive
        // without onCreate running again.
        setRetainInstance(true);
        // Without arguments, every text stays null and isCancelable stays false, so the dialog
        // gets no title, message or buttons.
        if (getArguments() != null) {
            title = getArguments().getString(EXTRA_TITLE);
            message = getArguments().getString(EXTRA_MESSAGE);
            positiveButtonText = getArguments().getString(EXTRA_POSITIVE_BUTTON_TITLE);
            negativeButtonText = getArguments().getString(EXTRA_NEGATIVE_BUTTON_TITLE);
            neutralButtonText = getArguments().getString(EXTRA_NEUTRAL_BUTTON_TITLE);
            isCancelable = getArguments().getBoolean(EXTRA_CANCELABLE);
        }
        SoftwareKeyboardManager.hideSoftwareKeyboard(getActivity());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Fallback: when shouldShowTheDialog returns false or no activity is attached, this plain
        // superclass dialog is returned unchanged.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (shouldShowTheDialog() && getActivity() != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            if (!TextUtils.isEmpty(title)) {
                builder.setTitle(title);
            }

            if (!TextUtils.isEmpty(message)) {
                builder.setMessage(message);
            }

            // Each part is added only if it is non-empty, so both null and "" omit it. AlertDialog
            // places buttons by their role, not by the order of these calls.
            if (!TextUtils.isEmpty(negativeButtonText)) {
                builder.setNegativeButton(negativeButtonText, (dialog1, which) -> onNegativeButtonClicked());
            }

            if (!TextUtils.isEmpty(neutralButtonText)) {
                builder.setNeutralButton(neutralButtonText, (dialog12, which) -> onNeutralButtonClicked());
            }

            if (!TextUtils.isEmpty(positiveButtonText)) {
                builder.setPositiveButton(positiveButtonText, (dialog13, which) -> onPositiveButtonClicked());
            }

            // The flag is set on both the builder and the created dialog, and also governs outside
            // taps, so one value controls every cancel path.
            builder.setCancelable(isCancelable);
            // A subclass view is shown together with the title, message and buttons.
            View customView = getCustomView();
            if (customView != null) {
                builder.setView(customView);
            }
            AlertDialog alertDialog = builder.create();
            dialog = alertDialog;
            dialog.setCancelable(isCancelable);
            dialog.setCanceledOnTouchOutside(isCancelable);
            // The buttons exist only once the dialog is shown, so they are coloured here. The
            // isAdded check skips the colouring if the fragment was detached by then.
            dialog.setOnShowListener(unusedDialog -> {
                if (isAdded()) {
                    alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                            .setTextColor(getColorResourceFromAttribute(R.attr.dialog_button_text_color));
                    alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(
                            getColorResourceFromAttribute(R.attr.dialog_secondary_button_text_color));
                }
            });
        }
        return dialog;
    }

    /**
     * Returns a resolved colour value, not a resource id. typedValue.data holds the colour when
     * the theme attribute resolves, following references; otherwise the platform's black is
     * returned.
     */
    private int getColorResourceFromAttribute(int attrResId) {
        TypedValue typedValue = new TypedValue();
        if (requireContext().getTheme() != null
                && requireContext().getTheme().resolveAttribute(attrResId, typedValue, true)) {
            return typedValue.data;
        } else {
            return ContextCompat.getColor(requireContext(), android.R.color.black);
        }
    }

    /**
     * Override to return false, and onCreateDialog skips the builder and returns the superclass
     * dialog.
     */
    protected boolean shouldShowTheDialog() {
        return true;
    }

    /**
     * A non-null view returned here is set as the AlertDialog's custom content.
     */
    protected View getCustomView() {
        return null;
    }

    /**
     * Button hooks are called from the click listeners. The defaults do nothing, and the dialog
     * still closes after a click, as AlertDialog buttons normally do.
     */
    protected void onPositiveButtonClicked() {}

    protected void onNeutralButtonClicked() {}

    protected void onNegativeButtonClicked() {}
}
