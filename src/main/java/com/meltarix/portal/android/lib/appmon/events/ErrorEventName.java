/*
 * A name-only event with no extra fields, posted to the configuration's error channel rather than
 * the event channel.
 */
package com.meltarix.portal.android.lib.appmon.events;

import com.meltarix.portal.android.lib.appmon.AppMonConfiguration;

/**
 * An error that happened, sent to the error channel.
 */
public class ErrorEventName extends AppMonEvent {

    public ErrorEventName(String name) {
        super(name);
    }

    @Override
    public String getChannel(AppMonConfiguration configuration) {
        return configuration.getErrorChannel();
    }
}
