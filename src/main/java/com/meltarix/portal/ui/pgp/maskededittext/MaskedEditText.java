/*
 * Keeps the field's text in mask form by reformatting after every edit. The watcher strips the
 * text to its raw characters with getRawText, lays them out again with format, and writes the
 * result back only when it differs. Without a mask, the text is left untouched.
 */
package com.meltarix.portal.ui.pgp.maskededittext;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import de.web.mobile.android.mail.R;

/**
 * Text field that lays typed characters out along a mask ("#" takes one typed character, anything
 * else is shown as is, e.g. "#####-#####-#####"). {@link #getRawText()} gives the typed characters
 * alone.
 */
public class MaskedEditText extends AppCompatEditText {

    private static final char PLACEHOLDER = '#';

    private String mask;
    /**
     * True only while the watcher rewrites the text, because the replace call fires
     * afterTextChanged again.
     */
    private boolean formatting;

    public MaskedEditText(Context context) {
        this(context, null);
    }

    public MaskedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The mask comes from the layout attribute; recycle in finally returns the TypedArray even
        // if reading fails.
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.MaskedEditText);
        try {
            setMask(attributes.getString(R.styleable.MaskedEditText_mask));
        } finally {
            attributes.recycle();
        }
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // formatting happens after the change
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // formatting happens after the change
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (formatting || mask == null) {
                    return;
                }
                String formatted = format(getRawText());
                // Only a changed text is written, so an already formatted value causes no second
                // edit.
                if (!formatted.contentEquals(editable)) {
                    formatting = true;
                    editable.replace(0, editable.length(), formatted);
                    formatting = false;
                }
            }
        });
    }

    public void setMask(String mask) {
        this.mask = mask;
    }

    /**
     * The typed characters without the mask's own characters.
     */
    public String getRawText() {
        CharSequence text = getText() == null ? "" : getText();
        if (mask == null) {
            return text.toString();
        }
        StringBuilder raw = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Keeps '#' and every character absent from the mask; a typed character that also
            // occurs in the mask, such as '-' in "#####-#####", is dropped as well.
            if (c == PLACEHOLDER || mask.indexOf(c) < 0) {
                raw.append(c);
            }
        }
        return raw.toString();
    }

    /**
     * Lays the raw characters out along the mask; characters beyond the mask are dropped.
     */
    String format(String raw) {
        // Expects a non-null mask; the watcher returns early when it is null.
        StringBuilder formatted = new StringBuilder();
        int next = 0;
        // Stops when the raw characters run out, so a literal is added only before a following
        // character: mask "##-##" with raw "123" gives "12-3", and with raw "12" gives "12".
        for (int i = 0; i < mask.length() && next < raw.length(); i++) {
            char m = mask.charAt(i);
            formatted.append(m == PLACEHOLDER ? raw.charAt(next++) : m);
        }
        return formatted.toString();
    }
}
