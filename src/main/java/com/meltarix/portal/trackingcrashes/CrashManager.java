/*
 * Call sites report handled errors and breadcrumbs and ask about recent fatal crashes only through
 * this interface, so they work unchanged whichever implementation, DisabledCrashManager or
 * another, the component supplies.
 */
package com.meltarix.portal.trackingcrashes;

/**
 * Reports crashes and handled errors to a crash tracking backend; which backend depends on the
 * cocos crash tracking type and the user's consent (see MailApplication.provideCrashManager).
 */
public interface CrashManager {

    void register();

    void deregister();

    void submitHandledCrash(Throwable handledCrash, String handledCrashDescription);

    String getDeviceIdentifier();

    /**
     * True if a fatal crash was recorded within the last {@code timeStamp} milliseconds.
     */
    boolean hasCrashedSince(long timeStamp);

    void addBreadcrumb(GenericBreadcrumb genericBreadcrumb);
}
