/*
 * Adds the INFOnline event type and category to a host section; TrackerSection returns null for
 * both unless its four-argument constructor was used.
 */
package com.meltarix.portal.android.mail.tracking;

import com.meltarix.portal.android.lib.moduleintegrator.host.model.HostTrackerSection;

import de.infonline.lib.IOLViewEvent;

/** A section that is also reported to INFOnline reach measurement when it has an event type. */
public interface InfOnlineTrackerSection extends HostTrackerSection {

    IOLViewEvent.IOLViewEventType getIOLEventType();

    String getIOLCategory();
}
