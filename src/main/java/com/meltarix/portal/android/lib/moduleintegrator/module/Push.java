/*
 * Lets the host register a module for push with a token and forward push intents to it. The host
 * also asks which FCM message type the module handles and whether it needs FCM.
 */
package com.meltarix.portal.android.lib.moduleintegrator.module;

import android.content.Intent;

/**
 * Push support of a module.
 */
public interface Push {

    /** Registers the module for push with the given token; an empty token unregisters. */
    void registerPush(String pushToken);

    void handlePushMessage(Intent intent);

    /** The FCM message type this module handles. */
    String getSupportedFCMType();

    /** True while the module needs the FCM instance id. */
    boolean isFCMRequired();
}
