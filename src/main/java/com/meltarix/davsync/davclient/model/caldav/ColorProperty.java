/*
 * Turns a CalDAV color string into a Property holding a packed ARGB int, moving a trailing alpha
 * byte to the front or assuming full opacity when there is none.
 */
package com.meltarix.davsync.davclient.model.caldav;

import com.meltarix.davsync.davclient.model.webdav.BasicProperty;
import com.meltarix.davsync.davclient.model.webdav.PropertyType;

/**
 * A calendar color: "#RRGGBB" or "#RRGGBBAA" as an ARGB int.
 */
public final class ColorProperty extends BasicProperty<Integer>
{
    public ColorProperty(PropertyType<Integer> type, String text)
    {
        super(type, parse(text.trim()));
    }

    private static Integer parse(String text)
    {
        String hex = text.startsWith("#") ? text.substring(1) : text;
        if (hex.length() == 8)
        {
            // RRGGBBAA to AARRGGBB
            hex = hex.substring(6) + hex.substring(0, 6);
        }
        else
        {
            // Any other length, such as "ff8800", gets alpha ff in front and becomes "ffff8800".
            hex = "ff" + hex;
        }
        // Parsed as a long because eight hex digits can exceed int range; the cast keeps the low
        // 32 bits, so "ffff8800" becomes a negative int.
        return (int) Long.parseLong(hex, 16);
    }
}
