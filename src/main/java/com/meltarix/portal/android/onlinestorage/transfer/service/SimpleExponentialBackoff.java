package com.meltarix.portal.android.onlinestorage.transfer.service;

import java.util.Random;

/**
 * Waits between attempts of one transfer: 1 s after the first failed attempt, then twice as long after each
 * further one, up to 30 s; with jitter each wait is cut by a random share of up to a half, so retries of several
 * items do not hit the server together. An interrupt ends the wait early and stays set on the thread.
 */
class SimpleExponentialBackoff {

    private static final long BASE_DELAY_MILLIS = 1000;
    private static final long MAX_DELAY_MILLIS = 30_000;

    private final boolean withJitter;
    private final Random random = new Random();
    private int numberOfAttempts;

    SimpleExponentialBackoff(boolean withJitter) {
        this.withJitter = withJitter;
    }

    void resetNumberOfAttempts() {
        numberOfAttempts = 0;
    }

    void exponentialBackoffWait() {
        // The shift is capped at 16, so it cannot overflow a long. Example: attempts 0 to 4 give
        // waits of 1, 2, 4, 8 and 16 s. Attempt 5 would give 32 s, which is capped to 30 s, and
        // every later wait is 30 s.
        long delay = Math.min(BASE_DELAY_MILLIS << Math.min(numberOfAttempts, 16), MAX_DELAY_MILLIS);
        if (withJitter) {
            // nextDouble is below 1, so the cut is under half. Example: a 30 s delay becomes more
            // than 15 s and at most 30 s.
            delay -= (long) (random.nextDouble() * delay / 2);
        }
        // The attempt is counted before sleeping, so an interrupted wait still raises the next
        // delay.
        numberOfAttempts++;
        try {
            Thread.sleep(delay);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
