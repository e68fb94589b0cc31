/*
 * Parses a JSON body with Jackson, treating a null stream or one that ends at once as no value
 * instead of letting the mapper fail on empty input.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;

/**
 * Reading answers that may be empty.
 */
public final class JacksonUtils {

    private JacksonUtils() {
    }

    /**
     * The parsed value, or null for a missing or empty body.
     */
    public static Object readValueOrNull(ObjectMapper mapper, InputStream inputStream, JavaType type) throws IOException {
        if (inputStream == null) {
            return null;
        }
        PushbackInputStream in = new PushbackInputStream(inputStream);
        // One byte is read to detect end of stream and then unread, so the mapper sees the body
        // from its start; a body of only whitespace still reaches the mapper.
        int first = in.read();
        if (first == -1) {
            return null;
        }
        in.unread(first);
        return mapper.readValue(in, type);
    }
}
