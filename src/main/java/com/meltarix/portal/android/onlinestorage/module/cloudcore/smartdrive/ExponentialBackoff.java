/*
 * Computes a soft request delay that moves one step up or down per recalculation, depending on
 * whether rate reduction is enabled, plus a fixed hard delay. A step count of n gives 100·2^(n/2)
 * ms, capped at the soft maximum, and zero steps give no delay. The two methods that change the
 * mutable fields are synchronized.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive;

import java.util.concurrent.TimeUnit;

/**
 * Implementation of an exponential backoff with a base delay of 100ms.
 */
public class ExponentialBackoff {
    private final long maxHardDelayTime;

    private final long maxSoftDelayTime;

    private int softBackoffIncrements;

    private boolean shouldReduceRequestsRate;

    public ExponentialBackoff(int maxSoftDelayImplementation, int maxHardDelayImplementation) {
        maxHardDelayTime = TimeUnit.SECONDS.toMillis(maxHardDelayImplementation);
        maxSoftDelayTime = TimeUnit.SECONDS.toMillis(maxSoftDelayImplementation);
    }

    synchronized void setBackoffEnabled(boolean enabled) {
        shouldReduceRequestsRate = enabled;
    }

    public synchronized long recalculateSoftBackoff() {
        if (shouldReduceRequestsRate) {
            long nextCandidate = calculateBackoffValue(softBackoffIncrements, maxSoftDelayTime);

            // The step count grows only while the uncapped result is below the cap, so it stops at
            // the first step that reaches the cap. For example, with a 1000 ms cap, step 6 gives
            // 800 ms and step 7 is capped to 1000 ms, so the count stays at 7.
            if (nextCandidate < maxSoftDelayTime) {
                softBackoffIncrements++;
            }
        } else {
            softBackoffIncrements = Math.max(0, softBackoffIncrements - 1);
        }

        return calculateBackoffValue(softBackoffIncrements, maxSoftDelayTime);
    }

    public long getHardBackoff() {
        return maxHardDelayTime;
    }

    private long calculateBackoffValue(int increments, long maxDelayTime) {
        if (increments == 0) {
            return 0;
        }

        // Step 3 gives 100·2^1.5 ≈ 282.8, which the cast truncates to 282 ms.
        return (long) Math.min(100 * Math.pow(2, increments / 2D), maxDelayTime);
    }
}
