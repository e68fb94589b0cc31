/*
 * Static logging wrapper around android.util.Log with one process-wide switch.
 */
package de.peltezo.lib.utils;

import android.util.Log;

import de.peltezo.lib.DebugMode;

/**
 * Library logger: errors are always logged, debug and info messages only in DebugMode.ON.
 */
public class IRLogger {

    /**
     * Public and mutable, so any caller can turn debug and info output on for the whole process;
     * it starts OFF.
     */
    public static DebugMode mode = DebugMode.OFF;

    public static void logDebugMessage(String tag, String message) {
        if (mode == DebugMode.ON) {
            // String.valueOf turns a null message into the text "null" before it reaches Log.
            Log.d(tag, String.valueOf(message));
        }
    }

    public static void logInfoMessage(String tag, String message) {
        if (mode == DebugMode.ON) {
            Log.i(tag, String.valueOf(message));
        }
    }

    public static void logErrorMessage(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }
}
