/*
 * Immutable pair of a participant identifier and its Sample; JSONParser builds it from the
 * invitation answer, and the identifier is null when that answer has none.
 */
package de.peltezo.lib.model;

/**
 * The invited member and the sample it belongs to.
 */
public class Participant {

    private final String participantIdentifier;
    private final Sample sample;

    public Participant(String participantIdentifier, Sample sample) {
        this.participantIdentifier = participantIdentifier;
        this.sample = sample;
    }

    public String getParticipantIdentifier() {
        return participantIdentifier;
    }

    public Sample getSample() {
        return sample;
    }
}
