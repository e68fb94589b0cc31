/*
 * Parses the trimmed element text as a decimal int; text that is not a number makes the
 * constructor throw NumberFormatException.
 */
package com.meltarix.davsync.davclient.model.webdav;

/**
 * A property with an integer value parsed from its text.
 */
public final class IntProperty extends BasicProperty<Integer>
{
    public IntProperty(PropertyType<Integer> type, String text)
    {
        super(type, Integer.valueOf(text.trim()));
    }
}
