/*
 * Fixed set of tracking sections for the module's screens. Each constant carries one event key,
 * reported as its brain pixel section and by toString, with no trop pixel section and no VIP flag.
 */
package com.meltarix.android.pgp.tracking;

import com.meltarix.portal.android.lib.moduleintegrator.host.model.HostTrackerSection;

/**
 * Tracking sections of the PGP module's own screens.
 */
public final class PgpTrackerSection implements HostTrackerSection {

    public static final PgpTrackerSection PGP_KEY_MANAGEMENT_IMPORT_PUBLIC_KEY = new PgpTrackerSection("event.pgp.key_management.import_public_key");
    public static final PgpTrackerSection PGP_ENTER_PRIVATE_KEY_PHRASE = new PgpTrackerSection("event.pgp.private_key_phrase.enter");
    public static final PgpTrackerSection PGP_PRIVATE_KEY_PHRASE_WRONG = new PgpTrackerSection("event.pgp.private_key_phrase.wrong");
    public static final PgpTrackerSection PGP_PRIVATE_KEY_PHRASE_STORED = new PgpTrackerSection("event.pgp.private_key_phrase.stored");

    private final String brainPixelSection;

    /**
     * Private, so the four constants are the only instances and compare by reference.
     */
    private PgpTrackerSection(String brainPixelSection) {
        this.brainPixelSection = brainPixelSection;
    }

    @Override
    public String getBrainPixelSection() {
        return brainPixelSection;
    }

    @Override
    public String getTropPixelSection() {
        return null;
    }

    @Override
    public boolean isVIP() {
        return false;
    }

    @Override
    public String toString() {
        // Returns the event key, so logs and string concatenation show it.
        return brainPixelSection;
    }
}
