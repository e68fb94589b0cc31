/*
 * Immutable holder of a sample identifier, the survey invitation id and the dialog configuration.
 * JSONParser fills it from the nested "sample" object and stores both identifiers in DataStorage,
 * so later measure points can name the sample and invitation they belong to.
 */
package de.peltezo.lib.model;

/**
 * The survey sample a participant has been drawn into.
 */
public class Sample {

    private final String sampleIdentifier;
    private final String surveyInvitationId;
    private final SampleConfiguration sampleConfiguration;

    public Sample(String sampleIdentifier, String surveyInvitationId, SampleConfiguration sampleConfiguration) {
        this.sampleIdentifier = sampleIdentifier;
        this.surveyInvitationId = surveyInvitationId;
        this.sampleConfiguration = sampleConfiguration;
    }

    public String getSampleIdentifier() {
        return sampleIdentifier;
    }

    public String getSurveyInvitationId() {
        return surveyInvitationId;
    }

    public SampleConfiguration getSampleConfiguration() {
        return sampleConfiguration;
    }
}
