/*
 * Immutable request body for MailPushRestInterface.registerPush; the URN, push token and install
 * id are stored as given, without checks, and read back only through the getters.
 */
package com.meltarix.portal.network.requests;

/** Registers a push receiver (the FCM token) for the account's mail push. */
public class RegisterPushBody {
    private final String pushReceiverUrn;
    private final String pushToken;
    private final String appInstallId;

    public RegisterPushBody(String pushReceiverUrn, String pushToken, String appInstallId) {
        this.pushReceiverUrn = pushReceiverUrn;
        this.pushToken = pushToken;
        this.appInstallId = appInstallId;
    }

    public String getPushReceiverUrn() {
        return pushReceiverUrn;
    }

    public String getPushToken() {
        return pushToken;
    }

    public String getAppInstallId() {
        return appInstallId;
    }
}
