/*
 * Contract between the dialog and the server: one blocking call that fetches the invitation JSON
 * and one call that hands a measure point off for sending.
 */
package de.peltezo.lib.services;

import de.peltezo.lib.model.MeasurePoint;

import java.io.IOException;

/**
 * Calls of the survey server.
 */
public interface PeltezoService {

    /**
     * @return the server's JSON answer whether this member is invited
     */
    String checkMemberInvitation() throws IOException;

    void sendMeasurePoint(MeasurePoint measurePoint);
}
