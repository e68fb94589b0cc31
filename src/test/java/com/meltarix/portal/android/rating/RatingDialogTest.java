/*
 * Runs the rating dialog's state as the app does. A RatingDocument stored through the request
 * callback or the storage decides whether RatingDialogBuilder.build() returns a dialog or null.
 * Host constraints can also veto the dialog. Showing it, or pressing "rate now", leaves the
 * storage reporting the dialog as not due. The host activity implements RatingCallbackProvider, so
 * the dialog can report what happens to it.
 */
package com.meltarix.portal.android.rating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.meltarix.portal.android.rating.backend.CocosRequestCallback;
import com.meltarix.portal.android.rating.backend.RatingDialogStorage;
import com.meltarix.portal.android.rating.backend.RatingDocument;
import com.meltarix.portal.android.rating.ui.RatingCallback;
import com.meltarix.portal.android.rating.ui.RatingCallbackProvider;
import com.meltarix.portal.android.rating.ui.RatingDialogBuilder;
import com.meltarix.portal.android.rating.ui.RatingDialogFragment;

import org.jetbrains.annotations.NotNull;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * The rating dialog as the app runs it: the downloaded document switches it on, the host's
 * constraints can hold it back, and once shown it stays away for the configured pause.
 */
@RunWith(RobolectricTestRunner.class)
public class RatingDialogTest {

    /**
     * Every builder and storage below is made from this application context, so they all read the
     * same stored state.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    private static RatingDocument document(boolean enabled) {
        // Only the enabled flag varies between tests; the texts and the two numbers stay the same.
        return new RatingDocument(enabled, "Like it?", "Rate us", "Rate", "Feedback", "Later", 0, 90);
    }

    @Test
    public void noDialogBeforeADocumentArrivesOrWhileItIsSwitchedOff() {
        // Nothing is stored yet, so build() returns null.
        assertNull(new RatingDialogBuilder(context, "Mail", "https://localhost/feedback").build());

        // onSuccess stores the downloaded document. With it switched off, build() still returns
        // null.
        new CocosRequestCallback(new RatingDialogStorage(context)).onSuccess(document(false));
        assertNull(new RatingDialogBuilder(context, "Mail", "https://localhost/feedback").build());
    }

    @Test
    public void hostConstraintsHoldTheDialogBack() {
        new CocosRequestCallback(new RatingDialogStorage(context)).onSuccess(document(true));

        // A constraint that answers false holds the dialog back even though the document is
        // enabled.
        assertNull(new RatingDialogBuilder(context, "Mail", "https://localhost/feedback")
                .setRatingDialogConstraints(() -> false).build());
        assertNotNull(new RatingDialogBuilder(context, "Mail", "https://localhost/feedback")
                .setRatingDialogConstraints(() -> true).build());
    }

    @Test
    public void shownDialogIsRecordedAndNotDueAgain() {
        new CocosRequestCallback(new RatingDialogStorage(context)).onSuccess(document(true));
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();

        // Built on the host activity so the dialog can reach its RatingCallback.
        RatingDialogFragment dialog = new RatingDialogBuilder(host, "Mail", "https://localhost/feedback").build();
        assertNotNull(dialog);
        dialog.show(host.getSupportFragmentManager(), RatingDialogFragment.Companion.getTAG());
        // Idling the main looper runs the pending show transaction, and with it the displayed
        // callback.
        ShadowLooper.idleMainLooper();

        // Only "displayed" is recorded; no button or dismiss event happens without user input.
        assertEquals(1, host.events.size());
        assertEquals("displayed", host.events.get(0));
        // A new storage over the same context shows that the display was saved, and the builder
        // now returns null.
        assertFalse(new RatingDialogStorage(context).isDialogDue());
        assertNull(new RatingDialogBuilder(host, "Mail", "https://localhost/feedback").build());
    }

    @Test
    public void ratingEndsTheDialogForGood() {
        RatingDialogStorage storage = new RatingDialogStorage(context);
        // Storing the document directly has the same effect as the callback path above: the dialog
        // becomes due.
        storage.storeDocument(document(true));
        assertTrue(storage.isDialogDue());

        storage.saveRateNowPressedDate();
        assertFalse(storage.isDialogDue());
    }

    /** A host that hears what happens to the dialog, as the app's main screen does. */
    public static class HostActivity extends FragmentActivity implements RatingCallbackProvider {
        /**
         * Events are recorded in the order they arrive. Each callback returned below writes to
         * this same list.
         */
        final List<String> events = new ArrayList<>();

        @NotNull
        @Override
        public RatingCallback getRatingCallback() {
            return new RatingCallback() {
                @Override public void onRatingDialogDisplayed() { events.add("displayed"); }
                @Override public void onRatingDialogPositiveButtonClicked() { events.add("positive"); }
                @Override public void onRatingDialogNegativeButtonClicked() { events.add("negative"); }
                @Override public void onRatingDialogNeutralButtonClicked() { events.add("neutral"); }
                @Override public void onRatingDialogDismissed() { events.add("dismissed"); }
            };
        }

        @Override
        protected void onCreate(android.os.Bundle savedInstanceState) {
            // The AppCompat theme has to be set before super.onCreate, or the dialog cannot
            // inflate its AppCompat views.
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
            super.onCreate(savedInstanceState);
        }
    }
}
