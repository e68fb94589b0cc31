package de.peltezo.lib.model;

import android.content.Context;

import de.peltezo.lib.MeasurePointType;
import de.peltezo.lib.utils.DataStorage;

/**
 * One survey event with the identifiers of the invitation it belongs to and its creation time (epoch ms).
 */
public class MeasurePoint {

    private final MeasurePointType measurePointType;
    private final String surveyInvitationId;
    private final String sampleIdentifier;
    private final String appIdentifier;
    private final long _timestamp;

    public MeasurePoint(MeasurePointType measurePointType, String surveyInvitationId, String sampleIdentifier,
                        String appIdentifier, long timestamp) {
        this.measurePointType = measurePointType;
        this.surveyInvitationId = surveyInvitationId;
        this.sampleIdentifier = sampleIdentifier;
        this.appIdentifier = appIdentifier;
        this._timestamp = timestamp;
    }

    /**
     * Takes the identifiers of the current invitation from the session storage.
     */
    public static MeasurePoint createByType(MeasurePointType type, Context context) {
        return new MeasurePoint(type,
                DataStorage.getStringValue(context, "surveyInvitationId"),
                DataStorage.getStringValue(context, "sampleIdentifier"),
                DataStorage.getStringValue(context, "appIdentifier"),
                System.currentTimeMillis());
    }

    public MeasurePointType getMeasurePointType() {
        return measurePointType;
    }

    public String getSurveyInvitationId() {
        return surveyInvitationId;
    }

    public String getSampleIdentifier() {
        return sampleIdentifier;
    }

    public String getAppIdentifier() {
        return appIdentifier;
    }

    public long get_timestamp() {
        return _timestamp;
    }
}
