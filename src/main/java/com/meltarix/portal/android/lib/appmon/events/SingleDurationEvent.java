/*
 * Carries one named duration and routes it to the performance channel, adding it as the event's
 * only field.
 */
package com.meltarix.portal.android.lib.appmon.events;

import com.meltarix.portal.android.lib.appmon.AppMonConfiguration;

import java.util.Collections;
import java.util.Map;

/**
 * A measured duration in milliseconds, sent to the performance channel.
 */
public class SingleDurationEvent extends AppMonEvent {

    private final long durationMillis;

    public SingleDurationEvent(String name, long durationMillis) {
        super(name);
        this.durationMillis = durationMillis;
    }

    @Override
    public String getChannel(AppMonConfiguration configuration) {
        return configuration.getPerformanceChannel();
    }

    @Override
    public Map<String, Object> getFields() {
        // The long is sent unchanged as the JSON field "duration", so 250 becomes "duration": 250.
        // It replaces any default tag with that key.
        return Collections.singletonMap("duration", durationMillis);
    }
}
