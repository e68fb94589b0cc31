/*
 * Supplies a tracking call's brain and TROP pixel section names, plus a VIP flag.
 */
package com.meltarix.portal.android.lib.moduleintegrator.host.model;

/**
 * A tracking section: its pixel names for the brain and the TROP tracker.
 */
public interface HostTrackerSection {

    String getBrainPixelSection();

    String getTropPixelSection();

    boolean isVIP();
}
