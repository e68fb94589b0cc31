/*
 * Checks ShareExpirityDecider against a clock fixed at 10_000: non-positive times never expire,
 * and the boundary counts as expired.
 */
package com.meltarix.portal.android.onlinestorage.shares;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** A share expires at its expiration time; -1 (and 0) mean it never expires. */
public class ShareExpirityDeciderTest {
    /**
     * The supplier is the decider's clock; fixing it at 10_000 makes every case below
     * deterministic.
     */
    private final ShareExpirityDecider decider = new ShareExpirityDecider(() -> 10_000L);

    @Test
    public void shareWithoutExpirationNeverExpires() {
        assertFalse(decider.isExpired(-1));
        assertFalse(decider.isExpired(0));
    }

    @Test
    public void shareExpiresWhenItsTimeHasCome() {
        assertFalse(decider.isExpired(10_001L));
        // 10_001 is one past the clock and not expired; 10_000 equals it and is.
        assertTrue(decider.isExpired(10_000L));
        assertTrue(decider.isExpired(5_000L));
    }
}
