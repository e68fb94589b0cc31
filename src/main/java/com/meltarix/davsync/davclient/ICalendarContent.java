/*
 * Wraps an iCalendar object as an upload body for StreamableRequestEntity. It reports
 * text/calendar as its type, and on write it serialises the calendar with biweekly into one string
 * and writes that string's UTF-8 bytes.
 */
package com.meltarix.davsync.davclient;

import org.dmfs.httpessentials.types.MediaType;
import org.dmfs.httpessentials.types.StructuredMediaType;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import biweekly.Biweekly;
import biweekly.ICalendar;

/**
 * An iCalendar object as a resource body.
 */
public final class ICalendarContent implements StreamableContent
{
    public static final MediaType MEDIA_TYPE = new StructuredMediaType("text", "calendar");

    private final ICalendar calendar;

    public ICalendarContent(ICalendar calendar)
    {
        this.calendar = calendar;
    }

    @Override
    public MediaType contentType()
    {
        return MEDIA_TYPE;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException
    {
        // The whole text is built in memory before any byte is written.
        out.write(Biweekly.write(calendar).go().getBytes(StandardCharsets.UTF_8));
    }
}
