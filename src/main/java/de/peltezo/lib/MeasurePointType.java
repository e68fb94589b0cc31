package de.peltezo.lib;

/**
 * Events of the survey flow that are reported as measure points; the name is sent as measureEventType.
 */
public enum MeasurePointType {
    SHOW,
    ACCEPT,
    DECLINE
}
