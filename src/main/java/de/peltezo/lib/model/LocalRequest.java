package de.peltezo.lib.model;

import de.peltezo.lib.MeasurePointType;

/**
 * A measure point that could not be sent, as stored in the local database until it is sent again.
 */
public class LocalRequest {

    private long id;
    private String measureEventType;
    private String surveyInvitationId;
    private String sampleIdentifier;
    private String appIdentifier;
    private long dateCreated;

    public LocalRequest(long id, String measureEventType, String surveyInvitationId, String sampleIdentifier,
                        String appIdentifier, long dateCreated) {
        this.id = id;
        this.measureEventType = measureEventType;
        this.surveyInvitationId = surveyInvitationId;
        this.sampleIdentifier = sampleIdentifier;
        this.appIdentifier = appIdentifier;
        this.dateCreated = dateCreated;
    }

    public static LocalRequest createFromMeasurePoint(MeasurePoint mp) {
        return new LocalRequest(0, mp.getMeasurePointType().name(), mp.getSurveyInvitationId(),
                mp.getSampleIdentifier(), mp.getAppIdentifier(), mp.get_timestamp());
    }

    public MeasurePoint toMeasurePoint() {
        return new MeasurePoint(MeasurePointType.valueOf(measureEventType), surveyInvitationId, sampleIdentifier,
                appIdentifier, dateCreated);
    }

    public long getId() {
        return id;
    }

    public String getMeasureEventType() {
        return measureEventType;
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

    public long getDateCreated() {
        return dateCreated;
    }
}
