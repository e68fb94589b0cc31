/*
 * Base of every AppMon event. Subclasses pick their channel from the configuration and may add
 * fields, which AppMon writes into the JSON after the default tags.
 */
package com.meltarix.portal.android.lib.appmon.events;

import com.meltarix.portal.android.lib.appmon.AppMonConfiguration;

import java.util.Collections;
import java.util.Map;

/**
 * An event AppMon sends: its name, the channel it goes to and its own fields.
 */
public abstract class AppMonEvent {

    private final String name;

    protected AppMonEvent(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public abstract String getChannel(AppMonConfiguration configuration);

    /**
     * By default an event has no extra fields.
     */
    public Map<String, Object> getFields() {
        return Collections.emptyMap();
    }
}
