/*
 * Immutable settings of one invitation dialog, read from the "configuration" object of the
 * invitation answer. It is Serializable so DialogBuilder can put it into a fragment's argument
 * Bundle and read it back when the dialog is built again after a recreation.
 */
package de.peltezo.lib.model;

import java.io.Serializable;

/**
 * Texts of the invitation dialog, the survey to open on accept and how many days an answer locks the user.
 */
public class SampleConfiguration implements Serializable {

    private final String title;
    private final String text;
    private final String acceptButton;
    private final String declineButton;
    private final String surveyUrl;
    /**
     * Days the user stays locked after either answer; DialogBuilder converts it with
     * TimeUnit.DAYS, so 30 gives 30 × 86,400,000 = 2,592,000,000 ms, and JSONParser uses 30 when
     * the key is absent.
     */
    private final int lockDays;

    public SampleConfiguration(String title, String text, String acceptButton, String declineButton,
                               String surveyUrl, int lockDays) {
        this.title = title;
        this.text = text;
        this.acceptButton = acceptButton;
        this.declineButton = declineButton;
        this.surveyUrl = surveyUrl;
        this.lockDays = lockDays;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getAcceptButton() {
        return acceptButton;
    }

    public String getDeclineButton() {
        return declineButton;
    }

    public String getSurveyUrl() {
        return surveyUrl;
    }

    public int getLockDays() {
        return lockDays;
    }
}
