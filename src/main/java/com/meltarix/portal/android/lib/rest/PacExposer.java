/*
 * Read-only view of the values a signed-in account's service context supplies, grouped per
 * service. Each service has an address getter and, for most services, a hint getter for that
 * service's token. Every member is a plain getter, so implementations decide where the values come
 * from and callers only read them.
 */
package com.meltarix.portal.android.lib.rest;

/**
 * The per-account service context (PAC) fetched after sign-in: the base address of each service and the scope
 * hint ("AtHint") under which its access token is requested. Values are null when the context lacks them.
 */
public interface PacExposer {

    String getMailServiceBaseUri();

    String getMailServiceAtHint();

    String getAccountInfoBaseUri();

    String getAccountInfoAtHint();

    String getAddressBookUri();

    String getInterceptionUri();

    String getInterceptionAtHint();

    String getMagazineUri();

    String getMagazineAtHint();

    String getMailPushBaseUri();

    String getMailPushAtHint();

    String getMobsiBaseUri();

    String getMobsiAtHint();

    String getNewsBaseUri();

    String getNewsAtHint();

    String getNewsPushBaseUri();

    String getNewsPushAtHint();

    String getPermissionPlayOutUri();

    String getPermissionPlayOutAtHint();

    String getPermissionServiceUri();

    String getPermissionServiceAtHint();

    String getPgpAccountId();

    String getPgpServiceUri();

    String getPgpServiceAtHint();

    String getPgpDirectoryUri();

    String getPgpDirectoryAtHint();

    String getPostAviseStatusUri();

    String getPostAviseAtHint();

    String getTracoUri();

    String getTracoAtHint();

    String getTrackAndTraceV2Uri();

    String getTrackAndTraceV2AtHint();

    /**
     * Activation switches such as this one come back as strings rather than booleans, so callers
     * compare text and must handle null.
     */
    String getTrackAndTraceV2IsActive();

    String getDraftSyncServiceUri();

    String getComposeServiceUri();

    String getRestFSServiceUri();

    String getRestFsServiceTarget();

    String getRestFSAtHint();

    String getOrdersIsActive();

    String getNewslettersIsActive();

    String getEnergyIsActive();

    String getConversationIsActive();

    String getConversationTestgroup();

    String getSocialMediaIsActive();

    String getSocialMediaTestgroup();

    /**
     * The only primitive member: unlike the string getters it cannot report a missing value and
     * always yields true or false.
     */
    boolean isPayMail();

    /** "true" or "false" as the context says, or null. */
    String showAdvertising();
}
