package de.peltezo.lib;

/**
 * Switches the debug and info logging of IRLogger.
 */
public enum DebugMode {
    ON,
    OFF
}
