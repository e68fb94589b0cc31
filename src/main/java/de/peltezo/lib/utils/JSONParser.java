/*
 * Turns the invitation JSON into model objects and records identifiers in DataStorage as a side
 * effect. The body comes from PeltezoServiceImpl.checkMemberInvitation, and the participant
 * identifier saved here is sent back by that service on the next check.
 */
package de.peltezo.lib.utils;

import android.content.Context;

import de.peltezo.lib.model.Participant;
import de.peltezo.lib.model.Sample;
import de.peltezo.lib.model.SampleConfiguration;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the invitation answer of the survey server, e.g.
 * {"participantIdentifier":"p","blocked":false,"sample":{"sampleIdentifier":"s","surveyInvitationId":"i",
 * "configuration":{"title":..,"text":..,"acceptButton":..,"declineButton":..,"surveyUrl":..,"lockDays":30}}}.
 */
public class JSONParser {

    /**
     * Stores the identifiers for later measure points; a blocked answer or one without a sample sets
     * "is_blocked" and gives null.
     */
    public static Participant memberInvitationParser(Context context, String response) throws JSONException {
        JSONObject json = new JSONObject(response);
        // A missing key gives null, so an identifier stored by an earlier answer is kept instead
        // of being overwritten.
        String participantIdentifier = json.optString("participantIdentifier", null);
        if (participantIdentifier != null) {
            DataStorage.setValue(context, "participantIdentifier", participantIdentifier);
        }

        JSONObject sampleJson = json.optJSONObject("sample");
        // Example: {"participantIdentifier":"p","blocked":true,"sample":{...}} stores "p" but
        // returns null; this method never sets "is_blocked" back to false.
        if (json.optBoolean("blocked", false) || sampleJson == null) {
            DataStorage.setValue(context, "is_blocked", true);
            return null;
        }

        // Unlike the optional keys above, the sample keys are required: a missing one throws
        // JSONException after the participant identifier has already been saved.
        JSONObject configuration = sampleJson.getJSONObject("configuration");
        Sample sample = new Sample(
                sampleJson.getString("sampleIdentifier"),
                sampleJson.getString("surveyInvitationId"),
                new SampleConfiguration(
                        configuration.getString("title"),
                        configuration.getString("text"),
                        configuration.getString("acceptButton"),
                        configuration.getString("declineButton"),
                        configuration.getString("surveyUrl"),
                        configuration.optInt("lockDays", 30)));
        // Stored only once the whole sample has parsed, so a malformed sample leaves the previous
        // sample identifiers in place.
        DataStorage.setValue(context, "sampleIdentifier", sample.getSampleIdentifier());
        DataStorage.setValue(context, "surveyInvitationId", sample.getSurveyInvitationId());
        return new Participant(participantIdentifier, sample);
    }
}
