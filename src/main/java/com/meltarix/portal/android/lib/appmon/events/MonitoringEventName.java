/*
 * A name-only event with no extra fields, posted to the configuration's event channel rather than
 * the error channel.
 */
package com.meltarix.portal.android.lib.appmon.events;

import com.meltarix.portal.android.lib.appmon.AppMonConfiguration;

/**
 * Something that happened, sent to the event channel.
 */
public class MonitoringEventName extends AppMonEvent {

    public MonitoringEventName(String name) {
        super(name);
    }

    @Override
    public String getChannel(AppMonConfiguration configuration) {
        return configuration.getEventChannel();
    }
}
