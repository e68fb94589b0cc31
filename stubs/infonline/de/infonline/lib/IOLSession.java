// Stand-in for the INFOnline SDK (de.infonline.lib, not served by any registry), written from its callers.
package de.infonline.lib;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * One measurement session per type. The stand-in sends nothing: it keeps the events logged while
 * the session is initialised and running, and writes them to the log.
 */
public class IOLSession {

    private static final Map<IOLSessionType, IOLSession> SESSIONS = new EnumMap<>(IOLSessionType.class);

    private final List<IOLEvent> loggedEvents = Collections.synchronizedList(new ArrayList<>());
    private String offerIdentifier;
    private boolean running;

    public static synchronized IOLSession getSessionForType(IOLSessionType type) {
        IOLSession session = SESSIONS.get(type);
        if (session == null) {
            session = new IOLSession();
            SESSIONS.put(type, session);
        }
        return session;
    }

    public void initIOLSession(Context context, String offerIdentifier, boolean debug) {
        this.offerIdentifier = offerIdentifier;
        this.running = true;
    }

    public void startSession() {
        running = offerIdentifier != null;
    }

    public void stopSession() {
        running = false;
    }

    public void logEvent(IOLEvent event) {
        if (offerIdentifier == null || !running) {
            return;
        }
        loggedEvents.add(event);
        Log.d("IOLSession", offerIdentifier + ": " + event);
    }

    public List<IOLEvent> getLoggedEvents() {
        return new ArrayList<>(loggedEvents);
    }
}
