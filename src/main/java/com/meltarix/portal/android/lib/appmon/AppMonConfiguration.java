/*
 * Holds the settings AppMon reads for every event: the base URI that channels are resolved
 * against, the three channel paths the event subclasses choose from, the app name, and the tags
 * merged into every JSON body.
 */
package com.meltarix.portal.android.lib.appmon;

import java.net.URI;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Where AppMon sends its events: the base address, the channel (path below it) for monitoring events, errors and
 * performance measurements, the name of the app, and the tags that go with every event.
 */
public class AppMonConfiguration {

    private final URI baseUri;
    private final String eventChannel;
    private final String errorChannel;
    private final String performanceChannel;
    private final String appName;
    private final Map<String, String> defaultTags;

    /**
     * Only defaultTags is touched here. A null base URI or channel fails later, when AppMon
     * resolves the address.
     */
    public AppMonConfiguration(URI baseUri, String eventChannel, String errorChannel, String performanceChannel,
                               String appName, Map<String, String> defaultTags) {
        this.baseUri = baseUri;
        this.eventChannel = eventChannel;
        this.errorChannel = errorChannel;
        this.performanceChannel = performanceChannel;
        this.appName = appName;
        // The tags are copied and wrapped read-only. Later changes to the caller's map do not
        // reach events, getDefaultTags cannot change them, and a null map throws here.
        this.defaultTags = Collections.unmodifiableMap(new HashMap<>(defaultTags));
    }

    public URI getBaseUri() {
        return baseUri;
    }

    public String getEventChannel() {
        return eventChannel;
    }

    public String getErrorChannel() {
        return errorChannel;
    }

    public String getPerformanceChannel() {
        return performanceChannel;
    }

    public String getAppName() {
        return appName;
    }

    public Map<String, String> getDefaultTags() {
        return defaultTags;
    }
}
