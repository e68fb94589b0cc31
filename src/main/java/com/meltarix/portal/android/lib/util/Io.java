/*
 * Closes resources while swallowing failures, so cleanup paths cannot throw past their caller.
 */
package com.meltarix.portal.android.lib.util;

import java.io.Closeable;
import java.io.IOException;

/**
 * Stream and cursor helpers.
 */
public final class Io {

    private Io() {
    }

    /**
     * Closes the given object, ignoring null and any error on closing.
     */
    public static void closeQuietly(Closeable closeable) {
        // Only IOException and RuntimeException are swallowed; an Error still propagates.
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException | RuntimeException ignored) {
                // nothing to do: the resource is given up anyway
            }
        }
    }

    /**
     * AutoCloseable.close may throw any Exception, so this overload swallows all of them, but not
     * Errors.
     */
    public static void closeQuietly(AutoCloseable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
                // nothing to do: the resource is given up anyway
            }
        }
    }
}
