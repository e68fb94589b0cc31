/*
 * Turns comma- or semicolon-separated text into RecipientChip spans. Every text change, every
 * picked suggestion and every loss of focus calls commitChips. commitChips first drops chips whose
 * covered text was edited, then chips each finished segment. The spans are the only record of
 * recipients, and getAllRecipients reads them back in text order. A chip's colour is fixed when it
 * is made, so chips made before setRecipientDetailsChecker keep the plain colour.
 */
package com.meltarix.portal.android.chips;

import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.util.Rfc822Token;
import android.text.util.Rfc822Tokenizer;
import android.util.AttributeSet;
import android.widget.MultiAutoCompleteTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * A recipient field: addresses typed and ended with a comma or semicolon, picked from the suggestions, or added by
 * the app are turned into chips (marked spans), the ones the validator rejects included; a chip's colour shows whether the
 * recipient is PGP-secure or trusted. Text not yet turned into a chip stays plain text.
 */
public class RecipientEditTextView extends MultiAutoCompleteTextView {

    /** Tells how a recipient is shown. */
    public interface RecipientDetailsChecker {
        boolean isTrustedRecipient(String destination);

        boolean isSecureRecipient(String destination);
    }

    private RecipientDetailsChecker recipientDetailsChecker;

    public RecipientEditTextView(Context context) {
        this(context, null);
    }

    public RecipientEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // With includeLast false, the segment being typed stays plain until a separator
                // follows it. Adding or removing spans changes no characters, so this watcher is
                // not re-entered by commitChips.
                commitChips(s, false);
            }
        });
    }

    public void setRecipientDetailsChecker(RecipientDetailsChecker recipientDetailsChecker) {
        this.recipientDetailsChecker = recipientDetailsChecker;
    }

    /** The committed recipients in the order they stand in the field. */
    public List<RecipientEntry> getAllRecipients() {
        Editable text = getText();
        RecipientChip[] chips = text.getSpans(0, text.length(), RecipientChip.class);
        // getSpans gives no position order, so the chips are sorted by start to match their order
        // in the field.
        Arrays.sort(chips, Comparator.comparingInt(text::getSpanStart));
        List<RecipientEntry> entries = new ArrayList<>();
        for (RecipientChip chip : chips) {
            entries.add(chip.getEntry());
        }
        return entries;
    }

    /** A picked suggestion becomes a chip at once. */
    @Override
    protected void replaceText(CharSequence text) {
        super.replaceText(text);
        // Without includeLast, the pick is chipped only if a comma or semicolon follows it in the
        // field.
        commitChips(getText(), false);
    }

    /** Leaving the field also turns the last, unterminated address into a chip. */
    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // Only losing focus chips the trailing segment; gaining focus changes nothing.
        if (!focused) {
            commitChips(getText(), true);
        }
    }

    /**
     * The chips validate their own addresses (commitChips); the framework's pass would loop for ever on a text that
     * ends with a separator.
     */
    @Override
    public void performValidation() {
    }

    /**
     * Marks each address segment not yet a chip: those ended by a separator, and with [includeLast] the trailing
     * one too. Segments the validator rejects become chips too, so that the recipients check sees them.
     */
    void commitChips(Editable text, boolean includeLast) {
        for (RecipientChip chip : text.getSpans(0, text.length(), RecipientChip.class)) {
            int start = text.getSpanStart(chip);
            int end = text.getSpanEnd(chip);
            // A chip whose covered characters no longer equal its stored text is removed, so the
            // loop below can chip the edited segment again.
            if (!text.subSequence(start, end).toString().equals(chip.getText())) {
                text.removeSpan(chip);
            }
        }
        int segmentStart = 0;
        int length = text.length();
        // i runs one past the last character, so the end of the text acts as a final separator.
        // Example: in "x@y, z@w" with includeLast false only "x@y" is chipped, and " z@w" waits.
        for (int i = 0; i <= length; i++) {
            boolean atEnd = i == length;
            if (!atEnd && text.charAt(i) != ',' && text.charAt(i) != ';') {
                continue;
            }
            if (!atEnd || includeLast) {
                commitSegment(text, segmentStart, i);
            }
            // The separator itself stays outside every chip, because the next segment starts just
            // after it.
            segmentStart = i + 1;
        }
    }

    private void commitSegment(Editable text, int start, int end) {
        // Leading whitespace is skipped, so an empty segment, such as the one between ",,",
        // commits nothing.
        while (start < end && Character.isWhitespace(text.charAt(start))) {
            start++;
        }
        // Any chip already overlapping the range marks the whole segment as committed.
        if (start >= end || text.getSpans(start, end, RecipientChip.class).length > 0) {
            return;
        }
        String segment = text.subSequence(start, end).toString().trim();
        Rfc822Token[] tokens = Rfc822Tokenizer.tokenize(segment);
        // Only the first token is used; a segment without an address stays plain text.
        if (tokens.length == 0 || TextUtils.isEmpty(tokens[0].getAddress())) {
            return;
        }
        RecipientEntry entry = new RecipientEntry(tokens[0].getName(), tokens[0].getAddress());
        // segment is trimmed at both ends and start already sits past the leading whitespace.
        // start plus the segment's length therefore ends the chip before any trailing spaces.
        int trimmedEnd = start + segment.length();
        // With an exclusive-exclusive span, typing at either edge does not grow the chip. An edit
        // inside the chip changes its text, so the next commitChips removes it.
        text.setSpan(new RecipientChip(entry, segment, colorFor(entry.getDestination())), start, trimmedEnd,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private int colorFor(String destination) {
        if (recipientDetailsChecker == null) {
            return RecipientChip.COLOR_PLAIN;
        }
        // Secure takes priority: a destination that is both secure and trusted gets the secure
        // colour, and isTrustedRecipient is not called.
        if (recipientDetailsChecker.isSecureRecipient(destination)) {
            return RecipientChip.COLOR_SECURE;
        }
        return recipientDetailsChecker.isTrustedRecipient(destination) ? RecipientChip.COLOR_TRUSTED
                : RecipientChip.COLOR_PLAIN;
    }
}
