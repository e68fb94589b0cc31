/*
 * Holds one process-wide directory for temporary body files and creates new files in it.
 */
package com.meltarix.portal.core.protocol.transfer;

import java.io.File;
import java.io.IOException;

/** Temporary files for message parts that are too large to keep in memory. */
public final class BinaryTempFileBody {
    /**
     * Shared static state; while it is null, files go to the system's default temp directory.
     */
    private static File tempDirectory;

    private BinaryTempFileBody() {
    }

    public static synchronized void setTempDirectory(File directory) {
        tempDirectory = directory;
    }

    /** A new temporary file in the configured directory (the system's when none is set). */
    public static synchronized File createTempFile() throws IOException {
        // Synchronized with the setter, so each file lands in the directory set most recently;
        // names start with body and end in .tmp, because the suffix is null.
        return File.createTempFile("body", null, tempDirectory);
    }
}
