/*
 * Stored by name, so renaming a constant stops saved values from matching it.
 */
package com.meltarix.portal.trackingcrashes;

/**
 * Crash tracking backends that cocos can select; stored by name in the cocos preferences.
 */
public enum CrashTrackingType {
    NONE,
    SENTRY
}
