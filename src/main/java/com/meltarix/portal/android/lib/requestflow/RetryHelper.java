/*
 * Lets callers retry an attempt a fixed number of times, with a pause before each retry. A counter
 * shared across calls decides on each call whether to sleep and run the attempt or to run the
 * give-up action.
 */
package com.meltarix.portal.android.lib.requestflow;

import com.meltarix.portal.android.lib.LoginException;
import com.meltarix.portal.android.lib.RequestException;

/**
 * Counts retries: each {@link #retry} runs the attempt after a pause while retries are left, and the give-up action
 * once they are used up. One helper is shared by all attempts of one request.
 */
class RetryHelper {

    interface Attempt<T> {
        T run() throws LoginException, RequestException;
    }

    private int retriesLeft;
    private final long pauseMillis;

    RetryHelper(int retries, long pauseMillis) {
        this.retriesLeft = retries;
        this.pauseMillis = pauseMillis;
    }

    <T> T retry(Attempt<T> attempt, Attempt<T> giveUp) throws LoginException, RequestException {
        // Trace with retries 2: the first two calls each sleep and run the attempt, and the third
        // runs giveUp without sleeping.
        if (retriesLeft <= 0) {
            return giveUp.run();
        }
        retriesLeft--;
        try {
            Thread.sleep(pauseMillis);
        } catch (InterruptedException e) {
            // Restores the interrupt flag and stops retrying at once by running giveUp.
            Thread.currentThread().interrupt();
            return giveUp.run();
        }
        return attempt.run();
    }
}
