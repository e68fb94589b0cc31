package com.meltarix.portal.util.logging;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import timber.log.Timber;

/**
 * Timber tree appending each log line to {@link #FILE_NAME} in a folder (debug logging). The file
 * is started anew when it grows beyond {@link #MAX_SIZE_BYTES}.
 */
public class FileLogTree extends Timber.DebugTree {

    public static final String FILE_NAME = "log.txt";
    static final long MAX_SIZE_BYTES = 2 * 1024 * 1024;

    private final File logFile;
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);

    public FileLogTree(final String directoryPath) {
        this.logFile = new File(directoryPath, FILE_NAME);
    }

    @Override
    protected synchronized void log(final int priority, final String tag, final String message, final Throwable t) {
        final boolean append = logFile.length() < MAX_SIZE_BYTES;
        try (PrintWriter writer = new PrintWriter(new FileWriter(logFile, append))) {
            writer.println(dateFormat.format(new Date()) + " " + level(priority) + "/" + tag + ": " + message);
        } catch (IOException e) {
            Log.w("FileLogTree", "Could not write log file", e);
        }
    }

    private static String level(final int priority) {
        switch (priority) {
            case Log.VERBOSE:
                return "V";
            case Log.DEBUG:
                return "D";
            case Log.INFO:
                return "I";
            case Log.WARN:
                return "W";
            default:
                return "E";
        }
    }
}
