/*
 * Forwards tracker sections to the INFOnline library as view events through the session of the
 * configured type. submitPixel acts only when the section is an InfOnlineTrackerSection, reach
 * tracking is enabled in the app info, and the section has an event type. SZM sessions use the
 * section's category as it is, while other session types translate it through the static mapping
 * table. When no table entry matches, they fall back to an event without a category. Any exception
 * is logged and reported to the module adapter rather than thrown.
 */
package com.meltarix.portal.android.mail.tracking.endpoints;

import android.content.Context;

import com.meltarix.portal.android.lib.moduleintegrator.host.model.HostTrackerSection;
import com.meltarix.portal.android.mail.tracking.InfOnlineTrackerSection;
import com.meltarix.portal.android.mail.tracking.TrackingModuleAdapter;
import com.meltarix.portal.android.mail.tracking.data.TrackingAccountInfo;

import de.infonline.lib.IOLEvent;
import de.infonline.lib.IOLSession;
import de.infonline.lib.IOLSessionType;
import de.infonline.lib.IOLViewEvent;

import java.util.HashMap;

import timber.log.Timber;

/**
 * A TrackingEndpoint for InfOnline Website Struktur Tracking
 *
 */
public class InfOnlineTrackerEndpoint implements TrackerEndpoint {

    /**
     * Keys are category values exactly as the section supplies them. An unknown key or a null
     * category returns null, which leads to the uncategorised event.
     */
    private static HashMap<String, String> AGOF_OWA_MAPPING = new HashMap<>();

    static {
        AGOF_OWA_MAPPING.put("97", "Service/Messaging/Email");
        AGOF_OWA_MAPPING.put("264", "RedCont/Homepage/Homepage");
        AGOF_OWA_MAPPING.put("280", "Service/Unternehmenskommunikation/Sonstiges");
    }

    private final IOLSessionType iolSessionType;
    private final TrackingModuleAdapter moduleAdapter;

    public InfOnlineTrackerEndpoint(
            IOLSessionType iolSessionType, TrackingModuleAdapter moduleAdapter) {
        this.iolSessionType = iolSessionType;
        this.moduleAdapter = moduleAdapter;
    }

    @Override
    public void submitPixel(
            Context ctx,
            TrackingAccountInfo info,
            HostTrackerSection section,
            String pixelValue)
            throws Exception {
        try {
            // A section of another type, or reach tracking switched off, makes the call a silent
            // no-op. The context, account info and pixel value are never used.
            if (section instanceof InfOnlineTrackerSection
                    && moduleAdapter.getAppInfo().getUseReachTracking()) {
                final InfOnlineTrackerSection infOnlineTrackerSection =
                        (InfOnlineTrackerSection) section;
                if (infOnlineTrackerSection.getIOLEventType() != null) {
                    // For SZM the same category value fills both string arguments of the event,
                    // with no mapping applied.
                    if (iolSessionType == IOLSessionType.SZM) {
                        final IOLViewEvent event =
                                new IOLViewEvent(
                                        infOnlineTrackerSection.getIOLEventType(),
                                        infOnlineTrackerSection.getIOLCategory(),
                                        infOnlineTrackerSection.getIOLCategory());
                        logEvent(event);
                    } else {
                        // OWA sessions need the category to be mapped by Agof category value to
                        // a Name
                        String owaCategory =
                                AGOF_OWA_MAPPING.get(infOnlineTrackerSection.getIOLCategory());
                        // For example, category "97" on a non-SZM session puts
                        // "Service/Messaging/Email" in both string arguments. Category "12" has no
                        // entry and takes the else branch, which builds an event from the type
                        // alone.
                        if (owaCategory != null) {
                            final IOLViewEvent event =
                                    new IOLViewEvent(
                                            infOnlineTrackerSection.getIOLEventType(),
                                            owaCategory,
                                            owaCategory);
                            logEvent(event);
                        } else {
                            final IOLViewEvent event =
                                    new IOLViewEvent(infOnlineTrackerSection.getIOLEventType());
                            logEvent(event);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Catching here keeps library failures from reaching the caller, even though the
            // method declares throws Exception.
            Timber.e(e, "Crash when submitting pixel to INFOnline");
            moduleAdapter.submitHandledCrash(e, "Crash when submitting pixel to INFOnline");
        }
    }

    private void logEvent(final IOLEvent event) {
        // The session is looked up by type on every event rather than held in a field.
        IOLSession.getSessionForType(iolSessionType).logEvent(event);
    }
}
