/*
 * Validates one recipient entry for an AutoCompleteTextView: Rfc822Tokenizer splits the text, and
 * the entry is valid only if it yields exactly one token whose bare address matches ADDRESS.
 */
package com.meltarix.portal.android.mail.compose.helper

import android.text.util.Rfc822Tokenizer
import android.widget.AutoCompleteTextView
import java.util.regex.Pattern

/**
 * Checks recipient entries: an address, optionally with a name ("Name <a@b.c>").
 */
class EmailAddressValidator : AutoCompleteTextView.Validator {

    override fun isValid(text: CharSequence?): Boolean {
        val tokens = Rfc822Tokenizer.tokenize(text ?: return false)
        // Two comma-separated addresses give two tokens and fail, and text that yields no token
        // fails too.
        return tokens.size == 1 && isValidAddressOnly(tokens[0].address)
    }

    /**
     * Only trims whitespace at both ends; the address itself is not rewritten.
     */
    override fun fixText(invalidText: CharSequence?): CharSequence = invalidText?.toString()?.trim() ?: ""

    companion object {
        private val ADDRESS = Pattern.compile(
            "[a-zA-Z0-9+._%\\-']{1,256}@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+"
        )

        @JvmStatic
        fun isValidAddressOnly(text: CharSequence?): Boolean = text != null && ADDRESS.matcher(text).matches()
    }
}
