/*
 * Maps each kind of list item to a fixed lower-case text and back; fromString matches that text,
 * not the constant name.
 */
package com.meltarix.portal.model;

/**
 * Kind of an item of the mail list, stored as text in the mail table's mail_type column: real
 * mails and the inbox ads shown between them.
 */
public enum MessageType {
    EMAIL("email"),
    EMAIL_AD("email_ad"),
    EMAIL_NEWS("email_news"),
    CHROMETAB("chrometab");

    private final String text;

    MessageType(final String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    /**
     * @return the type with this text (ignoring case); a missing or unknown text is a plain mail,
     * like the column's default
     */
    public static MessageType fromString(final String text) {
        // Linear scan over the four constants: "EMAIL_AD" finds EMAIL_AD because case is ignored,
        // while null never matches and falls through to EMAIL.
        for (final MessageType type : values()) {
            if (type.text.equalsIgnoreCase(text)) {
                return type;
            }
        }
        return EMAIL;
    }
}
