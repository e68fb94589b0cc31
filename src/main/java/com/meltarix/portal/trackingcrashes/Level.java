/*
 * Constants run from least to most severe; GenericBreadcrumb defaults to INFO.
 */
package com.meltarix.portal.trackingcrashes;

/**
 * Severity of a breadcrumb.
 */
public enum Level {
    DEBUG,
    INFO,
    WARNING,
    ERROR,
    CRITICAL
}
