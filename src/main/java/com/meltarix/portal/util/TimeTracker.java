package com.meltarix.portal.util;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

/**
 * Measures durations between named points: trackStart(name) starts, trackIntermediate(name)
 * reads the time elapsed so far, trackEnd(name) reads it and forgets the start.
 */
public class TimeTracker {

    /** Returned for a name that was never started. */
    public static final long NOT_STARTED = -1L;

    private final TimeProvider timeProvider;
    private final Map<String, Long> starts = new HashMap<>();

    @Inject
    public TimeTracker(final TimeProvider timeProvider) {
        this.timeProvider = timeProvider;
    }

    public synchronized void trackStart(final String name) {
        starts.put(name, timeProvider.getCurrentTimeMillis());
    }

    /**
     * @return milliseconds since trackStart(name), or {@link #NOT_STARTED}
     */
    public synchronized long trackIntermediate(final String name) {
        final Long start = starts.get(name);
        return start == null ? NOT_STARTED : timeProvider.getCurrentTimeMillis() - start;
    }

    /**
     * @return milliseconds since trackStart(name), or {@link #NOT_STARTED}; the start is dropped
     */
    public synchronized long trackEnd(final String name) {
        final long duration = trackIntermediate(name);
        starts.remove(name);
        return duration;
    }
}
