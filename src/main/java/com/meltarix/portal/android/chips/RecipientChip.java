/*
 * A BackgroundColorSpan that also carries the recipient entry and the exact text it covered. This
 * lets RecipientEditTextView read recipients back from the field and drop the chip once that text
 * changes.
 */
package com.meltarix.portal.android.chips;

import android.text.style.BackgroundColorSpan;

/**
 * Marks a committed recipient in the field's text; its colour tells a PGP-secure, a trusted or a plain recipient.
 */
public class RecipientChip extends BackgroundColorSpan {

    static final int COLOR_PLAIN = 0xFFE0E0E0;
    static final int COLOR_TRUSTED = 0xFFC8E6C9;
    static final int COLOR_SECURE = 0xFFBBDEFB;

    private final RecipientEntry entry;
    private final String text;

    RecipientChip(RecipientEntry entry, String text, int color) {
        super(color);
        this.entry = entry;
        this.text = text;
    }

    /** The field text the chip was made from; an edit inside it breaks the chip up again. */
    String getText() {
        return text;
    }

    public RecipientEntry getEntry() {
        return entry;
    }
}
