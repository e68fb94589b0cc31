/*
 * An immutable value holding up to four keys for one tracked event. The shorter constructors chain
 * down and fill the missing keys with null. Equality and hash use the brain pixel name alone, so
 * two sections that differ only in trop path or INFOnline data are equal and collide as map keys.
 */
package com.meltarix.portal.android.mail.tracking;

import de.infonline.lib.IOLViewEvent;

/**
 * A tracking key of the mail app: the brain pixel name, optionally a trop path and an INFOnline
 * event with its category. Equal when the brain pixel names are equal.
 */
public class TrackerSection implements InfOnlineTrackerSection {

    private final String brainPixelSection;
    private final String tropPixelSection;
    private final IOLViewEvent.IOLViewEventType iolEventType;
    private final String iolCategory;

    /**
     * Chains to the two-argument and then the four-argument constructor, leaving the trop path and
     * INFOnline fields null.
     */
    public TrackerSection(String brainPixelSection) {
        this(brainPixelSection, null);
    }

    public TrackerSection(String brainPixelSection, String tropPixelSection) {
        this(brainPixelSection, tropPixelSection, null, null);
    }

    public TrackerSection(String brainPixelSection, String tropPixelSection,
            IOLViewEvent.IOLViewEventType iolEventType, String iolCategory) {
        this.brainPixelSection = brainPixelSection;
        this.tropPixelSection = tropPixelSection;
        this.iolEventType = iolEventType;
        this.iolCategory = iolCategory;
    }

    @Override
    public String getBrainPixelSection() {
        return brainPixelSection;
    }

    @Override
    public String getTropPixelSection() {
        return tropPixelSection;
    }

    @Override
    public boolean isVIP() {
        // Always false for this class.
        return false;
    }

    @Override
    public IOLViewEvent.IOLViewEventType getIOLEventType() {
        return iolEventType;
    }

    @Override
    public String getIOLCategory() {
        return iolCategory;
    }

    @Override
    public boolean equals(Object that) {
        // A null brain name never equals another instance, even one that also has null, but still
        // equals itself through the identity check. Because instanceof is used, subclass instances
        // can be equal too.
        return this == that || (that instanceof TrackerSection && brainPixelSection != null
                && brainPixelSection.equals(((TrackerSection) that).brainPixelSection));
    }

    @Override
    public int hashCode() {
        // Matches equals: equal sections share a non-null name and therefore a hash, and a null
        // name hashes to 0.
        return brainPixelSection != null ? brainPixelSection.hashCode() : 0;
    }

    @Override
    public String toString() {
        // Example: new TrackerSection("pi.index") prints {'pi.index', 'null'}.
        return "{'" + brainPixelSection + "', '" + tropPixelSection + "'}";
    }
}
